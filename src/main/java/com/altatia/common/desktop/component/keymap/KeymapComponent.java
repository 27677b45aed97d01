package com.altatia.common.desktop.component.keymap;

import com.altatia.common.container.WList;
import com.altatia.common.desktop.DesktopHelper;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A field that takes the next key press, with its modifiers, as a key stroke.
 * It shows the key stroke in print and gives and takes it as the string that
 * DesktopHelper.getKeyStroke parses, such as CONTROL+SHIFT+S.
 */
public class KeymapComponent extends JTextField
{
	private String keyStroke;
	private WList listeners = new WList();

	public KeymapComponent()
	{
		setEditable(false);
		setFocusable(true);
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent event)
			{
				// Consumed so the key never reaches the field's own key handling; the text changes
				// only through setKeyStroke.
				event.consume();
				int code = event.getKeyCode();
				// A modifier pressed alone is ignored, so holding CONTROL waits for the key that
				// completes the stroke.
				if( code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_ALT
					|| code == KeyEvent.VK_META || code == KeyEvent.VK_ALT_GRAPH || code == KeyEvent.VK_UNDEFINED )
					return;
				StringBuffer result = new StringBuffer();
				int modifiers = event.getModifiersEx();
				// Modifiers are always written in the order CONTROL, ALT, SHIFT, META;
				// Ctrl+Shift+S gives CONTROL+SHIFT+S.
				if( (modifiers & KeyEvent.CTRL_DOWN_MASK) != 0 )
					result.append("CONTROL+");
				if( (modifiers & KeyEvent.ALT_DOWN_MASK) != 0 )
					result.append("ALT+");
				if( (modifiers & KeyEvent.SHIFT_DOWN_MASK) != 0 )
					result.append("SHIFT+");
				if( (modifiers & KeyEvent.META_DOWN_MASK) != 0 )
					result.append("META+");
				result.append(getKeyName(code));
				setKeyStroke(result.toString());
				// Listeners hear only key presses, never calls to setKeyStroke.
				for( int c = 0; c < listeners.size(); c++ )
					((ChangeListener)listeners.value(c)).stateChanged(new ChangeEvent(KeymapComponent.this));
			}
		});
	}

	/** The key stroke as DesktopHelper.getKeyStroke parses it, or null */
	public String getKeyStroke()
	{
		return keyStroke;
	}

	public void setKeyStroke(String keyStroke)
	{
		this.keyStroke = keyStroke;
		setText(DesktopHelper.getPritableKeyStroke(DesktopHelper.getKeyStroke(keyStroke)));
	}

	/** Told when a key press changes the key stroke */
	public void addChangeListener(ChangeListener listener)
	{
		listeners.set(listener);
	}

	/** The name of the KeyEvent.VK_ constant of the code, without VK_ */
	private static String getKeyName(int code)
	{
		Field[] fields = KeyEvent.class.getFields();
		for( int c = 0; c < fields.length; c++ )
		{
			try
			{
				if( fields[c].getName().startsWith("VK_") && Modifier.isStatic(fields[c].getModifiers()) && fields[c].getInt(null) == code )
					return fields[c].getName().substring(3);
			}
			catch( IllegalAccessException e )
			{
			}
		}
		// A code with no matching VK_ constant falls back to its decimal number.
		return Integer.toString(code);
	}
}
