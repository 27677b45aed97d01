package editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Handles the mouse actions on the EditorPane, passing them along
 * to the selected object's MouseAdapter when one is set
 */
class EditorWindowClosure7 extends MouseAdapter {
	
    private final EditorWindow.EditorPane pane;
    
    EditorWindowClosure7(EditorWindow.EditorPane pane) {
    	this.pane = pane;
    }
    
	public void mousePressed(MouseEvent e) {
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

	public void mouseReleased(MouseEvent e) {
		synchronized(pane.outer.editorPane) {
			if(pane.selectedObjectMouseAdapter!=null) {
				pane.selectedObjectMouseAdapter.mouseReleased(e);
				pane.selectedObjectMouseAdapter = null;
				EditorWindow.MODEL.selectObject(null);
			}
		}
	}

}
