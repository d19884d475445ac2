/*
 * Adds typed accessors for colours, points, sizes and rectangles to a forwarding Preferences node.
 * Each value is stored as a string. A colour is its packed ARGB integer, and a geometric value is
 * a comma-joined list of integers. Readers fall back to the given default when the key is missing
 * or the stored text cannot be parsed.
 */
package com.prirodor.util.prefs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

public class UIPreferences extends DelegatePreferences
{
    private static final String SEPARATOR               = ",";
    private static final char   SEPARATOR_CHAR          = ',';


	public UIPreferences( Preferences userPreferences)
   {
		super(userPreferences);
	}


	protected Preferences createDelegatePreferences(Preferences preferences)
   {
		// Keeps child and parent nodes typed as UIPreferences, so the UI accessors remain
		// available after navigating.
		return new UIPreferences(preferences);
	}


	// ---------- utility methods for needed UI classes

	public Color getColor(String key, Color del)
   {
		Color color = del;

		try
		{
			String value = get(key,null);
			if(value != null)
			{
				// The stored value is the signed result of getRGB. The true flag makes the alpha
				// bits count, so translucency survives a round trip.
				color = new Color( Integer.parseInt(value), true);
			}
		}
		catch(NumberFormatException nfe)
		{
		}

		return color;
	}


	public void putColor(String key, Color color)
   {
		put(key, Integer.toString(color.getRGB()));
	}


	public Point getPoint(String key, Point del)
   {
		Point point = del;

		try
		{
			String value = get(key,null);
			if(value != null)
			{
				// A missing or non-numeric token raises an IllegalArgumentException, of which
				// NumberFormatException is a subclass. This catch therefore covers both and
				// returns the default.
				int[] val = parseIntArray(value,2);
				point = new Point(val[0],val[1]);
			}
		}
		catch(IllegalArgumentException iae)
		{
		}

		return point;
	}


	public void putPoint(String key, Point point)
   {
		put(key, formatIntArray( new int[] {point.x, point.y} ) );
	}


	public Dimension getDimension(String key, Dimension del)
   {
		Dimension dimension = del;

		try
		{
			String value = get(key,null);
			if(value != null)
			{
				int[] val = parseIntArray(value,2);
				dimension = new Dimension(val[0],val[1]);
			}
		}
		catch(IllegalArgumentException iae)
		{
		}

		return dimension;
	}


	public void putDimension(String key, Dimension dimension)
   {
		put(key, formatIntArray( new int[] {dimension.width, dimension.height} ) );
	}


	public Rectangle getRectangle(String key, Rectangle del)
   {
		Rectangle dimension = del;

		try
		{
			String value = get(key,null);
			if(value != null)
			{
				int[] val = parseIntArray(value,4);
				// Stored order is x, y, width, height, matching putRectangle.
				dimension = new Rectangle(val[0],val[1],val[2],val[3]);
			}
		}
		catch(IllegalArgumentException iae)
		{
		}

		return dimension;
	}


	public void putRectangle(String key, Rectangle dimension)
   {
		// For example, a rectangle at (10,20) of size 300×200 is stored as "10,20,300,200".
		put(key, formatIntArray( new int[] {dimension.x, dimension.y, dimension.width, dimension.height} ) );
	}


	private String formatIntArray(int[] values)
   {
		StringBuffer buffer = new StringBuffer();

		// A separator goes only between values, so {5,7} becomes "5,7" with no trailing comma.
		for(int index = 0; index < values.length; index++)
      {
			if(index > 0)
         {
				buffer.append(SEPARATOR_CHAR);
			}

			buffer.append(values[index]);
		}

		return buffer.toString();
	}


	private int[] parseIntArray(String value, int size)
		throws NumberFormatException ,IllegalArgumentException
   {
		int index = 0;
		int[] array = new int[size];

		StringTokenizer st = new StringTokenizer(value,SEPARATOR);
		// Tokens beyond the requested count are ignored, so "1,2,3" read with size 2 gives {1,2}.
		// Empty fields vanish, because StringTokenizer skips repeated commas.
		while(st.hasMoreTokens() && index < size)
      {
			array[index++] = Integer.parseInt( st.nextToken() );
		}

		// Too few values, as with "4" when 2 are expected, raise an exception here, which the
		// getters turn into the default.
		if(index != size)
      {
			throw new IllegalArgumentException("expected " + size + " elements but retrieved " + index);
		}

		return array;
	}
}
