/*
 * Holds the description of an application: six optional text attributes plus separate lists of
 * model, component, action and window class descriptions. Each list is reached through add, count,
 * get-by-index and remove methods, so callers walk it by index from 0 to the count minus one. The
 * get methods cast each stored entry back to its kind, so each list must hold only that kind.
 * toString renders the description as XML-like text, writing the non-null attributes first and
 * then the model, action and window lists in that order.
 */
package com.altatia.common.desktop.meta;

import com.altatia.common.container.WList;
import com.altatia.common.desktop.meta.action.ActionClass;
import com.altatia.common.desktop.meta.model.ModelClass;
import com.altatia.common.desktop.meta.window.WindowClass;
import com.altatia.common.desktop.meta.window.component.ComponentClass;

public class ApplicationClass {

    /**
     * Each text value stays null until its setter is called, and toString leaves out any attribute
     * that is null.
     */
    protected String applicationName;
    protected String applicationVersion;
    protected String applicationBuild;
    protected String applicationVendor;
    protected String applicationVendorLogo;
    protected String applicationLogo;

    /**
     * Each list is created with the object, so a new instance reports a count of 0 for every kind.
     */
    protected WList modelClasses = new WList();
    protected WList componentClasses = new WList();
    protected WList actionClasses = new WList();
    protected WList windowClasses = new WList();

    public ApplicationClass() {
    }

    public String getApplicationBuild() {
        return applicationBuild;
    }

    public void setApplicationBuild(String applicationBuild) {
        this.applicationBuild = applicationBuild;
    }

    public String getApplicationLogo() {
        return applicationLogo;
    }

    public void setApplicationLogo(String applicationLogo) {
        this.applicationLogo = applicationLogo;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationVendor() {
        return applicationVendor;
    }

    public void setApplicationVendor(String applicationVendor) {
        this.applicationVendor = applicationVendor;
    }

    public String getApplicationVendorLogo() {
        return applicationVendorLogo;
    }

    public void setApplicationVendorLogo(String applicationVendorLogo) {
        this.applicationVendorLogo = applicationVendorLogo;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * The entry is stored with WList.set, and getModelClass later casts it back to ModelClass.
     */
    public void addModelClass(ModelClass modelClass) {
        modelClasses.set(modelClass);
    }

    public int getModelClassesCount() {
        return modelClasses.size();
    }

    /**
     * The index is expected in the range 0 to getModelClassesCount() - 1, and the cast assumes the
     * entry is a ModelClass.
     */
    public ModelClass getModelClass(int index) {
        return (ModelClass) modelClasses.value(index);
    }

    public void removeModelClass(int index) {
        modelClasses.removeByIndex(index);
    }

    /**
     * Model classes can also be removed by value; the component, action and window lists offer
     * only removal by index.
     */
    public void removeModelClass(ModelClass modelClass) {
        modelClasses.removeByValue(modelClass);
    }

    public void addComponentClass(ComponentClass componentClass) {
        componentClasses.set(componentClass);
    }

    public int getComponentClassesCount() {
        return componentClasses.size();
    }

    public ComponentClass getComponentClass(int index) {
        return (ComponentClass) componentClasses.value(index);
    }

    public void removeComponentClass(int index) {
        componentClasses.removeByIndex(index);
    }

    public void addActionClass(ActionClass actionClass) {
        actionClasses.set(actionClass);
    }

    public int getActionClassesCount() {
        return actionClasses.size();
    }

    public ActionClass getActionClass(int index) {
        return (ActionClass) actionClasses.value(index);
    }

    public void removeActionClass(int index) {
        actionClasses.removeByIndex(index);
    }

    public void addWindowClass(WindowClass windowClass) {
        windowClasses.set(windowClass);
    }

    public int getWindowClassesCount() {
        return windowClasses.size();
    }

    /**
     * Like the other getters, this casts the stored entry, so the window list must hold only
     * WindowClass objects.
     */
    public WindowClass getWindowClass(int index) {
        return (WindowClass) windowClasses.value(index);
    }

    public void removeWindowClass(int index) {
        windowClasses.removeByIndex(index);
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        // Attributes are written as name="value" in a fixed order: name, logo, version, build,
        // vendor, vendor-logo. This order differs from the order in which the fields are declared.
        result.append("<application");
        if (getApplicationName() != null) {
            result.append(" name=\"");
            result.append(getApplicationName());
            result.append("\"");
        }
        if (getApplicationLogo() != null) {
            result.append(" logo=\"");
            result.append(getApplicationLogo());
            result.append("\"");
        }
        if (getApplicationVersion() != null) {
            result.append(" version=\"");
            result.append(getApplicationVersion());
            result.append("\"");
        }
        if (getApplicationBuild() != null) {
            result.append(" build=\"");
            result.append(getApplicationBuild());
            result.append("\"");
        }
        if (getApplicationVendor() != null) {
            result.append(" vendor=\"");
            result.append(getApplicationVendor());
            result.append("\"");
        }
        if (getApplicationVendorLogo() != null) {
            // The attribute name is hyphenated, unlike the camel-case field and accessor names.
            result.append(" vendor-logo=\"");
            result.append(getApplicationVendorLogo());
            result.append("\"");
        }
        result.append(">\n");
        // Each entry is written through its own toString and followed by a newline. An empty list
        // still produces its open and close tags, so with only the name "Demo" set the result is
        // <application name="Demo">, then the empty models, actions and windows tag pairs, then
        // </application>, each on its own line.
        result.append("<models>\n");
        for (int c = 0; c < getModelClassesCount(); c++) {
            ModelClass modelClass = getModelClass(c);
            result.append(modelClass);
            result.append("\n");
        }
        result.append("</models>\n");
        result.append("<actions>\n");
        for (int c = 0; c < getActionClassesCount(); c++) {
            ActionClass actionClass = getActionClass(c);
            result.append(actionClass);
            result.append("\n");
        }
        result.append("</actions>\n");
        result.append("<windows>\n");
        for (int c = 0; c < getWindowClassesCount(); c++) {
            WindowClass windowClass = getWindowClass(c);
            result.append(windowClass);
            result.append("\n");
        }
        result.append("</windows>\n");
        // No newline follows the closing tag, unlike every earlier line of the output.
        result.append("</application>");
        return result.toString();
    }

}
