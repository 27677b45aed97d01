package com.altatia.common.message;

import com.altatia.common.container.WMap;
import com.altatia.common.container.WSet;
import com.altatia.common.recyclable.WRecyclable;
import com.altatia.common.recyclable.WRecyclableStorage;

/**
 * The class that handles message template and fills it with properties.
 */
class WMessageTemplate implements WRecyclable {

    /**
     * The string representation of thecompleted message.
     */
    private String message;

    /**
     * The properties map of message template.
     */
    private WMap properties;

    /**
     * The string representation of message template.
     */
    private String template;

    /**
     * The reference to recyclable storage from that thie object comes.
     */
    private WRecyclableStorage recyclableStorage;

    /**
     * @see com.altatia.common.recyclable.WRecyclable#activateRecyclable()
     */
    public void activateRecyclable() {
    }

    /**
     * @see com.altatia.common.recyclable.WRecyclable#deactivateRecyclable()
     */
    public void deactivateRecyclable() {
    }

    /**
     * @see com.altatia.common.recyclable.WRecyclable#recycleObject()
     */
    public void recycleObject() {
        // setRecyclableStorage must have been called first, or the storage field is still null.
        recyclableStorage.returnRecyclable(this);
    }

    /**
     * @see com.altatia.common.recyclable.WRecyclable#setRecyclableStorage(com.altatia.common.recyclable.WRecyclableStorage)
     */
    public void setRecyclableStorage(WRecyclableStorage storage) {
        this.recyclableStorage = storage;
    }

    /**
     * Returns defined template parameters and fill templatei with properties
     * values.
     *
     * @return the names of properties defined in the template.
     */
    WSet getDefined() {
        // Also rebuilds the filled message as a side effect.
        return prepareMessage();
    }

    /**
     * Sets the template string.
     *
     * @param template the template.
     */
    void setTemplate(String template) {
        this.template = template;
        // Resets the properties, so setProperties must be called after setTemplate, not before.
        this.properties = new WMap();
    }

    /**
     * Sets the properties for template.
     *
     * @param properties the template properties map.
     */
    void setProperties(WMap properties) {
        this.properties = properties;
    }

    /**
     * Prepare message according to template and properties set, and returns
     * defined properties.
     *
     * @return the names of properties defined in the template.
     */
    private WSet prepareMessage() {
        WSet definedProperties = new WSet();
        StringBuffer result = new StringBuffer();

        if (template == null) {
            throw WMessageResourceError.createTemplateIsNullError();
        }
        int fixEndNumber = 0;
        // Java's split drops trailing empty strings, so trailing '#' characters are counted here
        // and appended again at the end. Example: "a##" splits to ["a"] with a count of 2, giving
        // "a##" back.
        for (int c = template.length() - 1; c > 0 && template.charAt(c) == '#'; --c) {
            ++fixEndNumber;
        }

        // Every region after the first begins just after a '#'. Example: "Resource #=resource# not
        // found" splits to ["Resource ", "=resource", " not found"] and, with resource set to "x",
        // yields "Resource x not found".
        String[] regions = template.split("#");
        int slashIndex;
        boolean skipSharp = false;
        for (int r = 0; r < regions.length; r++) {
            slashIndex = result.lastIndexOf("\\");
            // An escaped "\#=" drops the backslash and keeps the '#', so "\#=x" yields the literal
            // text "#=x" and no parameter is filled.
            if (slashIndex != -1 && slashIndex == result.length() - 1 && regions[r].startsWith("=")) {
                result.setLength(result.length() - 1);
                result.append("#");
                result.append(regions[r]);
            }
            else
                if (regions[r].startsWith("=") && r > 0) {
                    // A region starting with '=' but holding a space is not a parameter; it is
                    // copied back with its leading '#'.
                    if (regions[r].indexOf(' ') != -1) { // commented property
                        if (r > 0 && skipSharp == false) {
                            result.append("#");
                        }
                        else {
                            skipSharp = false;
                        }
                        result.append(regions[r]);
                    }
                    else { // property
                        String value = (String) this.properties.value(regions[r].substring(1));
                        // A property with no value is filled with an empty string, yet its name is
                        // still reported as defined.
                        if (value == null) {
                            value = "";
                        }
                        definedProperties.set(regions[r].substring(1));
                        if (r == regions.length - 1) {
                            // When the parameter is the last region, its closing '#' was counted
                            // as trailing above and must not be appended again: "#=x#" yields "x",
                            // not "x#".
                            --fixEndNumber;
                        }
                        result.append(value);
                        // Makes the next region drop the '#' that closed this parameter instead of
                        // copying it.
                        skipSharp = true;
                    }
                }
                else {
                    if (r > 0 && skipSharp == false) {
                        result.append("#");
                    }
                    else {
                        skipSharp = false;
                    }
                    result.append(regions[r]);
                }
        }

        for (int c = 0; c < fixEndNumber; c++) {
            result.append("#");
        }

        message = result.toString();
        return definedProperties;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        try {
            prepareMessage();
        }
        catch (Exception e) {
            // On failure the stack trace is printed and the message of the last successful
            // preparation is returned, or null if there was none.
            e.printStackTrace();
        }
        return message;
    }

}
