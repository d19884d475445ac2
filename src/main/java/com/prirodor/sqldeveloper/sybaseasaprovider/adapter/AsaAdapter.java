/*
 * Plugs the provider's database-specific pieces into the basic adapter. The constructor hands the
 * base class three icons, and each protected create method returns the matching provider class
 * bound to the environment and this adapter. The base class decides when those create methods run;
 * each one here only builds a new object.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class AsaAdapter extends BasicAdapter {
    
    public AsaAdapter(Environment env, Connector conn) throws SQLException {
        // The icons are passed in size order, small, normal, then large, each fetched by name from
        // the shared icon factory.
        super(env, conn,
                new Icon[] {
                    AsaIconFactory.getInstance().getIcon("asaSmall"),
                    AsaIconFactory.getInstance().getIcon("asa"),
                    AsaIconFactory.getInstance().getIcon("asaLarge")
                }
        );
    }
    
    protected LowLevelService createLowLevelService() throws SQLException {
        return new AsaLowLevelService(getEnvironment(), this);
    }
    
    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
        return new AsaDatabaseObjectFactory(getEnvironment(), this);
    }
    
    protected CommandService createCommandService() throws SQLException {
        return new AsaCommandService(getEnvironment(), this);
    }
    
    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData dbmd) throws SQLException {
        return new AsaAdapterMetaData(getEnvironment(), this, dbmd);
    }
    
    protected DDLFactory createDDLFactory() throws SQLException {
        return new AsaDDLFactory(getEnvironment(), this);
    }
    
    /**
     * Returns a new SQL metadata object on every call; nothing in this class caches it.
     */
    public SQLMetaData getSQLMetaData() throws SQLException {
        return new AsaSQLMetaData(getEnvironment(), this);
    }
    
}
