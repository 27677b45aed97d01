/*
 * Builds a Swing tool bar from a ToolbarClass model and lets the user drag it between docked
 * positions and a floating dialog. Construction installs ToolbarLayout, registers the toolbar as
 * its own mouse listener and creates the drag window. It then fills buttons, separators and
 * components from the model and listens for model changes so it can rebuild them. A drag moves
 * through the states DOCKED, DRAGGING and FLOATED: mouseDragged shows a snapshot of the toolbar in
 * a JWindow that follows the cursor and asks the parent's ToolbarDockLayout for a suggested
 * location, and mouseReleased either docks there or moves the toolbar into a JDialog. Closing that
 * dialog puts the toolbar back into the dock container, and the drag and release handlers hold the
 * toolbar's WMutex write lock plus the dock container's tree lock while they change state.
 */
package com.altatia.common.desktop.meta.window.toolbar;

import com.altatia.common.container.WList;
import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.layout.flow.ColumnFlowLayout;
import com.altatia.common.desktop.meta.action.ActionInstance;
import com.altatia.common.desktop.meta.action.ActionManager;
import com.altatia.common.desktop.meta.window.WindowInstance;
import com.altatia.common.desktop.meta.window.component.ComponentManager;
import com.altatia.common.thread.WMutex;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

/**
 * Acts as its own MouseInputListener for drag handling, registered on itself in
 * installToolbarMouse, and as a ToolbarClassListener so model edits rebuild or reconfigure it.
 */
public class Toolbar extends JToolBar implements MouseInputListener, ToolbarClassListener {

    private static final boolean SHOW_WIRE_BORDER = false;
    private static final boolean ROLLOVER_BORDER = true;

    /**
     * Write-locked for the whole of each drag and release event so those handlers do not
     * interleave; it is taken before the container tree lock.
     */
    protected WMutex mutex = new WMutex(); 
    
    /**
     * Drag states kept in state: DOCKED while in the dock container, DRAGGING while the drag
     * window follows the cursor, FLOATED while hosted by the floating dialog.
     */
    protected static final int DOCKED = 1;
    protected static final int FLOATED = 2;
    protected static final int DRAGGING = 3;

    protected ToolbarClass toolbarClass;
    
    /**
     * One of DOCKED, FLOATED or DRAGGING; install sets DOCKED.
     */
    protected int state;
    /**
     * Starts at 0, which equals SwingConstants.HORIZONTAL, so a first request for horizontal
     * orientation changes nothing.
     */
    protected int orientation;
    /**
     * Screen position of the top-left corner of whichever window carries the toolbar; a window is
     * only moved while FLOATED or DRAGGING.
     */
    protected int onscreenX;
    protected int onscreenY;
    /**
     * Cursor position inside the toolbar; every shown caller sets it to half the toolbar's width
     * and height, so the toolbar is centred on the cursor.
     */
    protected int offsetX;
    protected int offsetY;
    
    protected ToolbarDraggingWindow draggingWindow;
    protected ToolbarFloatingWindow floatingWindow;
    
    /**
     * Created by adjustToolbarDockSource from the parent at the first drag and kept afterwards; it
     * then also serves as the toolbar's current dock location.
     */
    protected ToolbarDockSource dockSource;
    
    /**
     * Reused point holding the cursor in screen coordinates from the latest mouse event;
     * searchToolbarDockTarget reads it.
     */
    protected Point support = new Point();
    
    protected ToolbarLayout layout;
    
    protected boolean isFloatable;
    
    /**
     * Location requested by the model, reported by getToolbarLocation until dockSource exists.
     */
    protected ToolbarDockLocation preferredLocation = new ToolbarDockLocation();
    
    /**
     * Time in milliseconds of the last dock-target search, used to throttle searches during a
     * drag.
     */
    protected long releaseTime;

    private WindowInstance windowInstance;

    
    /**
     * Order matters: the layout field must exist before super.setLayout and before
     * loadFromInstance sets orientation, and install sets the state and creates the drag window
     * before the items are loaded.
     */
    public Toolbar(WindowInstance windowInstance, ToolbarClass toolbarModel){
        this.windowInstance = windowInstance;
        this.toolbarClass = toolbarModel;

        this.layout = new ToolbarLayout(this);
        setRollover(true);
        // Goes through super because this class's own setLayout ignores its argument.
        super.setLayout(this.layout);
        install();
        loadFromInstance();
    }

    /**
     * Copies the model's dock location and floatable flag, builds the items, and subscribes to
     * model events last, so change events arrive only once the items exist.
     */
    private void loadFromInstance() {
        // align codes: 1 = top, 2 = left, 3 = bottom, 4 = right, -1 = none
        int align = -1;
        if ("top".equals(toolbarClass.getAlign())) {
            align = 1;
        } else if ("bottom".equals(toolbarClass.getAlign())) {
            align = 3;
        } else if ("left".equals(toolbarClass.getAlign())) {
            align = 2;
        } else if ("right".equals(toolbarClass.getAlign())) {
            align = 4;
        }
        // An align outside the four strings stays -1, which leaves orientation untouched; for
        // example "left" gives code 2 and a vertical toolbar.
        setToolbarPreferredLocation(new ToolbarDockLocation(align, toolbarClass.getRow(), toolbarClass.getPosition()));
        setToolbarFloatable(toolbarClass.isFloatable());
        loadItemsFromInstance();
        toolbarClass.addToolbarClassListener(this);
    }

    /**
     * Discards every child and recreates one per model item in order; items of any other type are
     * skipped, so the child count can be smaller than the model's item count.
     */
    private void loadItemsFromInstance() {
        super.removeAll();
        for (int c = 0; c < toolbarClass.getToolbarItemClassesCount(); c++) {
            ToolbarItemClass itemModel = toolbarClass.getToolbarItemClass(c);
            if (itemModel instanceof ToolbarActionClass) {
                ToolbarActionClass actionModel = (ToolbarActionClass) itemModel;
                super.add(initButton(actionModel));

            } else if (itemModel instanceof ToolbarSeparatorClass) {
                super.add(new JSeparator());
            } else if (itemModel instanceof ToolbarComponentClass) {
                super.add(ComponentManager.createComponent(((ToolbarComponentClass) itemModel).getID()));
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Creates a button bound to the ActionInstance registered under the item's ID; icon, enabled
     * state and label placement are fixed here, which is why icon or label property changes
     * rebuild all items.
     */
    private JButton initButton(ToolbarActionClass actionClass) {
        ActionInstance action = ActionManager.getAction(actionClass.getID());
    	
        JButton result = new JButton();
        result.setLayout(new ColumnFlowLayout(0, 2, 2));
        result.setAction(action);
        // The tooltip is HTML: the action description followed by its accelerator, as printed by
        // DesktopHelper, in a smaller font.
        String buttonTooltip = "<html>" + action.getDescription() +
                " <font size='-2'>" +
                DesktopHelper.getPritableKeyStroke((KeyStroke) action.getValue(Action.ACCELERATOR_KEY)) +
                "</font></html>";
        result.setToolTipText(buttonTooltip);
        // Setting the icon after setAction replaces whatever icon the action supplied, choosing
        // the big or small icon as the model asks.
        if (toolbarClass.isBigIcon()) {
            result.setIcon(action.getBigIcon());
        } else {
            result.setIcon(action.getSmallIcon());
        }
        result.setEnabled(action.isEnabled());

        // "none" clears the text; top and bottom centre the text over or under the icon, left and
        // right centre it beside the icon; any other value keeps the text that setAction applied.
        if ("none".equals(toolbarClass.getLabelPosition())) {
            result.setText(null);
        } else if ("top".equals(toolbarClass.getLabelPosition())) {
            result.setText(action.getName());
            result.setHorizontalTextPosition(SwingConstants.CENTER);
            result.setVerticalTextPosition(SwingConstants.TOP);
        } else if ("right".equals(toolbarClass.getLabelPosition())) {
            result.setText(action.getName());
            result.setHorizontalTextPosition(SwingConstants.RIGHT);
            result.setVerticalTextPosition(SwingConstants.CENTER);
        } else if ("bottom".equals(toolbarClass.getLabelPosition())) {
            result.setText(action.getName());
            result.setHorizontalTextPosition(SwingConstants.CENTER);
            result.setVerticalTextPosition(SwingConstants.BOTTOM);
        } else if ("left".equals(toolbarClass.getLabelPosition())) {
            result.setText(action.getName());
            result.setHorizontalTextPosition(SwingConstants.LEFT);
            result.setVerticalTextPosition(SwingConstants.CENTER);
        }
        return result;
    }

    /**
     * The cast holds because the constructor's super.setLayout is the only layout installed, since
     * this class ignores setLayout calls; _reset runs before the items are rebuilt.
     */
    public void toolbarItemsChanged(ToolbarClassEvent evnt) {
        ((ToolbarLayout) getLayout())._reset();
        removeAll();
        loadItemsFromInstance();
    }

    /**
     * Only FLOATABLE, BIG_ICON and LABEL_POSITION are acted on; other properties, or events whose
     * isPropertyChanged is false, are ignored.
     */
    public void toolbarPropertyChanged(ToolbarClassEvent evnt) {
        if (evnt.isPropertyChanged()){
            switch (evnt.getChangedProperty()){
                case ToolbarClassEvent.FLOATABLE:
                    setToolbarFloatable(toolbarClass.isFloatable());
                    break;
                // Icons and label positions are applied only when buttons are created, so these
                // changes rebuild every item.
                case ToolbarClassEvent.BIG_ICON:
                case ToolbarClassEvent.LABEL_POSITION:
                    removeAll();
                    loadItemsFromInstance();
                    break;
            }
        }
    }

    // the layout is fixed to ToolbarLayout
    public void setLayout(LayoutManager layout) {
    }

    // floating is controlled through setToolbarFloatable
    public void setFloatable(boolean b) {
    }

    protected void setUI(ComponentUI newUI) {
        super.setUI(newUI);
    }

    // external mouse listeners are ignored; use the _add/_remove variants
    public synchronized void addMouseListener(MouseListener l) {
    }

    public synchronized void removeMouseListener(MouseListener l) {
    }

    public synchronized void addMouseMotionListener(MouseMotionListener l) {
    }

    public synchronized void removeMouseMotionListener(MouseMotionListener l) {
    }

    /**
     * The only route by which subclasses can register mouse listeners, since the public add and
     * remove methods discard theirs.
     */
    protected synchronized void _addMouseListener(MouseListener l) {
        super.addMouseListener(l);
    }

    protected synchronized void _removeMouseListener(MouseListener l) {
        super.removeMouseListener(l);
    }

    protected synchronized void _addMouseMotionListener(MouseMotionListener l) {
        super.addMouseMotionListener(l);
    }

    protected synchronized void _removeMouseMotionListener(MouseMotionListener l) {
        super.removeMouseMotionListener(l);
    }
    
    public ToolbarClass getToolbarClass() {
        return toolbarClass;
    }

    /**
     * Stores the flag and passes it to JToolBar through super, because this class's setFloatable
     * ignores calls; the drag handlers check isToolbarFloatable and do nothing when it is false.
     */
    public void setToolbarFloatable(boolean flag) {
        isFloatable = flag;
        super.setFloatable(flag);
    }

    public boolean isToolbarFloatable() {
        return isFloatable;
    }
    
    /**
     * Once a drag has created dockSource it is returned as the live location, and
     * preferredLocation is no longer consulted.
     */
    public ToolbarDockLocation getToolbarLocation(){
        if (dockSource != null){
            return dockSource;
        } else {
            return preferredLocation;
        }
    }

    /**
     * Align 1 or 3 makes the toolbar horizontal, 2 or 4 vertical; -1 or any other value keeps the
     * current orientation.
     */
    public void setToolbarPreferredLocation(ToolbarDockLocation preferredLocation) {
        this.preferredLocation = preferredLocation;
        switch (preferredLocation.getAlign()){
            case 1:
            case 3:
                setToolbarOrientation(SwingConstants.HORIZONTAL);
                break;
            case 2:
            case 4:
                setToolbarOrientation(SwingConstants.VERTICAL);
                break;
        }
    }
    
    /**
     * Creates dockSource if needed, copies the location into it and writes align, row and position
     * back to the model; align codes other than 1 to 4 are stored as "none".
     */
    protected void setToolbarLocation(ToolbarDockLocation location){
        adjustToolbarDockSource();
        dockSource.set(location);
        switch (location.getAlign()){
            case 1:
                toolbarClass.setAlign("top");
                break;
            case 2:
                toolbarClass.setAlign("left");
                break;
            case 3:
                toolbarClass.setAlign("bottom");
                break;
            case 4:
                toolbarClass.setAlign("right");
                break;
            default:
                toolbarClass.setAlign("none");
        }
        toolbarClass.setRow(location.getRow());
        toolbarClass.setPosition(location.getPosition());
    }

    protected ToolbarDockSource getToolbarDockSource(){
        return dockSource;
    }
    
    /**
     * Starts every toolbar docked; the floating window is not made here but on the first float, in
     * adjustToolbarFloatingWindow.
     */
    protected void install(){
        state = DOCKED;
        installToolbarMouse();
        installToolbarDraggingWindow();
        installToolbarFloatingWindow();
    }

    /**
     * Unregisters the toolbar's own mouse listeners and the floating dialog's listener on itself;
     * the drag window is left in place.
     */
    protected void uninstall(){
        uninstallToolbarMouse();
        uninstallToolbarDraggingWindow();
        uninstallToolbarFloatingWindow();
    }
    
    protected void setToolbarState(int state){
        this.state = state;
    }

    /* Orientation */
    
    protected void setToolbarOrientation(int orientation) {
        // Acts only on a real change: pushes the new orientation to ToolbarLayout and to JToolBar,
        // then lays the children out again.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            layout.setOrientation(orientation);
            setOrientation(orientation);
            doLayout();
            setOrientation(orientation);
        }
    }

    /* Location */
    
    protected void setToolbarOnscreenLocation(int onscreenX, int onscreenY){
        this.onscreenX = onscreenX;
        this.onscreenY = onscreenY;
        // While DOCKED only the coordinates are stored; they take effect once the drag window or
        // the floating dialog is shown.
        switch (state){
            case FLOATED:
                floatingWindow.setLocation(onscreenX, onscreenY);
                break;
            case DRAGGING:
                draggingWindow.setLocation(onscreenX, onscreenY);
                break;
        }
    }

    protected void setToolbarOffset(int offsetX, int offsetY){
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /* Mouse Events */
    
    protected void installToolbarMouse() {
        // Registers through super because the public addMouseListener and addMouseMotionListener
        // overrides ignore every listener.
        super.addMouseListener(this);
        super.addMouseMotionListener(this);
    }

    protected void uninstallToolbarMouse() {
        super.removeMouseListener(this);
        super.removeMouseMotionListener(this);
    }

    public void mouseClicked(MouseEvent evnt) {
    }

    public void mouseEntered(MouseEvent evnt) {
    }

    public void mouseExited(MouseEvent evnt) {
    }

    /**
     * Records where a drag would start by centring the toolbar on the cursor: for a 200x30 toolbar
     * pressed at screen point (500,400) the offset becomes (100,15) and the on-screen location
     * (400,385). Pressing while DRAGGING changes nothing.
     */
    public void mousePressed(MouseEvent evnt) {
        if (isToolbarFloatable()) {
            synchronized (dockSource.getContainer().getTreeLock()){
                Point location = evnt.getPoint();
                Component component = evnt.getComponent();
                Dimension size = component.getSize();
                support.setLocation(location);
                // support now holds the cursor in screen coordinates, which every window position
                // below is computed from.
                SwingUtilities.convertPointToScreen(support, component);
                switch (state) {
                    case DOCKED:
                        setToolbarOffset(size.width / 2, size.height / 2);
                        setToolbarOnscreenLocation(support.x - size.width / 2, support.y - size.height / 2);
                        break;
                    case FLOATED:
                        setToolbarOffset(size.width / 2, size.height / 2);
                        setToolbarOnscreenLocation(support.x - size.width / 2, support.y - size.height / 2);
                        break;
                }
            }
        }
    }

    /**
     * Ends a drag; only the DRAGGING state acts, and the layout's last suggestion decides between
     * floating and docking, while for any align other than -1 to 4 the state stays DRAGGING.
     */
    public void mouseReleased(MouseEvent evnt) {
        if (isToolbarFloatable()) {
            try {
        		mutex.getWriteLock();
                synchronized (dockSource.getContainer().getTreeLock()){
                    Point dragLocation = evnt.getPoint();
                    Component dragComponent = evnt.getComponent();
                    Dimension dragComponentSize = dragComponent.getSize();
                    support.setLocation(dragLocation);
                    SwingUtilities.convertPointToScreen(support, dragComponent);
                    switch (state) {
                        case DRAGGING:
                            setToolbarOnscreenLocation(support.x - dragComponentSize.width / 2, support.y - dragComponentSize.height / 2);
                            draggingWindow.setLocation(onscreenX, onscreenY);
                            // Uses the suggestion stored by the last searchToolbarDockTarget
                            // rather than a fresh query at the release point.
                            ToolbarDockLocation constraint = dockSource.getSuggestedLocation();
                            switch (constraint.getAlign()){
                                case -1:
                                    adjustToolbarFloatingWindow();
                                    // Subtracts the dialog's insets so the toolbar inside keeps
                                    // the dragged position: with a 200x30 toolbar, cursor
                                    // (500,400) and insets left 4, top 23, the dialog goes to
                                    // (396,362) and its content starts at (400,385).
                                    setToolbarOnscreenLocation(support.x - dragComponentSize.width / 2 - floatingWindow.getInsets().left, support.y - dragComponentSize.height / 2 - floatingWindow.getInsets().top);
                                    floatingWindow.setLocation(onscreenX, onscreenY);
                                    floatingWindow.show();
                                    setToolbarState(FLOATED);
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    // Docking at align 1 to 4 hides the drag window and the
                                    // layout's phantom and returns the toolbar to DOCKED.
                                    draggingWindow.reset();
                                    draggingWindow.hide();
                                    dockSource.getLayout().hidePhantom(this);
                                    setToolbarState(DOCKED);
                                    break;
                            }
                            break;
                    }
                }
            } finally {
        		mutex.releaseLock();
            }
        }
    }

    public void mouseMoved(MouseEvent evnt) {
    }

    /**
     * The first drag event from DOCKED or FLOATED switches to DRAGGING; later events only move the
     * drag window and look for a dock target at most once per 100 ms.
     */
    public void mouseDragged(MouseEvent evnt) {
        if (isToolbarFloatable()) {
            try {
        		mutex.getWriteLock();
                synchronized (dockSource.getContainer().getTreeLock()){
                    Point dragLocation = evnt.getPoint();
                    Component dragComponent = evnt.getComponent();
                    Dimension dragComponentSize = dragComponent.getSize();
                    support.setLocation(dragLocation);
                    SwingUtilities.convertPointToScreen(support, dragComponent);
                    switch (state) {
                        case DOCKED:
                        case FLOATED:
                            // Hides the previous drag window, then sizes the toolbar to its
                            // preferred size so the snapshot and the centring offset match what
                            // will be shown.
                            draggingWindow.setVisible(false);
                            revalidate();
                            setSize(getPreferredSize());
                            setToolbarOffset(getWidth() / 2, getHeight() / 2);
                            revalidate();
                            dragComponentSize = dragComponent.getSize();
                            // Starting from the dock shows the layout's phantom and a fully opaque
                            // snapshot; starting from the floating dialog the snapshot is half
                            // transparent until a dock target is found.
                            if (state == DOCKED) {
                                adjustToolbarDraggingWindow(true);
                                dockSource.getLayout().showPhantom(this);
                            } else {
                                adjustToolbarDraggingWindow(false);
                            }
                            setToolbarState(DRAGGING);
                            setToolbarOnscreenLocation(support.x - dragComponentSize.width / 2, support.y - dragComponentSize.height / 2);
                            draggingWindow.setVisible(true);
                            break;
                        case DRAGGING:
                            setToolbarOnscreenLocation(support.x - dragComponentSize.width / 2, support.y - dragComponentSize.height / 2);
                            // Throttles searches: with the last search at 1000 ms, an event at
                            // 1080 is skipped and one at 1101 searches again.
                            if (releaseTime + 100 < System.currentTimeMillis()) {
                                searchToolbarDockTarget();
                            }

                            break;
                    }
                }
            } finally {
        		mutex.releaseLock();
            }
        }
    }

    /**
     * Asks the dock layout for a target under the cursor held in support, makes the toolbar
     * horizontal for top, bottom or no target and vertical for left or right, and moves the
     * phantom to that target.
     */
    protected void searchToolbarDockTarget() {
        ToolbarDockLocation suggestedLocation = dockSource.getSuggestedLocation(support.x, support.y);
        switch (suggestedLocation.getAlign()) {
            case -1:
                // -1 means no dock target, so the drag window is drawn as unable to dock.
                setToolbarDraggingOrientation(SwingConstants.HORIZONTAL, false);
                break;
            case 1:
                setToolbarDraggingOrientation(SwingConstants.HORIZONTAL, true);
                break;
            case 2:
                setToolbarDraggingOrientation(SwingConstants.VERTICAL, true);
                break;
            case 3:
                setToolbarDraggingOrientation(SwingConstants.HORIZONTAL, true);
                break;
            case 4:
                setToolbarDraggingOrientation(SwingConstants.VERTICAL, true);
                break;
        }
        dockSource.getLayout().refreshPhantom(this, suggestedLocation);
        // Stamps the search time read by the throttle in mouseDragged.
        releaseTime = System.currentTimeMillis();
    }

    /**
     * Binds the dock source to the current parent on the first call only; the parent's layout must
     * be a ToolbarDockLayout or the cast in ToolbarDockSource throws ClassCastException, so this
     * must run while the toolbar sits in the dock container.
     */
    protected void adjustToolbarDockSource(){
        if (dockSource == null){
            dockSource = new ToolbarDockSource(this, getParent(), this);
        }
    }
    
    /**
     * Restores a docked toolbar after a drag: hides the drag window, shows the toolbar that
     * adjustToolbarDraggingWindow hid, lays out and repaints the dock container, and sets DOCKED.
     */
    protected void applyToolbarDock(ToolbarDockLocation location) {
        draggingWindow.reset();
        draggingWindow.hide();
        setVisible(true);
        dockSource.getContainer().doLayout();
		dockSource.getContainer().repaint();
        setToolbarState(DOCKED);
    }

    /**
     * Extends ToolbarDockLocation so the same object stores the toolbar's current dock position
     * and gives access to the dock container and its layout.
     */
    static class ToolbarDockSource extends ToolbarDockLocation {

        protected Toolbar toolbar;
        protected Container container;
        protected ToolbarDockLayout layout;
        private final Toolbar parentToolbar;

        protected ToolbarDockSource(Toolbar toolbar, Container container, Toolbar toolbar2) {
            this.parentToolbar = toolbar;
            this.container = container;
            this.layout = (ToolbarDockLayout) container.getLayout();
            this.toolbar = toolbar2;
        }

        /**
         * Computes a fresh suggestion for a screen point; the no-argument form below returns the
         * suggestion the layout already holds.
         */
        protected ToolbarDockLocation getSuggestedLocation(int screenX, int screenY) {
            return layout.suggestedLocation(toolbar, screenX, screenY);
        }

        protected ToolbarDockLocation getSuggestedLocation() {
            return layout.getSuggestedLocation();
        }

        protected Container getContainer() {
            return container;
        }

        protected ToolbarDockLayout getLayout() {
            return layout;
        }

    }

    /* Dragging Window */

    protected void installToolbarDraggingWindow() {
        if (draggingWindow == null) {
            draggingWindow = new ToolbarDraggingWindow(this);
        }
    }
    
    protected void uninstallToolbarDraggingWindow() {
    }
    
    /**
     * On an orientation change, keeps the cursor over the same relative point. The cursor is the
     * on-screen location plus the old offset, and the new location is the cursor minus the new
     * offset. A 200x30 horizontal bar at (400,385) with offset (100,15) has the cursor at
     * (500,400); turned into a 30x200 vertical bar its offset is (15,100) and it moves to
     * (485,300). Without an orientation change, only a different canDock rebuilds the snapshot.
     */
    protected void setToolbarDraggingOrientation(int orientation, boolean canDock) {
        if (this.orientation != orientation) {
            setToolbarOrientation(orientation);
            int cursorX = onscreenX + offsetX;
            int cursorY = onscreenY + offsetY;
            draggingWindow.setVisible(false);
            layout.setOrientation(this.orientation);
            doLayout();
            setSize(getPreferredSize());
            setToolbarOffset(getWidth() / 2, getHeight() / 2);
            setToolbarOnscreenLocation(cursorX - offsetX, cursorY - offsetY);
            adjustToolbarDraggingWindow(canDock);
            draggingWindow.setVisible(true);
        } else if (draggingWindow.canDock() != canDock) {
            adjustToolbarDraggingWindow(canDock);
        }
    }

    /**
     * Prepares the drag window to mirror the toolbar: hides the toolbar and any visible floating
     * dialog, sizes the window to the toolbar, lays the toolbar out and repaints the snapshot with
     * the new canDock.
     */
    protected void adjustToolbarDraggingWindow(boolean canDock) {
        setVisible(false);
        if (floatingWindow != null && floatingWindow.isVisible()) {
            floatingWindow.hide();
        }
        adjustToolbarDockSource();
        draggingWindow.setCanDock(canDock);
        draggingWindow.adjust(this);
        layout.setOrientation(this.orientation);
        layout.layoutContainer(this);
        validate();
        // Taken last so the image reflects the layout and size just applied.
        draggingWindow.updateSnapshot();
    }
    
    /**
     * Borderless window that follows the cursor during a drag, drawing a cached image of the
     * toolbar instead of hosting it.
     */
    protected static class ToolbarDraggingWindow extends JWindow {

        /**
         * Full alpha when a dock target exists and 50% alpha when not; applied when the toolbar is
         * painted into the snapshot.
         */
        protected Composite canDockComposite;
        protected Composite cannotDockComposite;
        /**
         * Cached image shown by paint; null until the first updateSnapshot with a positive size.
         */
        protected BufferedImage snapshot;
        /**
         * Set by adjust and painted into the snapshot; parentToolbar is fixed at construction.
         */
        protected Toolbar toolbar;
        protected Stroke borderStroke;
        protected Composite borderComposite;
        protected boolean canDock;
        protected JPanel panel;
        private final Toolbar parentToolbar;

        protected ToolbarDraggingWindow(Toolbar toolbar) {
            this.parentToolbar = toolbar;
            canDockComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER);
            cannotDockComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
            snapshot = null;
            borderStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
            borderComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
            panel = new JPanel(new BorderLayout());
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(panel, BorderLayout.CENTER);
        }

        protected void adjust(Toolbar toolbar) {
            this.toolbar = toolbar;
            Dimension size = toolbar.getSize();
            setSize(size.width, size.height);
            panel.setSize(size.width, size.height);
        }

        protected void reset() {

        }

        protected void setCanDock(boolean canDock) {
            this.canDock = canDock;
        }

        protected boolean canDock() {
            return canDock;
        }

        /**
         * Paints the panel with Src, then the toolbar over it with the canDock composite, into a
         * new ARGB image the window's size. A zero width or height keeps the previous snapshot,
         * and the field is replaced only after painting finishes.
         */
        protected void updateSnapshot() {
            if (getWidth() > 0 && getHeight() > 0) {
                this.snapshot = null;
                BufferedImage snapshot = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics = snapshot.createGraphics();
                graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                graphics.setComposite(AlphaComposite.Src);
                panel.paint(graphics);
                if (canDock) {
                    graphics.setComposite(canDockComposite);
                } else {
                    graphics.setComposite(cannotDockComposite);
                }
                toolbar.paint(graphics);
                graphics.dispose();
                this.snapshot = snapshot;
            }
            if (isVisible()) {
                repaint();
            }
        }

        /**
         * Draws the cached image when there is one and falls back to the panel; paints nothing
         * while hidden.
         */
        public void paint(Graphics g) {
            if (snapshot != null && isVisible()) {
                Graphics2D graphics = (Graphics2D) g;
                graphics.drawImage(snapshot, 0, 0, this);
            } else if (isVisible()) {
                panel.paint(g);
            }
        }
        
        /**
         * Tracks the shown drag window in the static toRepaint: showing sets it, and hiding any
         * drag window clears it, whichever toolbar it belongs to.
         */
        public void setVisible(boolean b) {
            if (b){
                toRepaint = this;
            } else {
                toRepaint = null;
            }
            super.setVisible(b);
        }

    }

    /* Floating Window */

    protected void installToolbarFloatingWindow() {
        
    }
    
    /**
     * Detaches the floating dialog from its own window events; the dialog itself is kept.
     */
    protected void uninstallToolbarFloatingWindow() {
        if (floatingWindow != null){
            floatingWindow.removeWindowListener(floatingWindow);
        }
    }

    /**
     * Creates the floating dialog once, owned by the toolbar's Frame or Dialog ancestor, then
     * moves the toolbar into it and packs it to the toolbar's size. Adding the toolbar to the
     * dialog's content pane removes it from the dock container, since a Swing component has one
     * parent.
     */
    protected void adjustToolbarFloatingWindow() {
        if (floatingWindow == null) {
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window instanceof Frame) {
                floatingWindow = new ToolbarFloatingWindow(this, (Frame) window);
            } else if (window instanceof Dialog) {
                floatingWindow = new ToolbarFloatingWindow(this, (Dialog) window);
            }
            floatingWindow.addWindowListener(floatingWindow);
        }
        if (draggingWindow != null && draggingWindow.isVisible()) {
            draggingWindow.hide();
        }
        floatingWindow.adjust(this);
        // Shows the toolbar again, since adjustToolbarDraggingWindow hid it.
        setVisible(true);
        floatingWindow.pack();
    }
    
    /**
     * Dialog that hosts a floated toolbar and listens to its own window events, so closing it
     * docks the toolbar again.
     */
    protected static class ToolbarFloatingWindow extends JDialog implements WindowListener{
        
        protected Toolbar toolbar;
        private final Toolbar parentToolbar;

        protected ToolbarFloatingWindow(Toolbar toolbar, Frame owner) {
            super(owner);
            this.parentToolbar = toolbar;
            getContentPane().setLayout(new BorderLayout());
        }

        protected ToolbarFloatingWindow(Toolbar toolbar, Dialog owner) {
            super(owner);
            this.parentToolbar = toolbar;
            getContentPane().setLayout(new BorderLayout());
        }

        protected void adjust(Toolbar toolbar){
            this.toolbar = toolbar;
            getContentPane().add(toolbar);
        }

        protected void reset(){
            
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowClosed(WindowEvent e) {
        }

        /**
         * Relies on the toolbar set by adjust, which adjustToolbarFloatingWindow calls before the
         * dialog is shown.
         */
        public void windowClosing(WindowEvent e) {
            toolbar.processCloseToolbarFloatingWindow();
        }

        public void windowDeactivated(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowOpened(WindowEvent e) {
        }
        
        /**
         * Refreshes the title from the toolbar's component name each time the dialog is shown.
         */
        public void show(){
            setTitle(parentToolbar.getName());
            super.show();
        }

    }
    
    /**
     * Moves the toolbar from the floating dialog back into the dock container at its last
     * location; adding it to the container takes it out of the dialog. Top or left adds it with
     * only the align, while bottom or right first inserts an empty WList as row 0 of that side and
     * adds the toolbar to that new row. Other aligns add nothing but still set DOCKED.
     */
    protected void processCloseToolbarFloatingWindow(){
        ToolbarDockLocation location = getToolbarLocation();
        switch (location.getAlign()){
            case 1:
            case 2:
                dockSource.getContainer().add(this, new ToolbarDockLocation(location.getAlign()));
                break;
            case 3:
            case 4:
                WList c = dockSource.getLayout().getContainer(location);
				c.insert(0, new WList());
                dockSource.getContainer().add(this, new ToolbarDockLocation(location.getAlign(), 0));
                break;
            
        }
        dockSource.getContainer().validate();
        dockSource.getContainer().doLayout();
        dockSource.getContainer().repaint();
        setToolbarState(DOCKED);
    }

    protected static int index;

    /**
     * Static, so shared by every Toolbar: holds the drag window most recently shown, or null once
     * any drag window hides.
     */
    protected static Component toRepaint;
    
    
}
