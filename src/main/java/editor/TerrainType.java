/*
 * Holds one terrain kind: an identifier, which getType returns, a display name, and an icon loaded
 * once from the image path in the constructor.
 */
package editor;

import com.altatia.common.desktop.DesktopHelper;

import javax.swing.ImageIcon;

public class TerrainType {
	
	private int ID;
	private String name;
	private String imagePath;
	private ImageIcon image;

	public TerrainType(int id, String name, String imagePath) {
		this.ID = id;
		this.name = name;
		this.imagePath = imagePath;
		this.image = DesktopHelper.getImageIcon(imagePath);
	}
	
	public int getType() {
		return ID;
	}
	
	public String getName() {
		return name;
	}
	
	public ImageIcon getImage() {
		return image;
	}
}
