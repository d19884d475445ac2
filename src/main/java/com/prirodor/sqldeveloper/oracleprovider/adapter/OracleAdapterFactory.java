/*
 * Rates how well a connector suits the Oracle adapter and builds that adapter: the rating comes
 * from the database product name that the shared connection's metadata reports, and createAdapter
 * returns an OracleAdapter for the given environment and connector.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Creates the Adapter classes used to talk to Oracle databases.
 *
 */
public class OracleAdapterFactory implements AdapterFactory {
    public int getAdapterSupportLevel(Environment env, Connector conn)
        throws SQLException {
        DatabaseMetaData metaData =
            conn.getSharedConnection().getMetaData();
        String databaseProductName =
            metaData.getDatabaseProductName().toLowerCase();
        // The name is lowercased first, so "oracle" may appear in any case and at any position;
        // for example, "Oracle" yields 2, while a name without it yields 0.
        if (databaseProductName.indexOf("oracle") >= 0)
            return 2;
        else
            return 0;
    }

    public Adapter createAdapter(Environment env, Connector conn)
            throws SQLException {
        return new OracleAdapter(env, conn);
    }
}
