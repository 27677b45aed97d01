/*
 * Toolbar panel with three 32×32 labels showing the selected terrain, the terrain cursor size and
 * the selected object. The constructor reads the model properties selected.terrain,
 * selected.cursor and selected.object and registers one inner listener on each. addNotify and
 * removeNotify attach and detach those same listener instances as the panel enters and leaves a
 * container. The terrain listener also drives the editor model's cursor: it parks the cursor at -1
 * while no terrain is selected and restores it afterwards.
 */
package editor.component;

import com.altatia.common.container.WDictionary;
import com.altatia.common.converter.IntegerConverter;
import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.layout.flow.RowFlowLayout;
import com.altatia.common.desktop.meta.model.ModelManager;
import com.altatia.common.desktop.meta.model.ModelProperty;
import com.altatia.common.desktop.meta.model.ModelPropertyEvent;
import com.altatia.common.desktop.meta.model.ModelPropertyListener;
import com.altatia.common.desktop.meta.window.component.ComponentInstance;

import editor.EditorModel;
import editor.ObjectType;
import editor.TerrainType;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ToolbarInfo extends JPanel implements ComponentInstance {
	/**
	 * Backs getProperty and setProperty; every value is stored as given, and only width and height
	 * also change the layout.
	 */
	private WDictionary properties = new WDictionary();
	
	public String getProperty(String name) {
		return properties.getString(name);
	}

	/**
	 * A width or height value becomes an int and replaces just that side of the preferred size;
	 * e.g. width 200 on a 100×40 panel gives 200×40.
	 */
	public void setProperty(String name, String value) {
		properties.set(name,value);
		if("width".equalsIgnoreCase(name)) {
			this.setPreferredSize(new Dimension(IntegerConverter.convert(value).intValue(),this.getPreferredSize().height));
		} else if("height".equalsIgnoreCase(name)) {
			this.setPreferredSize(new Dimension(this.getPreferredSize().width,IntegerConverter.convert(value).intValue()));
		}
	}
	
	
	/**
	 * All three labels start hidden and light gray until a selection makes them meaningful.
	 */
	private JLabel terrain = new JLabel((String)null,SwingConstants.CENTER);
	private JLabel object = new JLabel((String)null,SwingConstants.CENTER);
	private JLabel cursor = new JLabel((String)null,SwingConstants.CENTER);
	
	private SelectedTerrainPropertyListener selectedTerrainPropertyListener;
	private SelectedObjectPropertyListener selectedObjectPropertyListener;
	private SelectedCursorPropertyListener selectedCursorPropertyListener;
	
	private static final ImageIcon SMALL_CURSOR = DesktopHelper.getImageIcon("cp:///editor/resource/small_cursor.png");
	private static final ImageIcon BIG_CURSOR = DesktopHelper.getImageIcon("cp:///editor/resource/big_cursor.png");
	
	
	public ToolbarInfo() {
		this.setLayout(new RowFlowLayout(7, 2,2,false));
		
		terrain.setPreferredSize(new Dimension(32,32));
		terrain.setBackground(Color.LIGHT_GRAY);
		terrain.setOpaque(true);
		terrain.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		terrain.setToolTipText("Terrain not active");
		terrain.setVisible(false);

		cursor.setPreferredSize(new Dimension(32,32));
		cursor.setBackground(Color.LIGHT_GRAY);
		cursor.setOpaque(true);
		cursor.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		cursor.setToolTipText("Terrain Cursor not active");
		cursor.setVisible(false);
		
		object.setPreferredSize(new Dimension(32,32));
		object.setBackground(Color.LIGHT_GRAY);
		object.setOpaque(true);
		object.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		object.setToolTipText("Object not active");
		object.setVisible(false);
		
		this.add(terrain);
		this.add(cursor);
		this.add(object);

		// Syncs with a terrain already selected when the toolbar is built; this path sets only the
		// icon and visibility, so the tooltip and background keep their earlier values until the
		// first change event.
		ModelProperty selectedTerrain = ModelManager.getProperty("selected","terrain");
		TerrainType terrain = (TerrainType) selectedTerrain.getValue();
		if(terrain!=null) {
			this.terrain.setIcon(terrain.getImage());
			this.terrain.setVisible(true);
			this.cursor.setVisible(true);
		} else {
			this.terrain.setIcon(null);
		}
		selectedTerrainPropertyListener = new SelectedTerrainPropertyListener();
		selectedTerrain.addPropertyListener(selectedTerrainPropertyListener);
		
		ModelProperty selectedCursor = ModelManager.getProperty("selected","cursor");
		selectedCursorPropertyListener = new SelectedCursorPropertyListener();
		selectedCursor.addPropertyListener(selectedCursorPropertyListener);
		// Calls the listener by hand with the current value as the new value, so the cursor icon
		// matches the model before any change arrives.
		selectedCursorPropertyListener.processModelPropertyEvent(new ModelPropertyEvent(selectedCursor, null, selectedCursor.getValue()));
		cursor.addMouseListener(new CursorMouseAdapter(this));
		
		// No initial sync here: the object label stays hidden until selected.object fires a
		// change.
		ModelProperty selectedObject = ModelManager.getProperty("selected","object");
		selectedObjectPropertyListener = new SelectedObjectPropertyListener();
		selectedObject.addPropertyListener(selectedObjectPropertyListener);
		
	}
	
	/**
	 * Registers the same listener objects each time the panel is added to a container, pairing
	 * with the removals in removeNotify.
	 */
	public void addNotify() {
		super.addNotify();
		ModelManager.getProperty("selected","terrain").addPropertyListener(selectedTerrainPropertyListener);
		ModelManager.getProperty("selected","cursor").addPropertyListener(selectedCursorPropertyListener);
		ModelManager.getProperty("selected","object").addPropertyListener(selectedObjectPropertyListener);
	}
	
	/**
	 * Detaches the listeners before teardown, so a removed toolbar stops updating its labels on
	 * model changes.
	 */
	public void removeNotify() {
		ModelManager.getProperty("selected","terrain").removePropertyListener(selectedTerrainPropertyListener);
		ModelManager.getProperty("selected","cursor").removePropertyListener(selectedCursorPropertyListener);
		ModelManager.getProperty("selected","object").removePropertyListener(selectedObjectPropertyListener);
		super.removeNotify();
	}
	
	private class SelectedTerrainPropertyListener implements ModelPropertyListener {
		/**
		 * Cursor saved when terrain is deselected, restored on the next selection; -1 means
		 * nothing usable was saved.
		 */
		int cursorBackup = -1;
		public void processModelPropertyEvent(ModelPropertyEvent event) {
			TerrainType terrain = (TerrainType) event.getNewValue();
			if(terrain!=null) {
				// Falls back to the small cursor (0). A second deselection saves the -1 that the
				// first one parked, so reselecting then starts at 0.
				if(cursorBackup==-1) {
					cursorBackup = 0;
				}
				// Restores only while the model cursor is parked at -1, so a cursor set in the
				// meantime is kept. Example: cursor 1, deselect saves 1 and parks -1, reselect
				// restores 1.
				if(EditorModel.getInstance().getCursor()==-1) {
					EditorModel.getInstance().setCursor(cursorBackup);
				}
				
				

				ToolbarInfo.this.terrain.setIcon(terrain.getImage());
				ToolbarInfo.this.terrain.setToolTipText(terrain.getName());
				ToolbarInfo.this.terrain.setBackground(Color.WHITE);
				ToolbarInfo.this.terrain.setToolTipText("Active Terrain: "+terrain.getName());
				ToolbarInfo.this.terrain.setVisible(true);
				
				ToolbarInfo.this.cursor.setVisible(true);
			}else {
				// With no terrain, both labels are hidden, and the current cursor is saved before
				// the model is parked at -1.
				ToolbarInfo.this.cursor.setVisible(false);
				
				ToolbarInfo.this.terrain.setVisible(false);
				ToolbarInfo.this.terrain.setIcon(null);
				ToolbarInfo.this.terrain.setToolTipText(null);
				ToolbarInfo.this.terrain.setBackground(Color.LIGHT_GRAY);
				cursorBackup = EditorModel.getInstance().getCursor();
				EditorModel.getInstance().setCursor(-1);
			}
		}
	}
	
	/**
	 * Shows the object's icon when one is selected; on null it resets the label to its hidden,
	 * inactive look.
	 */
	private class SelectedObjectPropertyListener implements ModelPropertyListener {
		public void processModelPropertyEvent(ModelPropertyEvent event) {
			ObjectType object = (ObjectType) event.getNewValue();
			if(object!=null) {
				ToolbarInfo.this.object.setVisible(true);
				ToolbarInfo.this.object.setIcon(object.getImage());
				ToolbarInfo.this.object.setBackground(Color.WHITE);
				ToolbarInfo.this.object.setToolTipText("Active Object");
			}else {
				ToolbarInfo.this.object.setVisible(false);
				ToolbarInfo.this.object.setIcon(null);
				ToolbarInfo.this.object.setBackground(Color.LIGHT_GRAY);
				ToolbarInfo.this.object.setToolTipText("Object not active");
			}
		}
	}
	
	/**
	 * Maps 0 to the small cursor icon and 1 to the large one. Null or any other value, including
	 * the parked -1, gives the inactive look.
	 */
	private class SelectedCursorPropertyListener implements ModelPropertyListener {
		public void processModelPropertyEvent(ModelPropertyEvent event) {
			Integer cursor = (Integer) event.getNewValue();
			if(cursor!=null && cursor.intValue()==0){
				ToolbarInfo.this.cursor.setIcon(SMALL_CURSOR);
				ToolbarInfo.this.cursor.setToolTipText("Active Terrain Cursor: Small Cursor");
				ToolbarInfo.this.cursor.setBackground(Color.WHITE);
			}else
			if(cursor!=null && cursor.intValue()==1){
				ToolbarInfo.this.cursor.setIcon(BIG_CURSOR);
				ToolbarInfo.this.cursor.setToolTipText("Active Terrain Cursor: Large Cursor");
				ToolbarInfo.this.cursor.setBackground(Color.WHITE);
			}else {
				ToolbarInfo.this.cursor.setIcon(null);
				ToolbarInfo.this.cursor.setToolTipText(null);
				ToolbarInfo.this.cursor.setBackground(Color.LIGHT_GRAY);
				ToolbarInfo.this.cursor.setToolTipText("Terrain Cursor not active");
			}
		}
	}
}
