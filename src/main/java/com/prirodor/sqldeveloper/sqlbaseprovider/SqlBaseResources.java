package com.prirodor.sqldeveloper.sqlbaseprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Provides access to resource strings.
 */
public class SqlBaseResources extends Resources {

    private static SqlBaseResources instance = null;
    /**
     * Cached class object of this class, used to get its class loader.
     */
    static Class ownClass;



    /**
     * Constructor.
     */ 
    private SqlBaseResources() {
        super("com.prirodor.sqldeveloper.sqlbaseprovider.resources.Resources", (ownClass == null ? (ownClass = loadClass("com.prirodor.sqldeveloper.sqlbaseprovider.SqlBaseResources")) : ownClass).getClassLoader());
    }



    /**
     * Gets the instance of the singleton.
     *
     * @return The instance.
     */
    public static SqlBaseResources getInstance() {
        if (instance == null) {
            instance = new SqlBaseResources();
        }
        return instance;
    }



    /**
     * Loads the named class, rethrowing failures unchecked.
     */
    static Class loadClass(String name) {
        try {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw ((Error)new NoClassDefFoundError().initCause(e));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }



    /**
     * Sneaky helper.
     */
    private static <T extends Throwable>RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }



}
