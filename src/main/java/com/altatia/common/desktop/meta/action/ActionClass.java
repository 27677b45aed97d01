/*
 * Holds one action's settings as plain strings with getters and setters; toString writes them back
 * as an action element whose body is the script.
 */
package com.altatia.common.desktop.meta.action;

/**
 * An action read from the application XML: its texts, icons (URLs),
 * accelerator (such as CONTROL+Q) and the BeanShell script it runs.
 */
public class ActionClass {

  protected String id;
  protected String name;
  protected String category;
  protected String description;
  protected String smallIcon;
  protected String bigIcon;
  protected String accelerator;
  protected String script;

  public String getID() {
    return id;
  }

  public void setID(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getSmallIcon() {
    return smallIcon;
  }

  public void setSmallIcon(String smallIcon) {
    this.smallIcon = smallIcon;
  }

  public String getBigIcon() {
    return bigIcon;
  }

  public void setBigIcon(String bigIcon) {
    this.bigIcon = bigIcon;
  }

  public String getAccelerator() {
    return accelerator;
  }

  public void setAccelerator(String accelerator) {
    this.accelerator = accelerator;
  }

  public String getScript() {
    return script;
  }

  public void setScript(String script) {
    this.script = script;
  }

  /**
   * Attributes are written in the order id, category, name, description, small-icon, optional
   * big-icon, accelerator.
   */
  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("<action id=\"").append(getID());
    result.append("\" category=\"").append(getCategory());
    result.append("\" name=\"").append(getName());
    result.append("\" description=\"").append(getDescription());
    // A null field is printed as the text null, since StringBuffer.append writes it that way; only
    // big-icon is left out when null.
    result.append("\" small-icon=\"").append(getSmallIcon()).append("\"");
    if (getBigIcon() != null) {
      result.append(" big-icon=\"").append(getBigIcon()).append("\"");
    }
    result.append(" accelerator=\"").append(getAccelerator()).append("\">\n");
    // The script goes between the tags as it is, and no newline is added before the closing tag.
    result.append(getScript());
    result.append("</action>");
    return result.toString();
  }
}
