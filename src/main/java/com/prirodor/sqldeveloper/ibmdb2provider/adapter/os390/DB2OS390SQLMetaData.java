/*
 * Provides the SQL keyword and operator lists for DB2 on OS/390 by loading them from .key
 * resources on the classpath through the basic metadata's list reader. Both loaders turn an
 * IOException into an SQLException that carries only the original message.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class DB2OS390SQLMetaData extends BasicSQLMetaData {
    public DB2OS390SQLMetaData(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    protected List createSQLStandardList() throws SQLException {
        try {
            // The leading slash makes the name absolute, resolved through this class's class
            // loader, so the file must be packaged under exactly this path.
            return createListFromInputStream(DB2OS390SQLMetaData.class.getResourceAsStream(
                    "/com/prirodor/sqldeveloper/ibmdb2provider/resources/DB2OS390Standard.key"));

        } catch (IOException ioException) {
            throw new SQLException(ioException.getMessage());
        }
    }

    protected List createOperatorList() throws SQLException {
        try {
            return createListFromInputStream(DB2OS390SQLMetaData.class.getResourceAsStream(
                    "/com/prirodor/sqldeveloper/ibmdb2provider/resources/DB2OS390Operator.key"));

        } catch (IOException ioException) {
            throw new SQLException(ioException.getMessage());
        }
    }
}
