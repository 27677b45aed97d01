/*
 * Describes one kind of placeable editor object as fixed values: a type code, an identifier, a
 * width and height, and an icon loaded once from the image path at construction.
 */
package editor;

import com.altatia.common.desktop.DesktopHelper;

import javax.swing.ImageIcon;

public class ObjectType {

    private int ID;
    private int type;
    private int width;
    private int height;
    private String imagePath;
    private ImageIcon image;

    /**
     * A type code for the type argument; the constructor does not check the value it is given.
     */
    public static final int MOUNTAIN_OBJECT = 1;

    public ObjectType(int type, int id, String imagePath, int width, int height) {
        this.type = type;
        this.ID = id;

        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
        this.image = DesktopHelper.getImageIcon(imagePath);
    }

    public int getID() {
        return ID;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageIcon getImage() {
        return image;
    }

}
