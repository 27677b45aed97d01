/*
 * Holds the editor's single shared state: a 64 by 64 grid of pooled cells, the terrain and
 * mountain types read from XML, and the current terrain, object and cursor selections. Building
 * the instance loads terrains (reporting splash progress), fills the grid with one default
 * terrain, then works out which edges each cell has overlapped by a higher-numbered neighbouring
 * terrain and draws its image. After setCell a caller must run revalidateCell before
 * updateCellImage, since the image reads the overlap flags. Cells also track objects spanning
 * several tiles, and each covered tile draws its part.
 */
package editor;

import com.altatia.common.container.WList;
import com.altatia.common.container.WModelHelper;
import com.altatia.common.container.WNodeModel;
import com.altatia.common.container.WNodeQuery;
import com.altatia.common.container.WSet;
import com.altatia.common.desktop.meta.model.ModelManager;
import com.altatia.common.desktop.meta.model.ModelProperty;
import com.altatia.common.recyclable.WRecyclable;
import com.altatia.common.recyclable.WRecyclableStorage;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Random;

public class EditorModel {

	/**
	 * Pool that hands out EditorCell instances; returned cells need no teardown, so
	 * destroyRecyclable is empty.
	 */
	WRecyclableStorage storage = new WRecyclableStorage() {

		protected WRecyclable createRecyclable() {
			return new EditorCell();
		}

		protected void destroyRecyclable(WRecyclable object) {
		}
	};

	private static EditorModel instance;

	private ModelProperty selectedTerrain;
	private ModelProperty selectedTerrainCursor;
	private ModelProperty selectedObject;

	protected int mapWidth = 64;
	protected int mapHeight = 64;
	protected int tileHeight = 16;
	protected int tileWidth = 16;

	private EditorCell map[][] = new EditorCell[mapWidth][mapHeight];
	private Random random = new Random();
	private final static int NUMBER_OF_TILES = 32;
	private final static int TILES_IN_LINE = 8;

	private EditorWindow window;

	private WList terrains;
	private WList mountains;

	private final static int DEFAULT_TERRAIN = 12;

	/**
	 * Terrains load first because they also build the map; the cursor starts at -1.
	 */
	private EditorModel() {
		initTerrains();
		initMountains();
		selectedTerrain = ModelManager.getProperty("selected", "terrain");
		selectedTerrainCursor = ModelManager.getProperty("selected", "cursor");
		selectedObject = ModelManager.getProperty("selected", "object");
		setCursor(-1);
	}

	public EditorWindow getWindow() {
		return window;
	}

	public void setWindow(EditorWindow w) {
		this.window = w;
	}

	public static EditorModel getInstance() {
		if (instance == null) {
			instance = new EditorModel();
		}

		return instance;
	}

	/**
	 * Terrain and object selection are exclusive: choosing a terrain clears the object, while
	 * selecting null leaves the object as it is.
	 */
	public void selectTerrain(TerrainType terrain) {
		selectedTerrain.setValue(terrain);
		if (terrain != null) {
			selectedObject.setValue(null);
		}
	}

	public TerrainType getSelectedTerrain() {
		return (TerrainType) selectedTerrain.getValue();
	}

	public void selectObject(ObjectType object) {
		selectedObject.setValue(object);
		if (object != null) {
			selectedTerrain.setValue(null);
		}
	}

	public ObjectType getSelectedObject() {
		return (ObjectType) selectedObject.getValue();
	}

	public void setCursor(int cursor) {
		selectedTerrainCursor.setValue(new Integer(cursor));
	}

	/**
	 * Unboxes the Integer stored by setCursor.
	 */
	public int getCursor() {
		return ((Integer) selectedTerrainCursor.getValue()).intValue();
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	public int getTileHeight() {
		return tileHeight;
	}

	public int getTileWidth() {
		return tileWidth;
	}

	public EditorCell getCell(int cellX, int cellY) {
		return map[cellX][cellY];
	}

	/**
	 * Does nothing for a null terrain or when the cell already has that type. Otherwise the old
	 * cell returns to the pool and a pooled cell takes its place with a random tile variant from 0
	 * to 31. Overlap flags and images are left to revalidateCell and updateCellImage.
	 */
	public void setCell(int cellX, int cellY, TerrainType terrainType) {
		if (terrainType != null && map[cellX][cellY].terrainType != terrainType.getType()) {
			if( map[cellX][cellY] != null ) {
				map[cellX][cellY].recycleObject();				
			}
			int newTerrainType = terrainType.getType();
			map[cellX][cellY] = (EditorCell) storage.takeRecyclable();
			map[cellX][cellY].terrainType = newTerrainType;
			map[cellX][cellY].terrainIndex = random.nextInt(NUMBER_OF_TILES);
			map[cellX][cellY].cellX = cellX;
			map[cellX][cellY].cellY = cellY;
		}
	}

	/**
	 * For each neighbour inside the map, the higher terrain type overlaps the lower, and only that
	 * side's flag is set. Example: west type 5, this cell type 3, so this cell gets overlapedWest
	 * true and the west cell overlapedEast false; equal types clear both.
	 */
	public void revalidateCell(int cellX, int cellY) {
		if (cellX > 0) {
			if (map[cellX - 1][cellY].terrainType > map[cellX][cellY].terrainType) {
				map[cellX][cellY].overlapedWest = true;
				map[cellX - 1][cellY].overlapedEast = false;
			} else if (map[cellX - 1][cellY].terrainType == map[cellX][cellY].terrainType) {
				map[cellX][cellY].overlapedWest = false;
				map[cellX - 1][cellY].overlapedEast = false;
			} else {
				map[cellX][cellY].overlapedWest = false;
				map[cellX - 1][cellY].overlapedEast = true;
			}
		}

		if (cellX < mapWidth - 1) {
			if (map[cellX + 1][cellY].terrainType > map[cellX][cellY].terrainType) {
				map[cellX][cellY].overlapedEast = true;
				map[cellX + 1][cellY].overlapedWest = false;
			} else if (map[cellX + 1][cellY].terrainType == map[cellX][cellY].terrainType) {
				map[cellX][cellY].overlapedEast = false;
				map[cellX + 1][cellY].overlapedWest = false;
			} else {
				map[cellX][cellY].overlapedEast = false;
				map[cellX + 1][cellY].overlapedWest = true;
			}
		}

		if (cellY > 0) {
			if (map[cellX][cellY - 1].terrainType > map[cellX][cellY].terrainType) {
				map[cellX][cellY].overlapedNorth = true;
				map[cellX][cellY - 1].overlapedSouth = false;
			} else if (map[cellX][cellY - 1].terrainType == map[cellX][cellY].terrainType) {
				map[cellX][cellY].overlapedNorth = false;
				map[cellX][cellY - 1].overlapedSouth = false;
			} else {
				map[cellX][cellY].overlapedNorth = false;
				map[cellX][cellY - 1].overlapedSouth = true;
			}
		}

		if (cellY < mapHeight - 1) {
			if (map[cellX][cellY + 1].terrainType > map[cellX][cellY].terrainType) {
				map[cellX][cellY].overlapedSouth = true;
				map[cellX][cellY + 1].overlapedNorth = false;
			} else if (map[cellX][cellY + 1].terrainType == map[cellX][cellY].terrainType) {
				map[cellX][cellY].overlapedSouth = false;
				map[cellX][cellY + 1].overlapedNorth = false;
			} else {
				map[cellX][cellY].overlapedSouth = false;
				map[cellX][cellY + 1].overlapedNorth = true;
			}
		}

	}

	public void updateCellImage(int cellX, int cellY) {
		map[cellX][cellY].updateCellImage();
	}

	public int getTerrainsCount() {
		return terrains.size();
	}

	public TerrainType getTerrain(int index) {
		return ((TerrainType) terrains.value(index));
	}

	public int getMountainsCount() {
		return mountains.size();
	}

	public ObjectType getMountain(int index) {
		return ((ObjectType) mountains.value(index));
	}

	private void initTerrains() {
		terrains = new WList();

		//
		// Load terrains
		//
		WNodeModel terrainModel = WModelHelper.getModel("cp:///editor/resource/terrain/Terrain.xml");
		// Each matched terrain element binds its id, name and image attributes to the $ variables
		// read below.
		WNodeQuery query = new WNodeQuery(terrainModel, "select <terrain id='$id' name='$name' image='$image'/>");

		query.select();
		int size = query.size();
		int idx = 0;
		while (query.next()) {
			idx++;
			// 100 * idx is computed in int and then scaled as float; with 20 terrains, the seventh
			// gives 35. An empty result skips the loop, so no division by zero happens.
			Editor.setProgress((int) (100 * idx * 1.0f / size), "Loading terrains");

			int id = query.getInteger("id");
			String name = query.getString("name");
			String image = query.getString("image");

			TerrainType terrain = new TerrainType(id, name, image);
			terrains.set(terrain);
		}

		//
		// Initialize Map
		//
		for (int y = 0; y < mapHeight; y++) {
			for (int x = 0; x < mapWidth; x++) {
				// Pre-filled so setCell finds an existing cell to compare against and recycle.
				// DEFAULT_TERRAIN is a list index, not a terrain id.
				map[x][y] = (EditorCell)storage.takeRecyclable();
				setCell(x, y, getTerrain(DEFAULT_TERRAIN));
			}
		}
		// Runs after the whole grid is filled because revalidateCell reads all four neighbours'
		// types, and images are drawn only once flags are set.
		for (int y = 0; y < mapHeight; y++) {
			for (int x = 0; x < mapWidth; x++) {
				revalidateCell(x, y);
				updateCellImage(x, y);
			}
		}

	}

	private void initMountains() {
		mountains = new WList();

		WNodeModel mountainModel = WModelHelper.getModel("cp:///editor/resource/mountain/Mountain.xml");
		WNodeQuery query = new WNodeQuery(mountainModel, "select <mountain id='$id' image='$image' width='$width' height='$height'/>");

		query.select();
		int size = query.size();
		int idx = 0;
		while (query.next()) {
			idx++;
			Editor.setProgress((int) (100 * idx * 1.0f / size), "Loading mountains");

			int id = query.getInteger("id");
			String image = query.getString("image");
			int width = query.getInteger("width");
			int height = query.getInteger("height");

			ObjectType mountain = new ObjectType(ObjectType.MOUNTAIN_OBJECT, id, image, width, height);
			mountains.set(mountain);
		}

	}

	/**
	 * One map tile, drawn from its own terrain plus masked overlaps from neighbours. result and
	 * mix are private tile-sized ARGB buffers whose Graphics are kept and reused on each redraw.
	 */
	public class EditorCell  implements WRecyclable {
		WRecyclableStorage storage;
		private boolean overlapedNorth;
		private boolean overlapedSouth;
		private boolean overlapedEast;
		private boolean overlapedWest;
		private int terrainType;
		private int terrainIndex;
		int cellX;
		int cellY;
		private ObjectType object;
		/**
		 * Cells whose placed object covers this tile, including this cell when it holds an object
		 * itself.
		 */
		private WSet blockers;
		
		BufferedImage result = new BufferedImage(tileWidth, tileHeight, BufferedImage.TYPE_INT_ARGB);
		BufferedImage mix = new BufferedImage(tileWidth, tileHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D resultGraphics = (Graphics2D) result.getGraphics();
		Graphics2D mixGraphics = (Graphics2D) mix.getGraphics();
		
		public EditorCell() {
			blockers = new WSet();
			resultGraphics.clearRect(0, 0, tileWidth, tileHeight);
		}

		/**
		 * Copies this tile's variant from the terrain image with Src, replacing old pixels. For
		 * each overlapped side, it copies the neighbour's terrain into mix, keeps only the mask's
		 * alpha with DstIn, and blends that over result. Source coordinates come from the variant:
		 * terrainIndex 19 gives column 3, row 2, so x 48 to 64 and y 32 to 48.
		 */
		public void updateCellImage() {
			
			EditorCell northCell = null;
			EditorCell southCell = null;
			EditorCell eastCell = null;
			EditorCell westCell = null;

			if (cellY > 0) {
				northCell = map[cellX][cellY - 1];
			}

			if (cellY < mapHeight - 1) {
				southCell = map[cellX][cellY + 1];
			}

			if (cellX > 0) {
				westCell = map[cellX - 1][cellY];
			}

			if (cellX < mapWidth - 1) {
				eastCell = map[cellX + 1][cellY];
			}

			int x1 = getCellX() * tileWidth;
			int y1 = getCellY() * tileHeight;
			int x2 = x1 + tileWidth;
			int y2 = y1 + tileHeight;

			resultGraphics.setComposite(AlphaComposite.Src);
			resultGraphics.drawImage(getTerrain(terrainType).getImage().getImage(), 0, 0, tileWidth, tileHeight, x1, y1, x2, y2, null);

			if (northCell != null && overlapedNorth) {
				mixGraphics.setComposite(AlphaComposite.Src);
				mixGraphics.drawImage(getTerrain(northCell.terrainType).getImage().getImage(), 0, 0, tileWidth, tileHeight, x1, y1, x2, y2, null);
				mixGraphics.setComposite(AlphaComposite.DstIn);
				mixGraphics.drawImage(EditorHelper.NORTH, 0, 0, tileWidth, tileHeight, x1, y1, x2, y2, null);
				resultGraphics.setComposite(AlphaComposite.SrcOver);
				resultGraphics.drawImage(mix, 0, 0, null);

			}

			if (southCell != null && overlapedSouth) {
				mixGraphics.setComposite(AlphaComposite.Src);
				mixGraphics.drawImage(getTerrain(southCell.terrainType).getImage().getImage(), 0, 0, tileWidth, tileHeight, x1, y1, x2, y2, null);
				mixGraphics.setComposite(AlphaComposite.DstIn);
				mixGraphics.drawImage(EditorHelper.SOUTH, 0, 0, tileWidth, tileHeight, x1, y1, x2, y2, null);
				resultGraphics.setComposite(AlphaComposite.SrcOver);
				resultGraphics.drawImage(mix, 0, 0, null);

			}

			if (eastCell != null && overlapedEast) {
				mixGraphics.setComposite(AlphaComposite.Src);
				mixGraphics.drawImage(getTerrain(eastCell.terrainType).getImage().getImage(), 0, 0, tileWidth, tileHeight, x1, y1, x2, y2, null);
				mixGraphics.setComposite(AlphaComposite.DstIn);
				mixGraphics.drawImage(EditorHelper.EAST, 0, 0, tileWidth, tileHeight, x1, y1, x2, y2, null);
				resultGraphics.setComposite(AlphaComposite.SrcOver);
				resultGraphics.drawImage(mix, 0, 0, null);
			}

			if (westCell != null && overlapedWest) {
				mixGraphics.setComposite(AlphaComposite.Src);
				mixGraphics.drawImage(getTerrain(westCell.terrainType).getImage().getImage(), 0, 0, tileWidth, tileHeight, x1, y1, x2, y2, null);
				mixGraphics.setComposite(AlphaComposite.DstIn);
				mixGraphics.drawImage(EditorHelper.WEST, 0, 0, tileWidth, tileHeight, x1, y1, x2, y2, null);
				resultGraphics.setComposite(AlphaComposite.SrcOver);
				resultGraphics.drawImage(mix, 0, 0, null);
			}
			
			// Perform object drawing, which this tile covers
			resultGraphics.setComposite(AlphaComposite.SrcOver);
			for (int idx = 0; idx < blockers.size(); idx++) {
				EditorCell cell = (EditorCell) blockers.value(idx);
				resultGraphics.drawImage(cell.object.getImage().getImage(),(cell.cellX-cellX)*tileWidth,(cell.cellY-cellY)*tileHeight,null);
			}
			
		}

		public Image getImage() {
			return result;
		}

		public int getCellX() {
			// Column of the tile variant in the terrain image, 8 variants per row; getCellY gives
			// the row.
			return terrainIndex % TILES_IN_LINE;
		}

		public int getCellY() {
			return terrainIndex / TILES_IN_LINE;
		}
		
		/**
		 * Placing registers this cell as a blocker on every tile of the object's width by height
		 * footprint from this origin, clipped to the map, and redraws each. For example, a 3 by 2
		 * object at (10,5) covers x 10 to 12 and y 5 to 6. Clearing undoes the registrations
		 * before dropping the object, since the footprint size comes from it. Placing onto a cell
		 * that already holds an object throws; clearing an empty cell does nothing.
		 */
		public void setObject(ObjectType object) {
			if (object != null && this.object == null) {
				// Place object on the cell
				this.object = object;
				for (int y = cellY; y < Math.min(cellY + this.object.getHeight(), mapWidth); y++) {
					for (int x = cellX; x < Math.min(cellX + this.object.getWidth(), mapWidth); x++) {
						EditorCell cell = getCell(x, y);
						cell.blockers.set(this);
						cell.updateCellImage();
					}
				}
			} else if (object == null && this.object != null) {
				for (int y = cellY; y < Math.min(cellY + this.object.getHeight(), mapWidth); y++) {
					for (int x = cellX; x < Math.min(cellX + this.object.getWidth(), mapWidth); x++) {
						EditorCell cell = getCell(x, y);
						cell.blockers.removeByValue(this);
						cell.updateCellImage();
					}
				}
				this.object = object;
			} else if (object != null && this.object != null) {
				// Error - we should not place object on blocked tile
				throw new RuntimeException();
			}
			
		}
		
		/**
		 * True only for the cell holding an object; tiles merely covered by one show it through
		 * getBlockersCount.
		 */
		public boolean isBlocked() {
			return object != null;
		}
		
		public int getBlockersCount() {
			return blockers.size();
		}
		
		public ObjectType getObject() {
			return object;
		}
		
		public EditorCell getBlocker(int idx) {
			return (EditorCell) blockers.value(idx);
		}

		public String toString() {
			return "n=" + overlapedNorth + " e=" + overlapedEast + " s=" + overlapedSouth + " w=" + overlapedWest;
		}

		public void setRecyclableStorage(WRecyclableStorage rs) {
			this.storage = rs;		
		}

		public void activateRecyclable() {
			// Nop.
		}
		
		public void deactivateRecyclable() {
			// Nop.
		}
		
		/**
		 * Relies on storage having been set through setRecyclableStorage.
		 */
		public void recycleObject() {
			storage.returnRecyclable(this);
		}
		
	}
}
