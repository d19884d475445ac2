/*
 * Supplies the Firebird provider's icons through one shared IconFactory, handing it the "icons/"
 * prefix and this class. getInstance creates that object on first use and reuses it afterwards.
 * ownerClass is filled by loadClass on the first construction and then reused. getIconResourceName
 * gives every requested icon name its file extension.
 */
package com.prirodor.sqldeveloper.firebirdprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class FirebirdIconFactory
    extends IconFactory
{
    private static FirebirdIconFactory instance = null;

    static Class ownerClass;

    public static FirebirdIconFactory getInstance() {
        if (instance == null) {
            instance = new FirebirdIconFactory();
        }
        return instance;
    }

    private FirebirdIconFactory() {
        super("icons/", ownerClass == null ? ownerClass = loadClass("com.prirodor.sqldeveloper.firebirdprovider.FirebirdIconFactory") : ownerClass);
    }

    /**
     * Override getIconResourceName() to add suffix specific for the Firebird provider.
     * @param s Icon name without suffix.
     * @return Icon name with suffix.
     */
    protected String getIconResourceName(String s) {
        // For example "firebirdSmall" becomes "firebirdSmall.png".
        return new StringBuffer()
            .append(s)
            .append(".png")
            .toString();
    }

    static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
