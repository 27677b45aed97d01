package com.altatia.common.message;

import com.altatia.common.container.WMap;
import com.altatia.common.container.WModelHelper;
import com.altatia.common.container.WNodeModel;
import com.altatia.common.container.WNodeQuery;
import com.altatia.common.container.WSet;
import com.altatia.common.protocol.ProtocolManager;
import com.altatia.common.recyclable.WRecyclable;
import com.altatia.common.recyclable.WRecyclableStorage;

import java.util.Locale;

/**
 * Resource of messages. Gives access to any message that can be referenced by
 * message ID and locale name.
 *
 * <p>
 * Default messages are loaded from the model at the resource path. Locale
 * specific messages are loaded from the model whose path is the resource path
 * followed by "_" and the locale name. Both are read as
 * <em>&lt;messages id="resource"&gt;&lt;message id="key"&gt;text&lt;/message&gt;&lt;/messages&gt;</em>.
 * </p>
 */
public class WMessageResource {

    /**
     * The locale name delimiter.
     */
    private static final String LOCALE_DELIMITER = "_";

    /**
     * Error codes.
     */
    protected static final String MESSAGE_NOT_FOUND_ERROR = "message.not.found.error";
    protected static final String MESSAGE_ID_ERROR = "message.id.error";
    protected static final String LOCALE_ID_ERROR = "locale.id.error";
    protected static final String MESSAGE_ERROR = "message.error";
    protected static final String DEFAULT_MESSAGE_ERROR = "default.message.error";

    /**
     * Default name of locale that uses for messages, that not internationalized.
     */
    protected static final String DEFAULT_SPECIFIER = "default";

    /**
     * Property that in message template used for select message name.
     */
    protected static final String MESSAGE_PROPERTY = "message";

    /**
     * Property that in message template used for select message locale.
     */
    protected static final String LOCALE_PROPERTY = "locale";

    /**
     * Message entries by message ID.
     */
    private WMap messages;

    /**
     * Path to location of model in protocol.
     */
    private String messagesPath;

    /**
     * The resource name.
     */
    private String name;

    /**
     * Storage with recyclable message templates objects.
     */
    private static WRecyclableStorage templateStorage;

    static {
        // One pool of WMessageTemplate objects is shared by every resource. Templates hold nothing
        // to release, so destroyRecyclable does nothing.
        templateStorage = new WRecyclableStorage() {
            protected WRecyclable createRecyclable() {
                return new WMessageTemplate();
            }

            protected void destroyRecyclable(WRecyclable item) {
            }
        };
    }

    /**
     * Creates message resource by specified messages path.
     *
     * @param messagesPath path to resource file.
     * @param name name of message resource.
     */
    protected WMessageResource(String messagesPath, String name) {
        // Messages start empty and are loaded lazily by the first lookup that misses.
        this.messages = new WMap();
        this.messagesPath = messagesPath;
        this.name = name;
    }

    /**
     * Returns name of resource.
     *
     * @return the name of resource.
     */
    public String getResourceName() {
        return name;
    }

    /**
     * Returns path of resource.
     *
     * @return the path of resource.
     */
    private String getResourcePath() {
        return messagesPath;
    }

    /**
     * Returns all available message template properties of specific template by
     * default locale. If message template has not properties than returns empty
     * set.
     *
     * @param messageTemplateID the template id to return properties of.
     *
     * @return all message template properties that can be specified.
     */
    public WSet getMessageTemplateProperties(String messageTemplateID) {
        // Locale.getDefault() is read on every call, so a change of the JVM default locale affects
        // later lookups.
        return getMessageTemplateProperties(messageTemplateID, Locale.getDefault());
    }

    /**
     * Returns all available message template properties of specific template by
     * specified locale. If message template has not properties than returns
     * empty set.
     *
     * @param messageTemplateID the template id to return properties of.
     * @param locale the locale of message to return properties of.
     *
     * @return all message template properties that can be specified.
     */
    public WSet getMessageTemplateProperties(String messageTemplateID, Locale locale) {
        // Locale.toString() gives names such as "en_US", which become the suffix of the locale
        // model path.
        return getMessageTemplateProperties(messageTemplateID, locale.toString());
    }

    /**
     * Returns all available message template properties of specific template by
     * specified locale. If message template has not properties than returns
     * empty set.
     *
     * @param messageTemplateID the template id to return properties of.
     * @param localeName the name of locale of message to return properties of.
     *
     * @return all message template properties that can be specified.
     */
    public WSet getMessageTemplateProperties(String messageTemplateID, String localeName) {
        // The message is looked up before a template is taken, so a missing message throws without
        // touching the pool.
        String template = getMessage(messageTemplateID, localeName);
        WMessageTemplate messageTemplate = null;
        try {
            messageTemplate = (WMessageTemplate) templateStorage.takeRecyclable();
            messageTemplate.setTemplate(template);
            // The return value is computed before the finally block hands the template back for
            // reuse.
            return messageTemplate.getDefined();
        }
        finally {
            // Null only when takeRecyclable itself threw, in which case nothing was taken and
            // nothing is returned.
            if (messageTemplate != null) {
                templateStorage.returnRecyclable(messageTemplate);
            }
        }
    }

    /**
     * Returns template message that described by specified templateID by default
     * locale and seted property values.
     *
     * @param messageTemplateID the template id of message to return.
     * @param templateProperties all message template properties to set in
     * message template.
     *
     * @return the message that described by specified messageID and locale
     * specifier.
     *
     * @throws WMessageResourceError if message not found.
     */
    public String getMessageFromTemplate(String messageTemplateID, WMap templateProperties) {
        return getMessageFromTemplate(messageTemplateID, templateProperties, Locale.getDefault());
    }

    /**
     * Returns template message that described by specified templateID and
     * locale.
     *
     * @param messageTemplateID the template id of message to return.
     * @param templateProperties all message template properties to set in
     * message template.
     * @param locale the locale of message to return.
     *
     * @return the message that described by specified messageID and locale
     * specifier.
     *
     * @throws NullPointerException if locale is null.
     * @throws WMessageResourceError if message not found.
     */
    public String getMessageFromTemplate(
        String messageTemplateID, WMap templateProperties, Locale locale) {

        return getMessageFromTemplate(messageTemplateID, templateProperties, locale.toString());
    }

    /**
     * Returns template message that described by specified templateID and
     * locale name.
     *
     * @param messageTemplateID the template id of message to return.
     * @param templateProperties all message template properties to set in
     * message template.
     * @param localeName the name of locale of message to return.
     *
     * @return the message that described by specified messageID and locale
     * specifier.
     *
     * @throws WMessageResourceError if message not found.
     */
    public String getMessageFromTemplate(
        String messageTemplateID, WMap templateProperties, String localeName) {

        String template = getMessage(messageTemplateID, localeName);
        WMessageTemplate messageTemplate = null;
        try {
            messageTemplate = (WMessageTemplate) templateStorage.takeRecyclable();
            messageTemplate.setTemplate(template);
            // The pooled object is shared by all resources, so both the text and the properties
            // are set on every use.
            messageTemplate.setProperties(templateProperties);
            // The message is rendered before finally returns the template to the pool.
            return messageTemplate.toString();
        }
        finally {
            if (messageTemplate != null) {
                templateStorage.returnRecyclable(messageTemplate);
            }
        }
    }

    /**
     * Returns message that described by specified messageID by default locale.
     *
     * @param messageID the message id of message to return.
     *
     * @return the message that described by specified messageID and locale
     * specifier or default message if message with specified ID is present and
     * defined.
     *
     * @throws WMessageResourceError if message not found.
     */
    public String getMessage(String messageID) {
        return getMessage(messageID, Locale.getDefault());
    }

    /**
     * Returns message that described by specified messageID and locale.
     *
     * @param messageID the message id of message to return.
     * @param locale the locale of message to return.
     *
     * @return the message that described by specified messageID and locale
     * specifier.
     *
     * @throws NullPointerException if locale is null.
     */
    public String getMessage(String messageID, Locale locale) {
        return getMessage(messageID, locale.toString());
    }

    /**
     * Returns message that described by specified messageID and locale.
     *
     * @param messageID the message id of message to return.
     * @param localeName the name of locale of message to return.
     *
     * @return the message that described by specified messageID and locale
     * specifier or default message if specified message is not specified and
     * defined.
     *
     * @throws WMessageResourceError if message not found.
     */
    public String getMessage(String messageID, String localeName) {
        String message;
        // One lock on the message map covers lookup, loading and locale fallback. The setters lock
        // the same monitor, and Java monitors are reentrant, so loading under this lock does not
        // block itself.
        synchronized (messages) {
            WMessageEntry messageEntry = (WMessageEntry) messages.value(messageID);
            // A miss reloads the whole default model and registers every message of this resource.
            // An ID that is still absent fails here on every call, and the model is loaded again
            // each time.
            if (messageEntry == null) {
                // load default resource
                loadDefaultResource(WModelHelper.getModel(getResourcePath()), localeName);

                // look the message up again after loading
                messageEntry = (WMessageEntry) messages.value(messageID);

                if (messageEntry == null) {
                    throw WMessageResourceError.createMessageNotFoundError(
                        getResourceName(), messageID);
                }
            }
            // Locale loading and fallback to the default happen inside the entry, still under this
            // lock.
            message = messageEntry.getMessage(localeName);
        }
        return message;
    }

    /**
     * Loads all messages from specified word book.
     *
     * @param model the word book that contains messages to load.
     * @param localeName the name of loading locale.
     *
     * @throws WMessageResourceError if messages are incorrect.
     */
    protected void loadLocaleResource(WNodeModel model, String localeName) {
        // Only <message> elements under a <messages> whose id equals this resource's name are
        // read. Other resources in the same model are skipped.
        WNodeQuery query = new WNodeQuery(model,
            "SELECT <messages id='$messageResourceID'><message id='$messageID'>$message</message></messages> "
            + "WHERE $messageResourceID = #=resourceName#");
        query.set("resourceName", getResourceName());
        query.select();
        while (query.next()) {
            String messageID = query.getString("messageID");
            // A message without an id makes the load fail. Messages stored from earlier rows stay
            // stored.
            if (messageID == null) {
                throw WMessageResourceError.createIncorrectMessageIDError(
                    getResourceName(), messageID);
            }
            // localeName is checked for each row, so a null name with no matching rows loads
            // nothing and raises no error.
            if (localeName == null) {
                throw WMessageResourceError.createIncorrectLocaleIDError(
                    getResourceName(), messageID, localeName);
            }
            String message = query.getString("message");
            if (message == null) {
                throw WMessageResourceError.createIncorrectMessageError(
                    getResourceName(), messageID);
            }
            // A repeated message ID overwrites the earlier text for this locale, so the last one
            // in the model wins.
            setMessage(messageID, localeName, message);
        }
    }

    /**
     * Loads all messages from specified word book.
     *
     * @param model the word book that contains messages to load.
     * @param localeName the name of loading locale.
     *
     * @throws WMessageResourceError if messages are incorrect.
     */
    protected void loadDefaultResource(WNodeModel model, String localeName) {
        // Reads the same pattern as loadLocaleResource, but stores each text as the default of its
        // entry.
        WNodeQuery query = new WNodeQuery(model,
            "SELECT <messages id='$messageResourceID'><message id='$messageID'>$message</message></messages> "
            + "WHERE $messageResourceID = #=resourceName#");
        query.set("resourceName", getResourceName());
        query.select();
        while (query.next()) {
            String messageID = query.getString("messageID");
            if (messageID == null) {
                throw WMessageResourceError.createIncorrectMessageIDError(
                    getResourceName(), messageID);
            }
            String message = query.getString("message");
            if (message == null) {
                throw WMessageResourceError.createIncorrectMessageError(
                    getResourceName(), messageID);
            }
            // A repeated message ID overwrites the earlier default.
            setDefaultMessage(messageID, message);
        }
    }

    /**
     * Sets the default message with specified messageID.
     *
     * @param messageID the ID of message.
     * @param message the message to set.
     */
    private void setDefaultMessage(String messageID, String message) {
        synchronized (messages) {
            WMessageEntry messageEntry = (WMessageEntry) messages.value(messageID);
            if (messageEntry == null) {
                messageEntry = new WMessageEntry(messageID);
                messages.set(messageID, messageEntry);
            }
            messageEntry.setDefaultMessage(message);
        }
    }

    /**
     * Sets the message with specified messageID and locale.
     *
     * @param messageID the ID of message.
     * @param localeString the string representing locale ofmessage.
     * @param message the message to set.
     */
    private void setMessage(String messageID, String localeString, String message) {
        synchronized (messages) {
            WMessageEntry messageEntry = (WMessageEntry) messages.value(messageID);
            // Entries are created lazily, so an ID found only in a locale model gets an entry with
            // no default.
            if (messageEntry == null) {
                messageEntry = new WMessageEntry(messageID);
                messages.set(messageID, messageEntry);
            }
            messageEntry.setMessage(localeString, message);
        }
    }

    /**
     * Container for all messages that have same messageID, but different
     * locales. This class encapsulates all work with locales of messages.
     */
    class WMessageEntry {
        /**
         * Contains all locale specific message contained as localeString ->
         * message.
         */
        private WMap messages;

        /**
         * Contains default message that used that there is no message with
         * specified locale contained in container.
         */
        private String defaultMessage;

        /**
         * The flas indicates that default message specified for this message
         * entry.
         */
        private boolean defaultMessageSpecified;

        /**
         * The message ID of this message entry.
         */
        private String messageID;

        /**
         * Creates message entry.
         *
         * @param messageID the ID of message.
         *
         */
        private WMessageEntry(String messageID) {
            // The entry is an inner class, not a static one, so it reaches the resource path and
            // the loader of its enclosing resource.
            this.messages = new WMap();
            this.messageID = messageID;
            // A default is tracked separately from the text, since an entry created by a locale
            // load has none.
            defaultMessageSpecified = false;
        }

        /**
         * Returns default message.
         *
         * @return the default message.
         *
         */
        public String getDefaultMessage() {
            return defaultMessage;
        }

        /**
         * Sets default message.
         *
         * @param defaultMessage the default message.
         *
         */
        public void setDefaultMessage(String defaultMessage) {
            this.defaultMessageSpecified = true;
            this.defaultMessage = defaultMessage;
        }

        /**
         * Returns message with specified locale.
         *
         * @param localeString the string representation of locale.
         *
         * @return the message with specified locale.
         */
        public String getMessage(String localeString) {
            // A locale text found once is served from the map without touching the model again.
            // Only misses reach the loading below.
            String result = (String) messages.value(localeString);
            if (result == null) {
                WNodeModel model = null;

                // Resource path "messages/app" and locale "en_US" give "messages/app_en_US". There
                // is no step down to a language-only name such as "en".
                String messagePath = new StringBuffer().append(
                    WMessageResource.this.getResourcePath()).append(LOCALE_DELIMITER).append(localeString).toString();

                // Without a locale model the default text is used. An ID with no default fails
                // here.
                if (ProtocolManager.isAvaliable(messagePath) == false) {
                    // return default message
                    if (defaultMessageSpecified) {
                        return defaultMessage;
                    }
                    else {
                        throw WMessageResourceError.createDefaultMessageError(
                            WMessageResource.this.getResourceName(), messageID);
                    }
                }

                model = WModelHelper.getModel(messagePath);
                // Loads every message of this resource for the locale, not just this ID, into the
                // entries of the enclosing map.
                WMessageResource.this.loadLocaleResource(model, localeString);

                result = (String) messages.value(localeString);
                // The locale model exists but lacks this ID, so the default is used. Nothing is
                // cached under the locale, so every such lookup loads the locale model again.
                if (result == null && defaultMessageSpecified) {
                    result = defaultMessage;
                }
                else if (result == null) {
                    throw WMessageResourceError.createDefaultMessageError(
                        WMessageResource.this.getResourceName(), messageID);
                }
            }
            return result;
        }

        /**
         * Sets message with specified locale.
         *
         * @param localeString the string representation of locale.
         * @param message the message to set.
         */
        private void setMessage(String localeString, String message) {
            messages.set(localeString, message);
        }

    }

}
