package com.altatia.common.message;

import com.altatia.common.container.WMap;

/**
 * Error of the message resources. Its text is produced from a message
 * template of the error messages resource, filled with the error properties.
 */
public class WMessageResourceError extends RuntimeException {

    /**
     * ID of the resource holding the error messages.
     */
    protected final static String MESSAGE_RESOURCE_ID = "altatia.message.messages";

    /**
     * Error messages of this class.
     */
    protected static WMessageResource messages;

    /**
     * Predefined errors constants of resource.
     */
    public static final String RESOURCE_NOT_FOUND_ERROR = "resource.not.found.error";
    /**
     * Each value is both the error type and the ID of its message in the error messages resource,
     * so a changed value must match the ID in that file.
     */
    public static final String RESOURCE_ALREADY_DEFINED_ERROR = "resource.already.defined";
    public static final String MESSAGE_NOT_FOUND_ERROR = "message.not.found.error";
    public static final String TEMPLATE_IS_NULL_ERROR = "template.is.null.error";
    public static final String MESSAGE_ID_ERROR = "message.id.error";
    public static final String LOCALE_ID_ERROR = "locale.id.error";
    public static final String MESSAGE_ERROR = "message.error";
    public static final String DEFAULT_MESSAGE_ERROR = "default.message.error";

    static {
        // Loading the manager class has already stored the error messages resource; this call adds
        // any other resources declared in the same file and skips IDs already registered.
        WMessageResourceManager.registerResource(
            "cp:///com/altatia/common/message/altatia.message.messages.xml");
        // Throws a WMessageResourceError if the ID is not registered, so this ID must stay
        // declared in the file above.
        messages = WMessageResourceManager.getResource(MESSAGE_RESOURCE_ID);
    }

    /**
     * The properties of this error.
     */
    private WMap properties;

    /**
     * The type of this error.
     */
    private String type;

    /**
     * Creates error of specified type.
     *
     * @param type the unique identifier of error type.
     */
    protected WMessageResourceError(String type) {
        // Each error gets its own map, so properties set on one error never show in another.
        properties = new WMap();
        this.type = type;
    }

    /**
     * Sets the value of specified property.
     *
     * @param name the name of propertu.
     * @param value the value of propertu.
     */
    protected void setProperty(String name, String value) {
        // The name must match a parameter written as "#=name#" in the template, or the value never
        // appears in the message.
        properties.set(name, value);
    }

    /**
     * Returns the error message of this error for default locale.
     *
     * @return the error message.
     */
    public String getMessage() {
        // The template is chosen by the error type; a parameter it names that was never set comes
        // out as an empty string.
        return messages.getMessageFromTemplate(type, properties);
    }

    /**
     * Returns the error message for specified locale, or for default locale if
     * none is given.
     *
     * @param localeName the name of locale of the message to return.
     *
     * @return the error message.
     */
    public String getMessage(String localeName) {
        // A null locale falls back to the default locale instead of being passed on.
        if (localeName == null) {
            return getMessage();
        }
        return messages.getMessageFromTemplate(type, properties, localeName);
    }

    /**
     * Creates and returns error oh <code>RESOURCE_NOT_FOUND_ERROR</code> type.
     *
     * @param resourceName the name of resource that is not found.
     *
     * @return the wprecreated error.
     */
    public static WMessageResourceError createResourceNotFoundError(String resourceName) {
        WMessageResourceError result = new WMessageResourceError(RESOURCE_NOT_FOUND_ERROR);
        // Every factory sets the resource name under "resource", so all templates can refer to it
        // the same way.
        result.setProperty("resource", resourceName);
        return result;
    }

    /**
     * Creates and returns error oh <code>RESOURCE_ALREADY_DEFINED_ERROR</code>
     * type.
     *
     * @param resourceName the name of resource that is already defined.
     *
     * @return the wprecreated error.
     */
    public static WMessageResourceError createResourceAlreadyDefinedError(String resourceName) {
        WMessageResourceError result = new WMessageResourceError(RESOURCE_ALREADY_DEFINED_ERROR);
        result.setProperty("resource", resourceName);
        return result;
    }

    /**
     * Creates and returns error oh <code>MESSAGE_NOT_FOUND_ERROR</code> type.
     *
     * @param resourceName the name of resouce wherte message is not found.
     * @param messageName the name of message not found.
     *
     * @return the wprecreated error.
     */
    public static WMessageResourceError createMessageNotFoundError(
        String resourceName, String messageName) {

        WMessageResourceError result = new WMessageResourceError(MESSAGE_NOT_FOUND_ERROR);
        result.setProperty("resource", resourceName);
        result.setProperty(WMessageResource.MESSAGE_PROPERTY, messageName);
        return result;
    }

    /**
     * Creates and returns error oh <code>TEMPLATE_IS_NULL_ERROR</code> type.
     *
     * @return the wprecreated error.
     */
    public static WMessageResourceError createTemplateIsNullError() {
        // No properties are set, so any parameter in this template is filled with an empty string.
        WMessageResourceError result = new WMessageResourceError(TEMPLATE_IS_NULL_ERROR);
        return result;
    }

    /**
     * Creates and returns error oh <code>MESSAGE_ID_ERROR</code> type.
     *
     * @param resourceName the name of resouce wherte message is found.
     * @param messageID the id of message.
     *
     * @return the wprecreated error.
     */
    public static WMessageResourceError createIncorrectMessageIDError(
        String resourceName, String messageID) {

        WMessageResourceError result = new WMessageResourceError(MESSAGE_ID_ERROR);
        result.setProperty("resource", resourceName);
        result.setProperty(WMessageResource.MESSAGE_PROPERTY, messageID);
        return result;
    }

    /**
     * Creates and returns error oh <code>LOCALE_ID_ERROR</code> type.
     *
     * @param resourceName the name of resouce wherte message is found.
     * @param messageID the id of message.
     * @param localeID the id of locale of messages.
     *
     * @return the wprecreated error.
     */
    public static WMessageResourceError createIncorrectLocaleIDError(
        String resourceName, String messageID, String localeID) {

        WMessageResourceError result = new WMessageResourceError(LOCALE_ID_ERROR);
        result.setProperty("resource", resourceName);
        result.setProperty(WMessageResource.MESSAGE_PROPERTY, messageID);
        // The only error type that also carries the locale ID.
        result.setProperty(WMessageResource.LOCALE_PROPERTY, localeID);
        return result;
    }

    /**
     * Creates and returns error oh <code>MESSAGE_ERROR</code> type.
     *
     * @param resourceName the name of resouce wherte message is found.
     * @param messageID the id of message.
     *
     * @return the wprecreated error.
     */
    public static WMessageResourceError createIncorrectMessageError(
        String resourceName, String messageID) {

        WMessageResourceError result = new WMessageResourceError(MESSAGE_ERROR);
        result.setProperty("resource", resourceName);
        result.setProperty(WMessageResource.MESSAGE_PROPERTY, messageID);
        return result;
    }

    /**
     * Creates and returns error oh <code>DEFAULT_MESSAGE_ERROR</code> type.
     *
     * @param resourceName the name of resouce wherte message is found.
     * @param messageID the id of message.
     *
     * @return the wprecreated error.
     */
    public static WMessageResourceError createDefaultMessageError(
        String resourceName, String messageID) {

        WMessageResourceError result = new WMessageResourceError(DEFAULT_MESSAGE_ERROR);
        result.setProperty("resource", resourceName);
        result.setProperty(WMessageResource.MESSAGE_PROPERTY, messageID);
        return result;
    }
}
