/*
 * Decides whether a connection belongs to H2 by reading the product name from the metadata of the
 * connector's shared connection, and builds an H2Adapter when asked.
 */
package com.prirodor.sqldeveloper.h2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class H2AdapterFactory implements AdapterFactory {

    public int getAdapterSupportLevel(Environment environment,
                                      Connector connector)
            throws SQLException {
        // support level: 0 when the product is not H2, 2 when it is
        int h2Support = 0;

        DatabaseMetaData databaseMetaData = connector.getSharedConnection().getMetaData();
        String databaseProductName = databaseMetaData.getDatabaseProductName();
        // The test ignores case and matches a substring: a product name "H2" lowercases to "h2"
        // and yields 2, and any name without those two characters yields 0.
        if (databaseProductName.toLowerCase().indexOf("h2") >= 0) {
            h2Support = 2;
        }

        return h2Support;
    }

    public Adapter createAdapter(Environment environment,
                                 Connector connector)
            throws SQLException {
        // Builds the adapter without repeating the product-name check.
        return new H2Adapter(environment, connector);
    }
}
