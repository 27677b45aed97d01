package editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

class EditorWindowClosure8 implements MouseMotionListener {
	
    private final EditorWindow.EditorPane pane;
    
    EditorWindowClosure8(EditorWindow.EditorPane pane) {
    	this.pane = pane;
    }
    
	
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
