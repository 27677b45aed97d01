/*
 * Lets a user pick a date, a time, or both, all held in one GregorianCalendar that every control
 * reads and writes. The constructor sets the calendar and then build() assembles a header, a date
 * panel (year arrows and field, month combo, and a six-row Monday-first day grid) and a time panel
 * (hour, minute and second fields with up/down buttons), hiding whichever part is not chosen. Each
 * control changes the calendar first and then calls updateDate or updateTime, which rewrite the
 * matching widgets. updateDate also rebuilds the whole day grid of DayLabel cells, whose selection
 * border marks the calendar's day of month.
 */
package com.altatia.common.desktop.component.calendar;

import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.layout.flow.ColumnFlowLayout;
import com.altatia.common.desktop.layout.flow.RowFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * Date/Time selection component.
 */
public class CalendarComponent extends JComponent {
	/**
	 * Pads the time fields to two digits, so 5 shows as "05".
	 */
	protected static DecimalFormat timeFormat = new DecimalFormat("00");
	/**
	 * Pads years to four digits, so 987 shows as "0987"; the year field accepts 1 to 9999.
	 */
	protected static DecimalFormat yearFormat = new DecimalFormat("0000");
	/**
	 * Monday-first header; this column order must match fillWeekGap's leading offset and addWeek's
	 * weekend test on columns 5 and 6.
	 */
	protected final String[] WEEK_DAY_LABELS = new String[] { "Mon", "Tue", "Wed",
			"Thu", "Fri", "Sat", "Sun" };
	/**
	 * Indexed like Calendar.MONTH (0 = January), so a combo index and a calendar month are
	 * interchangeable.
	 */
	protected final String[] MONTHS_LABELS = new String[] { "January", "February",
			"March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };
	/**
	 * Set once in the constructor; when a flag is false its panel is still built and updated, only
	 * hidden.
	 */
	protected boolean chooseDate, chooseTime;
	/**
	 * The one value the component edits: buttons, fields and day cells write here and the widgets
	 * are refreshed from it, and SecondFieldFocusListener sets it directly.
	 */
	protected Calendar calendar = new GregorianCalendar();
	//Main panel
	protected JPanel mainPanel;
	//Date components
	protected JPanel datePanel;
	protected JPanel dateNavigationPanel;
	protected JComboBox monthCombo;
	protected JTextField yearField;
	protected JButton prevYearButton, nextYearButton;
	protected JPanel dateCalendarPanel;
	protected JPanel weekDaysPanel;
	protected JPanel calendarViewPanel;
	//Time components
	protected JPanel timePanel;
	protected JPanel timeControlPanel;
	protected JPanel hourPanel, minutePanel, secondPanel;
	protected JTextField hourField, minuteField, secondField;
	protected JButton hourUpButton, minuteUpButton, secondUpButton, hourDownButton,
			minuteDownButton, secondDownButton;
	protected ImageIcon icon;
	protected String title;

	public CalendarComponent(Date date) {
		this(date, true, true);
	}

	/**
	 * The calendar must hold the date before build(), because the initial updateDate and
	 * updateTime calls read it.
	 */
	public CalendarComponent(Date date, boolean chooseDate, boolean chooseTime) {
		calendar.setTime(date);
		this.chooseDate = chooseDate;
		this.chooseTime = chooseTime;
		build();
	}

	public Date getDate() {
		return calendar.getTime();
	}

	/**
	 * -1 rewrites year, month and all three time fields, and the day grid is rebuilt without the
	 * focus border.
	 */
	public void setDate(Date date) {
		calendar.setTime(date);
		updateDate(-1, false);
		updateTime(-1);
	}

	public String getTitle() {
		return title;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * Order matters: initComponentPanel creates mainPanel, which the date and time panels are
	 * added to, and configureComponent runs last because it hides panels that must already exist.
	 */
	protected void build() {
		initComponentPanel();
		initDatePanel();
		initTimePanel();
		configureComponent();
	}

	protected void configureComponent() {
		if (!chooseDate) {
			datePanel.setVisible(false);
		}
		if (!chooseTime) {
			timePanel.setVisible(false);
		}
	}

	/**
	 * Builds the header text from the flags: both give "Select date and time", date only "Select
	 * date " and time only "Select time"; with neither the text is "Select " and icon stays null.
	 * The same text becomes title.
	 */
	protected void initComponentPanel() {
		setLayout(new ColumnFlowLayout(1, 0, 0, true));
		mainPanel = new JPanel(new ColumnFlowLayout(1, 4, 4, true));
		mainPanel.setOpaque(true);
		mainPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		String str = "Select ";
		if (chooseDate) {
			str = str + "date ";
			if (chooseTime) {
				str = str + "and time";
			}
		}
		else if (chooseTime) {
			str = str + "time";
		}
		JLabel displayLabel = new JLabel(str);
		displayLabel.setOpaque(true);
		displayLabel.setBackground(Color.BLACK);
		displayLabel.setForeground(Color.WHITE);
		if (chooseDate && chooseTime) {
			icon = DesktopHelper
					.getImageIcon("com/altatia/common/desktop/component/calendar/date&time.gif");
		}
		else if (chooseDate && !chooseTime) {
			icon = DesktopHelper
					.getImageIcon("com/altatia/common/desktop/component/calendar/date.gif");
		}
		else if (!chooseDate && chooseTime) {
			icon = DesktopHelper
					.getImageIcon("com/altatia/common/desktop/component/calendar/time.gif");
		}
		displayLabel.setIcon(icon);
		title = str;
		add(displayLabel);
		add(mainPanel, BorderLayout.CENTER);

	}

	/**
	 * updateDate(-1, false) runs after both sub-panels exist, because it writes yearField,
	 * monthCombo and calendarViewPanel.
	 */
	protected void initDatePanel() {
		datePanel = new JPanel(new ColumnFlowLayout(1, 5, 1, true));
		datePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Date"));
		mainPanel.add(datePanel);
		initDateNavigationPanel();
		initDateCalendarPanel();
		updateDate(-1, false);

	}

	protected void initTimePanel() {
		timePanel = new JPanel(new ColumnFlowLayout(1, 5, 1, true));
		timePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Time"));
		mainPanel.add(timePanel);
		timeControlPanel = new JPanel(new GridLayout(1, 3, 0, 0));
		timePanel.add(timeControlPanel);
		initTimeFields();
		initTimeButtons();
		initTimeButtonsActions();
	}

	protected void initDateNavigationPanel() {
		dateNavigationPanel = new JPanel(new RowFlowLayout(7, 1, 1, true));
		datePanel.add(dateNavigationPanel);
		JPanel prevPanel = new JPanel(new RowFlowLayout(7, 2, 0, true));
		dateNavigationPanel.add(prevPanel, BorderLayout.WEST);
		prevYearButton = new JButton(DesktopHelper
				.getImageIcon("com/altatia/common/desktop/component/calendar/left.gif"));
		prevYearButton.setPreferredSize(new Dimension(24, 24));
		prevYearButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Calendar.add keeps the day valid, so 29 February moves to 28 February in a
				// non-leap year; the grid is then rebuilt for the new year.
				calendar.add(Calendar.YEAR, -1);
				updateDate(Calendar.YEAR, false);

			}
		});
		prevPanel.add(prevYearButton);
		yearField = new JTextField(4);
		// Typed years and focus loss are clamped to 1..9999 through the shared field listeners.
		yearField.addKeyListener(new SecondFieldKeyListener(this, yearField, Calendar.YEAR, 1, 9999));
		yearField.addFocusListener(new SecondFieldFocusListener(this, yearField, Calendar.YEAR, 1, 9999));
		dateNavigationPanel.add(yearField);
		JPanel nextPanel = new JPanel(new RowFlowLayout(7, 2, 0, true));
		dateNavigationPanel.add(nextPanel, BorderLayout.WEST);
		nextYearButton = new JButton(DesktopHelper
				.getImageIcon("com/altatia/common/desktop/component/calendar/right.gif"));
		nextYearButton.setPreferredSize(new Dimension(24, 24));
		nextYearButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				calendar.add(Calendar.YEAR, 1);
				updateDate(Calendar.YEAR, false);
			}
		});
		nextPanel.add(nextYearButton);
		monthCombo = new JComboBox(MONTHS_LABELS);
		// Set before the listener is attached, so this initial selection does not change the
		// calendar.
		monthCombo.setSelectedIndex(calendar.get(Calendar.MONTH));
		monthCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					for (int c = 0; c < MONTHS_LABELS.length; c++) {
						if (MONTHS_LABELS[c].equals(e.getItem())) {
							// Adding the difference lands on month c in the same year;
							// Calendar.add clamps the day, so 31 March with February chosen gives
							// 28 or 29 February.
							calendar.add(Calendar.MONTH, c - calendar.get(Calendar.MONTH));
							updateDate(Calendar.MONTH, false);
						}
					}
				}
			}
		});
		dateNavigationPanel.add(monthCombo);
	}

	protected void initDateCalendarPanel() {
		dateCalendarPanel = new JPanel(new ColumnFlowLayout(1, 1, 1, true));
		datePanel.add(dateCalendarPanel);
		initWeekDaysPanel();
		initCalendarViewPanel();

	}

	protected void initWeekDaysPanel() {
		weekDaysPanel = new JPanel(new GridLayout(1, 7));
		dateCalendarPanel.add(weekDaysPanel);
		for (int i = 0; i < WEEK_DAY_LABELS.length; i++) {
			JLabel weekDayLabel = new JLabel(WEEK_DAY_LABELS[i], SwingConstants.CENTER);
			weekDaysPanel.add(weekDayLabel);
		}
		weekDaysPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// The last two labels are Sat and Sun, drawn red like the weekend cells in the grid.
		weekDaysPanel.getComponent(WEEK_DAY_LABELS.length - 2).setForeground(Color.red);
		weekDaysPanel.getComponent(WEEK_DAY_LABELS.length - 1).setForeground(Color.red);
	}

	protected void initCalendarViewPanel() {
		calendarViewPanel = new JPanel(new ColumnFlowLayout(1, 2, 0, true));
		dateCalendarPanel.add(calendarViewPanel);
		calendarViewPanel.setBackground(Color.white);
		calendarViewPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	}

	protected void initTimeFields() {
		hourPanel = new JPanel(new RowFlowLayout(0));
		timeControlPanel.add(hourPanel);
		JLabel hourLabel = new JLabel("H ");
		hourPanel.add(hourLabel);
		hourField = new JTextField();
		hourField.setColumns(2);
		hourField.setEditable(true);
		hourPanel.add(hourField);
		// Uses HOUR_OF_DAY, so the field shows and accepts 0..23 rather than a 12-hour value.
		hourField.addKeyListener(new SecondFieldKeyListener(this, hourField, Calendar.HOUR_OF_DAY, 0, 23));
		hourField.addFocusListener(new SecondFieldFocusListener(this, hourField, Calendar.HOUR_OF_DAY, 0, 23));

		minutePanel = new JPanel(new RowFlowLayout(0));
		timeControlPanel.add(minutePanel);
		JLabel minuteLabel = new JLabel("M ");
		minutePanel.add(minuteLabel);
		minuteField = new JTextField();
		minuteField.setColumns(2);
		minuteField.setEditable(true);
		minutePanel.add(minuteField);

		minuteField.addKeyListener(new SecondFieldKeyListener(this, minuteField, Calendar.MINUTE, 0, 59));
		minuteField.addFocusListener(new SecondFieldFocusListener(this, minuteField, Calendar.MINUTE, 0, 59));

		secondPanel = new JPanel(new RowFlowLayout(0));
		timeControlPanel.add(secondPanel);
		JLabel secondLabel = new JLabel("S ");
		secondPanel.add(secondLabel);
		secondField = new JTextField();
		secondField.setColumns(2);
		secondField.setEditable(true);
		secondPanel.add(secondField);
		// The one-argument listeners default to Calendar.SECOND with range 0..59 and read
		// secondField from this component, so it must be assigned before they are built, as it is
		// above.
		secondField.addKeyListener(new SecondFieldKeyListener(this));
		secondField.addFocusListener(new SecondFieldFocusListener(this));

		// Writes all three fields, so it can run only after the second field exists.
		updateTime(-1);
	}

	protected void initTimeButtons() {
		JPanel hourButtonPanel = new JPanel(new ColumnFlowLayout(0, 0, 0));
		hourPanel.add(hourButtonPanel);
		hourUpButton = new JButton(DesktopHelper
				.getImageIcon("com/altatia/common/desktop/component/calendar/up.gif"));
		hourUpButton.setPreferredSize(new Dimension(14, 10));
		hourDownButton = new JButton(DesktopHelper
				.getImageIcon("com/altatia/common/desktop/component/calendar/down.gif"));
		hourDownButton.setPreferredSize(new Dimension(14, 10));
		hourButtonPanel.add(hourUpButton);
		hourButtonPanel.add(hourDownButton);
		JPanel minuteButtonPanel = new JPanel(new ColumnFlowLayout(0,
				0, 0));
		minutePanel.add(minuteButtonPanel);
		minuteUpButton = new JButton(DesktopHelper
				.getImageIcon("com/altatia/common/desktop/component/calendar/up.gif"));
		minuteUpButton.setPreferredSize(new Dimension(14, 10));
		minuteDownButton = new JButton(DesktopHelper
				.getImageIcon("com/altatia/common/desktop/component/calendar/down.gif"));
		minuteDownButton.setPreferredSize(new Dimension(14, 10));
		minuteButtonPanel.add(minuteUpButton);
		minuteButtonPanel.add(minuteDownButton);
		JPanel secondButtonPanel = new JPanel(new ColumnFlowLayout(0,
				0, 0));
		secondPanel.add(secondButtonPanel);
		secondUpButton = new JButton(DesktopHelper
				.getImageIcon("com/altatia/common/desktop/component/calendar/up.gif"));
		secondUpButton.setPreferredSize(new Dimension(14, 10));
		secondDownButton = new JButton(DesktopHelper
				.getImageIcon("com/altatia/common/desktop/component/calendar/down.gif"));
		secondDownButton.setPreferredSize(new Dimension(14, 10));
		secondButtonPanel.add(secondUpButton);
		secondButtonPanel.add(secondDownButton);

	}

	protected void initTimeButtonsActions() {
		hourUpButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Stopping at 23 means add never carries into the next day; the same bound check
				// on every time button keeps the date fixed while the time is edited.
				if (calendar.get(Calendar.HOUR_OF_DAY) < 23) {
					calendar.add(Calendar.HOUR_OF_DAY, 1);
					updateTime(Calendar.HOUR_OF_DAY);
				}
			}
		});

		hourDownButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (calendar.get(Calendar.HOUR_OF_DAY) > 0) {
					calendar.add(Calendar.HOUR_OF_DAY, -1);
					updateTime(Calendar.HOUR_OF_DAY);
				}
			}
		});
		minuteUpButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (calendar.get(Calendar.MINUTE) < 59) {
					calendar.add(Calendar.MINUTE, 1);
					updateTime(Calendar.MINUTE);
				}
			}
		});

		minuteDownButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (calendar.get(Calendar.MINUTE) > 0) {
					calendar.add(Calendar.MINUTE, -1);
					updateTime(Calendar.MINUTE);
				}
			}
		});
		secondUpButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (calendar.get(Calendar.SECOND) < 59) {
					calendar.add(Calendar.SECOND, 1);
					updateTime(Calendar.SECOND);
				}
			}
		});

		secondDownButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (calendar.get(Calendar.SECOND) > 0) {
					calendar.add(Calendar.SECOND, -1);
					updateTime(Calendar.SECOND);
				}
			}
		});

	}

	/**
	 * type picks which fields to rewrite: Calendar.YEAR, Calendar.MONTH, or -1 for both. The day
	 * grid is rebuilt on every call, and setFocus only changes the selected day's border.
	 */
	protected void updateDate(int type, boolean setFocus) {
		if (type == Calendar.YEAR || type == -1) {
			yearField.setText(yearFormat.format(calendar.get(Calendar.YEAR)));
		}
		if (type == Calendar.MONTH || type == -1) {
			monthCombo.setSelectedIndex(calendar.get(Calendar.MONTH));
		}
		updateCalendarView(setFocus);
	}

	/**
	 * type is Calendar.HOUR_OF_DAY, MINUTE or SECOND to rewrite one field, or -1 for all three.
	 */
	protected void updateTime(int type) {
		if (type == Calendar.HOUR_OF_DAY || type == -1) {
			hourField.setText(timeFormat.format(calendar.get(Calendar.HOUR_OF_DAY)));
		}
		if (type == Calendar.MINUTE || type == -1) {
			minuteField.setText(timeFormat.format(calendar.get(Calendar.MINUTE)));
		}
		if (type == Calendar.SECOND || type == -1) {
			secondField.setText(timeFormat.format(calendar.get(Calendar.SECOND)));
		}
	}

	/**
	 * Discards every old cell and lays out six rows of seven, enough for any month: the first row
	 * begins with blank cells up to the month's first weekday, then addWeek fills each row,
	 * passing the next day number on to the following row.
	 */
	protected void updateCalendarView(boolean setFocus) {
		calendarViewPanel.removeAll();
		for (int i = 0; i < 6; i++) {
			JPanel oneWeek = new JPanel(new GridLayout(1, 7, 0, 0));
			calendarViewPanel.add(oneWeek);
			oneWeek.setBackground(Color.white);
		}
		Component[] weekPanels = calendarViewPanel.getComponents();
		fillWeekGap((Container) weekPanels[0], false);
		// addWeek starts at the number of blank cells already in the row, so a month beginning on
		// a Wednesday puts day 1 in the third column.
		int lastDayInRow = addWeek((Container) weekPanels[0], 1, setFocus);
		for (int i = 1; i < weekPanels.length; i++) {
			int oldDay = lastDayInRow;
			lastDayInRow = addWeek((Container) weekPanels[i], lastDayInRow, setFocus);
			if (lastDayInRow - oldDay < 7) {
				fillWeekGap((Container) weekPanels[i], true);
			}
		}
		revalidate();
	}

	/**
	 * Fills columns from the row's current size up to 7 and returns the day number after the last
	 * column; the number also advances on blank cells. Days past the month's length become
	 * white-on-white "00" labels with the same border width as a day, so they take space without
	 * showing. Columns 5 and 6 (Sat, Sun) are weekend, and the cell equal to the calendar's day of
	 * month is selected, with the focus border when setFocus is true.
	 */
	protected int addWeek(Container weekPanel, int fromValue, boolean setFocus) {
		int numComps = weekPanel.getComponents().length;
		int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		for (int counter = numComps; counter < 7; counter++, fromValue++) {
			if (fromValue > daysInMonth) {
				JLabel emptyLabel = new JLabel("00");
				emptyLabel.setBorder(new CompoundBorder(new LineBorder(Color.white, 2),
						new LineBorder(Color.white, 2)));
				emptyLabel.setForeground(Color.white);
				weekPanel.add(emptyLabel);
			}
			else {
				boolean isWeekend = false;
				if (counter > 4) {
					isWeekend = true;
				}
				DayLabel aDay = new DayLabel(this, fromValue, isWeekend);
				weekPanel.add(aDay);
				if (fromValue == today) {
					if (setFocus) {
						aDay.selectAndFocus();
					}
					else {
						aDay.select();
					}
				}

			}
		}
		return fromValue;
	}

	/**
	 * With append, adds blank cells until the row holds seven; otherwise adds the blanks before
	 * day 1 of a Monday-first week. DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, so Monday gives
	 * 0, Wednesday 4 - 2 = 2, and Sunday 1 - 2 = -1, which wraps to 6.
	 */
	protected void fillWeekGap(Container destination, boolean append) {
		int numGaps = 7;
		if (append) {
			numGaps -= destination.getComponents().length;
		}
		else {
			int setDay = calendar.get(Calendar.DAY_OF_MONTH);
			// Moves to the 1st only to read its weekday, then restores the chosen day; both sets
			// stay within the same month.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			numGaps = calendar.get(Calendar.DAY_OF_WEEK) - 2;
			if (numGaps < 0)
				numGaps = 7 + numGaps;
			calendar.set(Calendar.DAY_OF_MONTH, setDay);
		}
		for (int i = 0; i < numGaps; i++) {
			JLabel emptyPanel = new JLabel(" ", SwingConstants.CENTER);
			emptyPanel.setBackground(Color.white);
			emptyPanel.setBorder(BorderFactory.createEtchedBorder(emptyPanel.getBackground(),
					emptyPanel.getBackground()));
			destination.add(emptyPanel);
		}
	}

	/**
	 * Reached when the mouse is released on a day cell; the rebuilt grid shows the chosen day
	 * selected with the focus border.
	 */
	protected void daySelected(int day) {
		calendar.set(Calendar.DAY_OF_MONTH, day);
		updateDate(-1, true);
	}

	/**
	 * A clickable day cell whose border shows two states: plain white, gray inside on hover, red
	 * inside when selected, and gray outside with red inside when selected and hovered.
	 */
	static class DayLabel extends JLabel {
		protected Border noneBorder, focusBorder, selectionBorder, selectedFocusBorder;
		protected int day;
		protected boolean isSelected, isWeekend;
		final CalendarComponent calendarComponent;

		protected DayLabel(CalendarComponent calendarComponent, int aDay, boolean isWeekend) {
			// day is set only by this constructor; the String constructor alone leaves it 0.
			this(calendarComponent, (new Integer(aDay)).toString(), isWeekend);
			day = aDay;
		}

		protected DayLabel(CalendarComponent calendarComponent, String aDay, boolean isWeekend) {
			super(aDay, SwingConstants.CENTER);
			this.calendarComponent = calendarComponent;
			this.isWeekend = isWeekend;
			if (isWeekend) {
				setForeground(Color.RED);
			}
			else {
				setForeground(Color.BLUE);
			}
			noneBorder = new CompoundBorder(new LineBorder(Color.white, 2), new LineBorder(
					Color.white, 2));
			focusBorder = new CompoundBorder(new LineBorder(Color.white, 2), new LineBorder(
					Color.gray, 2));
			selectionBorder = new CompoundBorder(new LineBorder(Color.white, 2),
					new LineBorder(Color.red, 2));
			selectedFocusBorder = new CompoundBorder(new LineBorder(Color.gray, 2),
					new LineBorder(Color.red, 2));
			setBorder(noneBorder);
			addMouseListener(new DayLabelMouseListener(this, calendarComponent));
		}

		/**
		 * Hover border for mouse enter, keeping the red ring when the day is selected.
		 */
		protected void setBorder() {
			if (!isSelected()) {
				setBorder(focusBorder);
			}
			else {
				setBorder(selectedFocusBorder);
			}
		}

		/**
		 * Undoes the hover border on mouse exit, returning to the selected or plain border.
		 */
		protected void unsetBorder() {
			if (isSelected()) {
				setBorder(selectionBorder);
			}
			else {
				setBorder(noneBorder);
			}
		}

		/**
		 * Clears any other selected cell in the grid first, so only this cell shows as selected.
		 */
		public void select() {
			deselectAll(calendarComponent.calendarViewPanel);
			setBorder(selectionBorder);
			isSelected = true;
		}

		public void selectAndFocus() {
			deselectAll(calendarComponent.calendarViewPanel);
			setBorder(selectedFocusBorder);
			isSelected = true;
		}

		/**
		 * Recurses because day cells sit inside the week row panels, not directly in
		 * calendarViewPanel.
		 */
		protected void deselectAll(Component comp) {
			Component[] compElems = ((Container) comp).getComponents();
			for (int i = 0; i < compElems.length; i++) {
				if (compElems[i] instanceof DayLabel) {
					if (((DayLabel) compElems[i]).isSelected()) {
						((DayLabel) compElems[i]).deselect();
					}
				}
				else if (compElems[i] instanceof Container) {
					deselectAll(compElems[i]);
				}
			}
		}

		public boolean isSelected() {
			return isSelected;
		}

		protected void deselect() {
			setBorder(noneBorder);
			isSelected = false;
		}
	}

}
