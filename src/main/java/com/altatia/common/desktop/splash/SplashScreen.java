/*
 * Shows a borderless dialog, owned by Swing's shared root frame, that hides and disposes itself as
 * soon as the user switches away from it.
 */
package com.altatia.common.desktop.splash;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

public class SplashScreen extends JDialog
{
	/**
	 * Creates an undecorated dialog that hides and disposes itself
	 * once it is deactivated, deiconified or loses focus.
	 */

	public SplashScreen()
	{
		// No application window is needed as owner, because the shared root frame from JOptionPane
		// is used.
		super(JOptionPane.getRootFrame());

		this.setUndecorated(true);
		this.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);

		// One adapter serves both listener kinds registered below, and its windowLostFocus handler
		// runs only through the focus-listener registration.
		WindowAdapter closer = new WindowAdapter()
			{
				public void windowDeactivated(WindowEvent e)
				{
					SplashScreen.this.hide();
					SplashScreen.this.dispose();
					
				}

				public void windowDeiconified(WindowEvent e)
				{
					SplashScreen.this.hide();
					SplashScreen.this.dispose();
				}

				public void windowLostFocus(WindowEvent e)
				{
					SplashScreen.this.hide();
					SplashScreen.this.dispose();
				}
			};
		this.addWindowListener(closer);
		this.addWindowFocusListener(closer);
	}
}
