/*
 * Builds the map editor window: a split pane with a cascade palette of terrain and object tiles on
 * the left and a scrollable tile map on the right. Clicking a terrain item selects it in the
 * shared EditorModel, after which pressing or dragging the left button over the map paints a
 * square brush of that terrain. Dragging an object tile from the palette shows a floating preview
 * while off the map and an outline while over it, and releasing over an unblocked cell places the
 * object there. With nothing selected, pressing on a cell that has blockers picks up the topmost
 * blocker's object so it can be moved. A background thread steps a dash-phase counter every 200 ms
 * and queues repaints of the selection outline so the dashes appear to crawl. Every mouse handler,
 * the painting code and that thread synchronize on the editor pane, which holds the selection
 * cells, the map offsets and a one-tile scratch image that they all share.
 */
package editor;

import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.component.cascades.CascadesPane;
import com.altatia.common.desktop.meta.window.WindowInstance;
import com.altatia.common.desktop.meta.window.WindowManager;

import editor.EditorModel.EditorCell;

import info.clearthought.layout.TableLayout;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.RepaintManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Top-level editor window; the constructor creates, lays out and fills the components before
 * starting the outline animation and registering itself with the model, and the nested classes
 * reach back into its editor pane and scroller.
 */
public class EditorWindow extends WindowInstance {
  // Tab indexes
  private static final int TERRAIN_INDEX       = 0;
  /**
   * These indexes, together with TERRAIN_INDEX, are positions in TITLE, SMALL_ICON, BIG_ICON and
   * PANEL, and they must match the order in which layoutComponents adds cascades, because the
   * cascade item listener turns a cascade's position into an icon index.
   */
  private static final int MOUNTAIN_INDEX      = 1;
  private static final int TREE_INDEX          = 2;
  private static final int ROCK_INDEX          = 3;
  private static final int STRUCTURE_INDEX     = 4;
  private static final int ARTIFACT_INDEX      = 5;
  private static final int CREATURE_INDEX      = 6;

  // Titles of tabs
  private static final String[] TITLE = { "Terrains", "Mountains", "Trees", "Rocks", "Structures",
                                          "Artifacts", "Creatures" };

  // Small icons of tabs
  private static final ImageIcon[] SMALL_ICON = { DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/terrains_16.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/mountains_16.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/trees_16.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/rocks_16.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/structures_16.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/artifacts_16.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/creatures_16.png") };

  // Big icons of tabs
  private static final ImageIcon[] BIG_ICON   = { DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/terrains_32.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/mountains_32.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/trees_32.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/rocks_32.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/structures_32.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/artifacts_32.png"),
                                                  DesktopHelper.getImageIcon(
                                                       "cp:///editor/resource/creatures_32.png") };

  // Tab panels
  private static final JPanel[] PANEL         = new JPanel[TITLE.length];

  // Cursors of selected objects
  private static final BasicStroke[] BLACK_CURSOR = { new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 1f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 2f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 3f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 4f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 5f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 6f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 7f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 0f) };

  // Cursors of selected objects
  private static final BasicStroke[] WHITE_CURSOR = { new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 4f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 5f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 6f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 7f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 0f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 1f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 2f),
                                                      new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                                      BasicStroke.JOIN_ROUND, 3f,
                                                                      new float[] { 4f, 4f }, 3f) };

  /**
   * Index into BLACK_CURSOR and WHITE_CURSOR, stepped by the animation thread through 0..7 and
   * wrapped back to 0. Both arrays hold eight 1-pixel strokes with a 4-on, 4-off dash; at each
   * index the white phase is three ahead of the black one modulo 8 (index 0: black 1, white 4), so
   * the two colours never line up, and each step shifts both phases by one pixel.
   */
  private int               cursorCounter = 0;
  /**
   * Loop condition of the animation thread; dispose clears it so the loop stops at its next check,
   * at most one 200 ms sleep later.
   */
  private boolean           updateCursor = true;

  // Internal components
  private CascadesPane         cascadePane;
  private JSplitPane           splitter;
  /**
   * Package-private because the nested adapter classes read its fields directly; it is also the
   * lock object for every synchronized block in the window.
   */
  EditorPane                   editorPane;
  /**
   * Kept as a field because forceRepaintViewport repaints through its viewport, converting pane
   * coordinates into viewport coordinates.
   */
  private JScrollPane          editorScroller;

  /**
   * Single model shared by the window and all nested classes; it supplies map and tile sizes, the
   * current terrain or object selection, the brush radius and the cells.
   */
  static final EditorModel     MODEL        = EditorModel.getInstance();

  /**
   * Main constructor.
   */
  public EditorWindow() {
    super(WindowManager.getWindowClass("main"));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    // Order matters: layoutComponents adds the splitter, palette and scroller built by
    // createComponents, and setupComponents fills the PANEL entries that layoutComponents creates
    // with their TableLayouts.
    createComponents();
    layoutComponents();
    setupComponents();
    // Animation thread: while updateCursor is set it wakes roughly every 200 ms, steps the dash
    // phase and marks only the area the outline covers as dirty, then asks the event thread to
    // paint it.
    new Thread(new Runnable() {
      public void run() {
        while (updateCursor) {
          try {
            // An interrupted sleep is ignored; the loop simply runs another cycle early.
            Thread.sleep(200);
          } catch (InterruptedException ie) {
            // Normal behavior
          }
          // Locking the pane keeps the counter step and the reads of the selection cell and
          // offsets consistent with paint and with the mouse handlers, which hold the same lock.
          synchronized(editorPane) {
            cursorCounter++;
            // BLACK_CURSOR and WHITE_CURSOR have the same length, so the wrapped counter is valid
            // for both.
            if (cursorCounter == BLACK_CURSOR.length)
              cursorCounter = 0;
            // Terrain brush case: the outline is a square of 1 + 2 * cursor tiles centred on the
            // selected cell. For example cursor 1, selected cell (5, 3), 32-pixel tiles and zero
            // offsets give a dirty region at (128, 64) sized 96 x 96.
            if (MODEL.getSelectedTerrain() != null) {
              RepaintManager repaintManager = RepaintManager.currentManager(editorPane);
              // Skipped when the pointer's cell is negative, for instance after the pane set it to
              // (-100, -100) for an off-map drag; division truncates toward zero, so a point less
              // than a tile left of or above the map still maps to 0.
              if (editorPane.selectedX > -1 && editorPane.selectedY > -1) {
                int cursor = MODEL.getCursor();
                repaintManager.addDirtyRegion(editorPane,
                                              editorPane.offsetX + (editorPane.selectedX - cursor) * editorPane.tileWidth,
                                              editorPane.offsetY + (editorPane.selectedY - cursor) * editorPane.tileHeight,
                                              (1 + 2 * cursor) * editorPane.tileWidth,
                                              (1 + 2 * cursor) * editorPane.tileHeight);
                // The region is recorded under the lock on this thread, but the actual painting is
                // deferred to the Swing event thread.
                SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    repaintManager.paintDirtyRegions();
                  }
                });
              }
            } else if (MODEL.getSelectedObject() != null) {
              final RepaintManager manager = RepaintManager.currentManager(editorPane);
              if (editorPane.selectedX > -1 && editorPane.selectedY > -1) {
                ObjectType object = MODEL.getSelectedObject();
                manager.addDirtyRegion(editorPane,
                                       editorPane.offsetX + editorPane.selectedX * editorPane.tileWidth,
                                       editorPane.offsetY + editorPane.selectedY * editorPane.tileHeight,
                                       object.getWidth() * editorPane.tileWidth,
                                       object.getHeight() * editorPane.tileHeight);
                SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    manager.paintDirtyRegions();
                  }
                });
              }
            }
          }
        }
      }
    }).start();
    
    // Done last so the model only sees a window whose components are fully built.
    MODEL.setWindow(this);
  }


  public EditorPane getEditorPane() {
    return editorPane;
  }

  /**
   * dispose method
   */
  public void dispose() {
    // Stops the animation loop before the window is torn down.
    updateCursor = false;
    super.dispose();
    // Disposing the editor window terminates the whole JVM, so closing it ends the application.
    System.exit(0);
  }

  /**
   * Create components.
   */
  private void createComponents() {
    splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    // A 150-pixel divider gives the palette column room for three 40-pixel tiles plus its
    // scrollbar.
    splitter.setDividerLocation(150);
    cascadePane = new CascadesPane();
    editorPane = new EditorPane(this);
    // The map always shows both scrollbars, so the viewport size does not change as the map
    // scrolls.
    editorScroller = new JScrollPane(editorPane,
                                     ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    // Recomputes the map offsets whenever the viewport changes: if the view is wider or taller
    // than the map in pixels the map is centred, otherwise it starts at 0. For example a view 1000
    // wide and a map of 20 tiles of 32 pixels (640) give offsetX (1000 - 640) / 2 = 180. Every
    // pixel-to-cell conversion and every dirty region in the pane depends on these offsets.
    editorScroller.getViewport().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent ce) {
        Dimension dimension = editorScroller.getViewport().getViewSize();
        if (dimension.width > MODEL.tileWidth * MODEL.mapWidth) {
          editorPane.offsetX = (dimension.width - MODEL.tileWidth * MODEL.mapWidth) / 2;
        } else {
          editorPane.offsetX = 0;
        }
        if (dimension.height > MODEL.tileHeight * MODEL.mapHeight) {
          editorPane.offsetY = (dimension.height - MODEL.tileHeight * MODEL.mapHeight) / 2;
        } else {
          editorPane.offsetY = 0;
        }
      }
    });
    editorPane.setDoubleBuffered(true);
    // Mouse-wheel scrolling is turned off for the map scroller.
    editorScroller.setWheelScrollingEnabled(false);
    // Backing-store mode makes the viewport keep an off-screen copy of the view and blit it when
    // scrolling instead of repainting every tile.
    editorScroller.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
  }

  /**
   * Layout components.
   */
  private void layoutComponents() {
    // The splitter fills the window; the first component added becomes the left palette and the
    // second the right-hand map scroller.
    getContentPane().add(splitter, BorderLayout.CENTER);
    splitter.add(cascadePane);
    splitter.add(editorScroller);

    // Create layout data for the terrain tab
    int maxPanels = MODEL.getTerrainsCount() / 3 + 1;
    // One row per three terrains plus one: 7 terrains give 7 / 3 + 1 = 3 rows, and 6 terrains also
    // give 3, leaving the last row empty.
    double[] rows = new double[maxPanels];
    for (int row = 0; row < maxPanels; row++) {
      rows[row] = 40;
    }
    // Three fixed 40-pixel columns, matching the three items per row that setupComponents places.
    double[][] size = { {40, 40, 40}, rows };
    TableLayout layout = new TableLayout(size);
    PANEL[TERRAIN_INDEX] = new JPanel(layout);
    // Only vertical scrolling is offered; the three-column grid is narrow enough to fit beside the
    // divider.
    JScrollPane scroll = new JScrollPane(PANEL[TERRAIN_INDEX]);
    scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    // Cascades are added in index order, which the item listener relies on to find the matching
    // icon.
    cascadePane.addCascade(TITLE[TERRAIN_INDEX], SMALL_ICON[TERRAIN_INDEX], scroll);

    // Create layout data for the mountain tab
    maxPanels = MODEL.getMountainsCount() / 3 + 1;
    rows = new double[maxPanels];
    for (int row = 0; row < maxPanels; row++) {
      rows[row] = 40;
    }
    // Same three-column, 40-pixel grid as the terrain tab, sized from the mountain count.
    double[][] sizeField = { {40, 40, 40}, rows };
    layout = new TableLayout(sizeField);
    PANEL[MOUNTAIN_INDEX] = new JPanel(layout);
    scroll = new JScrollPane(PANEL[MOUNTAIN_INDEX]);
    scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    cascadePane.addCascade(TITLE[MOUNTAIN_INDEX], SMALL_ICON[MOUNTAIN_INDEX], scroll);

    // Create layout data for the tree tab
    PANEL[TREE_INDEX] = new JPanel();
    // The tree, rock, structure, artifact and creature panels use the JPanel default layout and
    // receive no items in setupComponents.
    JScrollPane scroll2 = new JScrollPane(PANEL[TREE_INDEX]);
    scroll2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    cascadePane.addCascade(TITLE[TREE_INDEX], SMALL_ICON[TREE_INDEX], scroll2);

    // Create layout data for the rock tab
    PANEL[ROCK_INDEX] = new JPanel();
    JScrollPane scroll3 = new JScrollPane(PANEL[ROCK_INDEX]);
    scroll3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    cascadePane.addCascade(TITLE[ROCK_INDEX], SMALL_ICON[ROCK_INDEX], scroll3);

    // Create layout data for the structure panel
    PANEL[STRUCTURE_INDEX] = new JPanel();
    JScrollPane scroll4 = new JScrollPane(PANEL[STRUCTURE_INDEX]);
    scroll4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    cascadePane.addCascade(TITLE[STRUCTURE_INDEX], SMALL_ICON[STRUCTURE_INDEX], scroll4);

    // Create layout data for the artifact tab
    PANEL[ARTIFACT_INDEX] = new JPanel();
    JScrollPane scroll5 = new JScrollPane(PANEL[ARTIFACT_INDEX]);
    scroll5.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll5.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    cascadePane.addCascade(TITLE[ARTIFACT_INDEX], SMALL_ICON[ARTIFACT_INDEX], scroll5);

    // Create layout data for the creature tab
    PANEL[CREATURE_INDEX] = new JPanel();
    JScrollPane scroll6 = new JScrollPane(PANEL[CREATURE_INDEX]);
    scroll6.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll6.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    cascadePane.addCascade(TITLE[CREATURE_INDEX], SMALL_ICON[CREATURE_INDEX], scroll6);

    // Swaps the cascade header icon: the 32-pixel icon while a cascade is selected and the
    // 16-pixel one otherwise.
    cascadePane.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        int index = -1;
        // Finds the cascade's position by equality with the event item; that position is the index
        // into BIG_ICON and SMALL_ICON.
        for (int c = 0; c < cascadePane.getCascadesCount(); c++) {
          if (cascadePane.getCascade(c).equals(ie.getItem())) {
            index = c;
            break;
          }
        }
        CascadesPane.Cascade cascade = (CascadesPane.Cascade) ie.getItem();
        if (cascade != null) {
          if (ie.getStateChange() == ItemEvent.SELECTED) {
            cascade.setCascadeIcon(BIG_ICON[index]);
          } else {
            cascade.setCascadeIcon(SMALL_ICON[index]);
          }
        }
        // The header height changes with the icon size, so the palette is laid out again and
        // repainted.
        cascadePane.validate();
        cascadePane.repaint();
      }
    });
  }

  /**
   * Setup components.
   */
  private void setupComponents() {
    // Setup panel 0 - Terrains
    int column = 0;
    // Items are placed left to right, three per row, using TableLayout's "column,row" constraint
    // string; item 4, for example, gets column 1 of row 1, written "1,1".
    int row = 0;
    int tiles = MODEL.getTerrainsCount();
    for (int i = 0; i < tiles; i++) {
      String constraint = new StringBuffer().append("").append(column).append(",").append(row).toString();
      PANEL[TERRAIN_INDEX].add(createTerrainItem(i), constraint);
      column++;
      if (column == 3) {
        column = 0;
        row ++;
      }
    }

    // Setup panel 1 - Mountains
    column = 0;
    row = 0;
    // Mountains fill their grid the same way, each wrapped so it can be dragged onto the map.
    tiles = MODEL.getMountainsCount();
    for (int i = 0; i < tiles; i++) {
      String constraint = new StringBuffer().append("").append(column).append(",").append(row).toString();
      PANEL[MOUNTAIN_INDEX].add(createMountainItem(i), constraint);
      column++;
      if (column == 3) {
        column = 0;
        row ++;
      }
    }
  }

  /**
   * Builds a palette label for terrain i showing its image and name as a tooltip; its mouse
   * adapter selects the terrain on click and highlights the border on hover.
   */
  private JLabel createTerrainItem(int i) {
    final TerrainType terrain = MODEL.getTerrain(i);
    final JLabel item = new JLabel(terrain.getImage(), JLabel.CENTER);
    item.setToolTipText(terrain.getName());
    item.setBackground(Color.WHITE);
    item.setOpaque(true);
    item.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    item.addMouseListener(new TerrainItemMouseAdapter(this, terrain, item));
    return item;
  }

  /**
   * Mountains are objects rather than terrains, so the wrapper supplies drag-and-drop handling
   * instead of click selection.
   */
  private JLabel createMountainItem(int i) {
    ObjectType object = MODEL.getMountain(i);
    return new ObjectTypeCascadeWrapper(this, object);
  }


  /**
   * Transparent viewport that can drop the backing-store image JViewport keeps in backing-store
   * scroll mode, so the next paint rebuilds it from the view.
   */
  static class EditorViewport extends JViewport {
    private final EditorWindow outer;

    EditorViewport(EditorWindow outer) {
      this.outer = outer;
      setOpaque(false);
    }

    public void clearBackingStorage() {
      backingStoreImage = null;
    }
  }


  /**
   * Drives dragging one object type onto the map. It serves both a palette wrapper and an object
   * picked up from the map, in which case EditorPane forwards its own events here. The item field
   * is non-null exactly while a drag is in progress.
   */
  static class ObjectTypeMouseAdapter extends MouseInputAdapter {
    int startX, startY;
    ObjectType object;
    DragItem item;
    private final EditorWindow outer;

    private ObjectTypeMouseAdapter(EditorWindow outer, ObjectType objectType) {
      this.outer = outer;
      this.startX = Integer.MIN_VALUE;
      this.startY = Integer.MIN_VALUE;
      this.object = objectType;
    }

    /**
     * The first drag event starts the drag: the object becomes the model's selection and a
     * floating preview window is created. The pointer is then read in screen coordinates and
     * converted into pane coordinates, because the event itself may come from a palette label with
     * its own coordinate space.
     */
    public void mouseDragged(MouseEvent e) {
      synchronized(outer.editorPane) {
        if (item == null) {
          EditorModel.getInstance().selectObject(object);
          startX = Integer.MAX_VALUE;
          startY = Integer.MAX_VALUE;
          item = new DragItem(outer, object);
          item.show();
        }
        Point point = new Point(DesktopHelper.getMouse());
        SwingUtilities.convertPointFromScreen(point, outer.editorPane);
        // Strictly inside the map's pixel rectangle the preview window is hidden and the outline
        // drawn by paintRegion takes over; the footprints at the previous and current cells are
        // marked dirty and painted at once.
        if (outer.editorPane.offsetX < point.x &&
            point.x < outer.editorPane.offsetX + MODEL.getMapWidth() * MODEL.getTileWidth() &&
            outer.editorPane.offsetY < point.y &&
            point.y < outer.editorPane.offsetY + MODEL.getMapHeight() * MODEL.getTileHeight()) {
          if (item.isVisible()) {
            item.setVisible(false);
          }
          RepaintManager manager = RepaintManager.currentManager(outer.editorPane);
          outer.editorPane.preProcessMouseEvent(point.x, point.y);
          manager.addDirtyRegion(outer.editorPane,
                                 outer.editorPane.offsetX + outer.editorPane.lastSelectedX * outer.editorPane.tileWidth,
                                 outer.editorPane.offsetY + outer.editorPane.lastSelectedY * outer.editorPane.tileHeight,
                                 object.getWidth() * outer.editorPane.tileWidth,
                                 object.getHeight() * outer.editorPane.tileHeight);
          manager.addDirtyRegion(outer.editorPane,
                                 outer.editorPane.offsetX + outer.editorPane.selectedX * outer.editorPane.tileWidth,
                                 outer.editorPane.offsetY + outer.editorPane.selectedY * outer.editorPane.tileHeight,
                                 object.getWidth() * outer.editorPane.tileWidth,
                                 object.getHeight() * outer.editorPane.tileHeight);
          manager.paintDirtyRegions();
        } else {
          RepaintManager manager = RepaintManager.currentManager(outer.editorPane);
          outer.editorPane.preProcessMouseEvent(point.x, point.y);
          if (!item.isVisible()) {
            manager.addDirtyRegion(outer.editorPane,
                                   outer.editorPane.offsetX + outer.editorPane.lastSelectedX * outer.editorPane.tileWidth,
                                   outer.editorPane.offsetY + outer.editorPane.lastSelectedY * outer.editorPane.tileHeight,
                                   object.getWidth() * outer.editorPane.tileWidth,
                                   object.getHeight() * outer.editorPane.tileHeight);
            manager.addDirtyRegion(outer.editorPane,
                                   outer.editorPane.offsetX + outer.editorPane.selectedX * outer.editorPane.tileWidth,
                                   outer.editorPane.offsetY + outer.editorPane.selectedY * outer.editorPane.tileHeight,
                                   object.getWidth() * outer.editorPane.tileWidth,
                                   object.getHeight() * outer.editorPane.tileHeight);
          }
          // Moving the selection to (-100, -100) makes the selected cell negative for any
          // non-negative offset, so no outline is drawn while the preview window is showing.
          outer.editorPane.preProcessMouseEvent(-100, -100);
          // Centres the 40 x 40 preview window on the pointer by shifting it 20 pixels left and
          // up.
          item.setLocation(DesktopHelper.getMouse().x - 20, DesktopHelper.getMouse().y - 20);
          item.setVisible(true);
        }
      }
    }

    /**
     * A drag only starts on the first mouseDragged call, so a press alone changes nothing.
     */
    public void mousePressed(MouseEvent e) {
      // Do nothing
    }

    /**
     * Ends a drag: the preview window is discarded and the selection cleared, then the object is
     * stored in the cell under the pointer only when that point is inside the map and the cell is
     * not blocked; otherwise the drop changes no cell.
     */
    public void mouseReleased(MouseEvent e) {
      synchronized(outer.editorPane) {
        if (item != null) {
          item.setVisible(false);
          item.dispose();
          item = null;
          EditorModel.getInstance().selectObject(null);
          Point point = new Point(DesktopHelper.getMouse());
          SwingUtilities.convertPointFromScreen(point, outer.editorPane);
          outer.editorPane.preProcessMouseEvent(point.x, point.y);
          if (outer.editorPane.offsetX < point.x &&
              point.x < outer.editorPane.offsetX + MODEL.getMapWidth() * MODEL.getTileWidth() &&
              outer.editorPane.offsetY < point.y &&
              point.y < outer.editorPane.offsetY + MODEL.getMapHeight() * MODEL.getTileHeight() &&
              !MODEL.getCell(outer.editorPane.selectedX, outer.editorPane.selectedY).isBlocked()) {
            MODEL.getCell(outer.editorPane.selectedX, outer.editorPane.selectedY).setObject(object);
            // Repaints both footprints so the placed object and the cleared outline show without
            // waiting for the animation thread.
            forceRepaintViewport();
          }
        }
      }
    }

    /**
     * Repaints the previous and current footprints through the viewport, subtracting the view
     * position to get viewport coordinates and adding a one-pixel margin all round for the outline
     * stroke. For example zero offsets, previous cell (2, 3), 32-pixel tiles, view position (10,
     * 0) and a 2 x 1 object give a repaint at (53, 95) sized 66 x 34.
     */
    private void forceRepaintViewport() {
      Point viewportPosition = outer.editorScroller.getViewport().getViewPosition();
      outer.editorScroller.getViewport().repaint(outer.editorPane.offsetX + outer.editorPane.lastSelectedX * outer.editorPane.tileWidth - 1 - viewportPosition.x,
             outer.editorPane.offsetY + outer.editorPane.lastSelectedY * outer.editorPane.tileHeight - 1 - viewportPosition.y,
             object.getWidth() * outer.editorPane.tileWidth + 2,
             object.getHeight() * outer.editorPane.tileHeight + 2);
      outer.editorScroller.getViewport().repaint(outer.editorPane.offsetX + outer.editorPane.selectedX * outer.editorPane.tileWidth - 1 - viewportPosition.x,
             outer.editorPane.offsetY + outer.editorPane.selectedY * outer.editorPane.tileHeight - 1 - viewportPosition.y,
             object.getWidth() * outer.editorPane.tileWidth + 2,
             object.getHeight() * outer.editorPane.tileHeight + 2);
    }

    /**
     * A click that arrives while a preview window exists discards it and clears the selection
     * without placing anything.
     */
    public void mouseClicked(MouseEvent e) {
      synchronized(outer.editorPane) {
        if (item != null) {
          item.setVisible(false);
          item.dispose();
          item = null;
          EditorModel.getInstance().selectObject(null);
        }
      }
    }
    
  }


  /**
   * Palette label for one object type. Each wrapper gets its own drag adapter, registered as both
   * mouse and motion listener so press, drag and release all reach it, plus a separate adapter
   * that only highlights the border on hover.
   */
  static class ObjectTypeCascadeWrapper extends JLabel {
    ObjectType object;
    private final EditorWindow outer;

    ObjectTypeCascadeWrapper(EditorWindow outer, ObjectType objectType) {
      super(objectType.getImage(), CENTER);
      this.outer = outer;
      this.object = objectType;
      setBackground(Color.WHITE);
      setOpaque(true);
      setBorder(BorderFactory.createLineBorder(Color.BLACK));
      
      this.addMouseListener(new ObjectTypeCascadeMouseAdapter(this, outer));

      ObjectTypeMouseAdapter a = new ObjectTypeMouseAdapter(outer, this.object);
      this.addMouseMotionListener(a);
      this.addMouseListener(a);
    }
  }


  /**
   * Undecorated 40 x 40 window showing the object's image that follows the pointer while a drag is
   * outside the map.
   */
  static class DragItem extends JWindow {
    private ObjectType object;
    private final EditorWindow outer;

    DragItem(EditorWindow outer, ObjectType objectType) {
      this.outer = outer;
      setSize(40, 40);
      setBackground(Color.WHITE);
      JLabel label = new JLabel();
      label.setOpaque(true);
      label.setBackground(Color.WHITE);
      label.setBorder(BorderFactory.createLineBorder(Color.BLACK));
      setContentPane(label);
      object = objectType;
      label.setIcon(objectType.getImage());
    }
  }


  /**
   * The map view; it paints cells through a one-tile scratch image and turns mouse positions into
   * selected cells used by painting, brush strokes and object drops.
   */
  public static class EditorPane extends JPanel {
    /**
     * selectedX and selectedY are the cell under the pointer and lastSelectedX and lastSelectedY
     * its previous value, so both the old and new outline areas can be repainted; offsetX and
     * offsetY come from the viewport listener.
     */
    private int mapWidth, mapHeight, tileWidth, tileHeight, lastSelectedX, lastSelectedY, selectedX,
                selectedY, offsetX, offsetY;
    /**
     * A single tile's worth of ARGB pixels; each cell is composed here with any overlay and then
     * copied to the screen, so its size must equal one tile.
     */
    private BufferedImage buffer;
    private Graphics2D bufferGraphics;
    /**
     * Non-null while an object picked up from the map is being moved; the pane's mouse adapters
     * forward every event to it until release.
     */
    ObjectTypeMouseAdapter selectedObjectMouseAdapter;

    final EditorWindow outer;
    public EditorPane(final EditorWindow outer) {
      this.outer = outer;
      // -1 marks that the pointer has not yet been over any cell.
      this.lastSelectedX = -1;
      this.lastSelectedY = -1;
      this.selectedX = -1;
      this.selectedY = -1;
      this.buffer = new BufferedImage(MODEL.getTileWidth(), MODEL.getTileHeight(),
          BufferedImage.TYPE_INT_ARGB);
      this.bufferGraphics = (Graphics2D) this.buffer.getGraphics();
      // Map and tile sizes are copied from the model once here, so all later arithmetic in the
      // pane uses these values.
      this.mapWidth = MODEL.getMapWidth();
      this.mapHeight = MODEL.getMapHeight();
      this.tileWidth = MODEL.getTileWidth();
      this.tileHeight = MODEL.getTileHeight();
      // The preferred size is the whole map in pixels, which the scroll pane uses for its scroll
      // range; 20 x 15 tiles of 32 pixels give 640 x 480.
      setPreferredSize(new Dimension(this.mapWidth * this.tileWidth,
                                     this.mapHeight * this.tileHeight));

      addMouseListener(new EditorPaneMouseAdapter(this));

      addMouseMotionListener(new EditorPaneMouseMotionListener(this));
    }

    /**
     * Paints the selected terrain over the brush square around the selected cell. The centre may
     * lie up to cursor cells outside the map so that a brush edge overlapping the map still
     * paints, and the ranges are clamped to the map. For example cursor 1, selected (0, 0) on a 10
     * x 10 map gives rows and columns 0 to 1, a 2 x 2 patch.
     */
    final void leftMouseDragged() {
      if (MODEL.getSelectedTerrain() != null) {
        int cursor = MODEL.getCursor();
        if (this.selectedX > (-1 - cursor) && this.selectedY > (-1 - cursor)
            && this.selectedX < (mapWidth + cursor) && this.selectedY < (mapHeight + cursor)) {

          int predefinedY0 = Math.max(this.selectedY - cursor, 0);
          int predefinedY1 = Math.min(this.selectedY + cursor + 1, mapHeight);
          int predefinedX0 = Math.max(this.selectedX - cursor, 0);
          int predefinedX1 = Math.min(this.selectedX + cursor + 1, mapWidth);
          for (int j = predefinedY0, y1 = predefinedY1; j < y1; j++) {
            for (int i = predefinedX0, x1 = predefinedX1; i < x1; i++) {
              MODEL.setCell(i, j, MODEL.getSelectedTerrain());
            }
          }

          // The revalidated area is one cell wider on each side than the painted square, so cells
          // bordering the new terrain are re-evaluated and their images rebuilt too.
          predefinedY0 = Math.max(predefinedY0 - 1, 0);
          predefinedY1 = Math.min(predefinedY1 + 1, mapHeight);
          predefinedX0 = Math.max(predefinedX0 - 1, 0);
          predefinedX1 = Math.min(predefinedX1 + 1, mapWidth);
          for (int j = predefinedY0, y1 = predefinedY1; j < y1; j++) {
            for (int i = predefinedX0, x1 = predefinedX1; i < x1; i++) {
              MODEL.revalidateCell(i, j);
              MODEL.updateCellImage(i, j);
            }
          }
        }
      }
    }

    /**
     * With a terrain selected a press paints immediately, exactly like a drag. With nothing
     * selected it picks up the object of the cell's last blocker: the cell is emptied, the object
     * becomes the selection and a dedicated adapter takes over the following events.
     */
    final void leftMousePressed() {
      if (MODEL.getSelectedTerrain() != null) {
        leftMouseDragged();
      } else if (MODEL.getSelectedObject() == null ) {
        EditorCell cell = MODEL.getCell(this.selectedX, this.selectedY);
        if (cell.getBlockersCount() > 0) {
          EditorCell blocker = cell.getBlocker(cell.getBlockersCount() - 1);
          ObjectType object = blocker.getObject();
          this.selectedObjectMouseAdapter = new ObjectTypeMouseAdapter(this.outer, object);
          blocker.setObject(null);
          // This first repaint covers the footprint at the previous pointer cell while nothing is
          // selected yet.
          selectedObjectMouseAdapter.forceRepaintViewport();
          MODEL.selectObject(object);
          // Anchoring the previous cell at the blocker's coordinates makes the second repaint
          // clear the object's old footprint on the map.
          this.lastSelectedX = blocker.cellX;
          this.lastSelectedY = blocker.cellY;
          selectedObjectMouseAdapter.forceRepaintViewport();
        }
      }
    }

    /**
     * Repaints what the last pointer move changed, synchronously. For the brush both the old and
     * new squares are widened by one tile on every side (3 + 2 * cursor tiles), matching the ring
     * leftMouseDragged revalidates; with cursor 0 that is a 3 x 3 block around each cell.
     */
    public void postProcessMouseEvent(MouseEvent e) {
      synchronized(outer.editorPane) {
        if(MODEL.getSelectedTerrain() != null) {
          int cursor = MODEL.getCursor();
          RepaintManager manager = RepaintManager.currentManager(this);
          if (this.lastSelectedX > (-1 - cursor) && this.lastSelectedY > (-1 - cursor)
              && this.lastSelectedX < (mapWidth + cursor) && this.lastSelectedY < (mapHeight + cursor)) {
            manager.addDirtyRegion(this,
                                   this.offsetX + (this.lastSelectedX - cursor - 1) * this.tileWidth,
                                   this.offsetY + (this.lastSelectedY - cursor - 1) * this.tileHeight,
                                   (3 + 2 * cursor) * this.tileWidth,
                                   (3 + 2 * cursor) * this.tileHeight);
          }
          if (this.selectedX > (-1 - cursor) && this.selectedY > (-1 - cursor)
              && this.selectedX < (mapWidth + cursor) && this.selectedY < (mapHeight + cursor)) {
            manager.addDirtyRegion(this,
                                   this.offsetX + (this.selectedX - cursor - 1) * this.tileWidth,
                                   this.offsetY + (this.selectedY - cursor - 1) * this.tileHeight,
                                   (3 + 2 * cursor) * this.tileWidth,
                                   (3 + 2 * cursor) * this.tileHeight);
          }
          manager.paintDirtyRegions();
        } else if (MODEL.getSelectedObject() != null) {
          RepaintManager manager = RepaintManager.currentManager(this);
          ObjectType object = MODEL.getSelectedObject();
          if(this.lastSelectedX > -1 && this.lastSelectedY > -1) {
            manager.addDirtyRegion(this,
                                   this.offsetX + this.lastSelectedX * this.tileWidth,
                                   this.offsetY + this.lastSelectedY * this.tileHeight,
                                   this.tileWidth * object.getWidth(),
                                   this.tileHeight * object.getHeight());
          }
          // The new object footprint is repainted only where the object fits on the map with its
          // top-left at the selected cell: on a 10-wide map a 3-wide object may sit at columns 0
          // to 7.
          if (this.selectedX > -1 && this.selectedY > -1
              && this.selectedX <= mapWidth - object.getWidth()
              && this.selectedY <= mapHeight - object.getHeight()) {
            manager.addDirtyRegion(this, this.offsetX + this.selectedX * this.tileWidth,
                                         this.offsetY + this.selectedY * this.tileHeight,
                                         this.tileWidth * object.getWidth(),
                                         this.tileHeight * object.getHeight());
          }
          manager.paintDirtyRegions();
        }
      }
    }

    final void preProcessMouseEvent(MouseEvent e) {
      preProcessMouseEvent(e.getX(), e.getY());
    }

    /**
     * Converts a pane pixel into a cell by subtracting the offset and dividing by the tile size,
     * and keeps the previous cell for repainting. For example offset 180, 32-pixel tiles and
     * mouseX 250 give column (250 - 180) / 32 = 2.
     */
    private void preProcessMouseEvent(int mouseX, int mouseY) {
      synchronized(outer.editorPane) {
        int selectedX = (mouseX - this.offsetX) / this.tileWidth;
        int selectedY = (mouseY - this.offsetY) / this.tileHeight;
        this.lastSelectedX = this.selectedX;
        this.lastSelectedY = this.selectedY;
        this.selectedX = selectedX;
        this.selectedY = selectedY;
      }              
    }

    /**
     * Paints every cell the clip touches, widened so overlays that begin in nearby cells are drawn
     * too: by cursor + 1 tiles on every side for the brush, and by the object's size plus one to
     * the right and below for an object. The range is clamped to the map, then the background is
     * cleared, the cells drawn and a one-pixel border drawn just outside the map.
     */
    public void paint(Graphics g) {
      synchronized(outer.editorPane) {
        Rectangle clip = new Rectangle(g.getClipBounds());
        int x = clip.x;
        int y = clip.y;
        int width = clip.width;
        int height = clip.height;
        int i0, j0, i1, j1;
        int predefinedSelectedX1 = -100;
        int predefinedSelectedY1 = -100;
        int predefinedSelectedX2 = -100;
        int predefinedSelectedY2 = -100;
        if (MODEL.getSelectedTerrain() != null) {
          int cursor = MODEL.getCursor();
          i0 = (x - this.offsetX) / this.tileWidth - 1 - cursor;
          i1 = (x - this.offsetX + width) / this.tileWidth + 1 + cursor;
          j0 = (y - this.offsetY) / this.tileHeight - 1 - cursor;
          j1 = (y - this.offsetY + height) / this.tileHeight + 1 + cursor;
        } else if (MODEL.getSelectedObject() != null) {
          ObjectType object = MODEL.getSelectedObject();
          i0 = (x - this.offsetX) / this.tileWidth;
          i1 = (x - this.offsetX + width) / this.tileWidth + object.getWidth() + 1;
          j0 = (y - this.offsetY) / this.tileHeight;
          j1 = (y - this.offsetY + height) / this.tileHeight + object.getHeight() + 1;
        } else {
          i0 = (x - this.offsetX) / this.tileWidth;
          // With no selection, a clip at x 100 and width 64, zero offset and 32-pixel tiles covers
          // columns 3 to (164 / 32) + 1 = 6, that is cells 3, 4 and 5.
          i1 = (x - this.offsetX + width) / this.tileWidth + 1;
          j0 = (y - this.offsetY) / this.tileHeight;
          j1 = (y - this.offsetY + height) / this.tileHeight + 1;
        }
        if (i0 < 0) {
          i0 = 0;
        }
        if (i1 < 0) {
          i1 = 0;
        }
        if (j0 < 0) {
          j0 = 0;
        }
        if (j1 < 0) {
          j1 = 0;
        }

        if (i0 > this.mapWidth) {
          i0 = this.mapWidth;
        }
        if (i1 > this.mapWidth) {
          i1 = this.mapWidth;
        }
        if (j0 > this.mapHeight) {
          j0 = this.mapHeight;
        }
        if (j1 > this.mapHeight) {
          j1 = this.mapHeight;
        }

        g.setColor(this.getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        paintRegion((Graphics2D) g, i0, j0, i1, j1);
        g.setColor(Color.BLACK);
        g.drawRect(offsetX - 1, offsetY - 1, mapWidth * tileWidth + 1, mapHeight * tileHeight + 1);
      }
    }

    /**
     * Draws cells [i0, i1) x [j0, j1) one at a time: the cell image goes into the scratch tile,
     * any selection overlay is drawn into it shifted by this cell's distance from the selected
     * cell so only the part crossing this tile lands, and the tile is copied to its place on the
     * pane.
     */
    public void paintRegion(Graphics2D g, int i0, int j0, int i1, int j1) {
      synchronized(outer.editorPane) {
        int cursor = MODEL.getCursor();
        for (int j = j0; j < j1; j++) {
          for (int i = i0; i < i1; i++) {
            EditorCell cell = MODEL.getCell(i, j);
            int x = i * this.tileWidth;
            int y = j * this.tileHeight;
            this.bufferGraphics.drawImage(cell.getImage(), 0, 0, null);
            if (MODEL.getSelectedTerrain() != null) {
              // Only cells inside the brush square get the outline. With cursor 1, selected cell
              // (5, 5) and cell (4, 6), the rectangle starts at (0, -64) and is 95 x 95, so this
              // bottom-left tile shows its left and bottom edges.
              if ((this.selectedX - cursor - 1) < i && i < (this.selectedX + cursor + 1)
                  && (this.selectedY - cursor - 1) < j && j < (this.selectedY + cursor + 1)) {
                // Black and then white passes with strokes of different dash phase give the
                // two-colour crawling outline.
                this.bufferGraphics.setColor(Color.BLACK);
                this.bufferGraphics.setStroke(BLACK_CURSOR[outer.cursorCounter]);
                this.bufferGraphics.drawRect(
                    (this.selectedX - i - cursor) * this.tileWidth,
                    (this.selectedY - j - cursor) * this.tileHeight,
                    (1 + 2 * cursor) * this.tileWidth - 1,
                    (1 + 2 * cursor) * this.tileHeight - 1);
                this.bufferGraphics.setColor(Color.WHITE);
                this.bufferGraphics.setStroke(WHITE_CURSOR[outer.cursorCounter]);
                this.bufferGraphics.drawRect(
                    (this.selectedX - i - cursor) * this.tileWidth,
                    (this.selectedY - j - cursor) * this.tileHeight,
                    (1 + 2 * cursor) * this.tileWidth - 1,
                    (1 + 2 * cursor) * this.tileHeight - 1);
              }
            } else if (MODEL.getSelectedObject() != null) {
              ObjectType object = MODEL.getSelectedObject();
              // The object's preview image is blended over the cell image, shifted so each tile
              // receives its slice relative to the object's top-left cell.
              this.bufferGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
              this.bufferGraphics.drawImage(object.getImage().getImage(),
                                            (this.selectedX - i) * this.tileWidth,
                                            (this.selectedY - j) * this.tileHeight,
                                            null);
              // On a blocked anchor cell only that one tile is outlined, in red and yellow instead
              // of the object's footprint, to show the object cannot be dropped there.
              if (cell.isBlocked() && this.selectedX == i && this.selectedY == j) {
                  this.bufferGraphics.setColor(Color.RED);
                  this.bufferGraphics.setStroke(BLACK_CURSOR[outer.cursorCounter]);
                  this.bufferGraphics.drawRect(0,
                                               0,
                                               this.tileWidth - 1,
                                               this.tileHeight - 1);
                  this.bufferGraphics.setColor(Color.YELLOW);
                  this.bufferGraphics.setStroke(WHITE_CURSOR[outer.cursorCounter]);
                  this.bufferGraphics.drawRect(0,
                                               0,
                                               this.tileWidth - 1,
                                               this.tileHeight - 1);
              } else {

                this.bufferGraphics.setColor(Color.BLACK);
                this.bufferGraphics.setStroke(BLACK_CURSOR[outer.cursorCounter]);
                this.bufferGraphics.drawRect((this.selectedX - i) * this.tileWidth,
                                       (this.selectedY - j) * this.tileHeight,
                                       object.getWidth() * this.tileWidth - 1,
                                       object.getHeight() * this.tileHeight - 1);
                this.bufferGraphics.setColor(Color.WHITE);
                this.bufferGraphics.setStroke(WHITE_CURSOR[outer.cursorCounter]);
                this.bufferGraphics.drawRect((this.selectedX - i) * this.tileWidth,
                                       (this.selectedY - j) * this.tileHeight,
                                       object.getWidth() * this.tileWidth - 1,
                                       object.getHeight() * this.tileHeight - 1);
              }
            }
            // The same scratch tile is reused for the next cell, so it must be drawn out here
            // before the loop continues.
            g.drawImage(this.buffer, this.offsetX + x, this.offsetY + y, null);
          }
        }
      }
    }
  }

  /**
   * Palette behaviour for a terrain item: a click makes it the model's selected terrain and
   * hovering switches the border between yellow and black.
   */
  static class TerrainItemMouseAdapter extends MouseAdapter {

    private final TerrainType terrain;
    private final JLabel item;
    private final EditorWindow window;

    TerrainItemMouseAdapter(EditorWindow window, TerrainType terrain, JLabel item) {
      this.window = window;
      this.terrain = terrain;
      this.item = item;
    }

    public void mouseClicked(MouseEvent e) {
      MODEL.selectTerrain(terrain);
    }

    public void mouseEntered(MouseEvent e) {
      item.setBorder(BorderFactory.createLineBorder(Color.YELLOW));
    }
    public void mouseExited(MouseEvent e) {
      item.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }
  }

  /**
   * Handles the mouse actions on the EditorPane, passing them along
   * to the selected object's MouseAdapter when one is set
   */
  static class EditorPaneMouseAdapter extends MouseAdapter {

    private final EditorPane pane;

    EditorPaneMouseAdapter(EditorPane pane) {
      this.pane = pane;
    }

    /**
     * While an object picked up from the map is being moved the press goes to its adapter.
     * Otherwise the pointer's cell is updated first; a left press then paints or picks up, and any
     * press repaints the changed area.
     */
    public void mousePressed(MouseEvent e) {
      // This lock is the same pane object once construction has finished, shared with paint and
      // the animation thread.
      synchronized(pane.outer.editorPane) {
        if(pane.selectedObjectMouseAdapter!=null) {
          pane.selectedObjectMouseAdapter.mousePressed(e);
        } else {
          pane.preProcessMouseEvent(e);
          if(SwingUtilities.isLeftMouseButton(e)) {
            pane.leftMousePressed();
            pane.postProcessMouseEvent(e);
          } else {
            pane.postProcessMouseEvent(e);
          }
        }
      }
    }

    public void mouseExited(MouseEvent e) {
      synchronized(pane.outer.editorPane) {
        if(pane.selectedObjectMouseAdapter!=null) {
          pane.selectedObjectMouseAdapter.mouseExited(e);
        }
      }
    }

    public void mouseEntered(MouseEvent e) {
      synchronized(pane.outer.editorPane) {
        if(pane.selectedObjectMouseAdapter!=null) {
          pane.selectedObjectMouseAdapter.mouseEntered(e);
        }
      }
    }


    public void mouseClicked(MouseEvent e) {
      synchronized(pane.outer.editorPane) {
        if(pane.selectedObjectMouseAdapter!=null) {
          pane.selectedObjectMouseAdapter.mouseClicked(e);
        }
      }
    }

    /**
     * Releasing ends the pick-up: the adapter handles the drop, then it and the model selection
     * are cleared so later events go back to normal handling.
     */
    public void mouseReleased(MouseEvent e) {
      synchronized(pane.outer.editorPane) {
        if(pane.selectedObjectMouseAdapter!=null) {
          pane.selectedObjectMouseAdapter.mouseReleased(e);
          pane.selectedObjectMouseAdapter = null;
          MODEL.selectObject(null);
        }
      }
    }

  }

  /**
   * Routes pointer motion over the map: a carried object's adapter gets it first, otherwise the
   * pointer's cell is updated and the outline repainted.
   */
  static class EditorPaneMouseMotionListener implements MouseMotionListener {

    private final EditorPane pane;

    EditorPaneMouseMotionListener(EditorPane pane) {
      this.pane = pane;
    }


    /**
     * A left-button drag paints the brush continuously at every cell the pointer crosses; other
     * buttons only move the outline.
     */
    public void mouseDragged(MouseEvent e) {
      synchronized(pane.outer.editorPane) {
        if(pane.selectedObjectMouseAdapter!=null) {
          pane.selectedObjectMouseAdapter.mouseDragged(e);
        } else {
          pane.preProcessMouseEvent(e);
          if(SwingUtilities.isLeftMouseButton(e)) {
            pane.leftMouseDragged();
            pane.postProcessMouseEvent(e);
          } else {
            pane.postProcessMouseEvent(e);
          }
        }
      }
    }


    /**
     * Plain motion while an object is carried is treated as a drag so the object keeps following
     * the pointer.
     */
    public void mouseMoved(MouseEvent e) {
      synchronized(pane.outer.editorPane) {
        if(pane.selectedObjectMouseAdapter!=null) {
          pane.selectedObjectMouseAdapter.mouseDragged(e);
        } else {
          pane.preProcessMouseEvent(e);
          pane.postProcessMouseEvent(e);
        }
      }
    }


  }

  /**
   * Hover feedback for object palette items: yellow border while the pointer is over the item,
   * black otherwise.
   */
  static class ObjectTypeCascadeMouseAdapter extends MouseAdapter {

    private final ObjectTypeCascadeWrapper wrapper;
    private final EditorWindow window;

    ObjectTypeCascadeMouseAdapter(ObjectTypeCascadeWrapper wrapper, EditorWindow window) {
      this.wrapper = wrapper;
      this.window = window;
    }

    public void mouseClicked(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {
      wrapper.setBorder(BorderFactory.createLineBorder(Color.YELLOW));
    }

    public void mouseExited(MouseEvent e) {
      wrapper.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }
  }
}
