/*
 * Loads four edge mask images once, on first use of the class; EditorCell.updateCellImage uses
 * them as alpha masks to blend a neighbouring terrain into a tile from that side.
 */
package editor;

import com.altatia.common.desktop.DesktopHelper;

import java.awt.Image;

public class EditorHelper {
	public static Image NORTH = DesktopHelper.getImageIcon("cp:///editor/resource/terrain/north.png").getImage();
	public static Image SOUTH = DesktopHelper.getImageIcon("cp:///editor/resource/terrain/south.png").getImage();
	public static Image WEST = DesktopHelper.getImageIcon("cp:///editor/resource/terrain/west.png").getImage();
	public static Image EAST = DesktopHelper.getImageIcon("cp:///editor/resource/terrain/east.png").getImage();
}
