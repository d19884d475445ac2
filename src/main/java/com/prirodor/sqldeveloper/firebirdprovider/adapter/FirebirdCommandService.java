/*
 * Adds view editing to the basic command service and defers every other object to
 * BasicCommandService. supportsAlter reports whether a view may be altered. alter then asks the
 * view's DDL factory for the CREATE text and opens it in a stored-program SQL editor. drop only
 * calls the superclass.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;

import java.sql.SQLException;
import java.util.List;

public class FirebirdCommandService
    extends BasicCommandService
{
    public FirebirdCommandService(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    /**
     * A read-only adapter refuses alter for every object, views included, before either the view
     * case or the superclass is consulted.
     */
    public boolean supportsAlter(DatabaseObject databaseobject) throws SQLException {
        if (getAdapter().getAdapterMetaData().isReadOnly()) {
            return false;
        }
        if (databaseobject instanceof View) {
            return true;
        }
        return super.supportsAlter(databaseobject);
    }

    public boolean alter(DatabaseObject databaseobject) throws SQLException {
        if (databaseobject instanceof View) {
            // 0 requests the CREATE statement of the view
            int type = 0;
            List list = databaseobject.getAdapter().getDDLFactory().createDDL(databaseobject, type);
            // Only the first statement goes to the editor. A longer list is logged as a warning
            // and the rest is left out.
            if (list.size() > 1) {
                getEnvironment().getBaseContext().getLogger().warning(
                    new StringBuffer()
                      .append("DDL list size for object '")
                      .append(databaseobject.getObjectIdentifier())
                      .append("' > 1")
                      .toString()
                );
            }
            
            String sql = (String)list.get(0);

            // The editor is created for the view's own adapter and identifier and filled with the
            // generated text. The method then returns true without calling the superclass.
            getEnvironment().getIdeContext()
                .createStoredProgramSqlEditor(
                    databaseobject.getAdapter(), databaseobject.getObjectIdentifier()
                    )
                .getEditorPane().setText(sql);

            return true;
        }
       return super.alter(databaseobject);
    }

    public boolean drop(DatabaseObject databaseobject) throws SQLException {
        return super.drop(databaseobject);
    }
}
