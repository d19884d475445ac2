/*
 * Supplies the DB2 provider's single resources object, backed by the provider's Resources bundle
 * and loaded through the class loader of this class, which is resolved once and cached in
 * resourcesClass.
 */
package com.prirodor.sqldeveloper.ibmdb2provider;

import com.prirodor.sqldeveloper.base.Resources;

public class DB2Resources extends Resources
{
    private static DB2Resources instance = null;

    private DB2Resources()
    {
        super(
            "com.prirodor.sqldeveloper.ibmdb2provider.resources.Resources",
            (resourcesClass == null ? (resourcesClass = classForName("com.prirodor.sqldeveloper.ibmdb2provider.DB2Resources")) : resourcesClass)
                .getClassLoader()
        );
    }

    /**
     * Builds the instance on the first call; later calls return the same object.
     */
    public static DB2Resources getInstance()
    {
        if(instance == null)
        {
            instance = new DB2Resources();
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
            // Wraps ClassNotFoundException so callers need not catch a checked exception.
            NoClassDefFoundError error = new NoClassDefFoundError();
            throw (NoClassDefFoundError)error.initCause(e);
        }
    }

    // Lazily resolved class whose class loader is used for the resource bundle
    static Class resourcesClass;
}
