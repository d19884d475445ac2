/*
 * Gives the IBM DB2 provider one shared definitions map, built on first request from the
 * provider's DefinitionsMap resource bundle and loaded through the class loader of this class,
 * which is resolved once and cached in definitionsMapClass.
 */
package com.prirodor.sqldeveloper.ibmdb2provider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class DB2DefinitionsMap extends DefinitionsMap
{
    private static DB2DefinitionsMap instance = null;

    private DB2DefinitionsMap()
    {
        super(
            "com.prirodor.sqldeveloper.ibmdb2provider.resources.DefinitionsMap",
            (definitionsMapClass == null ? (definitionsMapClass = classForName("com.prirodor.sqldeveloper.ibmdb2provider.DB2DefinitionsMap")) : definitionsMapClass)
                .getClassLoader()
        );
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DB2DefinitionsMap getInstance()
    {
        if(instance == null)
        {
            instance = new DB2DefinitionsMap();
        }
        return instance;
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // Rethrows a failed class lookup as an unchecked error that keeps the original
            // exception as its cause.
            NoClassDefFoundError error = new NoClassDefFoundError();
            throw (NoClassDefFoundError)error.initCause(e);
        }
    }

    // Lazily resolved class whose class loader is used for the resource bundle
    static Class definitionsMapClass;
}
