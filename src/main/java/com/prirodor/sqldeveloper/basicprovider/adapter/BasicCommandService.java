/*
 * Answers and carries out the basic provider's create and drop commands for database objects
 * passed in by the caller. Each supports method first refuses everything when the adapter's
 * metadata reports read-only, then tests the object's type with instanceof, and the matching
 * action method repeats the same type tests. Create runs no SQL: it builds a template statement
 * whose name is qualified by catalog and schema through the adapter metadata, then opens it in a
 * new stored-program editor for the user to finish. Drop hands each supported type to its own
 * drop-support object built from the environment. Alter and rename are refused, and any type an
 * action does not handle ends in UnsupportedOperationException.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.DataSetTriggers;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.adapter.object.Views;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.base.util.SQLAbortedException;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropFunctionSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropIndexSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropProcedureSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTableSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTriggerSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropViewSupport;

import java.sql.SQLException;

/**
 * @see CommandService
 *
 * Basic implementation for CommandService SPI.
 */
public class BasicCommandService
        implements CommandService
{

    /**
     * Environment through which editors are opened and with which every drop-support object is
     * built; set once in the constructor and never replaced.
     */
    private final Environment _environment;
    /**
     * Adapter whose metadata decides read-only status and identifier rendering; each new editor is
     * also attached to it.
     */
    private final Adapter     _adapter;


    public BasicCommandService( Environment environment, Adapter adapter )
        throws SQLException
    {
        _environment = environment;
        _adapter     = adapter;
    }


    protected final Environment getEnvironment()
    {
        return _environment;
    }


    protected final Adapter getAdapter()
    {
        return _adapter;
    }


    protected final AdapterMetaData getAdapterMetaData()
        throws SQLException
    {
        // Fetched from the adapter on each call rather than held here, so an SQLException from the
        // adapter surfaces at this point.
        return _adapter.getAdapterMetaData();
    }


    /**
     * Opens an instance of {@link SqlEditor} with prepared contents.
     *
     * @param sqlStatement the SQL statement
     * @param title the title for the SQL editor
     * @throws SQLAbortedException if the creation of the SQL editor is aborted
     * @throws SQLException  if the creation of the SQL editor fails.
     */
    protected void openStatementSQLEditor( String sqlStatement, String title)
        throws SQLAbortedException, SQLException
    {
        // The IDE context creates an editor bound to this adapter under the given title; the cast
        // throws ClassCastException if what comes back is not a SqlEditor.
        SqlEditor sqlEditor = (SqlEditor) getEnvironment().getIdeContext().createStatementSqlEditor( getAdapter(), title );
        // The text is put into the new editor's pane and nothing is executed; running it is left
        // to the user.
        sqlEditor.getEditorPane().setText( sqlStatement );
    }


    /**
     * Opens an instance of {@link SqlEditor} with prepared contents.
     *
     * @param sqlScript the SQL script
     * @param title the title for the SQL editor
     * @throws SQLAbortedException if the creation of the SQL editor is aborted
     * @throws SQLException  if the creation of the SQL editor fails.
     */
    protected void openScriptSQLEditor( String sqlScript, String title)
        throws SQLAbortedException, SQLException
    {
        // Same steps as the statement editor, but the IDE context is asked for a script editor.
        SqlEditor sqlEditor = (SqlEditor) getEnvironment().getIdeContext().createScriptSqlEditor( getAdapter(), title );
        sqlEditor.getEditorPane().setText( sqlScript );
    }


    /**
     * Opens an instance of {@link SqlEditor} with prepared contents.
     *
     * @param sqlProgram the SQL program
     * @param title the title for the SQL editor
     * @throws SQLAbortedException if the creation of the SQL editor is aborted
     * @throws SQLException  if the creation of the SQL editor fails.
     */
    protected void openStoredProgramSQLEditor( String sqlProgram, String title)
        throws SQLAbortedException, SQLException
    {
        // All four create templates in this class go through this stored-program editor, not
        // through the statement or script variants.
        SqlEditor sqlEditor = (SqlEditor) getEnvironment().getIdeContext().createStoredProgramSqlEditor( getAdapter(), title );
        sqlEditor.getEditorPane().setText( sqlProgram );
    }


    /**
     * @see CommandService#supportsCreate(DatabaseObject)
     */
    public boolean supportsCreate( DatabaseObject databaseObject )
        throws SQLException
    {
        // do not support command if read-only adapter
        if ( getAdapter().getAdapterMetaData().isReadOnly() )
        {
            // Read-only status is checked before the type, so a read-only adapter reports no
            // create support, even for the container types below.
            return false;
        }
        // Only the plural container types that create has a branch for qualify; a single View, a
        // Table or any other object falls through to false.
        if ( databaseObject instanceof Views )
        {
            return true;
        }
        if ( databaseObject instanceof Procedures )
        {
            return true;
        }
        if ( databaseObject instanceof Functions )
        {
            return true;
        }
        if ( databaseObject instanceof DataSetTriggers )
        {
            return true;
        }
        return false;
    }


    /**
     * @see CommandService#create(DatabaseObject)
     */
    public boolean create( DatabaseObject databaseObject )
        throws SQLException
    {
        // The read-only status is not consulted here; that gate exists only in supportsCreate, and
        // the type tests below mirror its four cases.
        if ( databaseObject instanceof Views )
        {
            final Views views = (Views) databaseObject;

            // The result is CREATE VIEW, the qualified view_name placeholder and a newline, then
            // AS and a SELECT table_column FROM table_name body with tab separators; the user
            // replaces the placeholders in the editor.
            String sqlProgram = new StringBuffer()
                .append("CREATE VIEW ")
                .append(getAdapterMetaData().getObjectIdentifier( views.getCatalogId(), views.getSchemaId(), "view_name" ))
                .append( "\n" )
                .append( "AS\n" )
                .append( "SELECT\ttable_column\n" )
                .append( "FROM\ttable_name" ).toString();
            openStoredProgramSQLEditor(sqlProgram, "Create View");

            // True means an editor was opened with the template, not that any object now exists in
            // the database.
            return true;
        }

        if ( databaseObject instanceof Procedures )
        {
            final Procedures procedures = (Procedures) databaseObject;

            // The template lists two placeholder parameters on tab-indented lines and stops after
            // AS, leaving the body for the user.
            String sqlProgram = new StringBuffer()
                .append("CREATE PROCEDURE ")
                .append(getAdapterMetaData().getObjectIdentifier( procedures.getCatalogId(), procedures.getSchemaId(), "procedure_name" ))
                .append( "\n" )
                .append( "\tparam_name1 type_name,\n" )
                .append( "\tparam_name2 type_name\n" )
                .append( "AS\n" ).toString();

            openStoredProgramSQLEditor(sqlProgram, "Create Procedure");

            return true;
        }

        if ( databaseObject instanceof Functions )
        {
            final Functions functions = (Functions) databaseObject;

            // Built like the procedure template, but it ends with a RETURNS type_name line instead
            // of AS.
            String sqlProgram = new StringBuffer()
                .append("CREATE FUNCTION ")
                .append(getAdapterMetaData().getObjectIdentifier( functions.getCatalogId(), functions.getSchemaId(), "function_name" ))
                .append( "\n" )
                .append( "\tparam_name1 type_name,\n" )
                .append( "\tparam_name2 type_name\n" )
                .append( "RETURNS type_name\n" ).toString();

            openStoredProgramSQLEditor(sqlProgram, "Create Function");

            return true;
        }

        if ( databaseObject instanceof DataSetTriggers )
        {
            // Catalog, schema and the target table name all come from the id of the data set the
            // triggers belong to.
            final GenericDataSetId dataSetId = ((DataSetTriggers) databaseObject).getDataSetId();

            // The trigger name is qualified through the metadata, but the ON target is the raw
            // data-set name without identifier rendering; the braces show the alternatives the
            // user picks from.
            String sqlProgram = new StringBuffer()
                .append("CREATE TRIGGER ")
                .append(getAdapterMetaData().getObjectIdentifier( dataSetId.getCatalogId(), dataSetId.getSchemaId(), "trigger_name" ))
                .append( "\n" )
                .append( "{BEFORE | AFTER} {INSERT | UPDATE | DELETE} OF column_name\n" )
                .append( "ON " ).append( dataSetId.getDataSetName() )
                .append( "\n" )
                .append( "FOR EACH {ROW | STATEMENT}\n" ).toString();

            openStoredProgramSQLEditor(sqlProgram, "Create Trigger");

            return true;
        }

        // Reached for any object supportsCreate would refuse, null included, because instanceof is
        // false for null.
        throw new UnsupportedOperationException("optional feature not implemented");
    }


    /**
     * @see CommandService#supportsAlter(DatabaseObject)
     */
    public boolean supportsAlter( DatabaseObject databaseObject )
        throws SQLException
    {
        // do not support command if read-only adapter
        if ( getAdapter().getAdapterMetaData().isReadOnly() )
        {
            return false;
        }
        // Both paths return false, so alter is never offered for any object.
        return false;
    }


    /**
     * @see CommandService#alter(DatabaseObject)
     */
    public boolean alter( DatabaseObject databaseObject )
        throws SQLException
    {
        // No object type is handled, so every call throws.
        throw new UnsupportedOperationException("optional feature not implemented");
    }


    /**
     * @see CommandService#supportsRename(DatabaseObject)
     */
    public boolean supportsRename( DatabaseObject databaseObject )
        throws SQLException
    {
        // Refused for every object, without even consulting the read-only status.
        return false;
    }


    /**
     * @see CommandService#rename(DatabaseObject)
     */
    public boolean rename( DatabaseObject databaseObject )
        throws SQLException
    {
        throw new UnsupportedOperationException("optional feature not implemented");
    }


    /**
     * @see CommandService#supportsDrop(DatabaseObject)
     */
    public boolean supportsDrop( DatabaseObject databaseObject )
        throws SQLException
    {
        // do not support command if read-only adapter
        if ( getAdapter().getAdapterMetaData().isReadOnly() )
        {
            return false;
        }
        // Unlike create, drop works on single objects rather than on their containers.
        if ( databaseObject instanceof Table )
        {
            return true;
        }
        if ( databaseObject instanceof View )
        {
            return true;
        }
        if ( databaseObject instanceof Procedure )
        {
            return true;
        }
        if ( databaseObject instanceof Function )
        {
            return true;
        }
        if ( databaseObject instanceof Index )
        {
            return true;
        }
        if ( databaseObject instanceof Trigger )
        {
            return true;
        }
        return false;
    }


    /**
     * @see CommandService#drop(DatabaseObject)
     */
    public boolean drop( DatabaseObject databaseObject )
        throws SQLException
    {
        // Each branch builds a fresh drop-support object for the matching type and returns the
        // result of its drop(); the boolean flags are passed as written, and their meaning belongs
        // to those classes.
        if ( databaseObject instanceof Table )
        {
            return new BasicDropTableSupport( getEnvironment(), (Table) databaseObject,
                                              true, true, true, true ).drop();
        }

        if ( databaseObject instanceof View )
        {
            return new BasicDropViewSupport( getEnvironment(), (View) databaseObject,
                                             true, true ).drop();
        }

        if ( databaseObject instanceof Procedure )
        {
            return new BasicDropProcedureSupport( getEnvironment(), (Procedure) databaseObject,
                                                  true, true, true, true ).drop();
        }

        if ( databaseObject instanceof Function )
        {
            return new BasicDropFunctionSupport( getEnvironment(), (Function) databaseObject,
                                                  true, true, true, true ).drop();
        }

        if ( databaseObject instanceof Index )
        {
            // The number of flags differs by type: four for tables, procedures and functions, two
            // for views and triggers, and three here for indexes, with the last one false.
            return new BasicDropIndexSupport( getEnvironment(), (Index) databaseObject,
                                              true, true, false ).drop();
        }

        if ( databaseObject instanceof Trigger )
        {
            return new BasicDropTriggerSupport( getEnvironment(), (Trigger) databaseObject,
                                                true, true ).drop();
        }

        // Null, or any type that supportsDrop does not list, ends here.
        throw new UnsupportedOperationException("optional feature not implemented");
    }

}
