/*
 * Plugs Informix-specific behaviour into the basic adapter by overriding its two creation hooks,
 * so that this adapter builds an Informix object factory and Informix metadata instead of the
 * basic ones. Both hooks hand over the shared environment and this adapter itself.
 */
package com.prirodor.sqldeveloper.ibminformixprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Adapter for an Informix database.
 *
 */
public class InformixAdapter extends BasicAdapter
{
    public InformixAdapter(Environment env, Connector connector) throws SQLException
    {
        super(env, connector);
    }
    
    /**
     * Returns a new factory bound to this adapter on every call.
     */
    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException
    {
        return new InformixDatabaseObjectFactory(getEnvironment(), this);
    }
    
    /**
     * Wraps the driver metadata in an Informix-specific layer.
     */
    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData meta) throws SQLException
    {
        return new InformixAdapterMetaData(getEnvironment(), this, meta);
    }
}
