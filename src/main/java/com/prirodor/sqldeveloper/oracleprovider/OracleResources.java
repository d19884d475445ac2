package com.prirodor.sqldeveloper.oracleprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Provides access to the Oracle specific resource bundle.
 * @see OracleDefinitionsMap
 *
 */
public class OracleResources extends Resources {

      private static OracleResources instance = null;

      /**
       * Return the Resources instance.
       * @return instance of resources
       */
      public static OracleResources getInstance() {
          if (instance == null) {
              instance = new OracleResources();
          }
          return instance;

      }

      private OracleResources() {
          super("com.prirodor.sqldeveloper.oracleprovider.resources.Resources",
                OracleResources.class.getClassLoader());
      }
}
