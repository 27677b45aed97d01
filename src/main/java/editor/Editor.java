package editor;

import com.altatia.common.container.WModelHelper;
import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.layout.relative.RelativePanel;
import com.altatia.common.desktop.meta.ApplicationClassLoader;
import com.altatia.common.desktop.splash.SplashScreen;
import com.altatia.common.protocol.ProtocolManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JProgressBar;
import javax.swing.UIManager;

public class Editor {
	static public SplashScreen splash;
	static BufferedImage screenshot;
	static JProgressBar progressBar;
	
	/**
	 * When false, splash stays null and every splash and progress step in main is skipped.
	 */
	private static boolean SHOW_SPLASH = true;

	public static void main(String args[]) throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		ProtocolManager.registerProtocols();
		
		showSplashScreen();

		if ( splash != null ) {
			progressBar.setVisible(true);
		}
		
		ApplicationClassLoader.registerApplicationClass(WModelHelper.getModel("cp:///editor/resource/Editor.xml"));
		
		if ( splash != null ) {
			progressBar.setString("Initializing Window ...");
		}
		
		EditorWindow mf = new EditorWindow();

		if ( splash != null ) {
			progressBar.setString("Complete");
		}
		DesktopHelper.fitToScreen(mf);
		mf.show();

		if ( progressBar != null ) {
			progressBar.setVisible(false);
		}
		hideSplashScreen();
	}

	public static void showSplashScreen() {
		if ( splash == null && SHOW_SPLASH ) {
			splash = new SplashScreen ();
			splash.setContentPane(new RelativePanel() {
				Image splashImage;

				{
					setOpaque(false);
					splashImage = DesktopHelper.getImageIcon("cp:///editor/resource/splash.png").getImage();

					// The splash window takes the image's pixel size.
					splash.setSize(splashImage.getWidth(null), splashImage.getHeight(null));

					// Clicking the splash hides it early; startup carries on regardless.
					addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							Editor.hideSplashScreen();
						}
					});

					progressBar = new JProgressBar(0, 100);
					progressBar.setIndeterminate(false);
					progressBar.setStringPainted(true);
					progressBar.setString("Starting ...");
					add(progressBar,"progress");
					// Pins the bar to the panel's left, right and bottom edges with the given
					// offsets.
					snapToLeft().attachLeft("progress",60);
					snapToRight().attachRight("progress",-60);
					snapToBottom().attachBottom("progress",-70);
				}

				// Paints yellow, then the desktop capture, then the splash image, then the child
				// progress bar via super.paint, so transparent image pixels show the captured
				// desktop.
				public void paint(Graphics graphics) {
					graphics.setColor(Color.YELLOW);
					graphics.fillRect(0, 0, getWidth(), getHeight());
					graphics.drawImage(screenshot, 0, 0, null);
					graphics.drawImage(splashImage, 0, 0, null);

					((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					super.paint(graphics);
				}
			});
		}

		if ( splash != null ) {
			DesktopHelper.locateWindow(splash,DesktopHelper.COMBINE_CENTERS);
			// The screen under the splash is captured after it is positioned and before it is
			// shown, so the capture holds the desktop rather than the splash itself.
			screenshot = DesktopHelper.getRobot().createScreenCapture(splash.getBounds());
			splash.show();
		}
	}

	/**
	 * Does nothing when no splash was shown; i is a value on the bar's 0 to 100 range.
	 */
	public static void setProgress(int i,String str) {
		if ( splash != null) {
			progressBar.setValue(i);
			progressBar.setString(str);
			progressBar.repaint();
		}
	}

	/**
	 * Hides without clearing splash, so later setProgress calls still update the hidden bar.
	 */
	public static void hideSplashScreen() {
		if ( splash != null ) {
			splash.hide();
		}

	}
}
