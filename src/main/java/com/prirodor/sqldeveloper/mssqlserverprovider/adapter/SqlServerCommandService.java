/*
 * Extends the generic command service so that SQL Server procedures, functions, views and triggers
 * can be altered through AlterObjectSupport. Tables, views and indexes are dropped with dedicated
 * Basic drop helpers. Any other object type falls back to the base class for each operation.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropIndexSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTableSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropViewSupport;

import java.sql.SQLException;

/**
 * Command service for the SQL Server provider.
 */
public class SqlServerCommandService extends BasicCommandService
{
    public SqlServerCommandService(Environment environment, Adapter adapter)
        throws SQLException
    {
        super(environment, adapter);
    }

    public boolean supportsAlter(DatabaseObject dbObject) throws SQLException
    {
        // Read-only metadata takes precedence over the object type, so even a procedure reports no
        // alter support when the adapter is read-only.
        if (getAdapterMetaData().isReadOnly())
        {
            return false;
        }
        else if ((dbObject instanceof Procedure) ||
                 (dbObject instanceof Function) ||
                 (dbObject instanceof View) ||
                 (dbObject instanceof Trigger))
        {
            return true;
        }
        else
        {
            return super.supportsAlter(dbObject);
        }
    }

    public boolean alter(DatabaseObject dbObject) throws SQLException
    {
        // These are the same four types that supportsAlter accepts; a helper is built for the
        // object, and its execute result is returned as the outcome.
        if ((dbObject instanceof Procedure) ||
            (dbObject instanceof Function) ||
            (dbObject instanceof View) ||
            (dbObject instanceof Trigger))
        {
             AlterObjectSupport alter =
                new AlterObjectSupport(getEnvironment(), dbObject);

            return alter.execute();
        }
        else
        {
            return super.alter(dbObject);
        }
    }

    public boolean drop(DatabaseObject dbObject) throws SQLException
    {
        // Each drop helper receives fixed boolean settings for this provider and performs the drop
        // itself, and its result is returned directly. Types not matched here, including
        // procedures and triggers, use the base drop.
        if (dbObject instanceof Table)
        {
            return (new BasicDropTableSupport(getEnvironment(),
                (Table)dbObject, true, true, false, false)).drop();
        }
        else if (dbObject instanceof View)
        {
            return (new BasicDropViewSupport(getEnvironment(),
                (View)dbObject, false, false)).drop();
        }
        else if (dbObject instanceof Index)
        {
            return (new BasicDropIndexSupport(getEnvironment(),
                (Index)dbObject, false, false, true)).drop();
        }
        return super.drop(dbObject);
    }

}
