/*
 * Rebuilds a trigger's CREATE OR REPLACE TRIGGER statement from the Oracle data dictionary and
 * opens it in a stored-program editor for altering. alter() calls the static getTriggerSource,
 * which runs two queries on the adapter's shared connection and joins the results into one
 * statement. The first query reads the trigger's column list from sys.all_trigger_cols, and the
 * second reads its header and body from sys.all_triggers. The text is then put into a new editor
 * and checked for errors.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSqlEditor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class OracleAlterTriggerSupport {

    private final Environment environment;
	private final Trigger trigger;
	
	public OracleAlterTriggerSupport(
			final Environment environment,
			final Trigger trigger
        ) throws SQLException {
        super();
        this.environment = environment;
        this.trigger = trigger;
	}
	
	public Trigger getTrigger() {
		return trigger;
	}
	
	/**
	 * Returns true even when the trigger is not found; in that case the editor gets empty text.
	 */
	public boolean alter() throws SQLException {
        String commandsText;
        StoredProgramSqlEditor editor;
        
        commandsText = getTriggerSource(
        		getTrigger().getAdapter(),
        		getTrigger().getTriggerId());

        editor = environment.getIdeContext().
	                createStoredProgramSqlEditor(
	                    getTrigger().getAdapter(),
	                    getTrigger().getObjectIdentifier());

        editor.getEditorPane().setText(commandsText);
        editor.checkErrors();

		return true;
	}

    /**
     * Returns the statement as text, or an empty string when sys.all_triggers has no row for the
     * owner and name. A SQLException raised after a query has been built is rethrown as
     * SQLObjectAccessException, naming the view last queried. Earlier failures, such as getting
     * the connection or creating the statement, are rethrown unchanged.
     */
    private static String getTriggerSource(
    		final Adapter adapter,
    		final GenericTriggerId genericTriggerId) throws SQLException {

		Connection sharedConnection;
    	Statement queryStatement;
    	ResultSet triggerColumnsRs;
    	String triggerColumnsSql;
    	ResultSet triggersRs;
    	String triggersSql;
    	List<String> triggerColumns;
    	StringBuffer createCommands;
		String[] systemViewNames;
		String schemaName;
		String triggerNameLiteral;

		String triggerOwner;
		String triggerName;
		String triggerTiming;
		String triggeringEvent;
		String tableOwner;
		String tableName;
		String referencingNames;
		String fireFor;
		String triggerBody;

    	// Stays null until the first query is built, which is how the catch block tells connection
    	// failures apart from view access failures.
    	systemViewNames = null;
    	createCommands = new StringBuffer();
    	try {

	    	sharedConnection = adapter.getSharedConnection();
	    	
	        queryStatement = sharedConnection.createStatement();
	        try {

	        	// quotes doubled so the names stay inside the SQL string literals
	        	schemaName = genericTriggerId.getSchemaId().getSchemaName().replace("'", "''");
	        	triggerNameLiteral = genericTriggerId.getTriggerName().replace("'", "''");

		    	triggerColumns = new ArrayList<String>();
		    	// Only columns with column_list = 'YES' are read, sorted by name, so the OF column
		    	// list comes out in a stable order.
		    	triggerColumnsSql =
		    			"SELECT" +
		    			"\tcolumn_name" +
		    			" FROM" +
		    			"\tsys.all_trigger_cols" +
		    			" WHERE" +
		    			"\ttrigger_owner = '" + schemaName + "' " +
		    			"AND" +
		    			"\ttrigger_name = '" + triggerNameLiteral + "' " +
		    			"AND" +
		    			"\tcolumn_list = 'YES' " +
		    			"ORDER BY column_name ";
		    	systemViewNames = new String[] {
		    		"sys.all_trigger_cols"
		    	};
		    	triggerColumnsRs = queryStatement.executeQuery(triggerColumnsSql);
		    	try {
			    	while (triggerColumnsRs.next()) {
			    		triggerColumns.add(triggerColumnsRs.getString("column_name"));
			    	}
		    	} finally {
		    		triggerColumnsRs.close();
		    		triggerColumnsRs = null;
		    	}

	        	// DECODE splits trigger_type into a timing and a row level. 'BEFORE EACH ROW'
	        	// gives timing BEFORE and fire_for FOR EACH ROW, while 'AFTER STATEMENT' gives
	        	// AFTER and a null fire_for. Any other type is passed through whole as the timing,
	        	// with a null fire_for.
	        	triggersSql =
	        			"SELECT" +
	        			"\towner " +
	        			"\t,\ttrigger_name " +
	        			"\t,\tDECODE(trigger_type, " +
	        			"\t\t\t   'BEFORE STATEMENT', 'BEFORE', " +
	        			"\t\t\t   'BEFORE EACH ROW', 'BEFORE', " +
	        			"\t\t\t   'AFTER STATEMENT', 'AFTER', " +
	        			"\t\t\t   'AFTER EACH ROW', 'AFTER', " +
	        			"\t\t\t   trigger_type) AS timing " +
	        			"\t,\ttriggering_event " +
	        			"\t,\ttable_owner " +
	        			"\t,\ttable_name " +
	        			"\t,\treferencing_names " +
	        			"\t,\tDECODE(trigger_type, " +
	        			"\t\t\t   'BEFORE EACH ROW', 'FOR EACH ROW', " +
	        			"\t\t\t   'AFTER EACH ROW', 'FOR EACH ROW', " +
	        			"\t\t\t   NULL) AS fire_for " +
	        			"\t,\twhen_clause " +
	        			"\t,\ttrigger_body" +
	        			" FROM" +
	        			"\tsys.all_triggers " +
	        			" WHERE" +
	        			"\towner = '" + schemaName + "' " +
	        			"AND" +
	        			"\ttrigger_name = '" + triggerNameLiteral + "' ";
	            systemViewNames = new String[] {
	    				"sys.all_triggers"
	    		};
	        	triggersRs = queryStatement.executeQuery(triggersSql);
		    	try {

		    		// Only the first row is used.
		    		if (triggersRs.next()) {
		    			triggerOwner = triggersRs.getString("owner");
		    			triggerName = triggersRs.getString("trigger_name");
		    			triggerTiming = triggersRs.getString("timing");
		    			triggeringEvent = triggersRs.getString("triggering_event");
		    			tableOwner = triggersRs.getString("table_owner");
		    			tableName = triggersRs.getString("table_name");
		    			referencingNames = triggersRs.getString("referencing_names");
		    			fireFor = triggersRs.getString("fire_for");
		    			triggerBody = triggersRs.getString("trigger_body");

		        		createCommands.append("CREATE OR REPLACE TRIGGER ");
		        		createCommands.append(triggerOwner).append(".").append(triggerName).append("\n");
		        		createCommands.append(triggerTiming).append(" ").append(triggeringEvent);
		        		// Columns are joined with commas after OF. For example, COMM and SAL with
		        		// event UPDATE give UPDATE OF COMM, SAL; with no columns the OF clause is
		        		// left out.
		        		if (!triggerColumns.isEmpty()) {
		        			createCommands.append(" OF ");
		        			for (int i=0; i<triggerColumns.size(); i++) {
		        				if ( i > 0 ) {
		        					createCommands.append(", ");
		        				}
		        				createCommands.append(triggerColumns.get(i));
		        			}
		        		}
		        		createCommands .append(" ON ").append(tableOwner).append(".").append(tableName).append("\n");
		        		createCommands.append(referencingNames).append("\n");
		        		// A null fire_for marks a statement-level or passed-through trigger type,
		        		// so no FOR EACH ROW line is written.
		        		if (fireFor != null) {
		        			createCommands.append(fireFor).append("\n");
		        		}
		        		// The WHEN condition is wrapped in parentheses and placed on its own line
		        		// before the body.
		        		if (triggersRs.getString("when_clause") != null) {
		        			createCommands.append("WHEN (").append(triggersRs.getString("when_clause")).append(")\n");
		        		}
		        		createCommands.append(triggerBody);
		    			
		    		}
		    		
		    	} finally {
		    		triggersRs.close();
		    		triggersRs = null;
		    	}
	            
	        } finally {
	            queryStatement.close();
	            queryStatement = null;
	        }

	        // The commit ends the read transaction on the shared connection, which is not closed
	        // here.
	        sharedConnection.commit();
        
    	} catch (SQLException e) {
    		throw (systemViewNames == null ? e : new SQLObjectAccessException(e, systemViewNames));
    	}
    	
    	return createCommands.toString();

	}

}
