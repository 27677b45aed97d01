package editor;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the editor as its main does, then leaves it from the File menu, the
 * toolbar button or by closing the window (the argument). The editor ends the
 * program with 0; if it does not within five seconds, this exits with 3.
 */
public class ExitProbe
{
	public static void main(String[] args) throws Exception
	{
		Editor.main(new String[0]);
		final String mode = args[0];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Every editor window found is sent the chosen action.
				Frame[] frames = Frame.getFrames();
				for( int c = 0; c < frames.length; c++ )
					if( frames[c] instanceof EditorWindow )
					{
						EditorWindow window = (EditorWindow)frames[c];
						if( mode.equals("menu") )
							window.getJMenuBar().getMenu(0).getItem(0).doClick();
						else if( mode.equals("button") )
							((AbstractButton)((java.awt.Container)EditorWindowTest.find(window.getRootPane(), com.altatia.common.desktop.meta.window.toolbar.Toolbar.class)).getComponent(0)).doClick();
						else
							window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
					}
			}
		});
		// The editor must exit within this time. Reaching exit(3) means it did not.
		Thread.sleep(5000);
		System.exit(3);
	}
}
