/*
 * Builds a filter expression as a tree of Swing panels. Each node shows a coloured rounded box
 * holding its icon and title, plus a panel holding its child nodes, and paints connector lines
 * from its own label centre to each child's label centre underneath the components. During
 * construction each node gets a popup frame of actions built from getActions, and a left click on
 * the box opens it after enabling or disabling entries by the node's label and its parent's child
 * count. A type action builds a replacement node through FilterItemFactory and swaps it into the
 * same slot of the parent, or makes it the editor's root. Add and remove actions grow or shrink
 * AND, OR and NOT nodes, refilling them with unknown placeholders, and removed nodes with their
 * whole subtrees go back to the WRecyclableStorage set through setRecyclableStorage.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.container.WList;
import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.layout.flow.ColumnFlowLayout;
import com.altatia.common.desktop.layout.flow.RowFlowLayout;
import com.altatia.common.recyclable.WRecyclable;
import com.altatia.common.recyclable.WRecyclableStorage;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilterItem extends JPanel implements WRecyclable {

    /**
     * Font for the title label of every node.
     */
    public final static Font font = new Font("Arial", Font.PLAIN, 10);
    /**
     * Pale background tints for the node box; the base getItemColor returns RED.
     */
    protected final static Color RED = new Color(255, 225, 225);
    protected final static Color BLUE = new Color(225, 225, 255);
    protected final static Color YELLOW = new Color(255, 255, 225);
    protected final static Color GREEN = new Color(225, 255, 225);
    protected final static Color GRAY = new Color(225, 225, 225);
    /**
     * Key under which each action stores its type label; ActionPopupOpener reads the value under
     * the literal key "LABEL" and compares it with getLabel to disable the action for the node's
     * current type.
     */
    protected final static String LABEL = "LABEL";
    /**
     * Type labels: the type actions store these under LABEL, and the AND, OR and NOT values also
     * drive the child-count rules in AddAction, RemoveAction and ActionPopupOpener.
     */
    protected final static String UNKNOWN = "unknown";
    protected final static String OR = "or";
    protected final static String AND = "and";
    protected final static String NOT = "not";
    protected final static String EQUAL = "equal";
    protected final static String NOT_EQUAL = "not-equal";
    protected final static String LIKE = "like";
    protected final static String NOT_LIKE = "not-like";
    protected final static String GREATER = "greater";
    protected final static String GREATER_EQUAL = "greater-equal";
    protected final static String LESS = "less";
    protected final static String LESS_EQUAL = "less-equal";
    protected final static String IN = "in";
    /**
     * Rounded ItemView box holding the title label and any components added through addControl;
     * the popup is positioned from it and opens on clicks on it.
     */
    protected JComponent itemView;
    /**
     * Title label; its centre is where connector lines start (for this node) and end (when this
     * node is a child).
     */
    protected JLabel item;
    /**
     * Holds the child nodes; paint and removeChild cast every component in it to FilterItem, so
     * only FilterItem instances may be added.
     */
    protected JPanel childView;
    /**
     * Set by insertChild and cleared by removeChild; null for the root or a detached node.
     */
    protected FilterItem parentItem;
    /**
     * Side of the square box each rounded corner arc of a connector is drawn in, and the distance
     * before that box where a straight run stops.
     */
    protected static float WIDTH = 10;
    /**
     * Three strokes drawn over the same path, widest and darkest first, so each connector shows as
     * a dark outline around lighter lines.
     */
    protected static BasicStroke stroke1 = new BasicStroke(5, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
    protected static Color color1 = new Color(15, 52, 140);
    protected static BasicStroke stroke2 = new BasicStroke(3, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
    protected static Color color2 = new Color(117, 158, 240);
    protected static BasicStroke stroke3 = new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
    protected static Color color3 = new Color(199, 214, 250);
    /**
     * Outline stroke for the ItemView box.
     */
    protected static BasicStroke strokeBorder = new BasicStroke(1.5f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
    /**
     * Assigned by getActions; ActionPopupOpener enables and disables both directly, so they must
     * be non-null before the popup is first opened, including when getActions is overridden.
     */
    protected AddAction addAction;
    protected RemoveAction removeAction;
    /**
     * Pool this node returns itself to in recycleObject; it must be set before the node is ever
     * removed from a parent, or recycleObject throws NullPointerException.
     */
    protected WRecyclableStorage storage;
    /**
     * Editor passed to FilterItemFactory for every new node and used to replace the root; actions
     * read it from the node they were created for.
     */
    protected FilterEditor editor;

    /**
     * Builds the view first because initActions attaches the popup to itemView. Both steps call
     * overridable methods (getItemTitle, getItemIcon, getActions) while the object is still being
     * constructed, so subclass overrides run before the subclass's own field initializers.
     */
    public FilterItem() {
        init();
        initActions();
    }

    @Override
    public void setRecyclableStorage(WRecyclableStorage storage) {
        this.storage = storage;
    }

    /**
     * Left empty: taking this node from the pool or returning it changes none of its state here.
     */
    @Override
    public void activateRecyclable() {
    }

    @Override
    public void deactivateRecyclable() {
    }

    /**
     * Called by removeChild for every node it detaches, including each node of a removed subtree.
     */
    @Override
    public void recycleObject() {
        storage.returnRecyclable(this);
    }

    public FilterEditor getEditor() {
        return editor;
    }

    public void setEditor(FilterEditor editor) {
        this.editor = editor;
    }

    /**
     * This panel is not opaque so that super.paint does not fill a background over the connector
     * lines drawn just before it in paint.
     */
    private void init() {
        setOpaque(false);
        setLayout(new ColumnFlowLayout(1, 0, 0));
        item = new JLabel();
        item.setOpaque(false);
        item.setFont(font);
        // Title and icon come from overridable methods so each node type can show its own.
        item.setText(getItemTitle());
        item.setIcon(getItemIcon());

        itemView = new ItemView(this);

        itemView.setOpaque(false);
        itemView.add(item);
        add(itemView);

        // The child panel is transparent for the same reason as this panel: lines painted by this
        // node under it must stay visible.
        childView = new JPanel(new RowFlowLayout(1));
        childView.setOpaque(false);

        add(childView);

    }

    /**
     * Centre of the title label in this node's own coordinates: the label's position inside
     * itemView plus itemView's position plus half the label size, using integer division. Example:
     * a 40x16 label at (10,10) in a box at (0,0) gives (30,18).
     */
    private Point getCenter() {
        Point result = new Point(item.getLocation());
        double x = result.getX() + itemView.getLocation().x + item.getWidth() / 2;
        double y = result.getY() + itemView.getLocation().y + item.getHeight() / 2;
        result.setLocation(x, y);
        return result;
    }

    /**
     * Builds one connector path from the parent point (x1,y1) to the child point (x2,y2) and
     * strokes it three times with the layered strokes.
     */
    private void paintLine(Graphics2D graphics, int x1, int y1, int x2, int y2) {
        GeneralPath path = new GeneralPath();
        // Integer division truncates before Math.round, so for positive values y snaps down to a
        // multiple of 10: 87 becomes 80, 20 stays 20.
        y1 = (int) Math.round((y1 / 10)) * 10;
        y2 = (int) Math.round((y2 / 10)) * 10;
        path.moveTo(x1, y1);
        // A horizontal gap under 5 pixels gets a single straight segment; otherwise the path runs
        // down, turns, runs across 10 pixels above the child's snapped row and turns down again.
        if (Math.abs(x1 - x2) >= 5) {
            // Example with parent (50,20) and child (120,87): y2 snaps to 80 and ym is 70, so the
            // path goes down to (50,60), arcs to (55,70), runs across to (110,70), arcs to
            // (120,75) and ends at (120,80).
            if (x2 > x1) { // child located on right side
                // draw vertical line
                float ym = y2 - 10;
                path.lineTo(x1, ym - WIDTH);
                path.append(new Arc2D.Float(x1, ym - WIDTH, WIDTH, WIDTH, 180, 90, Arc2D.OPEN), true);
                // draw horizontal line
                path.lineTo(x2 - WIDTH, ym);
                path.append(new Arc2D.Float(x2 - WIDTH, ym, WIDTH, WIDTH, 90, -90, Arc2D.OPEN), true);
            } else {
                // draw vertical line
                float ym = y2 - 10;
                // Mirror of the right-hand case: the first arc box sits left of x1 and the second
                // right of x2, so the horizontal run goes leftward and ends at x2 + WIDTH.
                path.lineTo(x1, ym - WIDTH);
                // draw arc
                path.append(new Arc2D.Float(x1 - WIDTH, ym - WIDTH, WIDTH, WIDTH, 0, -90, Arc2D.OPEN), true);
                // draw horizontal line
                path.lineTo(x2 + WIDTH, ym);
                // draw arc
                path.append(new Arc2D.Float(x2, ym, WIDTH, WIDTH, 90, 90, Arc2D.OPEN), true);
            }
        }
        // Final segment to the child's snapped centre; in the straight case this is the only
        // segment.
        path.lineTo(x2, y2);
        // Only the stroke is restored afterwards; the colour and the antialiasing hint set here
        // stay on the Graphics that was passed in.
        Stroke strokeBackup = graphics.getStroke();

        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Order matters: each narrower, lighter stroke must be drawn after the wider one,
        // otherwise the wide dark stroke would cover it.
        graphics.setColor(color1);
        graphics.setStroke(stroke1);
        graphics.draw(path);

        graphics.setColor(color2);
        graphics.setStroke(stroke2);
        graphics.draw(path);

        graphics.setColor(color3);
        graphics.setStroke(stroke3);
        graphics.draw(path);

        graphics.setStroke(strokeBackup);
    }

    /**
     * Draws every connector before super.paint, so the boxes of this node and its children are
     * painted over the line ends.
     */
    @Override
    public void paint(Graphics g) {
        // This node's own label centre, computed the same way as getCenter.
        int myX = itemView.getLocation().x + item.getLocation().x + item.getWidth() / 2;
        int myY = itemView.getLocation().y + item.getLocation().y + item.getHeight() / 2;

        for (int c = 0; c < childView.getComponentCount(); c++) {
            // The local variable named item shadows the label field here; it is the child node,
            // not the title label.
            FilterItem item = (FilterItem) childView.getComponent(c);
            Point center = item.getCenter();
            int cx = (int) center.x;
            int cy = (int) center.y;
            // The child's centre is in the child's coordinates; adding the child's offset within
            // childView and childView's offset converts it into this node's coordinates.
            int x = childView.getLocation().x + item.getLocation().x + cx;
            int y = childView.getLocation().y + item.getLocation().y + cy;
            paintLine((Graphics2D) g, myX, myY, x, y);

        }
        super.paint(g);
    }

    /**
     * Builds one popup per node from getActions, turning each null entry into a separator. The
     * same list goes to ActionPopupOpener, which toggles each action's enabled state before
     * showing the popup.
     */
    private void initActions() {
        WList actions = getActions();
        // itemView is the owner the popup is positioned against in ActionPopup.show.
        final ActionPopup popup = new ActionPopup(this, itemView);
        for (int c = 0; c < actions.size(); c++) {
            Action action = (Action) actions.value(c);
            if (action == null) {
                popup.addSeparator();
            } else {
                popup.addItem(action);
            }
        }

        itemView.addMouseListener(new ActionPopupOpener(this, popup, actions));

    }

    protected void reset() {
    }

    /**
     * Type label compared with each action's LABEL value and with AND, OR and NOT. The base
     * UNKNOWN matches no action, so no type action is disabled for a base node.
     */
    protected String getLabel() {
        return UNKNOWN;
    }

    protected void setParentItem(FilterItem item) {
        parentItem = item;
    }

    protected FilterItem getParentItem() {
        return parentItem;
    }

    /**
     * Index -1 makes Container.add append at the end.
     */
    protected void addChild(FilterItem item) {
        insertChild(item, -1);
    }

    /**
     * Sets the back-reference before adding. The index must be -1 or between 0 and the current
     * child count, or Container.add throws IllegalArgumentException. Neither this method nor
     * addChild revalidates; callers do.
     */
    protected void insertChild(FilterItem item, int index) {
        item.setParentItem(this);
        childView.add(item, index);
    }

    /**
     * Detaches item and its whole subtree depth first. Each grandchild goes through this same
     * method, so every node under item is recycled before item itself. Removing index 0 repeatedly
     * empties the list because each call shrinks it.
     */
    protected void removeChild(FilterItem item) {
        while (item.childView.getComponentCount() > 0) {
            item.removeChild((FilterItem) item.childView.getComponent(0));
        }
        // The item is taken out of the panel and returned to its pool before its parent link is
        // cleared.
        childView.remove(item);
        item.recycleObject();
        item.setParentItem(null);
    }

    /**
     * Icon file for a base node, built from the UNKNOWN label under component/filter/.
     */
    protected ImageIcon getItemIcon() {
        return DesktopHelper.getImageIcon("component/filter/" + UNKNOWN + ".gif");
    }

    protected String getItemTitle() {
        return UNKNOWN;
    }

    protected Color getItemColor() {
        return RED;
    }

    /**
     * List order is popup order, and each null becomes a separator, giving groups for logical,
     * equality, pattern, comparison, membership and add/remove entries. Every action is bound to
     * this node, so a popup edits only the node it belongs to.
     */
    protected WList getActions() {
        WList actions = new WList();
        actions.set(new SetAndAction(this, this));
        actions.set(new SetOrAction(this, this));
        actions.set(new SetNotAction(this, this));
        actions.set(null);
        actions.set(new SetEqualAction(this, this));
        actions.set(new SetNotEqualAction(this, this));
        actions.set(null);
        actions.set(new SetLikeAction(this, this));
        actions.set(new SetNotLikeAction(this, this));
        actions.set(null);
        actions.set(new SetGreaterAction(this, this));
        actions.set(new SetGreaterEqualAction(this, this));
        actions.set(new SetLessAction(this, this));
        actions.set(new SetLessEqualAction(this, this));
        actions.set(null);
        actions.set(new InAction(this, this));
        actions.set(null);
        // Also stored in fields because ActionPopupOpener enables these two by child-count rules
        // rather than by the label match.
        addAction = new AddAction(this, this);
        actions.set(addAction);
        removeAction = new RemoveAction(this, this);
        actions.set(removeAction);
        return actions;
    }

    protected int getItemCount() {
        return childView.getComponentCount();
    }

    /**
     * Identity search over direct children only; -1 if item is not one of them.
     */
    protected int getItemIndex(FilterItem item) {
        for (int c = 0; c < childView.getComponentCount(); c++) {
            if (childView.getComponent(c) == item) {
                return c;
            }
        }
        return -1;
    }

    /**
     * The index is read before removal so the new node takes the same slot. For example, replacing
     * child 1 of three removes it, leaving two, then inserts the new node at 1. removeChild
     * recycles oldItem with its subtree. With no parent, oldItem is the root and the editor swaps
     * it; oldItem is not recycled in that branch.
     */
    protected void setFilterType(FilterItem oldItem, FilterItem newItem) {
        FilterItem parent = oldItem.getParentItem();
        if (parent != null) {
            int index = parent.getItemIndex(oldItem);
            parent.removeChild(oldItem);
            parent.insertChild(newItem, index);
        } else {
            editor.setRoot(newItem);
        }
    }

    /**
     * Adds an extra component into this node's box after the title label, inside the same ItemView
     * layout.
     */
    protected void addControl(JComponent component) {
        itemView.add(component);
    }

    /**
     * Undecorated frame used as the action menu: a black title bar over a column of entries. Each
     * entry is a JLabel rather than a button, so clicks are handled by ActionItemListener.
     */
    static class ActionPopup extends JFrame implements WindowListener {

        private Component owner;
        private JPanel mainPanel;
        private JPanel actionPanel;
        private JLabel title;
        private final FilterItem outer;

        ActionPopup(final FilterItem outer, Component owner) {
            this.outer = outer;
            this.owner = owner;
            init();
        }

        private void init() {
            // Listens to its own window events only to hide itself in windowDeactivated.
            setUndecorated(true);
            addWindowListener(this);
            mainPanel = new JPanel(new BorderLayout());
            mainPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(mainPanel, BorderLayout.CENTER);

            title = new JLabel("<html><b>Select operation</b></html>");
            title.setOpaque(true);
            title.setBackground(Color.BLACK);
            title.setForeground(Color.WHITE);
            mainPanel.add(title, BorderLayout.NORTH);

            actionPanel = new JPanel(new ColumnFlowLayout(1, 0, 0, true));
            mainPanel.add(actionPanel, BorderLayout.CENTER);
        }

        /**
         * Thin light grey bar with a white border, shown between action groups at a 5x5 preferred
         * size.
         */
        public void addSeparator() {
            JComponent component = new JPanel();
            component.setBorder(BorderFactory.createLineBorder(Color.WHITE, 2));
            component.setPreferredSize(new Dimension(5, 5));
            component.setOpaque(true);
            component.setBackground(Color.LIGHT_GRAY);
            actionPanel.add(component);
        }

        /**
         * Entry text and icon come from the action's SHORT_DESCRIPTION and SMALL_ICON, so those
         * must be a String and an ImageIcon or the casts throw. The property listener keeps the
         * entry's enabled look in step when ActionPopupOpener toggles the action.
         */
        public void addItem(Action action) {
            final JLabel component = new JLabel();
            component.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            component.setText((String) action.getValue(Action.SHORT_DESCRIPTION));
            component.setIcon((ImageIcon) action.getValue(Action.SMALL_ICON));
            component.setOpaque(true);
            component.setBackground(Color.WHITE);
            component.setForeground(Color.BLACK);
            component.addMouseListener(new ActionItemListener(this, component, action));
            action.addPropertyChangeListener(new ActionEnabledListener(this, component));
            actionPanel.add(component);
        }

        /**
         * Packs to fit the current entries, then places the frame against the owner box with
         * offsets 10,10 in COMBINE_TOP_LEFT_CORNER mode before showing it.
         */
        @Override
        public void show() {
            pack();
            DesktopHelper.locateWindow(owner, this, 10, 10, DesktopHelper.COMBINE_TOP_LEFT_CORNER);
            super.show();
        }

        @Override
        public void windowOpened(WindowEvent evnt) {
        }

        @Override
        public void windowClosing(WindowEvent evnt) {
        }

        @Override
        public void windowClosed(WindowEvent evnt) {
        }

        @Override
        public void windowIconified(WindowEvent evnt) {
        }

        @Override
        public void windowDeiconified(WindowEvent evnt) {
        }

        @Override
        public void windowActivated(WindowEvent evnt) {
        }

        /**
         * Losing activation, for example by clicking outside, hides the popup. It is kept for
         * reuse, not disposed.
         */
        @Override
        public void windowDeactivated(WindowEvent evnt) {
            hide();
        }
    }

    /**
     * Appends an unknown placeholder child, but only when the node is an AND or OR; for any other
     * label it only revalidates.
     */
    static class AddAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public AddAction(final FilterItem outer, FilterItem item) {
            super("Add", DesktopHelper.getImageIcon("component/filter/add.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Add");
            super.putValue(LABEL, "ADD");
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            // The child list is changed while holding the AWT tree lock, so it does not change
            // during a layout or validation pass.
            synchronized (outer.getTreeLock()) {

                if (AND.equals(getFilterItem().getLabel()) || OR.equals(getFilterItem().getLabel())) {
                    // The child is added to outer while the label test uses the bound item;
                    // getActions passes the same node as both.
                    outer.addChild(FilterItemFactory.createUnknownFilterItem(outer.editor));
                }
                getFilterItem().revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Removes the bound node from its parent, then refills the parent so AND and OR keep at least
     * two children and NOT at least one. Removing the root instead replaces it with a fresh
     * unknown node.
     */
    static class RemoveAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public RemoveAction(final FilterItem outer, FilterItem item) {
            super("Remove", DesktopHelper.getImageIcon("component/filter/remove.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Remove");
            super.putValue(LABEL, "REMOVE");
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {

                FilterItem parent = getFilterItem().getParentItem();
                if (parent != null) {
                    // The index also gives the slot for any placeholder. Removing child 1 of a
                    // two-child AND leaves one child, and an unknown node is inserted back at 1.
                    int index = parent.getItemIndex(getFilterItem());
                    if (index != -1) {
                        parent.removeChild(getFilterItem());
                        if (AND.equals(parent.getLabel()) || OR.equals(parent.getLabel())) {
                            // AND or OR element must contain at least  2 entry
                            if (parent.getItemCount() < 2) {
                                parent.insertChild(FilterItemFactory.createUnknownFilterItem(outer.editor), index);
                            }
                        } else {
                            if (NOT.equals(parent.getLabel())) {
                                // NOT element must contain at least  1 entry
                                if (parent.getItemCount() < 1) {
                                    parent.addChild(FilterItemFactory.createUnknownFilterItem(outer.editor));
                                }
                            }
                        }
                        // Revalidated only when a removal happened; a node not found among its
                        // parent's children leaves the tree unchanged.
                        parent.revalidate();
                    }
                } else {
                    // No parent means the bound node is the root. The editor replaces it; it is
                    // not recycled here.
                    outer.editor.setRoot(FilterItemFactory.createUnknownFilterItem(outer.editor));
                }
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Replaces the bound node with a new AND node prefilled with two unknown children, the minimum
     * RemoveAction keeps for AND. The old node and its subtree are dropped, not moved under the
     * new node.
     */
    static class SetAndAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetAndAction(final FilterItem outer, FilterItem item) {
            super("And", DesktopHelper.getImageIcon("component/filter/and.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "And");
            super.putValue(LABEL, AND);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {

                FilterItem newItem = FilterItemFactory.createAndFilterItem(outer.editor);
                newItem.addChild(FilterItemFactory.createUnknownFilterItem(outer.editor));
                newItem.addChild(FilterItemFactory.createUnknownFilterItem(outer.editor));
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Same as SetAndAction but builds an OR node, also with the two-child minimum prefilled.
     */
    static class SetOrAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetOrAction(final FilterItem outer, FilterItem item) {
            super("Or", DesktopHelper.getImageIcon("component/filter/or.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Or");
            super.putValue(LABEL, OR);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {
                FilterItem newItem = FilterItemFactory.createOrFilterItem(outer.editor);
                newItem.addChild(FilterItemFactory.createUnknownFilterItem(outer.editor));
                newItem.addChild(FilterItemFactory.createUnknownFilterItem(outer.editor));
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Replaces the bound node with a NOT node holding one unknown child, the minimum RemoveAction
     * keeps for NOT.
     */
    static class SetNotAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetNotAction(final FilterItem outer, FilterItem item) {
            super("Not", DesktopHelper.getImageIcon("component/filter/not.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Not");
            super.putValue(LABEL, NOT);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {
                FilterItem newItem = FilterItemFactory.createNotFilterItem(outer.editor);
                newItem.addChild(FilterItemFactory.createUnknownFilterItem(outer.editor));
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Replaces the bound node with a childless equal node from the factory, in the same slot or as
     * the root.
     */
    static class SetEqualAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetEqualAction(final FilterItem outer, FilterItem item) {
            super("Equal", DesktopHelper.getImageIcon("component/filter/equal.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Equal");
            super.putValue(LABEL, EQUAL);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {
                FilterItem newItem = FilterItemFactory.createEqualFilterItem(outer.editor);
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Stores NOT_EQUAL as its LABEL, so ActionPopupOpener disables this entry while the node is
     * already a not-equal node.
     */
    static class SetNotEqualAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetNotEqualAction(final FilterItem outer, FilterItem item) {
            super("Not Equal", DesktopHelper.getImageIcon("component/filter/not_equal.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Not equal");
            super.putValue(LABEL, NOT_EQUAL);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {
                FilterItem newItem = FilterItemFactory.createNotEqualFilterItem(outer.editor);
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Swaps the bound node for a like node; any children of the old node are recycled with it.
     */
    static class SetLikeAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetLikeAction(final FilterItem outer, FilterItem item) {
            super("Like", DesktopHelper.getImageIcon("component/filter/like.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Like");
            super.putValue(LABEL, LIKE);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {
                FilterItem newItem = FilterItemFactory.createLikeFilterItem(outer.editor);
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Swaps the bound node for a not-like node; its LABEL disables the entry on a node already of
     * that type.
     */
    static class SetNotLikeAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetNotLikeAction(final FilterItem outer, FilterItem item) {
            super("Not like", DesktopHelper.getImageIcon("component/filter/not_like.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Not like");
            super.putValue(LABEL, NOT_LIKE);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {
                FilterItem newItem = FilterItemFactory.createNotLikeFilterItem(outer.editor);
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Swaps the bound node for a greater node built with the same editor.
     */
    static class SetGreaterAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetGreaterAction(final FilterItem outer, FilterItem item) {
            super("Greater", DesktopHelper.getImageIcon("component/filter/greater.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Greater");
            super.putValue(LABEL, GREATER);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {
                FilterItem newItem = FilterItemFactory.createGreaterFilterItem(outer.editor);
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Swaps the bound node for a greater-or-equal node; the new node is revalidated after it is
     * placed in the tree.
     */
    static class SetGreaterEqualAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetGreaterEqualAction(final FilterItem outer, FilterItem item) {
            super("Greater or equal", DesktopHelper.getImageIcon("component/filter/greater_equal.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Greater or equal");
            super.putValue(LABEL, GREATER_EQUAL);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {

                FilterItem newItem = FilterItemFactory.createGreaterEqualFilterItem(outer.editor);
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Swaps the bound node for a less node built with the same editor.
     */
    static class SetLessAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetLessAction(final FilterItem outer, FilterItem item) {
            super("Less", DesktopHelper.getImageIcon("component/filter/less.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Less");
            super.putValue(LABEL, LESS);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {
                FilterItem newItem = FilterItemFactory.createLessFilterItem(outer.editor);
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Swaps the bound node for a less-or-equal node; its LABEL disables the entry on a node
     * already of that type.
     */
    static class SetLessEqualAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public SetLessEqualAction(final FilterItem outer, FilterItem item) {
            super("Less or equal", DesktopHelper.getImageIcon("component/filter/less_equal.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "Less or equal");
            super.putValue(LABEL, LESS_EQUAL);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {

                FilterItem newItem = FilterItemFactory.createLessEqualFilterItem(outer.editor);
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Swaps the bound node for an in node; like the other comparison types it starts without child
     * nodes.
     */
    static class InAction extends AbstractAction implements FilterItemAction {

        private FilterItem item;
        private final FilterItem outer;

        public InAction(final FilterItem outer, FilterItem item) {
            super("In", DesktopHelper.getImageIcon("component/filter/in.gif"));
            this.outer = outer;
            super.putValue(Action.SHORT_DESCRIPTION, "In");
            super.putValue(LABEL, IN);
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent evnt) {
            synchronized (outer.getTreeLock()) {

                FilterItem newItem = FilterItemFactory.createInFilterItem(outer.editor);
                outer.setFilterType(getFilterItem(), newItem);
                newItem.revalidate();
            }
        }

        @Override
        public FilterItem getFilterItem() {
            return item;
        }
    }

    /**
     * Gives each action access to the node it edits.
     */
    interface FilterItemAction {

        public FilterItem getFilterItem();
    }

    /**
     * The coloured box around the title. It fills and outlines a rounded rectangle inset 5 pixels
     * from each edge, then paints its children on top.
     */
    static class ItemView extends JComponent {
        private final FilterItem filterItem;

        ItemView(FilterItem filterItem) {
            this.filterItem = filterItem;

            setLayout(new ColumnFlowLayout(1, 10, 10));
        }

        public void paint(Graphics g) {
            final Graphics2D graphics = (Graphics2D)g;
            graphics.setColor(filterItem.getItemColor());
            graphics.fillRoundRect(5, 5, getWidth() - 10, getHeight() - 10, 10, 10);
            // The outline colour is the fill colour darkened twice. A new Color is built from the
            // RGB parts, dropping any alpha.
            graphics.setColor(new Color(filterItem.getItemColor().getRed(), filterItem.getItemColor().getGreen(), filterItem.getItemColor().getBlue()).darker().darker());
            final Stroke stroke = graphics.getStroke();
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The previous stroke is put back before super.paint, so the children drawn next do
            // not inherit the thicker border stroke.
            graphics.setStroke(strokeBorder);
            graphics.drawRoundRect(5, 5, getWidth() - 10, getHeight() - 10, 10, 10);
            graphics.setStroke(stroke);
            super.paint(g);
        }

        public Dimension getPreferredSize() {
            // grows the size to the next multiple of 10
            final Dimension size = super.getPreferredSize();
            // floor(1 + size/10) * 10 always adds at least one step: width 47 gives floor(5.7) =
            // 5, so 50, while width 50 gives 6, so 60.
            return new Dimension((int)Math.round(Math.floor(1.0 + size.width / 10.0) * 10.0), (int)Math.round(Math.floor(1.0 + size.height / 10.0) * 10.0));
        }
    }

    /**
     * Opens the node's popup on a left click after updating which entries are enabled.
     */
    static class ActionPopupOpener extends MouseAdapter {
        private final ActionPopup popup;
        private final WList actions;
        private final FilterItem filterItem;

        ActionPopupOpener(FilterItem filterItem, ActionPopup popup, WList actions) {
            this.filterItem = filterItem;
            this.popup = popup;
            this.actions = actions;
        }

        public void mouseClicked(MouseEvent evnt) {
            popup.validate();

            if(evnt.getButton() == MouseEvent.BUTTON1) {
                // An already visible popup is hidden first, then shown again with fresh enabled
                // states.
                if(popup.isVisible()) popup.hide();

                // Disables the action whose LABEL equals the node's current type, so the current
                // type is not offered again; null separators are skipped.
                for(int c = 0; c < actions.size(); c++) {
                    final Action action = (Action)actions.value(c);

                    if(action != null) {
                        if(action.getValue("LABEL").equals(filterItem.getLabel()))
                            action.setEnabled(false);
                        else
                            action.setEnabled(true);
                    }
                }

                // AND and OR nodes can always take another child. They can be removed only when
                // their parent has more than two children, for example a parent with three
                // children, which is left with two.
                if("and".equals(filterItem.getLabel()) || "or".equals(filterItem.getLabel())) {
                    filterItem.addAction.setEnabled(true);
                    final FilterItem parent = filterItem.getParentItem();

                    if(parent != null && parent.getItemCount() > 2)
                        filterItem.removeAction.setEnabled(true);
                    else
                        filterItem.removeAction.setEnabled(false);
                } else {
                    // Other nodes cannot take children. Removal is offered only under an AND or OR
                    // parent with more than two children, so the popup never drops such a parent
                    // below its two-child minimum, and a root node cannot be removed from the
                    // popup.
                    if("and".equals(filterItem.getLabel()) || "or".equals(filterItem.getLabel()))
                        filterItem.addAction.setEnabled(true);
                    else
                        filterItem.addAction.setEnabled(false);

                    final FilterItem parent = filterItem.getParentItem();

                    if(parent != null && ("and".equals(parent.getLabel()) || "or".equals(parent.getLabel())) &&  parent.getItemCount() > 2) {
                        filterItem.removeAction.setEnabled(true);
                    } else
                        filterItem.removeAction.setEnabled(false);
                }

                popup.show();
            }
        }
    }

    /**
     * Makes a JLabel entry act like a menu item: grey highlight on hover, and run-then-hide on
     * left click, each only while the label is enabled.
     */
    static class ActionItemListener extends MouseAdapter {
        private final JLabel component;
        private final Action action;
        private final ActionPopup actionPopup;

        ActionItemListener(ActionPopup actionPopup, JLabel component, Action action) {
            this.actionPopup = actionPopup;
            this.component = component;
            this.action = action;
        }

        public void mouseEntered(MouseEvent e) {
            if(component.isEnabled()) component.setBackground(Color.LIGHT_GRAY);
        }

        public void mouseExited(MouseEvent e) {
            if(component.isEnabled()) component.setBackground(Color.WHITE);
        }

        public void mouseClicked(MouseEvent e) {
            if(e.getButton() == MouseEvent.BUTTON1 && component.isEnabled()) {
                // Runs the action directly with a new event whose source is the entry label; the
                // label's enabled state, kept in step by ActionEnabledListener, is the only gate.
                action.actionPerformed(new ActionEvent(component, 0, null));
                actionPopup.hide();
            }
        }
    }

    /**
     * Copies the action's enabled property onto its entry label whenever that property changes.
     */
    static class ActionEnabledListener implements PropertyChangeListener {
        private final JLabel component;
        private final ActionPopup actionPopup;

        ActionEnabledListener(ActionPopup actionPopup, JLabel component) {
            this.actionPopup = actionPopup;
            this.component = component;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            if("enabled".equals(evt.getPropertyName())) {
                final Boolean enabledState = (Boolean)evt.getNewValue();
                // setForeground runs on both enable and disable, so after the first change the
                // entry text stays dark grey.
                component.setEnabled(enabledState);
                component.setForeground(Color.DARK_GRAY);
            }
        }
    }
}
