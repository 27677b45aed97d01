/*
 * Builds an ApplicationClass description of a desktop application from a parsed node tree and
 * registers each model, component, action and window description with its manager as soon as it is
 * built. registerApplicationClass is the only public entry; it finds the 'application' element,
 * and the private visit methods then walk down, each reading one element's attributes, rejecting
 * missing required ones with a RuntimeException, and filling a fresh meta object. Children are
 * visited in a fixed order: models, components, actions, then windows, where each window also
 * builds a recursive menu tree and its toolbars. The class keeps no state of its own; all results
 * go into the passed ApplicationClass and the static managers.
 */
package com.altatia.common.desktop.meta;

import com.altatia.common.container.WList;
import com.altatia.common.container.WNode;
import com.altatia.common.container.WNodeHelper;
import com.altatia.common.container.WNodeModel;
import com.altatia.common.converter.BooleanConverter;
import com.altatia.common.converter.IntegerConverter;
import com.altatia.common.converter.StringConverter;
import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.meta.action.ActionClass;
import com.altatia.common.desktop.meta.action.ActionManager;
import com.altatia.common.desktop.meta.model.ModelClass;
import com.altatia.common.desktop.meta.model.ModelManager;
import com.altatia.common.desktop.meta.window.WindowClass;
import com.altatia.common.desktop.meta.window.WindowManager;
import com.altatia.common.desktop.meta.window.component.ComponentClass;
import com.altatia.common.desktop.meta.window.component.ComponentManager;
import com.altatia.common.desktop.meta.window.menu.MenuActionClass;
import com.altatia.common.desktop.meta.window.menu.MenuClass;
import com.altatia.common.desktop.meta.window.menu.MenuSeparatorClass;
import com.altatia.common.desktop.meta.window.toolbar.ToolbarActionClass;
import com.altatia.common.desktop.meta.window.toolbar.ToolbarClass;
import com.altatia.common.desktop.meta.window.toolbar.ToolbarComponentClass;
import com.altatia.common.desktop.meta.window.toolbar.ToolbarSeparatorClass;

/**
 * XML parser
 */
public class ApplicationClassLoader {
    /**
     * Attributes and nodes names
     */
    private static final String APPLICATION_NODE_NAME = "application";
    /**
     * Attributes read from the root 'application' element; visitApplicationNode requires every one
     * of these six, so a node missing any of them stops the load with a RuntimeException.
     */
    private static final String APPLICATION_NAME_ATTRIBUTE_NAME = "name";
    private static final String APPLICATION_LOGO_ATTRIBUTE_NAME = "logo";
    private static final String APPLICATION_VERSION_ATTRIBUTE_NAME = "version";
    private static final String APPLICATION_BUILD_ATTRIBUTE_NAME = "build";
    private static final String APPLICATION_VENDOR_ATTRIBUTE_NAME = "vendor";
    private static final String APPLICATION_VENDOR_LOGO_ATTRIBUTE_NAME = "vendor-logo";

    /**
     * The 'model' element and its 'property' children both use a 'name' attribute, so the two
     * attribute constants share the same value but are kept apart for error messages.
     */
    private static final String MODELS_NODE_NAME = "models";
    private static final String MODEL_NODE_NAME = "model";
    private static final String MODEL_NAME_ATTRIBUTE_NAME = "name";
    private static final String MODEL_PROPERTY_NAME = "property";
    private static final String MODEL_PROPERTY_NAME_ATTRIBUTE_NAME = "name";

    /**
     * A 'component' needs 'id' and 'class'; each nested 'property' needs both 'name' and 'value',
     * which are stored as raw strings without conversion.
     */
    private static final String COMPONENTS_NODE_NAME = "components";
    private static final String COMPONENT_NODE_NAME = "component";
    private static final String COMPONENT_PROPERTY_NAME = "property";
    private static final String COMPONENT_PROPERTY_NAME_ATTRIBUTE = "name";
    private static final String COMPONENT_PROPERTY_VALUE_ATTRIBUTE = "value";
    private static final String COMPONENT_ID_ATTRIBUTE_NAME = "id";
    private static final String COMPONENT_CLASS_ATTRIBUTE_NAME = "class";

    /**
     * Of the action attributes only 'big-icon' is optional; the rest are checked for null before
     * they are stored.
     */
    private static final String ACTIONS_NODE_NAME = "actions";
    private static final String ACTION_NODE_NAME = "action";
    private static final String ACTION_ID_ATTRIBUTE_NAME = "id";
    private static final String ACTION_CATEGORY_ATTRIBUTE_NAME = "category";
    private static final String ACTION_NAME_ATTRIBUTE_NAME = "name";
    private static final String ACTION_DESCRIPTION_ATTRIBUTE_NAME = "description";
    private static final String ACTION_SMALL_ICON_ATTRIBUTE_NAME = "small-icon";
    private static final String ACTION_BIG_ICON_ATTRIBUTE_NAME = "big-icon";
    private static final String ACTION_ACCELERATOR_ATTRIBUTE_NAME = "accelerator";

    /**
     * All four window attributes are required; the menu and toolbar children are found by path
     * rather than by these names.
     */
    private static final String WINDOWS_NODE_NAME = "windows";
    private static final String WINDOW_NODE_NAME = "window";
    private static final String WINDOW_ID_ATTRIBUTE_NAME = "id";
    private static final String WINDOW_NAME_ATTRIBUTE_NAME = "name";
    private static final String WINDOW_DESCRIPTION_ATTRIBUTE_NAME = "description";
    private static final String WINDOW_ICON_ATTRIBUTE_NAME = "icon";

    /**
     * The same names are reused across menu items: 'menu', 'action' and 'separator' are told apart
     * by node name in visitWindowMenuNode, while id, name, icon and mnemonic are read for both
     * menus and menu actions.
     */
    private static final String MENU_NODE_NAME = "menu";
    private static final String MENU_ACTION_NODE_NAME = "action";
    private static final String MENU_SEPARATOR_NODE_NAME = "separator";
    private static final String MENU_ID_ATTRIBUTE_NAME = "id";
    private static final String MENU_NAME_ATTRIBUTE_NAME = "name";
    private static final String MENU_ICON_ATTRIBUTE_NAME = "icon";
    private static final String MENU_MNEMONIC_ATTRIBUTE_NAME = "mnemonic";

    /**
     * Toolbar items share element names with other sections ('action', 'component', 'separator'),
     * but are only matched inside a toolbar element, so they do not collide with the top-level
     * sections.
     */
    private static final String TOOLBARS_NODE_NAME = "toolbars";
    private static final String TOOLBAR_NODE_NAME = "toolbar";
    private static final String TOOLBAR_ID_ATTRIBUTE_NAME = "id";
    private static final String TOOLBAR_NAME_ATTRIBUTE_NAME = "name";
    private static final String TOOLBAR_DESCRIPTION_ATTRIBUTE_NAME = "description";
    private static final String TOOLBAR_FLOATABLE_ATTRIBUTE_NAME = "floatable";
    private static final String TOOLBAR_VISIBLE_ATTRIBUTE_NAME = "visible";
    private static final String TOOLBAR_BIG_ICON_ATTRIBUTE_NAME = "big-icon";
    private static final String TOOLBAR_LABEL_POSITION_ATTRIBUTE_NAME = "label-position";
    private static final String TOOLBAR_ALIGN_ATTRIBUTE_NAME = "align";
    private static final String TOOLBAR_ROW_ATTRIBUTE_NAME = "row";
    private static final String TOOLBAR_POSITION_ATTRIBUTE_NAME = "position";
    private static final String TOOLBAR_SEPARATOR_NODE_NAME = "separator";
    private static final String TOOLBAR_ACTION_NODE_NAME = "action";
    private static final String TOOLBAR_ACTION_ID_ATTRIBUTE_NAME = "id";
    private static final String TOOLBAR_COMPONENT_NODE_NAME = "component";
    private static final String TOOLBAR_COMPONENT_ID_ATTRIBUTE_NAME = "id";

    /**
     * Parse model to application class
     *
     * @param model model to parse
     */
    public static ApplicationClass registerApplicationClass(WNodeModel model) {
        // The desktop event dispatcher is registered before any parsing, so it is already in place
        // even if a later element makes the load throw.
        DesktopHelper.registerDesktopEventDispatcher();
        ApplicationClass applicationClass = new ApplicationClass();
        // Only the first 'application' child is used; any further ones are ignored.
        // visitApplicationNode reads attributes from this node without a null check, so the model
        // must contain it.
        WNode applicationNode = WNodeHelper.getFirstChildByName(model, APPLICATION_NODE_NAME);
        // All parsed parts are added to applicationClass while visiting, so the same instance
        // returned below holds the whole result once this call completes.
        visitApplicationNode(applicationNode, applicationClass);
        return applicationClass;
    }

    /**
     * Root element 'application' start processing
     *
     * @param applicationNode model to parse
     * @param applicationClass application class
     */
    private static void visitApplicationNode(WNode applicationNode, ApplicationClass applicationClass) {
        // Each required attribute is tested for null before conversion, so an absent attribute
        // produces a message naming both the attribute and the element, for example "Attribute
        // 'logo' doesn't specified for element 'application'".
        if (applicationNode.value(APPLICATION_NAME_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + APPLICATION_NAME_ATTRIBUTE_NAME + "' doesn't specified for element '" + APPLICATION_NODE_NAME + "'");
        applicationClass.setApplicationName(StringConverter.convert(applicationNode.value(APPLICATION_NAME_ATTRIBUTE_NAME)));

        if (applicationNode.value(APPLICATION_LOGO_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + APPLICATION_LOGO_ATTRIBUTE_NAME + "' doesn't specified for element '" + APPLICATION_NODE_NAME + "'");
        applicationClass.setApplicationLogo(StringConverter.convert(applicationNode.value(APPLICATION_LOGO_ATTRIBUTE_NAME)));

        if (applicationNode.value(APPLICATION_VERSION_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + APPLICATION_VERSION_ATTRIBUTE_NAME + "' doesn't specified for element '" + APPLICATION_NODE_NAME + "'");
        applicationClass.setApplicationVersion(StringConverter.convert(applicationNode.value(APPLICATION_VERSION_ATTRIBUTE_NAME)));

        if (applicationNode.value(APPLICATION_BUILD_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + APPLICATION_BUILD_ATTRIBUTE_NAME + "' doesn't specified for element '" + APPLICATION_NODE_NAME + "'");
        applicationClass.setApplicationBuild(StringConverter.convert(applicationNode.value(APPLICATION_BUILD_ATTRIBUTE_NAME)));

        if (applicationNode.value(APPLICATION_VENDOR_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + APPLICATION_VENDOR_ATTRIBUTE_NAME + "' doesn't specified for element '" + APPLICATION_NODE_NAME + "'");
        applicationClass.setApplicationVendor(StringConverter.convert(applicationNode.value(APPLICATION_VENDOR_ATTRIBUTE_NAME)));

        if (applicationNode.value(APPLICATION_VENDOR_LOGO_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + APPLICATION_VENDOR_LOGO_ATTRIBUTE_NAME + "' doesn't specified for element '" + APPLICATION_NODE_NAME + "'");
        applicationClass.setApplicationVendorLogo(StringConverter.convert(applicationNode.value(APPLICATION_VENDOR_LOGO_ATTRIBUTE_NAME)));

        // Children are only visited after all six root attributes passed their checks, so a bad
        // root never registers any model, component, action or window.
        visitApplicationSubnodes(applicationNode, applicationClass);
    }

    /**
     * Root element 'application' children processing
     *
     * @param applicationNode model to parse
     * @param applicationClass application class
     */
    private static void visitApplicationSubnodes(WNode applicationNode, ApplicationClass applicationClass) {
        // The sections are processed in this order: models, components, actions, windows. Each
        // visit registers its classes with a manager as it goes, so if a later section throws, the
        // earlier sections are already registered.
        WNode modelsNode = WNodeHelper.getFirstChildByName(applicationNode, MODELS_NODE_NAME);
        visitModelsNode(modelsNode, applicationClass);

        WNode componentsNode = WNodeHelper.getFirstChildByName(applicationNode, COMPONENTS_NODE_NAME);
        visitComponentsNode(componentsNode, applicationClass);

        WNode actionsNode = WNodeHelper.getFirstChildByName(applicationNode, ACTIONS_NODE_NAME);
        visitActionsNode(actionsNode, applicationClass);

        WNode windowsNode = WNodeHelper.getFirstChildByName(applicationNode, WINDOWS_NODE_NAME);
        // A section element that is absent is passed on as whatever getFirstChildByName returns;
        // each visit method below returns early on null, so every section is optional.
        visitWindowsNode(windowsNode, applicationClass);
    }

    /**
     * Parse 'models' element
     *
     * @param modelsNode XML 'models' element
     * @param applicationClass application class
     */
    private static void visitModelsNode(WNode modelsNode, ApplicationClass applicationClass) {
        // A missing 'models' section means no model classes are added; this is not an error.
        if (modelsNode == null) return;

        // Only direct children named 'model' are visited; other child elements inside 'models' are
        // skipped by the name filter.
        WList modelsList = WNodeHelper.getChildsByName(modelsNode, MODEL_NODE_NAME);
        for (int c = 0; c < modelsList.size(); c++) {
            WNode modelNode = (WNode)modelsList.value(c);
            visitModelNode(modelNode, applicationClass);
        }
    }

    /**
     * Parse 'model' element
     *
     * @param modelNode XML 'model' element
     * @param applicationClass application class
     */
    private static void visitModelNode(WNode modelNode, ApplicationClass applicationClass) {
        // The name is read first because ModelClass is constructed with it; properties can only be
        // added once the instance exists.
        String modelClassName = null;

        if (modelNode.value(MODEL_NAME_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + MODEL_NAME_ATTRIBUTE_NAME + "' doesn't specified for element '" + MODEL_NODE_NAME + "'");
        modelClassName = StringConverter.convert(modelNode.value(MODEL_NAME_ATTRIBUTE_NAME));

        // A model with no 'property' children is still created and registered, just with no
        // properties.
        ModelClass modelClass = new ModelClass(modelClassName);

        WList propertiesNodeList = WNodeHelper.getChildsByName(modelNode, MODEL_PROPERTY_NAME);
        for (int c = 0; c < propertiesNodeList.size(); c++) {
            WNode propertyNode = (WNode)propertiesNodeList.value(c);
            // Every property must carry 'name'; one nameless property aborts the whole load, after
            // any models processed before it have been registered.
            if (propertyNode.value(MODEL_PROPERTY_NAME_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + MODEL_PROPERTY_NAME_ATTRIBUTE_NAME + "' doesn't specified for element '" + MODEL_PROPERTY_NAME + "'");
            String propertyName = StringConverter.convert(propertyNode.value(MODEL_PROPERTY_NAME_ATTRIBUTE_NAME));

            modelClass.addProperty(propertyName);
        }

        // The model is added to the application and then to ModelManager; both happen only after
        // all its properties have been read, so a model with a bad property is registered in
        // neither.
        applicationClass.addModelClass(modelClass);
        ModelManager.registerModelClass(modelClass);
    }

    /**
     * Parse 'components' element
     *
     * @param componentsNode XML 'components' element
     * @param applicationClass application class
     */
    private static void visitComponentsNode(WNode componentsNode, ApplicationClass applicationClass) {
        // A missing 'components' section is allowed and leaves the component list empty.
        if (componentsNode == null) return;

        WList componentsList = WNodeHelper.getChildsByName(componentsNode, COMPONENT_NODE_NAME);
        for (int c = 0; c < componentsList.size(); c++) {
            WNode componentNode = (WNode)componentsList.value(c);
            visitComponentNode(componentNode, applicationClass);
        }
    }

    /**
     * Parse 'component' element
     *
     * @param componentNode XML 'component' element
     * @param applicationClass application class
     */
    private static void visitComponentNode(WNode componentNode, ApplicationClass applicationClass) {
        // Read attributes
        String componentID = null;
        // 'id' is checked and stored before 'class' is checked, so a node lacking both reports the
        // missing 'id'.
        if (componentNode.value(COMPONENT_ID_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + COMPONENT_ID_ATTRIBUTE_NAME + "' doesn't specified for element '" + COMPONENT_NODE_NAME + "'");
        componentID = StringConverter.convert(componentNode.value(COMPONENT_ID_ATTRIBUTE_NAME));
        // The component object is filled step by step; it is only handed to the application and
        // ComponentManager at the end, after every check passed.
        ComponentClass componentClass = new ComponentClass();
        componentClass.setID(componentID);

        String componentClassName = null;
        if (componentNode.value(COMPONENT_CLASS_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + COMPONENT_CLASS_ATTRIBUTE_NAME + "' doesn't specified for element '" + COMPONENT_NODE_NAME + "'");
        componentClassName = StringConverter.convert(componentNode.value(COMPONENT_CLASS_ATTRIBUTE_NAME));
        componentClass.setComponentClassName(componentClassName);

        // Read properties
        WList properties = WNodeHelper.getChildsByName(componentNode, COMPONENT_PROPERTY_NAME);
        for (int c = 0; c < properties.size(); c++) {
            WNode property = (WNode)properties.value(c);

            // Property values are cast to String rather than passed through StringConverter, so a
            // non-String attribute value here raises ClassCastException instead of being
            // converted.
            String propertyName = (String)property.value(COMPONENT_PROPERTY_NAME_ATTRIBUTE);
            if (propertyName == null) throw new RuntimeException("Attribute '" + COMPONENT_PROPERTY_NAME_ATTRIBUTE + "' doesn't specified for element '" + COMPONENT_PROPERTY_NAME + "'");

            String propertyValue = (String)property.value(COMPONENT_PROPERTY_VALUE_ATTRIBUTE);
            if (propertyValue == null) throw new RuntimeException("Attribute '" + COMPONENT_PROPERTY_VALUE_ATTRIBUTE + "' doesn't specified for element '" + COMPONENT_PROPERTY_NAME + "'");

            // Properties are set in document order; if the same name appears twice, the second
            // setProperty call is the one made last.
            componentClass.setProperty(propertyName, propertyValue);
        }

        // Registration follows the same pattern as models: application list first, then the global
        // ComponentManager.
        applicationClass.addComponentClass(componentClass);
        ComponentManager.registerComponent(componentClass);
    }

    /**
     * Parse 'actions' element
     *
     * @param actionsNode XML 'actions' element
     * @param applicationClass application class
     */
    private static void visitActionsNode(WNode actionsNode, ApplicationClass applicationClass) {
        // A missing 'actions' section is allowed; no action classes are registered in that case.
        if (actionsNode == null) return;

        WList actionsList = WNodeHelper.getChildsByName(actionsNode, ACTION_NODE_NAME);
        for (int c = 0; c < actionsList.size(); c++) {
            WNode actionNode = (WNode)actionsList.value(c);
            visitActionNode(actionNode, applicationClass);
        }
    }

    /**
     * Parse 'action' element
     *
     * @param actionNode XML 'action' element
     * @param applicationClass application class
     */
    private static void visitActionNode(WNode actionNode, ApplicationClass applicationClass) {
        // The action object is created before any checks, but it is only registered at the end, so
        // a failed check leaves nothing behind for this action.
        ActionClass actionClass = new ActionClass();

        if (actionNode.value(ACTION_ID_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + ACTION_ID_ATTRIBUTE_NAME + "' doesn't specified for element '" + ACTION_NODE_NAME + "'");
        actionClass.setID(StringConverter.convert(actionNode.value(ACTION_ID_ATTRIBUTE_NAME)));

        if (actionNode.value(ACTION_NAME_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + ACTION_NAME_ATTRIBUTE_NAME + "' doesn't specified for element '" + ACTION_NODE_NAME + "'");
        actionClass.setName(StringConverter.convert(actionNode.value(ACTION_NAME_ATTRIBUTE_NAME)));

        if (actionNode.value(ACTION_CATEGORY_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + ACTION_CATEGORY_ATTRIBUTE_NAME + "' doesn't specified for element '" + ACTION_NODE_NAME + "'");
        actionClass.setCategory(StringConverter.convert(actionNode.value(ACTION_CATEGORY_ATTRIBUTE_NAME)));

        if (actionNode.value(ACTION_DESCRIPTION_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + ACTION_DESCRIPTION_ATTRIBUTE_NAME + "' doesn't specified for element '" + ACTION_NODE_NAME + "'");
        actionClass.setDescription(StringConverter.convert(actionNode.value(ACTION_DESCRIPTION_ATTRIBUTE_NAME)));

        if (actionNode.value(ACTION_SMALL_ICON_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + ACTION_SMALL_ICON_ATTRIBUTE_NAME + "' doesn't specified for element '" + ACTION_NODE_NAME + "'");
        actionClass.setSmallIcon(StringConverter.convert(actionNode.value(ACTION_SMALL_ICON_ATTRIBUTE_NAME)));

        // 'big-icon' has no null check, so an absent value is passed straight to StringConverter
        // and then to setBigIcon, unlike the other attributes.
        actionClass.setBigIcon(StringConverter.convert(actionNode.value(ACTION_BIG_ICON_ATTRIBUTE_NAME)));

        if (actionNode.value(ACTION_ACCELERATOR_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + ACTION_ACCELERATOR_ATTRIBUTE_NAME + "' doesn't specified for element '" + ACTION_NODE_NAME + "'");
        actionClass.setAccelerator(StringConverter.convert(actionNode.value(ACTION_ACCELERATOR_ATTRIBUTE_NAME)));

        // Content
        String script = WNodeHelper.getContent(actionNode);
        // The element's text content becomes the action's script and is required; an action
        // element without content throws even if all attributes are present.
        if (script == null) throw new RuntimeException("Content of '" + ACTION_NODE_NAME + "' doesn't specified");
        actionClass.setScript(script);

        // Registered with ActionManager only after the script is set, so a registered action
        // always has its script assigned.
        applicationClass.addActionClass(actionClass);
        ActionManager.registerActionClass(actionClass);
    }

    /**
     * Parse 'windows' element
     *
     * @param windowsNode XML 'windows' element
     * @param applicationClass application class
     */
    private static void visitWindowsNode(WNode windowsNode, ApplicationClass applicationClass) {
        // A missing 'windows' section is allowed; no windows are created or registered.
        if (windowsNode == null) return;

        WList windowsList = WNodeHelper.getChildsByName(windowsNode, WINDOW_NODE_NAME);
        for (int c = 0; c < windowsList.size(); c++) {
            WNode windowNode = (WNode)windowsList.value(c);
            visitWindowNode(windowNode, applicationClass);
        }
    }

    /**
     * Parse 'window' element
     *
     * @param windowNode XML 'window' element
     * @param applicationClass application class
     */
    private static void visitWindowNode(WNode windowNode, ApplicationClass applicationClass) {
        // The window's attributes are all checked first, then its menu tree and toolbars are
        // built, and only then is it registered.
        WindowClass windowClass = new WindowClass();

        // Read attributes
        if (windowNode.value(WINDOW_ID_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + WINDOW_ID_ATTRIBUTE_NAME + "' doesn't specified for element '" + WINDOW_NODE_NAME + "'");
        windowClass.setID(StringConverter.convert(windowNode.value(WINDOW_ID_ATTRIBUTE_NAME)));

        if (windowNode.value(WINDOW_NAME_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + WINDOW_NAME_ATTRIBUTE_NAME + "' doesn't specified for element '" + WINDOW_NODE_NAME + "'");
        windowClass.setName(StringConverter.convert(windowNode.value(WINDOW_NAME_ATTRIBUTE_NAME)));

        if (windowNode.value(WINDOW_DESCRIPTION_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + WINDOW_DESCRIPTION_ATTRIBUTE_NAME + "' doesn't specified for element '" + WINDOW_NODE_NAME + "'");
        windowClass.setDescription(StringConverter.convert(windowNode.value(WINDOW_DESCRIPTION_ATTRIBUTE_NAME)));

        if (windowNode.value(WINDOW_ICON_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + WINDOW_ICON_ATTRIBUTE_NAME + "' doesn't specified for element '" + WINDOW_NODE_NAME + "'");
        windowClass.setIcon(StringConverter.convert(windowNode.value(WINDOW_ICON_ATTRIBUTE_NAME)));

        // Menu nodes are gathered with a slash-separated path built from the constants, relative
        // to windowNode; each match is visited into a single root MenuClass.
        WList menuList = WNodeHelper.getNodesByPath(windowNode, WINDOW_NODE_NAME + "/" + MENU_NODE_NAME + "/" + MENU_NODE_NAME);
        // This root MenuClass gets no id, name, icon or mnemonic of its own; it only acts as the
        // container for the top-level menu items, and is set on the window even when the path
        // matches nothing.
        MenuClass menuClass = new MenuClass();
        for (int c = 0; c < menuList.size(); c++) {
            WNode menuNode = (WNode)menuList.value(c);
            visitWindowMenuNode(menuNode, menuClass);
        }
        windowClass.setMenuClass(menuClass);

        // Toolbars are gathered the same way, through a path built from the window, toolbars and
        // toolbar names.
        WList toolbarsList = WNodeHelper.getNodesByPath(windowNode, WINDOW_NODE_NAME + "/" + TOOLBARS_NODE_NAME + "/" + TOOLBAR_NODE_NAME);
        for (int c = 0; c < toolbarsList.size(); c++) {
            // A new ToolbarClass is created per toolbar node, filled by visitWindowToolbarNode,
            // and then added to the window in document order.
            ToolbarClass toolbarClass = new ToolbarClass();
            WNode toolbarNode = (WNode)toolbarsList.value(c);
            visitWindowToolbarNode(toolbarNode, toolbarClass);
            windowClass.addToolbarClass(toolbarClass);
        }

        // The window is registered only after its menu and toolbars are complete, so the manager
        // never sees a half-built window.
        applicationClass.addWindowClass(windowClass);
        WindowManager.registerWindowClass(windowClass);
    }

    /**
     * Parse 'menu' element in window
     *
     * @param menuNode XML 'menu' element relative to 'window'
     * @param parentMenuItemClass parent menu class
     */
    private static void visitWindowMenuNode(WNode menuNode, MenuClass parentMenuItemClass) {
        // Null nodes are skipped quietly, so an empty slot from the path lookup or child list adds
        // nothing to the parent menu.
        if (menuNode == null) return;

        // The node name picks the item type. For example, a 'menu' node holding an 'action' and a
        // 'separator' becomes a MenuClass whose two items are a MenuActionClass and a
        // MenuSeparatorClass, added to the parent in that order.
        if (MENU_SEPARATOR_NODE_NAME.equals(menuNode.name())) {
            parentMenuItemClass.addMenuItemClass(new MenuSeparatorClass());
        } else if (MENU_NODE_NAME.equals(menuNode.name())) {
            // The submenu is added to the parent before its attributes and children are read; it
            // is the same object, so the filling done below still shows in the parent.
            MenuClass menuClass = new MenuClass();
            parentMenuItemClass.addMenuItemClass(menuClass);

            // Menu attributes have no null checks; an absent id, name, icon or mnemonic is passed
            // to StringConverter as is.
            menuClass.setID(StringConverter.convert(menuNode.value(MENU_ID_ATTRIBUTE_NAME)));
            menuClass.setName(StringConverter.convert(menuNode.value(MENU_NAME_ATTRIBUTE_NAME)));
            menuClass.setIcon(StringConverter.convert(menuNode.value(MENU_ICON_ATTRIBUTE_NAME)));
            menuClass.setMnemonic(StringConverter.convert(menuNode.value(MENU_MNEMONIC_ATTRIBUTE_NAME)));

            // Children are visited recursively with this menu as the parent, so nesting in the
            // tree becomes nesting of MenuClass objects to any depth; any child type other than
            // menu, action or separator throws "Unsupported".
            for (int c = 0; c < menuNode.getChildsCount(); c++) {
                WNode subNode = menuNode.getChild(c);
                visitWindowMenuNode(subNode, menuClass);
            }
        } else if (MENU_ACTION_NODE_NAME.equals(menuNode.name())) {
            // A menu action reads the same four attributes as a menu, but is a leaf in the menu
            // tree.
            MenuActionClass actionClass = new MenuActionClass();
            parentMenuItemClass.addMenuItemClass(actionClass);

            actionClass.setID(StringConverter.convert(menuNode.value(MENU_ID_ATTRIBUTE_NAME)));
            actionClass.setName(StringConverter.convert(menuNode.value(MENU_NAME_ATTRIBUTE_NAME)));
            actionClass.setIcon(StringConverter.convert(menuNode.value(MENU_ICON_ATTRIBUTE_NAME)));
            actionClass.setMnemonic(StringConverter.convert(menuNode.value(MENU_MNEMONIC_ATTRIBUTE_NAME)));

            // The check runs after the action was already added to its parent; the thrown
            // exception then ends the whole load.
            if (menuNode.getChildsCount() > 0) throw new RuntimeException("Chilren not allowed");
        } else throw new RuntimeException("Unsupported");
    }

    /**
     * Parse 'toolbar' element on window
     *
     * @param toolbarNode XML 'toolbar' element
     * @param toolbarClass toolbar class
     */
    private static void visitWindowToolbarNode(WNode toolbarNode, ToolbarClass toolbarClass) {
        // Name is read again below, after the id check; both calls store the same converted value.
        toolbarClass.setName(StringConverter.convert(toolbarNode.value(TOOLBAR_NAME_ATTRIBUTE_NAME)));

        if (toolbarNode.value(TOOLBAR_ID_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + TOOLBAR_ID_ATTRIBUTE_NAME + "' doesn't specified for element '" + TOOLBAR_NODE_NAME + "'");
        toolbarClass.setID(StringConverter.convert(toolbarNode.value(TOOLBAR_ID_ATTRIBUTE_NAME)));

        toolbarClass.setName(StringConverter.convert(toolbarNode.value(TOOLBAR_NAME_ATTRIBUTE_NAME)));
        toolbarClass.setDescription(StringConverter.convert(toolbarNode.value(TOOLBAR_DESCRIPTION_ATTRIBUTE_NAME)));
        // 'floatable' and 'visible' are handed to BooleanConverter even when absent, while
        // 'big-icon' below is only converted when present and otherwise defaults to false.
        toolbarClass.setFloatable(BooleanConverter.convert(toolbarNode.value(TOOLBAR_FLOATABLE_ATTRIBUTE_NAME)));
        toolbarClass.setVisible(BooleanConverter.convert(toolbarNode.value(TOOLBAR_VISIBLE_ATTRIBUTE_NAME)));

        if (toolbarNode.value(TOOLBAR_BIG_ICON_ATTRIBUTE_NAME) != null) toolbarClass.setBigIcon(BooleanConverter.convert(toolbarNode.value(TOOLBAR_BIG_ICON_ATTRIBUTE_NAME)));
        else toolbarClass.setBigIcon(false);

        toolbarClass.setLabelPosition(StringConverter.convert(toolbarNode.value(TOOLBAR_LABEL_POSITION_ATTRIBUTE_NAME)));

        // 'align' is required and must be one of exactly five words: none, top, bottom, left or
        // right. A value such as "center" raises the same exception as a missing one.
        String align = StringConverter.convert(toolbarNode.value(TOOLBAR_ALIGN_ATTRIBUTE_NAME));
        if (align == null || !("none".equals(align) || "top".equals(align) || "bottom".equals(align) || "left".equals(align) || "right".equals(align))) throw new RuntimeException("Attribute '" + TOOLBAR_ALIGN_ATTRIBUTE_NAME + "' doesn't specified for element '" + TOOLBAR_NODE_NAME + "'");
        toolbarClass.setAlign(align);

        // A missing row is stored as -1; for example, no 'row' attribute gives row -1, while
        // row="2" gives 2 after IntegerConverter.
        Integer row = IntegerConverter.convert(toolbarNode.value(TOOLBAR_ROW_ATTRIBUTE_NAME));
        if (row != null)toolbarClass.setRow(row);
        else toolbarClass.setRow(-1);

        // Position follows the same rule as row: -1 when the converter yields null, otherwise the
        // converted integer.
        Integer position = IntegerConverter.convert(toolbarNode.value(TOOLBAR_POSITION_ATTRIBUTE_NAME));
        if (position != null)toolbarClass.setPosition(position);
        else toolbarClass.setPosition(-1);

        // All direct children are passed to visitWindowToolbarItemNode, which adds them to this
        // toolbar in document order and drops any unknown element names.
        for (int c = 0; c < toolbarNode.getChildsCount(); c++) {
            WNode itemNode = toolbarNode.getChild(c);
            visitWindowToolbarItemNode(itemNode, toolbarClass);
        }
    }

    /**
     * Parse toolbar item; other elements are ignored
     *
     * @param toolbarItemNode XML 'separator', 'action' or 'component' element
     * @param toolbarClass toolbar class
     */
    private static void visitWindowToolbarItemNode(WNode toolbarItemNode, ToolbarClass toolbarClass) {
        // Toolbar items are chosen by node name; unlike menus, an unrecognised name matches none
        // of the branches and is ignored without an error.
        if (TOOLBAR_SEPARATOR_NODE_NAME.equals(toolbarItemNode.name())) {
            toolbarClass.addToolbarItemClass(new ToolbarSeparatorClass());
        } else if (TOOLBAR_ACTION_NODE_NAME.equals(toolbarItemNode.name())) {
            // A toolbar action keeps only the 'id' attribute; no name, icon or other attribute is
            // read for it.
            ToolbarActionClass actionClass = new ToolbarActionClass();

            if (toolbarItemNode.value(TOOLBAR_ACTION_ID_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + TOOLBAR_ACTION_ID_ATTRIBUTE_NAME + "' doesn't specified for element '" + TOOLBAR_ACTION_NODE_NAME + "'");
            actionClass.setID(StringConverter.convert(toolbarItemNode.value(TOOLBAR_ACTION_ID_ATTRIBUTE_NAME)));
            // The item is added only after its id was checked and set, so a toolbar never holds an
            // action without an id.
            toolbarClass.addToolbarItemClass(actionClass);
        } else if (TOOLBAR_COMPONENT_NODE_NAME.equals(toolbarItemNode.name())) {
            // Toolbar components are handled like toolbar actions: 'id' is required and is the
            // only attribute read.
            ToolbarComponentClass componentClass = new ToolbarComponentClass();

            if (toolbarItemNode.value(TOOLBAR_COMPONENT_ID_ATTRIBUTE_NAME) == null) throw new RuntimeException("Attribute '" + TOOLBAR_COMPONENT_ID_ATTRIBUTE_NAME + "' doesn't specified for element '" + TOOLBAR_COMPONENT_NODE_NAME + "'");
            componentClass.setID(StringConverter.convert(toolbarItemNode.value(TOOLBAR_COMPONENT_ID_ATTRIBUTE_NAME)));
            // The component is appended after the id is set; like the other item types, it keeps
            // its position among the toolbar's children.
            toolbarClass.addToolbarItemClass(componentClass);
        }
    }
}
