package com.prirodor.swing;

import com.prirodor.layout.BarLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * A basic DateChooser. It allows you to navigate month per month. Each day of
 * the week is written with its abbreviation. You can't navigate day per day.
 * <p>
 * Internationalisation (i18n) and localisation is supported when you provide
 * translations for the file DateChooser.properties .
 */
public class DateChooser extends JPanel {
    public static final String SELECTED_CALENDAR_PROPERTY = "selectedCalendar";
    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS_IN_DISPLAY = 6;

    private static final ResourceBundle _resourceBundle = getResourceBundle();

    private static ResourceBundle getResourceBundle() {
        try {
            return ResourceBundle.getBundle("com.prirodor.swing.DateChooser");
        } catch (MissingResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Calendar _calendar;
    private DateFormatSymbols _dateFormatSymbols;
    private DateCanvas _dateCanvas;
    private JLabel _monthYearCanvas;
    private String[] _months;

    private Map _holidayDateMapCache; // (key=Integer, value=HolidayDateMap)

    /**
     * Creates a date chooser for the current date. This is equivalent to:
     * <code>new DateChooser(new GregorianCalendar())</code> .
     */
    public DateChooser() {
        this(new GregorianCalendar());
    }

    /**
     * Creates a date chooser. The given calendar is used to show the displayed
     * month as well as the currently selected date.
     * 
     * @param calendar
     *            the calendar to use to compute the day, month and year of the
     *            date chooser
     */
    public DateChooser(Calendar calendar) {
        super(new BorderLayout(0, 0));
        _calendar = calendar;
        _dateFormatSymbols = new DateFormatSymbols();
        _months = _dateFormatSymbols.getMonths();

        _holidayDateMapCache = new HashMap();

        _dateCanvas = new DateCanvas();

        JPanel prevNextPanel = new JPanel(new BorderLayout(0, 0));
        _monthYearCanvas = new JLabel();
        _monthYearCanvas.setHorizontalAlignment(SwingConstants.CENTER);
        prevNextPanel.add(createButton(new PreviousMonthAction()),
                BorderLayout.WEST);
        prevNextPanel.add(_monthYearCanvas, BorderLayout.CENTER);
        prevNextPanel.add(createButton(new NextMonthAction()), BorderLayout.EAST);
        prevNextPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel prevNextWithTodayPanel = new JPanel(new BarLayout(0, 0, 0));
        prevNextWithTodayPanel.setBackground(UIManager
                .getColor("TextField.background"));
        prevNextWithTodayPanel.setBorder(BorderFactory.createEmptyBorder(4, 4,
                4, 4));
        prevNextWithTodayPanel.add(new JButton(new TodayAction()));

        add(prevNextPanel, BorderLayout.NORTH);
        add(_dateCanvas, BorderLayout.CENTER);
        add(prevNextWithTodayPanel, BorderLayout.SOUTH);

        updateCalendar();
    }

    /**
     * Sets the calendar to use by the date chooser. The date shown in the date
     * chooser corresponds to the fields DAY_OF_MONTH, MONTH and YEAR of the
     * given calendar.
     * 
     * @param calendar
     *            the calendar to use to set the date of the date chooser
     */
    public void setCalendar(Calendar calendar) {
        _calendar = calendar;
        updateCalendar();
    }

    /**
     * Returns the calendar used by the date chooser.
     * 
     * @return the calendar used
     */
    public Calendar getCalendar() {
        return _calendar;
    }

    /**
     * Sets the selected date. The given calendar is used to set the selected
     * date. The selection will then be updated.
     * 
     * @param calendar
     *            the calendar to use for the selection
     */
    public void setSelectedCalendar(Calendar calendar) {
        _dateCanvas.setSelectedCalendar(calendar);
        updateCalendar();
    }

    /**
     * Returns the calendar representing the selected date.
     * 
     * @return the calendar representing the selected date
     */
    public Calendar getSelectedCalendar() {
        return _dateCanvas.getSelectedCalendar();
    }

    /**
     * Returns true if the week of year column is visible, false otherwise.
     * 
     * @return true if the week of year column is visible, false otherwise
     */
    public boolean isWeekOfYearVisible() {
        return _dateCanvas.isWeekOfYearVisible();
    }

    /**
     * Sets to true or false the visibility of the week of year column.
     * 
     * @param value
     *            true to make the week of year column visible, false otherwise
     */
    public void setWeekOfYearVisible(boolean value) {
        _dateCanvas.setWeekOfYearVisible(value);
    }

    // update the date chooser to show the current month and to fill in the
    // calendar
    private void updateCalendar() {
        _monthYearCanvas.setText(new StringBuffer().append(
                _months[_calendar.get(Calendar.MONTH)]).append(" ").append(
                _calendar.get(Calendar.YEAR)).toString());
        _dateCanvas.updateCalendar();
    }

    // returns the number of days in a month
    private int getDaysInMonth(int month, int year) {
        int days;
        if (month == GregorianCalendar.FEBRUARY) {
            days = 28;
            if ((year % 400 == 0) || (((year % 4 == 0) && year % 100 != 0))) {
                days++;
            }
        } else if ((month == GregorianCalendar.JANUARY)
                || (month == GregorianCalendar.MARCH)
                || (month == GregorianCalendar.MAY)
                || (month == GregorianCalendar.JULY)
                || (month == GregorianCalendar.AUGUST)
                || (month == GregorianCalendar.OCTOBER)
                || (month == GregorianCalendar.DECEMBER)) {
            days = 31;
        } else {
            days = 30;
        }
        return days;
    }

    // create a button without margin, border and focus painting
    private JButton createButton(Action action) {
        JButton button = new JButton(action);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        return button;
    }

    /**
     * Moves the calendar of the date chooser to the previous month.
     */
    public void previousMonth() {
        if (_calendar.get(Calendar.MONTH) == GregorianCalendar.JANUARY) {
            _calendar.set(Calendar.YEAR, _calendar.get(Calendar.YEAR) - 1);
            _calendar.set(Calendar.MONTH, GregorianCalendar.DECEMBER);
        } else {
            _calendar.add(Calendar.MONTH, -1);
        }
        updateCalendar();
    }

    /**
     * Moves the calendar of the date chooser to the next month.
     */
    public void nextMonth() {
        if (_calendar.get(Calendar.MONTH) == GregorianCalendar.DECEMBER) {
            _calendar.set(Calendar.YEAR, _calendar.get(Calendar.YEAR) + 1);
            _calendar.set(Calendar.MONTH, GregorianCalendar.JANUARY);
        } else {
            _calendar.add(Calendar.MONTH, 1);
        }
        updateCalendar();
    }

    // move the calendar of the date chooser to today
    public void today() {
        GregorianCalendar gcal = new GregorianCalendar();
        _calendar = gcal;
        _dateCanvas.setSelectedCalendar(gcal);
        updateCalendar();
    }

    private void notifyPropertyChange(String name, Object oldValue,
            Object newValue) {
        firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Creates a popup menu that contains this date chooser.
     * 
     * @return a popup menu containing this date chooser
     */
    public JPopupMenu createPopupMenu() {
        return new DateChooserPopupMenu();
    }

    private HolidayDateMap getHolidayDateMap(int year) {
        HolidayDateMap holidayDateMap = (HolidayDateMap) _holidayDateMapCache
                .get(new Integer(year));
        if (holidayDateMap == null) {
            holidayDateMap = new HolidayDateMap(year, getLocale());

            // add the map to the cache for later use
            _holidayDateMapCache.put(new Integer(year), holidayDateMap);
        }
        return holidayDateMap;
    }

    private boolean isHoliday(int year, int month, int date) {
        return getHolidayDateMap(year).isHolidayDate(month, date);
    }

    private String getHolidayName(int year, int month, int date) {
        HolidayDate holidayDate = getHolidayDateMap(year).getHolidayDate(month,
                date);
        return holidayDate != null ? holidayDate.name : null;
    }

    // holiday date class
    private static class HolidayDate {
        public final int date;
        public final int month;
        public final int year;
        public final String name;

        public HolidayDate(Calendar cal, String name) {
            this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                    .get(Calendar.DAY_OF_MONTH), name);
        }

        public HolidayDate(int year, int month, int date, String name) {
            if (month < 0 || month > 11)
                throw new IllegalArgumentException(
                        "month mut be between 0 and 11");
            if (date < 1 || date > 31)
                throw new IllegalArgumentException(
                        "date mut be between 1 and 31");

            this.year = year;
            this.month = month;
            this.date = date;
            this.name = name;
        }
    }

    // holiday date map class
    private static class HolidayDateMap {
        private final int _year;
        private Map _map;

        private HolidayDateMap(int year, Locale locale) {
            _year = year;
            _map = null;

            String country = locale.getCountry();
            if (Locale.GERMANY.getCountry().equals(country)) {
                addHolidayDate(_year, Calendar.JANUARY, 1, "Neujahr");
                addHolidayDate(_year, Calendar.JANUARY, 6,
                        "Heilige drei K\u00f6nige *");
                addHolidayDate(_year, Calendar.MAY, 1, "Tag der Arbeit");
                addHolidayDate(_year, Calendar.AUGUST, 15,
                        "Mari\u00e4 Himmelfahrt *");
                addHolidayDate(_year, Calendar.OCTOBER, 3,
                        "Tag der deutschen Einheit");
                addHolidayDate(_year, Calendar.OCTOBER, 31, "Reformationstag *");
                addHolidayDate(_year, Calendar.NOVEMBER, 1, "Allerheiligen *");
                addHolidayDate(_year, Calendar.DECEMBER, 24, "Heiligabend *");
                addHolidayDate(_year, Calendar.DECEMBER, 25, "1. Weihnachtstag");
                addHolidayDate(_year, Calendar.DECEMBER, 26, "2. Weihnachtstag");
                addHolidayDate(_year, Calendar.DECEMBER, 31, "Silvester *");

                Calendar eastern = getEasternDate(_year);
                addHolidayDate(getCalendar(eastern, -48), "Rosenmontag *");
                addHolidayDate(getCalendar(eastern, -2), "Karfreitag");
                addHolidayDate(eastern, "Ostersonntag");
                addHolidayDate(getCalendar(eastern, 1), "Ostermontag");
                addHolidayDate(getCalendar(eastern, 39), "Chr. Himmelfahrt");
                addHolidayDate(getCalendar(eastern, 49), "Pfingstsonntag");
                addHolidayDate(getCalendar(eastern, 50), "Pfingstmontag");
                addHolidayDate(getCalendar(eastern, 60), "Fronleichnam *");

                Calendar christmas = new GregorianCalendar(_year,
                        Calendar.DECEMBER, 24);
                Calendar sunday1 = getCalendar(christmas, -27
                        - christmas.get(Calendar.DAY_OF_WEEK));
                addHolidayDate(sunday1, "Totensonntag");
                addHolidayDate(getCalendar(sunday1, -4), "Bu\u00df- und Bettag *");
            }
        }

        public int getYear() {
            return _year;
        }

        public boolean isHolidayDate(int month, int date) {
            return _map == null ? false : _map.containsKey(new Integer(month
                    * 100 + date));
        }

        public HolidayDate getHolidayDate(int month, int date) {
            return _map == null ? null : (HolidayDate) _map.get(new Integer(
                    month * 100 + date));
        }

        private void addHolidayDate(Calendar cal, String name) {
            addHolidayDate(new HolidayDate(cal, name));
        }

        private void addHolidayDate(int year, int month, int date, String name) {
            addHolidayDate(new HolidayDate(year, month, date, name));
        }

        private void addHolidayDate(HolidayDate holidayDate) {
            if (_map == null) {
                _map = new HashMap();
            }

            _map.put(new Integer(holidayDate.month * 100 + holidayDate.date),
                    holidayDate);
        }

        private Calendar getCalendar(Calendar cal, int add) {
            Calendar rval = new GregorianCalendar(cal.get(Calendar.YEAR), cal
                    .get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            rval.add(Calendar.DATE, add);
            return rval;
        }

        // returns a calendar for the easter sunday of a given year (Gauss's
        // algorithm)
        private Calendar getEasternDate(int year) {
            int goldenNumber = year % 19;
            int leapCycle = year % 4;
            int weekCycle = year % 7;
            int lunarCorrection = (year / 100 * 8 + 13) / 25 - 2;
            int solarCorrection = year / 100 - year / 400 - 2;
            int epactBase = (15 + solarCorrection - lunarCorrection) % 30;
            int weekdayBase = (6 + solarCorrection) % 7;
            int moonDays = (19 * goldenNumber + epactBase) % 30;
            int fullMoonDays = moonDays;
            if (moonDays == 29) {
                fullMoonDays = 28;
            } else if (moonDays == 28 && goldenNumber > 10) {
                fullMoonDays = 27;
            }
            int day = fullMoonDays
                    + (2 * leapCycle + 4 * weekCycle + 6 * fullMoonDays + weekdayBase)
                    % 7 + 22;
            int month;
            if (day <= 31) {
                month = Calendar.MARCH;
            } else {
                month = Calendar.APRIL;
                day -= 31;
            }

            return new GregorianCalendar(year, month, day);
        }
    }

    // a date canvas which shows the day of weeks and the calendar data
    private class DateCanvas extends JComponent {
        private Calendar _selectedCalendar;
        private String[] _shortWeekdays;
        // the component's prefered size cache
        private Dimension _componentSize;
        // the cell size in the date canvas
        private Dimension _cellSize;
        // the date canvas's font ascent to draw the strings
        private int _fontAscent;
        private Insets _cellInsets;
        // the number of days in the previous month
        private int _daysInPreviousMonth;
        // the number of days in this month
        private int _daysInThisMonth;
        // the first day of the month (0..6)
        private int _dayOfWeek;
        // the number of visible cells of the previous month
        private int _visibleDaysInPreviousMonth;
        // the first day of week, Sunday=0..Saturday=6
        private int _firstDayOfWeek;

        // true if the week of year column is visible
        private boolean _weekOfYearVisible;

        // holiday colors
        private Color _holidayBackground;
        private Color _holidayForeground;
        // colors for the days of the previous or next month
        private Color _inactiveHolidayBackground;
        private Color _inactiveHolidayForeground;

        public DateCanvas() {
            setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 4));
            _selectedCalendar = new GregorianCalendar(_calendar
                    .get(Calendar.YEAR), _calendar.get(Calendar.MONTH),
                    _calendar.get(Calendar.DAY_OF_MONTH));

            // get only the abbreviation of the weekdays
            String[] weekdays = _dateFormatSymbols.getShortWeekdays();
            _shortWeekdays = new String[DAYS_IN_WEEK];
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                _shortWeekdays[i] = weekdays[i + Calendar.SUNDAY];
            }

            _weekOfYearVisible = true;
            _cellInsets = new Insets(0, 2, 0, 2);
            _componentSize = null;

            _holidayBackground = new Color(0xff, 0xe0, 0xe0);
            _holidayForeground = new Color(0xa0, 0x0, 0x0);
            _inactiveHolidayBackground = new Color(0xe0, 0xe0, 0xe0);
            _inactiveHolidayForeground = UIManager
                    .getColor("TextField.inactiveForeground");

            updateCalendar();

            addMouseListener(new MouseHandler());
        }

        // overriden to register the component in the ToolTipManager
        public void addNotify() {
            super.addNotify();
            ToolTipManager.sharedInstance().registerComponent(this);
        }

        // overriden to unregister the component in the ToolTipManager
        public void removeNotify() {
            super.removeNotify();
            ToolTipManager.sharedInstance().unregisterComponent(this);
        }

        // overriden to display the holiday tooltip
        public String getToolTipText(MouseEvent event) {
            if (event != null) {
                int index = locationToIndex(event.getPoint());
                if (index >= 0) {
                    int year = _calendar.get(Calendar.YEAR);
                    int month = _calendar.get(Calendar.MONTH);
                    int date;
                    if (index < _visibleDaysInPreviousMonth) {
                        date = _daysInPreviousMonth
                                - _visibleDaysInPreviousMonth + index + 1;
                        if (month == Calendar.JANUARY) {
                            month = Calendar.DECEMBER;
                            year--;
                        } else {
                            month--;
                        }
                    } else if (index < (_visibleDaysInPreviousMonth + _daysInThisMonth)) {
                        date = index - _visibleDaysInPreviousMonth + 1;
                    } else {
                        date = index
                                - (_visibleDaysInPreviousMonth + _daysInThisMonth)
                                + 1;
                        if (month == Calendar.DECEMBER) {
                            month = 0;
                            year++;
                        } else {
                            month++;
                        }
                    }
                    return getHolidayName(year, month, date);
                }
            }
            return null;
        }

        /**
         * Returns true if the week of year column is visible, false otherwise.
         * 
         * @return true if the week of year column is visible, false otherwise
         */
        public boolean isWeekOfYearVisible() {
            return _weekOfYearVisible;
        }

        /**
         * Sets to true or false the visibility of the week of year column.
         * 
         * @param value
         *            true to make the week of year column visible, false
         *            otherwise
         */
        public void setWeekOfYearVisible(boolean value) {
            if (_weekOfYearVisible != value) {
                _weekOfYearVisible = value;
                _componentSize = null;
            }
        }

        /**
         * Returns the calendar representing the selected date.
         * 
         * @return the calendar representing the selected date
         */
        public Calendar getSelectedCalendar() {
            return _selectedCalendar;
        }

        /**
         * Sets the selected date.
         * 
         * @param calendar
         *            the calendar to use for the selection
         */
        public void setSelectedCalendar(Calendar calendar) {
            _selectedCalendar.set(calendar.get(Calendar.YEAR), calendar
                    .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        // update the date canvas to show the new month
        private void updateCalendar() {
            if (_calendar.get(Calendar.MONTH) == GregorianCalendar.JANUARY) {
                _daysInPreviousMonth = getDaysInMonth(GregorianCalendar.DECEMBER,
                        _calendar.get(Calendar.YEAR) - 1);
            } else {
                _daysInPreviousMonth = getDaysInMonth(_calendar
                        .get(Calendar.MONTH) - 1,
                        _calendar.get(Calendar.YEAR));
            }
            _daysInThisMonth = getDaysInMonth(_calendar.get(Calendar.MONTH),
                    _calendar.get(Calendar.YEAR));
            _dayOfWeek = (new GregorianCalendar(_calendar.get(Calendar.YEAR),
                    _calendar.get(Calendar.MONTH), 1)
                    .get(Calendar.DAY_OF_WEEK) - 1);
            _firstDayOfWeek = _calendar.getFirstDayOfWeek() - 1;
            _visibleDaysInPreviousMonth = (_dayOfWeek + DAYS_IN_WEEK - _firstDayOfWeek)
                    % DAYS_IN_WEEK;
            repaint();
        }

        // overriden to set the same dimension as the prefered size
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        // overriden to compute the date chooser's prefered size depending on
        // the font, insets and cell insets
        public Dimension getPreferredSize() {
            updateSize();
            return _componentSize;
        }

        // update the component size
        private void updateSize() {
            if (_componentSize == null) {
                // compute the cell dimensions

                FontMetrics fontMetrics = getFontMetrics(getFont());

                // get the ascent pixel measure to draw the text in the
                // component (same for all the cells)
                _fontAscent = fontMetrics.getAscent();

                // get the biggest of the weekdays's string width
                _cellSize = new Dimension(
                        fontMetrics.stringWidth("88"), fontMetrics.getHeight());
                for (int i = 0; i < _shortWeekdays.length; i++) {
                    _cellSize.width = Math.max(_cellSize.width, fontMetrics
                            .stringWidth(_shortWeekdays[i]));
                }

                _cellSize.width += _cellInsets.left + _cellInsets.right;
                _cellSize.height += _cellInsets.top + _cellInsets.bottom;

                // get the date canvas size (cell size * number of cells +
                // insets)
                Insets insets = getInsets();
                _componentSize = new Dimension(_cellSize.width * DAYS_IN_WEEK
                        + insets.left + insets.right, _cellSize.height
                        * (WEEKS_IN_DISPLAY + 1) + insets.top + insets.bottom);
                if (_weekOfYearVisible) {
                    _componentSize.width += _cellSize.width;
                }
            }
        }

        // overriden to paint the dates into the cell according to the spcified
        // font property
        protected void paintComponent(Graphics g) {
            updateSize();

            Color oldColor = g.getColor();

            // compute the size and fill the background
            g.setColor(UIManager.getColor("TextField.background"));
            g.fillRect(0, 0, _componentSize.width + 2, _componentSize.height
                    + 2);

            Insets insets = getInsets();
            g.translate(insets.left, insets.top);
            int offsetX = 0;

            // draw the week of year column
            if (_weekOfYearVisible) {
                // get the first day of month
                Calendar cal = new GregorianCalendar(_calendar
                        .get(Calendar.YEAR), _calendar.get(Calendar.MONTH), 1);

                // draw each week of year
                for (int i = 0; i < WEEKS_IN_DISPLAY; i++) {
                    int x = 1;
                    int y = 1 + (1 + i) * _cellSize.height;
                    int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
                    cal.add(Calendar.DATE, DAYS_IN_WEEK);
                    paintCell(g, offsetX + x, y, Integer.toString(weekOfYear),
                            false, false, false, false);
                }

                // draw the week of year separuator line
                g.setColor(UIManager.getColor("TextField.foreground"));
                g.drawLine(offsetX + _cellSize.width, _cellSize.height, offsetX
                        + _cellSize.width, _componentSize.height - insets.top
                        - insets.bottom);

                offsetX += _cellSize.width;
            }

            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                boolean holiday = ((i + 1 + _firstDayOfWeek) % 7) == 1;
                g.setColor(holiday ? _holidayForeground : UIManager
                        .getColor("TextField.foreground"));
                paintHeaderCell(g, offsetX + i * _cellSize.width, 1,
                        _shortWeekdays[(i + _firstDayOfWeek) % DAYS_IN_WEEK]);
            }
            g.setColor(UIManager.getColor("TextField.foreground"));
            g.drawLine(offsetX, _cellSize.height, _componentSize.width
                    - insets.left - insets.right, _cellSize.height);
            for (int i = 0; i < (WEEKS_IN_DISPLAY * DAYS_IN_WEEK); i++) {
                int x = 1 + (i % DAYS_IN_WEEK) * _cellSize.width;
                int y = 1 + (1 + i / DAYS_IN_WEEK) * _cellSize.height;
                int date;
                boolean currentMonth;
                int month = _calendar.get(Calendar.MONTH);
                int year = _calendar.get(Calendar.YEAR);
                if (i < _visibleDaysInPreviousMonth) {
                    date = _daysInPreviousMonth - _visibleDaysInPreviousMonth
                            + i + 1;
                    currentMonth = false;
                    if (month == Calendar.JANUARY) {
                        month = Calendar.DECEMBER;
                        year--;
                    } else {
                        month--;
                    }
                } else if (i < (_visibleDaysInPreviousMonth + _daysInThisMonth)) {
                    date = i - _visibleDaysInPreviousMonth + 1;
                    currentMonth = true;
                } else {
                    date = i - (_visibleDaysInPreviousMonth + _daysInThisMonth)
                            + 1;
                    currentMonth = false;
                    if (month == Calendar.DECEMBER) {
                        month = Calendar.JANUARY;
                        year++;
                    } else {
                        month++;
                    }
                }
                boolean selected = false;
                if ((year == _selectedCalendar.get(Calendar.YEAR))
                        && (month == _selectedCalendar.get(Calendar.MONTH))
                        && (date == _selectedCalendar.get(Calendar.DAY_OF_MONTH))) {
                    selected = true;
                }

                boolean dateHoliday = false;
                boolean weekSunday = false;
                if (isHoliday(year, month, date)) {
                    weekSunday = true;
                    dateHoliday = true;
                } else if (((i + 1 + _firstDayOfWeek) % 7) == 1) {
                    weekSunday = true;
                }

                paintCell(g, offsetX + x, y, Integer.toString(date),
                        currentMonth, selected, weekSunday, dateHoliday);
            }
            g.setColor(oldColor);
            g.translate(-insets.top, -insets.left);
        }

        // paint a cell which contains the weekday labels
        private void paintHeaderCell(Graphics g, int componentX,
                int componentY, String label) {
            paintCellString(g, componentX, componentY, label);
        }

        // paint a cell with given properties
        private void paintCell(Graphics g, int componentX, int componentY,
                String label, boolean currentMonth, boolean selected,
                boolean weekSunday, boolean dateHoliday) {
            if (selected) {
                g
                        .setColor(UIManager
                                .getColor("TextField.selectionBackground"));
                g.fillRect(componentX, componentY, _cellSize.width - 1,
                        _cellSize.height - 1);
                g.setColor(UIManager
                        .getColor("TextField.selectionForeground"));
            } else if (weekSunday) {
                g.setColor(currentMonth ? _holidayBackground
                        : _inactiveHolidayBackground);
                g.fillRect(componentX, componentY, _cellSize.width - 1,
                        _cellSize.height - 1);
                g.setColor(currentMonth ? _holidayForeground
                        : _inactiveHolidayForeground);
            } else {
                g.setColor(currentMonth ? UIManager
                        .getColor("TextField.foreground") : UIManager
                        .getColor("TextField.inactiveForeground"));
            }

            if (dateHoliday) {
                int w = 4;
                int sx = componentX + _cellSize.width - 1;
                int sy = componentY;
                for (int i = 0; i < w; i++) {
                    g.drawLine(sx - w + i, sy + i, sx - 1, sy + i);
                }
            }

            paintCellString(g, componentX, componentY, label);
        }

        // paint the given string in the cell
        private void paintCellString(Graphics g, int componentX,
                int componentY, String text) {
            FontMetrics fontMetrics = g.getFontMetrics();
            int stringLength = fontMetrics.stringWidth(text);
            int availableWidth = _cellSize.width - _cellInsets.left
                    - _cellInsets.right;
            g.drawString(text, componentX + _cellInsets.left
                    + (availableWidth - stringLength) / 2, componentY
                    + _fontAscent + _cellInsets.top);
        }

        // convert a location to the corresponding day index or -1 if it is out
        // of the date chooser's displayed dates
        private int locationToIndex(Point location) {
            updateSize();
            Insets insets = getInsets();
            int com = ((location.x - insets.left - 1) / _cellSize.width);
            int line = ((location.y - insets.top - 1) / _cellSize.height) - 1;
            if (_weekOfYearVisible) {
                com--;
            }
            if ((com >= 0) && (com < DAYS_IN_WEEK) && (line >= 0)
                    && (line < WEEKS_IN_DISPLAY)) {
                return com + line * DAYS_IN_WEEK;
            } else {
                return -1;
            }
        }

        // the mouse listener used to forward mouse click events to the date
        // chooser
        private class MouseHandler extends MouseAdapter {
            public void mouseClicked(MouseEvent event) {
                int index = locationToIndex(event.getPoint());
                if (index != -1) {
                    int date;
                    int month = _calendar.get(Calendar.MONTH);
                    int year = _calendar.get(Calendar.YEAR);
                    if (index < _visibleDaysInPreviousMonth) {
                        date = _daysInPreviousMonth
                                - _visibleDaysInPreviousMonth + index + 1;
                        if (month == Calendar.JANUARY) {
                            month = Calendar.DECEMBER;
                            year--;
                        } else {
                            month--;
                        }
                    } else if (index < (_visibleDaysInPreviousMonth + _daysInThisMonth)) {
                        date = index - _visibleDaysInPreviousMonth + 1;
                    } else {
                        date = index
                                - (_visibleDaysInPreviousMonth + _daysInThisMonth)
                                + 1;
                        if (month == Calendar.DECEMBER) {
                            month = Calendar.JANUARY;
                            year++;
                        } else {
                            month++;
                        }
                    }
                    Calendar oldCal = new GregorianCalendar();
                    oldCal.set(_selectedCalendar.get(Calendar.YEAR),
                            _selectedCalendar.get(Calendar.MONTH),
                            _selectedCalendar.get(Calendar.DAY_OF_MONTH));
                    _selectedCalendar.set(year, month, date);
                    notifyPropertyChange(SELECTED_CALENDAR_PROPERTY, oldCal,
                            _selectedCalendar);
                    repaint();
                } else {
                    getToolkit().beep();
                }
            }
        }
    }

    // the action class used to move the date chooser to today
    private class TodayAction extends AbstractAction {
        public TodayAction() {
            super(_resourceBundle.getString("TodayAction.name"));
        }

        public void actionPerformed(ActionEvent event) {
            today();
        }
    }

    // the action class used to move the date chooser to the next month
    private class NextMonthAction extends AbstractAction {
        public NextMonthAction() {
            super(null, new ArrowIcon(SwingConstants.EAST));
        }

        public void actionPerformed(ActionEvent event) {
            nextMonth();
        }
    }

    // the action class used to move the date chooser to the previous month
    private class PreviousMonthAction extends AbstractAction {
        public PreviousMonthAction() {
            super(null, new ArrowIcon(SwingConstants.WEST));
        }

        public void actionPerformed(ActionEvent event) {
            previousMonth();
        }
    }

    // a popup menu containing the date chooser, hidden once a date is selected
    private class DateChooserPopupMenu extends JPopupMenu {
        private final PropertyChangeListener _selectionListener;

        public DateChooserPopupMenu() {
            configurePopup();
            _selectionListener = new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                            setVisible(false);
                        }
                    };
        }

        public void addNotify() {
            super.addNotify();
            DateChooser.this.addPropertyChangeListener(SELECTED_CALENDAR_PROPERTY, _selectionListener);
        }

        public void removeNotify() {
            super.removeNotify();
            DateChooser.this.removePropertyChangeListener(SELECTED_CALENDAR_PROPERTY, _selectionListener);
        }

        private void configurePopup() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setBorderPainted(true);
            setBorder(BorderFactory.createLineBorder(Color.black));
            setOpaque(false);
            add(DateChooser.this);
            setDoubleBuffered(true);
            setRequestFocusEnabled(false);
        }
    }
}
