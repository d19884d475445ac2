/*
 * Supplies one shared MimerSQLIconFactory, created on the first getInstance call, which looks up
 * icons under the "icons/" prefix relative to this class and maps each icon key to a PNG resource
 * name.
 */
package com.prirodor.sqldeveloper.mimersqlprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class MimerSQLIconFactory extends IconFactory {
    private static MimerSQLIconFactory instance = null;

    public static MimerSQLIconFactory getInstance() {
        if (instance == null) instance = new MimerSQLIconFactory();
        return instance;
    }

    private MimerSQLIconFactory() {
        // The class is resolved by name through loadClass and cached in ownClass before it is
        // handed to IconFactory.
        super("icons/", ownClass == null ? (ownClass = loadClass("com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLIconFactory")) : ownClass);
    }

    @Override
    protected String getIconResourceName(String s) {
        // A key such as "mimerSQL" becomes "mimerSQL.png", so keys are given without an extension.
        return s + ".png";
    }

    static Class ownClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
