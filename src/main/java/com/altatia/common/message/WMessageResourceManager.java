package com.altatia.common.message;

import com.altatia.common.container.WMap;
import com.altatia.common.container.WModelHelper;
import com.altatia.common.container.WNodeQuery;
import com.altatia.common.protocol.ProtocolManager;

/**
 * Registry of message resources. Keeps the message resources by name and
 * registers the resources declared in message files.
 */
public class WMessageResourceManager {
    /**
     * ID of the resource holding the error messages.
     */
    protected final static String MESSAGE_RESOURCE_ID = "altatia.message.messages";

    /**
     * The registered message resources by name.
     */
    private static WMap resources;

    /**
     * Error messages of this class.
     */
    private static WMessageResource messages;

    static {
        // Created first, since the error messages resource is stored in it below.
        resources = new WMap();

        // register stream protocol;
        ProtocolManager.registerProtocols();

        // Put into the map directly, so getResource finds the error messages even before any call
        // to registerResource.
        messages = new WMessageResource(
            "cp:///com/altatia/common/message/altatia.message.messages.xml",
            MESSAGE_RESOURCE_ID);
        resources.set(MESSAGE_RESOURCE_ID, messages);
    }

    /**
     * Returns resource with specified resoure name.
     *
     * @param resourceName the name of resource to return.
     *
     * @return the resource with specified name.
     *
     * @throws WMessageResourceError if no resource with such name is registered.
     */
    public static synchronized WMessageResource getResource(String resourceName) {
        WMessageResource resource = (WMessageResource)resources.value(resourceName);
        if (resource == null) {
            throw WMessageResourceError.createResourceNotFoundError(resourceName);
        }
        return resource;
    }

    /**
     * Registers the message resources declared in the file at specified path.
     * Does nothing if the path is not available.
     *
     * @param resourcePath the path pointing  to resource to load.
     */
    public static synchronized void registerResource(String resourcePath) {

        // An unavailable path is skipped silently, so its resources stay unregistered until
        // getResource fails for them.
        if (ProtocolManager.isAvaliable(resourcePath) == false) {
            return;
        }

        // register each message resource declared in the file
        WNodeQuery query = new WNodeQuery(
            WModelHelper.getModel(resourcePath),
            "SELECT <messages id='$messageResourceID'/>");

        query.select();
        while (query.next()) {
            String resourceName = query.getString("messageResourceID");
            WMessageResource messageResource = (WMessageResource) resources.value(resourceName);

            // The first registration of an ID wins; the same ID declared in a later file is
            // ignored without an error.
            if (messageResource == null) {
                messageResource = new WMessageResource(
                    resourcePath, resourceName);
                resources.set(resourceName, messageResource);
            }
        }
    }


}
