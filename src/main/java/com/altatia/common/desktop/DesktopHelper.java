package com.altatia.common.desktop;

import com.altatia.common.container.WMap;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Static helpers for desktop related tasks: window placement, cursors, cached images,
 * key codes and key strokes, and tracking of the last mouse position on screen.
 */

public class DesktopHelper
{
	/**
	 * These are the aType values for locateWindow. Any other value places the window at the
	 * reference origin and ignores the offsets.
	 */
	public static final int COMBINE_BOTTOM_LEFT_CORNER = 5;

	public static final int COMBINE_BOTTOM_RIGHT_CORNER = 4;

	/**
	 * constant to align to the centers
	 */

	public static final int COMBINE_CENTERS = 1;

	public static final int COMBINE_TOP_LEFT_CORNER = 2;

	public static final int COMBINE_TOP_RIGHT_CORNER = 3;

	/**
	 * Cache from the exact key string to its parsed KeyStroke. Entries are never removed.
	 */
	private static final WMap accelerator;

	private static final WMap imageCache;

	/**
	 * Last mouse position in screen coordinates. It is one shared mutable instance and is updated
	 * in place by the listener below.
	 */
	public static final Point mouse;

	private static AWTEventListener mouseListener;

	private static final WMap mnemonicCache;

	/**
	 * Shared scratch point used by the locateWindow methods, which are synchronized on the class.
	 */
	public static final Point point;

	public static Robot robot;

	private static final Toolkit toolkit;
	static
	{
		mnemonicCache = new WMap();
		imageCache = new WMap();
		mouse = new Point();
		point = new Point();
		toolkit = Toolkit.getDefaultToolkit();
		accelerator = new WMap();

		try
		{
			// Creating a Robot fails in a headless environment. Any failure here ends the whole
			// JVM with status -1 while this class is being loaded.
			robot = new Robot();
		}
		catch (Throwable e)
		{
			System.err.println("Couldn't create Robot");
			System.exit(-1);
		}

		// The event mask only delivers mouse, motion and wheel events, so the MouseEvent cast
		// holds. The point is converted from the source component's coordinates to screen
		// coordinates.
		mouseListener = new AWTEventListener()
		{
			public void eventDispatched(AWTEvent event)
			{
				final Point point = ((MouseEvent) event).getPoint();
				mouse.setLocation(point);
				SwingUtilities.convertPointToScreen(mouse, (Component) event
						.getSource());
			}
		};

		// Registered on the toolkit, so mouse events from every window of the application update
		// the position.
		getToolkit().addAWTEventListener(mouseListener,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
	}
	public static void registerDesktopEventDispatcher()
	{
		// Only sets the property. The handler class is named by a string, so moving or renaming it
		// breaks this without a compile error.
		System.setProperty("sun.awt.exception.handler", "com.altatia.common.desktop.exception.DesktopExceptionHandler");
	}

	/**
	 * Returns the last recorded x,y position of the mouse.
	 *
	 * @return a java.awt.Point with the x,y coordinate in screen space of the last recorded mouse position.
	 */

	public static Point getMouse()
	{
		return mouse;
	}

	/**
	 * Clamps the component into the screen size minus the insets. The left and top checks run
	 * first, so a component larger than the usable area sticks to the top-left edge. The screen
	 * size comes from the toolkit, but the insets come from the component's own configuration.
	 */
	private static void checkBounds(final Component component)
	{
		final Dimension screenSize = toolkit.getScreenSize();
		final Insets insets = toolkit.getScreenInsets(component.getGraphicsConfiguration());
		final int screenWidth = (int) screenSize.getWidth();
		final int screenHeight = (int) screenSize.getHeight();
		final Dimension size = component.getSize();
		final int width = (int) size.getWidth();
		final int height = (int) size.getHeight();
		int x = component.getX();
		int y = component.getY();

		if (x < insets.left)
		{
			x = insets.left;
		}
		else if (x > (screenWidth - insets.right - width))
		{
			// Example: screen width 1920, right inset 0, width 800 and x 1500 gives x 1120.
			x = screenWidth - insets.right - width;
		}

		if (y < insets.top)
		{
			y = insets.top;
		}
		else if (y > (screenHeight - insets.bottom - height))
		{
			y = screenHeight - insets.bottom - height;
		}

		component.setBounds(x, y, width, height);
	}
	/**
	 * This method will size and locate a window so that it fits entirely within the screen's
	 * height and width.
	 *
	 */

	public static void fitToScreen(final Window window)
	{
		final Dimension screen = toolkit.getScreenSize();
		final Insets insets = toolkit.getScreenInsets(window.getGraphicsConfiguration());
		final int screenWidth = (int) screen.getWidth();
		final int screenHeight = (int) screen.getHeight();

		// Example: a 1920x1080 screen with a 40-pixel bottom inset gives a 1920x1040 window at the
		// top-left inset.
		window.setSize(screenWidth - insets.left - insets.right, screenHeight - insets.top - insets.bottom);
		window.setLocation(insets.left, insets.top);
		window.validate();
	}

	/**
	 * Centers the image in the best cursor size and shifts the hotspot by the same offset. Returns
	 * null on any failure, including an image URL that cannot be built.
	 */
	public static Cursor getCursor(final String imageFile, final int hotspotX, final int hotspotY, final String name)
	{
		try
		{
			final ImageIcon c = getImageIcon(imageFile);

			if (c == null)
			{
				return null;
			}

			final int iw = c.getIconWidth();
			final int ih = c.getIconHeight();
			final int cw = Toolkit.getDefaultToolkit().getBestCursorSize(iw, ih).width;
			final int ch = Toolkit.getDefaultToolkit().getBestCursorSize(iw, ih).height;
			// Example: a 16x16 icon with a best size of 32x32 gives an offset of 8, so hotspot
			// (3,3) becomes (11,11). If the best size is smaller than the image, the offset is
			// negative and the image is cropped.
			final int iOffset = (cw - iw) / 2;
			final int jOffset = (ch - ih) / 2;
			final BufferedImage b = new BufferedImage(cw, ch, BufferedImage.TYPE_INT_ARGB);
			final Graphics2D gtcc = b.createGraphics();

			gtcc.drawImage(c.getImage(), iOffset, jOffset, null);
			gtcc.dispose();

			final Point hot = new Point(iOffset + hotspotX, jOffset + hotspotY);

			return toolkit.createCustomCursor(b, hot, name);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * This is the G object you should always use when you are asking Swing code for the
	 * the size of something you want to draw.  The fonts calculated using this G do
	 * not take into consideration any device, nor any printers.  When drawing to
	 * devices and printers, you should get the current Graphics using javax.swing.JComponent.getGraphics().
	 *
	 * @return java.awt.Graphics2D object.
	 */

	public static Graphics2D getGraphics()
	{
		// A 1x1 image; the result is only good for measuring, not for visible drawing.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().createGraphics(
				new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
	}
	/**
	 * Retrieve an ImageIcon instance.  If the ImageIcon instance exists in the in-memory
	 * cache then that instance is used.  If the ImageIcon instance does not exist
	 * then it is created and cached for future requests.
	 *
	 * @param imageFile -
	 *           String holding the URL of the image.
	 *
	 * @return ImageIcon
	 */

	public static ImageIcon getImageIcon(final String imageFile)
	{
		try
		{
			ImageIcon c = (ImageIcon) imageCache.value(imageFile);

			if (c == null)
			{
				URL u = new URL(imageFile.indexOf(':') == -1 ? "cp:///" + imageFile : imageFile);
				c = new ImageIcon(toolkit.getImage(u));
				imageCache.set(imageFile, c);
			}

			return c;
		}
		catch (Exception e)
		{
			throw new RuntimeException("Image not found '" + imageFile + "'", e);
		}
	}
	/**
	 * Resolve the String representing a system keycode to an integer value.
	 *
	 */

	public static int getKeyCode(final String key)
	{
		// A null key gives -1 and is never cached.
		if (key == null)
		{
			return -1;
		}

		Integer keyCode = (Integer) mnemonicCache.value(key);

		if (keyCode == null)
		{
			try
			{
				// Looks up a KeyEvent field by name, case-insensitively: "enter" resolves to
				// VK_ENTER, but "ctrl" gives -1 because the field is VK_CONTROL. Unknown names are
				// also cached as -1, so they are not looked up again.
				keyCode = new Integer(KeyEvent.class.getField("VK_" + key.toUpperCase()).getInt(null));
			}
			catch (Exception e)
			{
				keyCode = new Integer(-1);
			}

			mnemonicCache.set(key, keyCode);
		}

		return keyCode.intValue();
	}
	/**
	 * Parse the String representing a system keycode to a KeyStroke.  The string
	 * may contain any combination of the four modifiers (ALT, CONTROL, META, SHIFT)
	 * and any of the keycodes defined in java.awt.event.KeyEvent.
	 *
	 * @return javax.swing.KeyStroke
	 */

	public static KeyStroke getKeyStroke(final String key)
	{
		if (key == null)
		{
			return null;
		}

		KeyStroke keyStroke = (KeyStroke) accelerator.value(key);

		if (keyStroke == null)
		{
			// Tokens are separated by '+'. "CONTROL+SHIFT+S" gives VK_S with the CTRL and SHIFT
			// masks. If several non-modifier keys are given, the last one wins. If only modifiers
			// are given, k stays 0.
			int modifier = 0;
			int k = 0;
			final StringTokenizer tagStringTokenizer = new StringTokenizer(key, "+");

			while (tagStringTokenizer.hasMoreTokens())
			{
				final String mask = tagStringTokenizer.nextToken();
				int virtualKey = -1;

				try
				{
					virtualKey = getKeyCode(mask);
				}
				catch (Exception e)
				{

				}

				if (virtualKey == -1)
				{
					// Any unknown token makes the whole string give null. Nothing is cached in
					// that case, so the string is parsed again on every call.
					return null;
				}
				else if (virtualKey == KeyEvent.VK_META)
				{
					modifier |= KeyEvent.META_DOWN_MASK;
				}
				else if (virtualKey == KeyEvent.VK_ALT)
				{
					modifier |= KeyEvent.ALT_DOWN_MASK;
				}
				else if (virtualKey == KeyEvent.VK_CONTROL)
				{
					modifier |= KeyEvent.CTRL_DOWN_MASK;
				}
				else if (virtualKey == KeyEvent.VK_SHIFT)
				{
					modifier |= KeyEvent.SHIFT_DOWN_MASK;
				}
				else
				{
					k = virtualKey;
				}
			}

			keyStroke = KeyStroke.getKeyStroke(k, modifier);
			accelerator.set(key, keyStroke);
		}

		return keyStroke;
	}
	/**
	 * Returns a String representation for the human printable KeyStroke description.  Returns a blank if
	 * null.
	 */

	public static String getPritableKeyStroke(final KeyStroke keyStroke)
	{
		String s = new String("");

		if (keyStroke != null)
		{
			final int modifier = keyStroke.getModifiers();

			if (modifier > 0)
			{
				s = KeyEvent.getKeyModifiersText(modifier);
				s += "-";
			}

			final int keyCode = keyStroke.getKeyCode();

			// Keystrokes built from a typed character have VK_UNDEFINED, so the character itself
			// is shown instead.
			if (keyCode != KeyEvent.VK_UNDEFINED)
			{
				s += KeyEvent.getKeyText(keyCode);
			}
			else
			{
				s += keyStroke.getKeyChar();
			}
		}

		return s;
	}

	public static Robot getRobot()
	{
		return (robot);
	}

	public static Toolkit getToolkit()
	{
		return toolkit;
	}
	/**
	 * Locate the window based on a component and the type.
	 */

	public static synchronized void locateWindow(final Component aComponent, final Window locatableComponent,
			final int aType)
	{
		locateWindow(aComponent,locatableComponent,0,0,aType);
	}
	/**
	 * Locate the window based on a component and the type.
	 */

	public static synchronized void locateWindow(final Component aComponent, final Window locatableComponent,final int aXOffset,final int aYOffset,
			final int aType)
	{
		// The reference area is aComponent, or the whole screen when aComponent is null. With a
		// null window, nothing happens.
		int compWidth = 0;
		int compHeight = 0;
		int fWidth = 0;
		int fHeight = 0;

		if (aComponent != null)
		{
			final Dimension a = aComponent.getSize();
			compWidth = (int) a.getWidth();
			compHeight = (int) a.getHeight();
		}
		else
		{
			compWidth = (int) toolkit.getScreenSize().getWidth();
			compHeight = (int) toolkit.getScreenSize().getHeight();
		}

		if (locatableComponent != null)
		{
			final Dimension b = locatableComponent.getSize();
			fWidth = (int) b.getWidth();
			fHeight = (int) b.getHeight();
			int x = 0;
			int y = 0;

			// The start point is aComponent's screen origin, or (0,0) for the screen.
			if (aComponent != null)
			{
				point.setLocation(x, y);
				SwingUtilities.convertPointToScreen(point, aComponent);
				x = (int)point.getX();
				y = (int)point.getY();
			}
			
			if (aType == COMBINE_CENTERS)
			{
				// Example: centering an 800x600 window on a 1920x1080 screen with no offsets gives
				// (560,240).
				x += (compWidth / 2) - (fWidth / 2) + aXOffset;
				y += (compHeight / 2) - (fHeight / 2) + aYOffset;
			}
			else if (aType == COMBINE_TOP_LEFT_CORNER)
			{
				x += aXOffset;
				y += aYOffset;
			}
			else if (aType == COMBINE_TOP_RIGHT_CORNER)
			{
				x += compWidth - fWidth + aXOffset;
				y += aYOffset;
			}
			else if (aType == COMBINE_BOTTOM_RIGHT_CORNER)
			{
				x += compWidth - fWidth + aXOffset;
				y += compHeight - fHeight + aYOffset;
			}
			else if (aType == COMBINE_BOTTOM_LEFT_CORNER)
			{
				x += aXOffset;
				y += compHeight - fHeight + aYOffset;
			}

			locatableComponent.setBounds(x, y, fWidth, fHeight);
			// After placement, the window is clamped so it stays within the usable screen area.
			checkBounds(locatableComponent);
		}
	}
	/**
	 * locate the componnet based on the desktop.
	 */

	public static synchronized void locateWindow(final Window locatableComponent, final int aType)
	{
		locateWindow(null, locatableComponent, aType);
	}

	/**
	 * locate the componnet based on the desktop.
	 */

	public static synchronized void locateWindow(final Window locatableComponent,final int aXOffset,final int aYOffset, final int aType)
	{
		locateWindow(null, locatableComponent, aXOffset,aYOffset,aType);
	}	
}
