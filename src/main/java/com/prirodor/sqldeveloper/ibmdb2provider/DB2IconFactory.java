/*
 * Provides the DB2 provider's single icon factory, which looks up icons under the icons/ path
 * relative to this class and maps each icon name to a PNG resource name.
 */
package com.prirodor.sqldeveloper.ibmdb2provider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class DB2IconFactory extends IconFactory
{
    private static DB2IconFactory instance = null;

    public static DB2IconFactory getInstance()
    {
        if(instance == null)
        {
            instance = new DB2IconFactory();
        }
        return instance;
    }

    private DB2IconFactory()
    {
        super("icons/", (iconFactoryClass == null ? (iconFactoryClass = classForName("com.prirodor.sqldeveloper.ibmdb2provider.DB2IconFactory")) : iconFactoryClass));
    }

    /**
     * Builds the resource name by adding the .png suffix, so db2Small becomes db2Small.png.
     */
    protected String getIconResourceName(String iconName)
    {
        return (new StringBuffer()).append(iconName).append(".png").toString();
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // Turns a missing class into an unchecked error that carries the original exception as
            // its cause.
            NoClassDefFoundError error = new NoClassDefFoundError();
            throw (NoClassDefFoundError)error.initCause(e);
        }
    }

    // Lazily resolved class used to locate the icon resources
    static Class iconFactoryClass;
}
