/*
 * Gives the Firebird provider one shared Resources object built from the resources.Resources base
 * name and this class's class loader. getInstance creates it on the first call and returns the
 * same instance after that. ownerClass is resolved by name through loadClass, which rethrows a
 * missing class as NoClassDefFoundError carrying the original cause.
 */
package com.prirodor.sqldeveloper.firebirdprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class FirebirdResources extends Resources {
    
    private static FirebirdResources instance = null;
    
    static Class ownerClass;
    
    private FirebirdResources() {
        super(
            "com.prirodor.sqldeveloper.firebirdprovider.resources.Resources"
            , (ownerClass == null ? ownerClass = loadClass("com.prirodor.sqldeveloper.firebirdprovider.FirebirdResources") : ownerClass).getClassLoader()
            );
    }

    public static FirebirdResources getInstance() {
        if (instance == null) {
            instance = new FirebirdResources();
        }
        return instance;
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
