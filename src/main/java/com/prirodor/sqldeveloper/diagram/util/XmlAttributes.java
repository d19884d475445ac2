/*
 * Reads and writes typed values as string attributes of a DOM element: text, booleans, numbers,
 * colors, points, point lists and rectangles. Every getter goes through get, which turns an absent
 * or empty attribute into null, so each typed getter returns either null or its default in that
 * case. Setters that take an object return without writing when it is null, so a null never clears
 * an existing attribute. Geometry is stored as space-separated doubles built by formatDoubles and
 * read back by parseDoubles, and colors are stored as "#rrggbb" hex.
 */
package com.prirodor.sqldeveloper.diagram.util;

import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Provides static methods to work with attributes of an XML element.
 * 
 */
public class XmlAttributes {

    /**
     * Lowercase hex digits indexed by a 4-bit value in formatByte.
     */
    private static final char[]     HEX_CHARS = "0123456789abcdef".toCharArray();

    private XmlAttributes() {
    }

    /**
     * DOM getAttribute yields an empty string for an absent attribute, so absent and empty are
     * both reported as null and cannot be told apart.
     */
    public static String get(Element element, String localName) {
        String value = element.getAttribute(localName);
        if (value == null || value.length() <= 0) {
            value = null;
        }
        return value;
    }

    /**
     * Same mapping as the one-argument get, but an absent or empty attribute yields defaultValue
     * instead of null.
     */
    public static String get(Element element, String localName, String defaultValue) {
        String value = element.getAttribute(localName);
        if (value == null || value.length() <= 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * A null value leaves any existing attribute untouched rather than removing it.
     */
    public static void set(Element element, String localName, String value) {
        if (value != null) {
            element.setAttribute(localName, value);
        }
    }

    public static Boolean getBoolean(Element element, String localName) {
        Boolean value;
        String string = get(element, localName);
        if (string != null) {
            // Boolean.valueOf is true only for "true" in any letter case; any other non-empty text
            // such as "yes" gives false, not null.
            value = Boolean.valueOf(string);
        } else {
            value = null;
        }
        return value;
    }

    public static boolean getBoolean(Element element, String localName, boolean defaultValue) {
        boolean value;
        String string = get(element, localName);
        if (string != null) {
            // Same parse as the object getter: "TRUE" gives true, "1" gives false.
            value = Boolean.TRUE.equals(Boolean.valueOf(string));
        } else {
            value = defaultValue;
        }
        return value;
    }

    public static void setBoolean(Element element, String localName, boolean value) {
        set(element, localName, Boolean.toString(value));
    }

    public static void setBoolean(Element element, String localName, Boolean value) {
        if (value != null) {
            set(element, localName, value.toString());
        }
    }

    public static Integer getInt(Element element, String localName) {
        Integer value;
        String string = get(element, localName);
        if (string != null) {
            // Non-numeric text throws NumberFormatException directly; unlike the point and
            // rectangle getters it is not wrapped in XmlUnmarshalException.
            value = Integer.valueOf(string);
        } else {
            value = null;
        }
        return value;
    }

    public static int getInt(Element element, String localName, int defaultValue) {
        int value;
        String string = get(element, localName);
        if (string != null) {
            // A present but malformed value throws NumberFormatException; the default applies only
            // when the attribute is absent or empty.
            value = Integer.parseInt(string);
        } else {
            value = defaultValue;
        }
        return value;
    }

    public static void setInt(Element element, String localName, int value) {
        set(element, localName, Integer.toString(value));
    }

    public static void setInt(Element element, String localName, Integer value) {
        if (value != null) {
            set(element, localName, value.toString());
        }
    }

    public static Float getFloat(Element element, String localName) {
        Float value;
        String string = get(element, localName);
        if (string != null) {
            // Same parsing rule as getInt: bad text throws NumberFormatException, absent gives
            // null.
            value = Float.valueOf(string);
        } else {
            value = null;
        }
        return value;
    }

    public static float getFloat(Element element, String localName, float defaultValue) {
        float value;
        String string = get(element, localName);
        if (string != null) {
            // The default is used only for an absent or empty attribute, not for unparsable text.
            value = Float.parseFloat(string);
        } else {
            value = defaultValue;
        }
        return value;
    }

    public static void setFloat(Element element, String localName, float value) {
        set(element, localName, Float.toString(value));
    }

    public static void setFloat(Element element, String localName, Float value) {
        if (value != null) {
            set(element, localName, value.toString());
        }
    }

    public static Double getDouble(Element element, String localName) {
        Double value;
        String string = get(element, localName);
        if (string != null) {
            value = Double.valueOf(string);
        } else {
            value = null;
        }
        return value;
    }

    public static double getDouble(Element element, String localName, double defaultValue) {
        double value;
        String string = get(element, localName);
        if (string != null) {
            value = Double.parseDouble(string);
        } else {
            value = defaultValue;
        }
        return value;
    }

    public static void setDouble(Element element, String localName, double value) {
        set(element, localName, Double.toString(value));
    }

    public static void setDouble(Element element, String localName, Double value) {
        if (value != null) {
            set(element, localName, value.toString());
        }
    }

    public static Color getColor(Element element, String localName) {
        return getColor(element, localName, null);
    }

    public static Color getColor(Element element, String localName, Color defaultColor) {
        String string = get(element, localName);
        if (string == null) {
            return defaultColor;
        }

        // Integer.decode accepts the "#rrggbb" form written by setColor as well as "0x" and
        // decimal forms; "#ff8000" decodes to 0xFF8000, giving red 255, green 128, blue 0 with
        // full opacity.
        Integer intValue = Integer.decode(string);
        return intValue != null ? new Color(intValue.intValue()) : defaultColor;
    }

    public static void setColor(Element element, String localName, Color color) {
        if (color == null) {
            return;
        }

        // Only the red, green and blue components are written, so any alpha is dropped on a round
        // trip.
        StringBuffer buffer = new StringBuffer();
        buffer.append("#");
        // Each component becomes two hex digits, so red 255 gives "ff" and green 8 gives "08".
        formatByte(buffer, color.getRed());
        formatByte(buffer, color.getGreen());
        formatByte(buffer, color.getBlue());
        set(element, localName, buffer.toString());
    }

    public static Point getPoint(Element element, String localName) throws XmlUnmarshalException {
        return getPoint(element, localName, null);
    }

    /**
     * The default is copied into a new Point, so callers never get back the object they passed in.
     */
    public static Point getPoint(Element element, String localName, Point2D defaultPoint) throws XmlUnmarshalException {
        String string = get(element, localName);
        if (string == null) {
            if (defaultPoint == null) {
                return null;
            } else {
                Point point = new Point();
                point.setLocation(defaultPoint);
                return point;
            }
        }

        // Point.setLocation rounds doubles to the nearest int, so "1.4 2.6" becomes (1, 3).
        double[] doubles = parseDoubles(string);
        // Exactly two numbers are required; "3 4 5" is rejected.
        if (doubles.length != 2) {
            throw new XmlUnmarshalException("expected 2 values instead of " + doubles.length);
        }
        Point point = new Point();
        point.setLocation(doubles[0], doubles[1]);
        return point;
    }

    /**
     * Coordinates are written as doubles, so an integer point (10, 20) becomes "10.0 20.0".
     */
    public static void setPoint(Element element, String localName, Point2D point) {
        if (point == null) {
            return;
        }
        set(element, localName, formatDoubles(new double[] { point.getX(), point.getY() }));
    }

    /**
     * Gets a list of points from an attribute.
     */
    public static List getPoints(Element element, String localName) throws XmlUnmarshalException {
        List points;
        String string = get(element, localName);
        if (string == null) {
            points = null;
        } else {
            double[] doubles = parseDoubles(string);
            // Checks the low bit for an odd count; five values are rejected. A value of only
            // spaces parses to zero doubles and yields an empty list.
            if ((doubles.length & 0x01) != 0) {
                throw new XmlUnmarshalException("expected even number of values instead of "
                        + doubles.length);
            }
            int pointCount = doubles.length / 2;
            points = new ArrayList(pointCount);
            // Values are taken in x, y pairs: "1 2 3 4" gives points (1, 2) and (3, 4), each
            // rounded to ints by Point.setLocation.
            for (int i = 0; i < pointCount; i++) {
                Point point = new Point();
                point.setLocation(doubles[i * 2], doubles[i * 2 + 1]);
                points.add(point);
            }
        }
        return points;
    }

    /**
     * Sets an attribute to contain points from a list.
     */
    public static void setPoints(Element element, String localName, List points) {
        // A null list writes nothing, while an empty list writes an empty attribute that getPoints
        // later reads back as null.
        if (points == null) {
            return;
        }
        double[] doubles = new double[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            // Every element must be a Point2D, otherwise the cast throws ClassCastException.
            Point2D point = (Point2D)points.get(i);
            doubles[i * 2] = point.getX();
            doubles[i * 2 + 1] = point.getY();
        }
        set(element, localName, formatDoubles(doubles));
    }

    public static Rectangle getRectangle(Element element, String localName) throws XmlUnmarshalException {
        return getRectangle(element, localName, null);
    }

    public static Rectangle getRectangle(Element element, String localName,
                                         Rectangle2D defaultRectangle) throws XmlUnmarshalException {
        String string = get(element, localName);
        if (string == null) {
            if (defaultRectangle == null) {
                return null;
            } else {
                Rectangle rectangle = new Rectangle();
                // The default is copied into a new Rectangle, converted to the integer bounds that
                // enclose it.
                rectangle.setRect(defaultRectangle);
                return rectangle;
            }
        }

        // Values are read in the order x, y, width, height, matching setRectangle.
        double[] values = parseDoubles(string);
        if (values.length != 4) {
            throw new XmlUnmarshalException("expected 4 values instead of " + values.length);
        }
        Rectangle rectangle = new Rectangle();
        rectangle.setRect(values[0], values[1], values[2], values[3]);
        return rectangle;
    }

    public static void setRectangle(Element element, String localName, Rectangle2D rectangle) {
        if (rectangle == null) {
            return;
        }
        set(element, localName, formatDoubles(new double[] { rectangle.getX(), rectangle.getY(),
                                                            rectangle.getWidth(), rectangle.getHeight() }));
    }

    /**
     * Only the space character separates values; StringTokenizer collapses runs of spaces, so "1
     * 2" gives two values. Any token that is not a number is wrapped in XmlUnmarshalException.
     */
    private static double[] parseDoubles(String string) throws XmlUnmarshalException {
        List values = new ArrayList();
        StringTokenizer st = new StringTokenizer(string, " ");
        while (st.hasMoreTokens()) {
            try {
                values.add(new Double(st.nextToken()));
            }
            catch (NumberFormatException ex) {
                throw new XmlUnmarshalException(ex);
            }
        }
        // Copies the boxed values into a primitive array whose length callers check against 2, 4
        // or an even count.
        double[] doubles = new double[values.size()];
        for (int i = 0; i < doubles.length; i++) {
            doubles[i] = ((Double)values.get(i)).doubleValue();
        }
        return doubles;
    }

    /**
     * Joins values with single spaces using Double.toString, so {10, 20} gives "10.0 20.0" and an
     * empty array gives "".
     */
    private static String formatDoubles(double[] values) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                buffer.append(" ");
            }
            buffer.append(Double.toString(values[i]));
        }
        return buffer.toString();
    }

    private static void formatByte(StringBuffer buffer, int b) {
        // Writes the high 4 bits and then the low 4 bits of b; the masks keep only its lowest
        // byte.
        buffer.append(HEX_CHARS[(b >> 4) & 0xf]).append(HEX_CHARS[b & 0xf]);
    }
}
