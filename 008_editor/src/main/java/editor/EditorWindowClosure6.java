package editor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

class EditorWindowClosure6 extends MouseAdapter {
	
    private final TerrainType terrain;
    private final JLabel item;
    private final EditorWindow window;
    
    EditorWindowClosure6(EditorWindow window, TerrainType terrain, JLabel item) {
    	this.window = window;
    	this.terrain = terrain;
    	this.item = item;
    }
    
    public void mouseClicked(MouseEvent e) {
    	EditorWindow.MODEL.selectTerrain(terrain);
    }

	public void mouseEntered(MouseEvent e) {
		item.setBorder(BorderFactory.createLineBorder(Color.YELLOW));
	}
	public void mouseExited(MouseEvent e) {
		item.setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}
}
