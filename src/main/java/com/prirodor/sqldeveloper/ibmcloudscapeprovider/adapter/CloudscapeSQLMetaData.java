/*
 * Loads the Cloudscape keyword and operator lists for the basic SQL metadata from class-path
 * resources in a resources folder beside this class, and turns any read failure into an
 * SQLException.
 */
package com.prirodor.sqldeveloper.ibmcloudscapeprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class CloudscapeSQLMetaData
             extends BasicSQLMetaData
{

    public CloudscapeSQLMetaData(Environment environment,
                                 Adapter adapter)
            throws SQLException
    {
        super(environment,
              adapter);
    }

    protected List createSQLStandardList()
            throws SQLException
    {
        try
        {

            // A relative resource name resolves against this class's package, so the file is
            // looked up under the adapter package's resources directory.
            return createListFromInputStream(CloudscapeSQLMetaData.class.getResourceAsStream("resources/CloudscapeStandard.key"));

        }
        catch (IOException ioException)
        {
            // Only the message of the IOException is kept; the original exception is not attached
            // as a cause.
            throw new SQLException(ioException.getMessage());
        }
    }

    protected List createOperatorList()
            throws SQLException
    {
        try
        {

            return createListFromInputStream(CloudscapeSQLMetaData.class.getResourceAsStream("resources/CloudscapeOperator.key"));

        }
        catch (IOException ioException)
        {
            throw new SQLException(ioException.getMessage());
        }
    }

}
