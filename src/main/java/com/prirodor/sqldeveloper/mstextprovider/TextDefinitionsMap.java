/*
 * Supplies one shared definitions map, created on first request from this package's DefinitionsMap
 * resource through this class's own class loader; the connector factory reads its "Driver" and
 * "Url" entries.
 */
package com.prirodor.sqldeveloper.mstextprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class TextDefinitionsMap extends DefinitionsMap
{
    private static TextDefinitionsMap instance = null;

    private TextDefinitionsMap()
    {
        super("com.prirodor.sqldeveloper.mstextprovider.resources.DefinitionsMap", 
              TextDefinitionsMap.class.getClassLoader());
    }


    public static TextDefinitionsMap getInstance()
    {
        if (instance == null)
        {
            instance = new TextDefinitionsMap();
        }
        return instance;
    }
}
