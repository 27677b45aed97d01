/*
 * Registers protocols, then builds on the Swing event thread a frame with a calendar at the west
 * and a scrollable filter editor holding three attributes; closing the frame prints the chosen
 * date and ends the process.
 */
import com.altatia.common.desktop.component.calendar.CalendarComponent;
import com.altatia.common.desktop.component.filter.FilterEditor;
import com.altatia.common.protocol.ProtocolManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * An example of the library: a frame with a calendar and a filter editor.
 * The chosen date is printed when the frame closes.
 */
public class ComponentsExample
{
	public static void main(String[] args)
	{
		ProtocolManager.registerProtocols();
		// Swing components are built and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Final so the close listener can read the date.
				final CalendarComponent calendar = new CalendarComponent(new Date());
				FilterEditor filter = new FilterEditor();
				filter.addAttribtue("name");
				filter.addAttribtue("age");
				filter.addAttribtue("born");

				JFrame frame = new JFrame("Components example");
				// Disposing, rather than exiting, lets windowClosed fire so the date gets printed.
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.getContentPane().add(calendar, BorderLayout.WEST);
				JScrollPane scroller = new JScrollPane(filter);
				scroller.setPreferredSize(new Dimension(500, 400));
				frame.getContentPane().add(scroller, BorderLayout.CENTER);
				frame.addWindowListener(new WindowAdapter()
				{
					public void windowClosed(WindowEvent e)
					{
						System.out.println("Chosen date: " + calendar.getDate());
						// Ends the process even if other threads are still running.
						System.exit(0);
					}
				});
				// The frame's size comes from the preferred sizes, including the scroller's
				// 500x400.
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
