/*
 * Decides whether the Cloudscape adapter fits a connection and creates it. The support level is
 * read from the product name reported by the connector's shared connection, and createAdapter
 * builds a CloudscapeAdapter without repeating that check.
 */
package com.prirodor.sqldeveloper.ibmcloudscapeprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class CloudscapeAdapterFactory
             implements AdapterFactory
{

    public int getAdapterSupportLevel(Environment environment,
                                      Connector connector)
            throws SQLException
    {

        DatabaseMetaData metaData = connector.getSharedConnection()
                                             .getMetaData();
        String productName = metaData.getDatabaseProductName()
                                     .toLowerCase();

        // Lowercasing makes the match case-insensitive, so a product name such as "CloudScape"
        // gives 2 and any name without that substring gives 0.
        return productName.indexOf("cloudscape") >= 0
                ? 2
                : 0;

    }

    public Adapter createAdapter(Environment environment,
                                 Connector connector)
            throws SQLException
    {
        return new CloudscapeAdapter(environment,
                                     connector);
    }

}
