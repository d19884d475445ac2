/*
 * Reports Cloudscape's naming model to the basic metadata layer: construction passes straight to
 * BasicAdapterMetaData, and both overrides return constants whatever DatabaseMetaData was given.
 */
package com.prirodor.sqldeveloper.ibmcloudscapeprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class CloudscapeAdapterMetaData
             extends BasicAdapterMetaData
{

    public CloudscapeAdapterMetaData(Environment environment,
                                     Adapter adapter,
                                     DatabaseMetaData metaData)
            throws SQLException
    {
        super(environment,
              adapter,
              metaData);
    }

    /**
     * Objects are addressed by schema alone, so the catalog level is always reported as absent.
     */
    public boolean supportsCatalogs()
            throws SQLException
    {
        return false;
    }

    public boolean supportsSchemas()
            throws SQLException
    {
        return true;
    }

}
