/*
 * Supplies one shared Resources object, created on first request over this package's Resources
 * bundle with this class's class loader; the factory and the settings panel take their display
 * texts from it.
 */
package com.prirodor.sqldeveloper.mstextprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class TextResources extends Resources
{
    private static TextResources instance = null;


    private TextResources()
    {
        super("com.prirodor.sqldeveloper.mstextprovider.resources.Resources", 
              TextResources.class.getClassLoader());
    }


    public static TextResources getInstance()
    {
        if (instance == null)
        {
            instance = new TextResources();
        }
        return instance;
    }
}
