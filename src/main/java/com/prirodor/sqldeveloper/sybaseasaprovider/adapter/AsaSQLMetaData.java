package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * SybaseAsa SQL meta data.<br>
 */
public class AsaSQLMetaData extends BasicSQLMetaData
{
    /**
     * Constructs an <code>AsaSQLMetaData</code> with a given environment and
     * adapter.
     *
     * @param environment The associated environment.
     * @param adapter The associated adapter.
     * @throws SQLException should an error occur.
     */
    public AsaSQLMetaData(Environment environment, Adapter adapter)
    throws SQLException
    {
        super(environment, adapter);
    }

    // protected methods
    /**
     * <p>Creates a <code>SQL standard list</code> (a list of SQL words that should
     * be highlighted in the source editor).</p>
     *
     * @return A <code>SQL standard list</code> or <code>null</code>.
     * @throws SQLException should an error occur.
     */
    protected List createSQLStandardList()
    throws SQLException
    {
        try
        {
            return createListFromInputStream(
            (metaDataClass == null ? (metaDataClass =
            classForName("com.prirodor.sqldeveloper.sybaseasaprovider" +
            ".adapter.AsaSQLMetaData")) : metaDataClass).
            getResourceAsStream("/com/prirodor/sqldeveloper/sybaseasaprovider" +
            "/resources/AsaStandard.key"));
        }
        catch (IOException exception)
        {
            throw new SQLException(exception.getMessage());
        }
    }

    /**
     * <p>Creates an <code>operator list</code> (a list of SQL words that should
     * be highlighted in the source editor as operators).</p>
     *
     * @return An <code>operator list</code> or <code>null</code>.
     * @throws SQLException should an error occur.
     */
    protected List createOperatorList()
    throws SQLException
    {
        try
        {
            return createListFromInputStream(
            (metaDataClass == null ? (metaDataClass =
            classForName("com.prirodor.sqldeveloper.sybaseasaprovider" +
            ".adapter.AsaSQLMetaData")) : metaDataClass).
            getResourceAsStream("/com/prirodor/sqldeveloper/sybaseasaprovider" +
            "/resources/AsaOperator.key"));
        }
        catch (IOException exception)
        {
            throw new SQLException(exception.getMessage());
        }
    }

    static Class metaDataClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exception)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).
                initCause(exception);
        }
    }

}
