/*
 * Decides whether a connection is an Excel source and builds the Excel adapter for it. The
 * decision rests only on the product name the driver reports on the shared connection.
 */
package com.prirodor.sqldeveloper.msexcelprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.SQLException;

public class ExcelAdapterFactory implements AdapterFactory {

    /**
     * Lower-cases the product name and looks for "excel" anywhere in it; for example "MS Excel 97"
     * becomes "ms excel 97" and scores 2, while any name without it scores 0.
     */
    public int getAdapterSupportLevel(Environment environment, Connector connector) throws SQLException {
        return
            connector.getSharedConnection().getMetaData().getDatabaseProductName().toLowerCase().indexOf("excel") >= 0 ? 2 : 0;
    }

    public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
        return new ExcelAdapter(environment, connector);
    }
}
