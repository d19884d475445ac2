package com.prirodor.sqldeveloper.sqlbaseprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * Provides access to some language neutral definition strings.
 */
public class SqlBaseDefinitionsMap extends DefinitionsMap {
    private static SqlBaseDefinitionsMap instance = null;
    /**
     * Cached class object of this class, used to get its class loader.
     */
    static Class ownClass;
    
    
    
    /**
     * Constructor.
     */ 
    private SqlBaseDefinitionsMap() {
        super("com.prirodor.sqldeveloper.sqlbaseprovider.resources.DefinitionsMap", (ownClass == null ? (ownClass = loadClass("com.prirodor.sqldeveloper.sqlbaseprovider.SqlBaseDefinitionsMap")) : ownClass).getClassLoader());
    }
    
    
    
    /**
     * Gets the instance of the singleton.
     *
     * @return The instance.
     */
    public static SqlBaseDefinitionsMap getInstance() {
        if (instance == null) {
            instance = new SqlBaseDefinitionsMap();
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
