package editor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

class EditorWindowClosure9 extends MouseAdapter {

    private final EditorWindow.ObjectTypeCascadeWrapper wrapper;
    private final EditorWindow window;

    EditorWindowClosure9(EditorWindow.ObjectTypeCascadeWrapper wrapper, EditorWindow window) {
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
