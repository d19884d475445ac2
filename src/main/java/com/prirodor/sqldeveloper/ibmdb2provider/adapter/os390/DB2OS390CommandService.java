/*
 * Decides which catalog objects may be altered and routes each alter request. Views and triggers
 * go to dedicated OS/390 alter helpers, and every other object goes to the basic command service.
 * A read-only adapter reports no alter support for any object, whatever its type.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.command.DB2OS390AlterTriggerSupport;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.command.DB2OS390AlterViewSupport;

import java.sql.SQLException;

public class DB2OS390CommandService extends BasicCommandService {
    public DB2OS390CommandService(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    public boolean supportsAlter(DatabaseObject databaseObject) throws SQLException {
        // Checked first so that the read-only setting overrides the view and trigger cases below
        // as well as the base behaviour.
        if (getAdapter().getAdapterMetaData().isReadOnly()) {
            return false;
        }

        if (databaseObject instanceof View    ||
            databaseObject instanceof Trigger    ) {
            return true;
        }

        return super.supportsAlter(databaseObject);
    }

    public boolean alter(DatabaseObject databaseObject) throws SQLException {
        // Each call builds a new helper around the object and returns its result. These branches
        // must keep matching the types that supportsAlter accepts.
        if (databaseObject instanceof View) {
        	return new DB2OS390AlterViewSupport(getEnvironment(), (View)databaseObject).alter();
        } else if (databaseObject instanceof Trigger) {
            return new DB2OS390AlterTriggerSupport(getEnvironment(), (Trigger)databaseObject).alter();
        }

        return super.alter(databaseObject);
    }
}
