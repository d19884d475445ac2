/*
 * Adds renaming of schemas, tablespaces, tables, columns and indexes on PostgreSQL, and leaves
 * every other object to BasicCommandService. rename first builds a quoted display name. It then
 * asks the user for a new name in a dialog filled with the current one. Finally it builds an ALTER
 * ... RENAME statement and runs it on the adapter's shared connection. A failing statement is
 * rolled back and rethrown, and a successful one is committed.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumn;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLResources;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class PostgreSQLCommandService extends BasicCommandService {

	public PostgreSQLCommandService(Environment env, Adapter adapter) throws SQLException {
		super(env, adapter);
	}

    /**
     * Must list the same five types that rename handles itself, because rename sends every other
     * type to the base class.
     */
    public boolean supportsRename(DatabaseObject databaseObject) throws SQLException {
        if (databaseObject instanceof Schema || databaseObject instanceof Tablespace || databaseObject instanceof Table ||
                databaseObject instanceof TableColumn || databaseObject instanceof Index) {
            return true;
        }
        return super.supportsRename(databaseObject);
    }

    /**
     * Returns false when the user cancels and true after the statement has run and been committed,
     * while SQL errors propagate after a rollback. The type checks run twice, once for the display
     * name and once for the SQL, so a new type has to be added to both chains.
     */
    public boolean rename(DatabaseObject databaseObject) throws SQLException {
        String objectName = null;
        String schemaName = null;
        if (databaseObject instanceof Schema) {
            GenericSchemaId schemaDefinition = ((Schema) databaseObject).getSchemaId();
            objectName = schemaDefinition.getSchemaName();
        } else if (databaseObject instanceof Tablespace) {
            Tablespace tablespace = (Tablespace) databaseObject;
            objectName = tablespace.getName();
        } else if (databaseObject instanceof Table) {
            GenericTableId genericTableId = ((Table) databaseObject).getTableId();
            // For a table the prefix is just the quoted schema, such as "public".
            schemaName = new StringBuffer().append("\"").append(genericTableId.getSchemaId().getSchemaName()).append("\"").toString();
            objectName = genericTableId.getTableName();
        } else if (databaseObject instanceof TableColumn) {
            GenericTableColumnId genericTableColumnId = ((TableColumn) databaseObject).getTableColumn().getTableColumnId();
            GenericTableId genericTableId = genericTableColumnId.getTableId();
            // A column's prefix holds schema and table, each quoted, so the name shown becomes
            // "public"."orders"."id".
            schemaName = new StringBuffer().append("\"").append(genericTableId.getSchemaId().getSchemaName()).append("\".").append("\"").append(genericTableId.getTableName()).append("\"").toString();
            objectName = genericTableColumnId.getColumnName();
        } else if (databaseObject instanceof Index) {
            GenericIndexId indexDefinition = ((Index) databaseObject).getIndexId();
            // An index is prefixed only with its schema, the same form ALTER INDEX uses below.
            schemaName = new StringBuffer().append("\"").append(indexDefinition.getSchemaId().getSchemaName()).append("\"").toString();
            objectName = indexDefinition.getIndexName();
        } else {
            return super.rename(databaseObject);
        }
        // Schemas and tablespaces leave schemaName null and show only the quoted name, such as
        // "sales". Every other type shows its prefix, a dot, and then the quoted name.
        String sourceName =
                new StringBuffer().append(schemaName != null ? new StringBuffer().append(schemaName).append(".").toString() : "").
                        append("\"").append(objectName).append("\"").toString();

        String message =
                PostgreSQLResources.getInstance().getText("RenameAction.msg.rename", sourceName);

        // The dialog belongs to the IDE frame and starts with the current unquoted name. It
        // returns null on Cancel or when closed.
        String newObjectName = (String) JOptionPane.showInputDialog(getEnvironment().getIdeContext().getFrame(),
                new StringBuffer().append(message).append("\n ").toString(),
                PostgreSQLResources.getInstance().getText("RenameAction.name"),  //$NON-NLS-1$
                JOptionPane.PLAIN_MESSAGE, null, null, objectName);
        // A cancel leaves the database untouched and reports that nothing was renamed.
        if (newObjectName == null) {
            return false;
        }
        // double embedded quotes so the new name stays a single quoted identifier
        String escapedName = newObjectName.replace("\"", "\"\"");
        // The SQL is rebuilt from the ids and not from sourceName. Every part is wrapped in double
        // quotes, and the new name goes in as escapedName, so my"tab becomes "my""tab".
        StringBuffer sql = new StringBuffer();
        if (databaseObject instanceof Schema) {
            GenericSchemaId schemaDefinition = ((Schema) databaseObject).getSchemaId();
            sql.append("alter schema \"").append(schemaDefinition.getSchemaName()).append("\" rename to \"").append(escapedName).append("\"");
        } else if (databaseObject instanceof Tablespace) {
            Tablespace tablespace = (Tablespace) databaseObject;
            sql.append("alter tablespace \"").append(tablespace.getName()).append("\" rename to \"").append(escapedName).append("\"");
        } else if (databaseObject instanceof Table) {
            GenericTableId genericTableId = ((Table) databaseObject).getTableId();
            sql.append("alter table \"").
                    append(genericTableId.getSchemaId().getSchemaName()).
                    append("\".\"").
                    append(genericTableId.getTableName()).
                    append("\" rename to \"").
                    append(escapedName).
                    append("\"");
        } else if (databaseObject instanceof TableColumn) {
            GenericTableColumnId genericTableColumnId = ((TableColumn) databaseObject).getTableColumn().getTableColumnId();
            GenericTableId genericTableId = genericTableColumnId.getTableId();
            // A column rename keeps the table-qualified form: alter table "s"."t" rename column
            // "old" to "new".
            sql.append("alter table \"").
                    append(genericTableId.getSchemaId().getSchemaName()).
                    append("\".\"").
                    append(genericTableId.getTableName()).
                    append("\" rename column \"").
                    append(genericTableColumnId.getColumnName()).
                    append("\" to \"").
                    append(escapedName).
                    append("\"");
        } else if (databaseObject instanceof Index) {
            GenericIndexId indexDefinition = ((Index) databaseObject).getIndexId();
            sql.append("alter index \"").
                    append(indexDefinition.getSchemaId().getSchemaName()).
                    append("\".\"").
                    append(indexDefinition.getIndexName()).
                    append("\" rename to \"").
                    append(escapedName).
                    append("\"");
        } else {
            // This cannot be reached while this chain matches the first one, because every other
            // type has already returned through super.rename.
            throw new IllegalStateException("unsupported database object");
        }
        // The rollback and commit below act on the transaction of this shared connection.
        Connection connection = getAdapter().getSharedConnection();
        Statement jdbcStatement = connection.createStatement();
        try {
            jdbcStatement.execute(sql.toString());
        } catch (SQLException exception) {
            // ends the failed transaction, which would refuse the navigator's next queries
            connection.rollback();
            // The original error is rethrown after the rollback, so callers see why the rename
            // failed.
            throw exception;
        } finally {
            // Runs on success and failure alike, so the statement is closed before the commit runs
            // or the rethrow reaches the caller.
            jdbcStatement.close();
            jdbcStatement = null;
        }
        // Reached only when execute did not throw, and it makes the rename permanent.
        connection.commit();
        return true;
    }
}
