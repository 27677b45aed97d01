package com.altatia.common.desktop.meta.window.menu;

/**
 * An item of a menu: a menu, an action or a separator. Menus and actions
 * have an id, a name, an icon and a mnemonic (a KeyEvent VK_ name).
 */
public abstract class MenuItemClass {

  protected String id;
  protected String name;
  protected String icon;
  protected String mnemonic;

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

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getMnemonic() {
    return mnemonic;
  }

  public void setMnemonic(String mnemonic) {
    this.mnemonic = mnemonic;
  }

  /** The attributes of this item as XML, with a leading space */
  protected String attributesToString() {
    // Example: id "open" and name "Open" with no icon or mnemonic give ` id="open" name="Open"`.
    StringBuffer result = new StringBuffer();
    String[] names = { "id", "name", "icon", "mnemonic" };
    // Values match names by position; null values are left out, so an item with no attributes
    // gives an empty string.
    String[] values = { getID(), getName(), getIcon(), getMnemonic() };
    for (int c = 0; c < names.length; c++) {
      if (values[c] != null) {
        result.append(" ").append(names[c]).append("=\"").append(values[c]).append("\"");
      }
    }
    return result.toString();
  }
}
