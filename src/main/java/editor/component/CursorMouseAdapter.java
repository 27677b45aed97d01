/*
 * Mouse listener on the toolbar's cursor label; each click flips the editor model's cursor between
 * its two sizes.
 */
package editor.component;

import editor.EditorModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CursorMouseAdapter extends MouseAdapter {
	
    private final ToolbarInfo toolbar;
    
	CursorMouseAdapter(ToolbarInfo toolbar) {
		this.toolbar = toolbar;
	}
	
	// Toggles between the small (0) and large (1) terrain cursor
	public void mouseClicked(MouseEvent e) {
		int cursor = EditorModel.getInstance().getCursor();
		// Any other value, such as the -1 set while no terrain is selected, is left as it is, so
		// clicks then do nothing.
		if(cursor== 0) {
			EditorModel.getInstance().setCursor(1);
		} else if(cursor== 1){
			EditorModel.getInstance().setCursor(0);
		}
	}
}
