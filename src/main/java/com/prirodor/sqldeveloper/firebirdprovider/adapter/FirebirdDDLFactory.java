/*
 * Builds Firebird DDL text for views, stored procedures, triggers and generators, and hands every
 * other object to BasicDDLFactory. createDDL picks a builder by object type. Each builder takes a
 * level, where 0 means create, 1 alter and 2 drop, and returns a list of SQL strings, which is
 * empty for any other level. Create and alter read the object's current definition or value over
 * the adapter's shared connection, closing the result set and statement in finally blocks before
 * committing. Drop needs no query and writes the name returned by getDDLName.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;
import com.prirodor.sqldeveloper.firebirdprovider.adapter.object.FirebirdGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebirdDDLFactory extends BasicDDLFactory {

    public FirebirdDDLFactory(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    /**
     * View, procedure, trigger and generator DDL is reported as supported for every level,
     * including levels that createDDL answers with an empty list. Other objects are left to
     * BasicDDLFactory.
     */
    public boolean isDDLSupported(DatabaseObject databaseobject, int level) throws SQLException {
        if ((databaseobject instanceof View)
            || (databaseobject instanceof Procedure)
            || (databaseobject instanceof Trigger)
            || (databaseobject instanceof FirebirdGenerator)
        ) {
            return true;
        }
        return super.isDDLSupported(databaseobject, level);
    }

    /**
     * The checks run in order and the first matching type picks the builder. Each builder gets the
     * object's id (or the generator itself), the level and the map. Unmatched objects go to
     * BasicDDLFactory.
     */
    public List createDDL(DatabaseObject databaseobject, int level, Map map) throws SQLException {
        if (databaseobject instanceof View) {
            return createViewDDL(((View)databaseobject).getViewId(), level, map);
        } else
        if (databaseobject instanceof Procedure) {
            return createProcedureDDL(((Procedure)databaseobject).getProcedureId(), level, map);
        } else
        if (databaseobject instanceof Trigger) {
            return createTriggerDDL(((Trigger)databaseobject).getTriggerId(), level, map);
        } else
        if (databaseobject instanceof FirebirdGenerator) {
            return createGeneratorDDL((FirebirdGenerator)databaseobject, level, map);
        }
        return super.createDDL(databaseobject, level, map);
    }

    /**
     * Create yields "CREATE VIEW name" and alter yields "ALTER VIEW name", each followed by a line
     * "AS" and the stored view source, as one statement. Drop yields "DROP VIEW" with the DDL
     * name.
     */
    protected List createViewDDL(GenericViewId genericviewid, int level, Map map) throws SQLException {
        List list = new ArrayList();
        String viewSource = null;
        String viewRelationName = genericviewid.getViewName();
        // Only the drop statement uses this DDL name. Create and alter write the plain view name
        // from the id.
        String viewDDLName = getDDLName(null, null, viewRelationName, map);

        // Levels 0 and 1 share one branch and differ only in the CREATE or ALTER keyword. Any
        // level other than 0, 1 or 2 returns an empty list.
        switch (level) {
        default:
            break;

        case 0: // create
        case 1: { // alter
            Connection connection = getAdapter().getSharedConnection();
            // The relation name is bound as a parameter, so a name containing quotes needs no
            // escaping in the query.
            PreparedStatement ps = connection.prepareStatement(
                  "select"
                + "\t\trdb$view_source "
                + "from"
                + "\t\trdb$relations "
                + "where"
                + "\t\trdb$relation_name = ?"
            );
            // The nested finally blocks close the result set and then the statement even when a
            // read throws.
            try {
                ps.setString(1, viewRelationName);
                ResultSet rs = ps.executeQuery();
                try {
                    rs.next();
                    viewSource = rs.getString("rdb$view_source");
                } finally {
                    rs.close();
                    rs = null;
                }
            } finally {
                ps.close();
                ps = null;
            }
            // The commit runs only after both finally blocks completed without an exception, and
            // it ends the shared connection's transaction used for the catalog read.
            connection.commit();

            // For example, a view V with source "SELECT ID FROM T" at level 0 gives "CREATE VIEW
            // V", a newline, "AS", a newline and then the source text unchanged.
            StringBuffer viewBody = new StringBuffer();
            viewBody.append(level == 0 ? "CREATE" : "ALTER");
            viewBody.append(" VIEW ").append(viewRelationName).append("\n");
            viewBody.append("AS\n");
            viewBody.append(viewSource);

            list.add(viewBody.toString());
            break;
        }

        case 2: { // drop
            StringBuffer stmtBuffer = new StringBuffer();
            stmtBuffer.append("DROP VIEW ").append(viewDDLName);
            list.add(stmtBuffer.toString());
            break;
        }
        }
       return list;
    }

    /**
     * Builds CREATE or ALTER PROCEDURE with input and RETURNS lists rebuilt from JDBC
     * procedure-column metadata, followed by the stored source. Drop gives DROP PROCEDURE with the
     * DDL name.
     */
    protected List createProcedureDDL(GenericProcedureId genericprocedureid, int level, Map map) throws SQLException {
        List sqlList = new ArrayList();
        String procedureDDLName = getDDLName(null, null, genericprocedureid.getProcedureName(), map);
        
        switch (level) {
        default:
            break;

        case 0: // create
        case 1: { // alter
            Connection connection = getAdapter().getSharedConnection();
            PreparedStatement ps = connection.prepareStatement(
                  "select"
                + "\trdb$procedure_inputs "
                + "\t,\trdb$procedure_outputs "
                + "\t,\trdb$procedure_source "
                + "from"
                + "\trdb$procedures "
                + "where"
                + "\trdb$procedure_name = ?"
            );
            // These are assigned only inside the try block. The compiler accepts their later use
            // because any failure there leaves the method with an exception.
            int inputCount;
            int outputCount;
            String procedureSource;
            try {
                ps.setString(1, genericprocedureid.getProcedureName());
                ResultSet rs = ps.executeQuery();
                try {
                    rs.next();
                    inputCount = rs.getInt("rdb$procedure_inputs");
                    outputCount = rs.getInt("rdb$procedure_outputs");
                    procedureSource = rs.getString("rdb$procedure_source");
                } finally {
                    rs.close();
                    rs = null;
                }
            } finally {
                ps.close();
                ps = null;
            }

            StringBuffer inputsBuffer = new StringBuffer();
            StringBuffer outputsBuffer = new StringBuffer();
            // The parameter counts from rdb$procedures decide whether metadata is queried at all.
            // With no inputs and no outputs both lists stay empty and the header carries no
            // parentheses.
            if (inputCount > 0 || outputCount > 0) {
                // Null catalog and schema are passed, and under JDBC rules the procedure name acts
                // as a name pattern. Rows of other procedures can therefore come back, and they
                // are filtered below.
                ResultSet rs = getAdapter().getAdapterMetaData().getProcedureColumns(
                    null, null, genericprocedureid.getProcedureName(), null
                );
                try {
                    while (rs.next()) {
                        // Column 3 is PROCEDURE_NAME. It is trimmed before the exact comparison,
                        // so trailing blanks still match, while a row for a different procedure is
                        // skipped.
                        if (!genericprocedureid.getProcedureName().equals(rs.getString(3).trim()))
                            continue;
                        String columnName = rs.getString(4);
                        // Every COLUMN_TYPE other than 3, 4 and 5, such as in (1), in-out (2) or
                        // unknown (0), leaves the parameter among the inputs.
                        boolean isInputColumn = true;
                        // result, out and return columns belong to RETURNS
                        switch (rs.getShort(5)) {
                        case 3:
                        case 4:
                        case 5:
                            isInputColumn = false;
                            break;
                        }
                        // Columns 7, 8, 10 and 12 of the JDBC result are TYPE_NAME, PRECISION,
                        // SCALE and NULLABLE.
                        String typeName = rs.getString(7);
                        Integer precision = new Integer(rs.getInt(8));
                        Integer scale = new Integer(rs.getShort(10));
                        Boolean isNullable = null;
                        // A NULLABLE value of 1 means nullable and 0 means no nulls. Any other
                        // value, such as unknown (2), leaves isNullable null and adds no NOT NULL.
                        switch (rs.getShort(12)) {
                        case 1:
                            isNullable = Boolean.TRUE;
                            break;

                        case 0:
                            isNullable = Boolean.FALSE;
                            break;
                        }
                        String columnDefinition = new StringBuffer()
                            .append(columnName)
                            .append(" ")
                            .append(typeName)
                            .toString();
                        // Only CHAR, NUMERIC, DECIMAL and VARCHAR with a positive precision get a
                        // size. For example, NUMERIC with precision 10 and scale 2 becomes "AMOUNT
                        // NUMERIC(10,2)", VARCHAR with precision 40 and scale 0 becomes "NAME
                        // VARCHAR(40)", and INTEGER stays without parentheses.
                        if (precision != null && precision.intValue() > 0) {
                            if (typeName.equals("CHAR")
                                || typeName.equals("NUMERIC")
                                || typeName.equals("DECIMAL")
                                || typeName.equals("VARCHAR")
                            ) {
                                columnDefinition = new StringBuffer()
                                    .append(columnDefinition)
                                    .append("(")
                                    .append(precision.toString())
                                    .toString();
                                if (scale != null && scale.intValue() > 0)
                                    columnDefinition = new StringBuffer()
                                        .append(columnDefinition)
                                        .append(",")
                                        .append(scale.toString())
                                        .toString();
                                columnDefinition = new StringBuffer()
                                    .append(columnDefinition)
                                    .append(")")
                                    .toString();
                            }
                        }
                        // Only an explicit no-nulls flag adds the suffix, giving for example
                        // "AMOUNT NUMERIC(10,2) NOT NULL".
                        if (isNullable != null && Boolean.FALSE.equals(isNullable))
                            columnDefinition = new StringBuffer()
                                .append(columnDefinition)
                                .append(" NOT NULL")
                                .toString();
                        // Definitions keep the metadata's row order and are joined with ", "
                        // inside their own list.
                        if (isInputColumn) {
                            if (inputsBuffer.length() > 0)
                                inputsBuffer.append(", ");
                            inputsBuffer.append(columnDefinition);
                        } else {
                            if (outputsBuffer.length() > 0)
                                outputsBuffer.append(", ");
                            outputsBuffer.append(columnDefinition);
                        }
                    }
                } finally {
                    rs.close();
                    rs = null;
                }
            }
            // This commit sits outside the metadata branch, so it runs whether or not parameters
            // were read.
            connection.commit();
                        
            // With one input A INTEGER and one output B VARCHAR(10), create gives "CREATE
            // PROCEDURE P", "(A INTEGER)", "RETURNS", "(B VARCHAR(10))" and "AS" on separate
            // lines, followed by the stored source.
            StringBuffer procedureBody = new StringBuffer();
            procedureBody.append(level == 0 ? "CREATE" : "ALTER");
            // The header uses the plain name from the id, not procedureDDLName.
            procedureBody.append(" PROCEDURE ").append(genericprocedureid.getProcedureName()).append("\n");
            if (inputsBuffer.length() > 0)
                procedureBody.append("(").append(inputsBuffer.toString()).append(")\n");
            if (outputsBuffer.length() > 0) {
                procedureBody.append("RETURNS\n");
                procedureBody.append("(").append(outputsBuffer.toString()).append(")\n");
            }
            procedureBody.append("AS\n");
            procedureBody.append(procedureSource);
        
            sqlList.add(procedureBody.toString());
            break;
        }

        // Drop needs no catalog read. The statement is "DROP PROCEDURE" followed by the DDL name.
        case 2: { // drop
            StringBuffer stmtBuffer = new StringBuffer();
            stmtBuffer.append("DROP PROCEDURE ").append(procedureDDLName);
            sqlList.add(stmtBuffer.toString());
            break;
        }
        }
        return sqlList;
    }

    /**
     * Builds CREATE or ALTER TRIGGER from the rdb$triggers row, with active flag, event clause,
     * position and source. Drop gives DROP TRIGGER with the DDL name.
     */
    protected List createTriggerDDL(GenericTriggerId generictriggerid, int level, Map map) throws SQLException {
        List list = new ArrayList();
        String triggerRelationName = null;
        int triggerSequence = 0;
        int triggerType = 0;
        String triggerSource = null;
        boolean triggerInactive = false;
        String triggerName = generictriggerid.getTriggerName();
        String triggerDDLName = getDDLName(null, null, generictriggerid.getTriggerName(), map);
        
        switch (level) {
        default:
            break;

        case 0: // create
        case 1: { // alter
            Connection connection = getAdapter().getSharedConnection();
            PreparedStatement ps = connection.prepareStatement(
                  "select"
                + "\t\trdb$relation_name "
                + "\t,\t\trdb$trigger_sequence "
                + "\t,\t\trdb$trigger_type "
                + "\t,\t\trdb$trigger_source "
                + "\t,\t\trdb$trigger_inactive "
                + "from"
                + "\t\trdb$triggers "
                + "where"
                + "\t\trdb$trigger_name = ?"
            );
            try {
                ps.setString(1, generictriggerid.getTriggerName());
                ResultSet rs = ps.executeQuery();
                try {
                    rs.next();
                    triggerRelationName = rs.getString("rdb$relation_name");
                    triggerSequence = rs.getInt("rdb$trigger_sequence");
                    triggerType = rs.getInt("rdb$trigger_type");
                    triggerSource = rs.getString("rdb$trigger_source");
                    // Only the value 1 counts as inactive. A value of 0, any other value, or a SQL
                    // NULL (which getInt reads as 0) gives ACTIVE.
                    triggerInactive = rs.getInt("rdb$trigger_inactive") == 1;
                } finally {
                    rs.close();
                    rs = null;
                }
            } finally {
                ps.close();
                ps = null;
            }
            connection.commit();

            // A trigger T on table EMP with type 1, position 0 and active state gives, at level 0,
            // "CREATE TRIGGER T FOR EMP", "ACTIVE", "BEFORE INSERT" and "POSITION 0" on separate
            // lines, then the stored source.
            StringBuffer triggerBody = new StringBuffer();
            triggerBody.append(level == 0 ? "CREATE" : "ALTER");
            triggerBody.append(" TRIGGER ").append(triggerName);
            // The table clause appears only on create. The alter output names the trigger without
            // it.
            if (level == 0) {
                triggerBody.append(" FOR ").append(triggerRelationName);
            }
            triggerBody.append("\n");
            triggerBody.append(triggerInactive ? "INACTIVE" : "ACTIVE").append("\n");
            // Types 1 to 6 map directly to one event through FirebirdConstants. Any other code is
            // decoded bit by bit in the default branch.
            switch (triggerType) {
            case FirebirdConstants.TRIGGER_TYPE_BEFORE_INSERT:
                triggerBody.append("BEFORE INSERT");
                break;

            case FirebirdConstants.TRIGGER_TYPE_AFTER_INSERT:
                triggerBody.append("AFTER INSERT");
                break;

            case FirebirdConstants.TRIGGER_TYPE_BEFORE_UPDATE:
                triggerBody.append("BEFORE UPDATE");
                break;

            case FirebirdConstants.TRIGGER_TYPE_AFTER_UPDATE:
                triggerBody.append("AFTER UPDATE");
                break;
                    
            case FirebirdConstants.TRIGGER_TYPE_BEFORE_DELETE:
                triggerBody.append("BEFORE DELETE");
                break;
            case FirebirdConstants.TRIGGER_TYPE_AFTER_DELETE:
                triggerBody.append("AFTER DELETE");
                break;
            default: // several events: type + 1 holds the phase in bit 0 and an event (1 insert, 2 update, 3 delete) in each two bits above
                // Example: type 17 gives 18, binary 10010. Bit 0 is 0, so the phase is BEFORE.
                // Bits 1-2 hold 1 for INSERT, bits 3-4 hold 2 for UPDATE, and bits 5-6 hold 0,
                // producing "BEFORE INSERT OR UPDATE".
                triggerBody.append((triggerType + 1) % 2 == 0 ? "BEFORE" : "AFTER");
                for (int slot = 0; slot < 3; slot++) {
                    int event = ((triggerType + 1) >> (1 + 2 * slot)) & 3;
                    if (event != 0) {
                        triggerBody.append(slot == 0 ? " " : " OR ").append(new String[] {"", "INSERT", "UPDATE", "DELETE"}[event]);
                    }
                }
                break;
            }
            triggerBody.append("\n");
            // The position comes from rdb$trigger_sequence, and the source text follows directly
            // after its line.
            triggerBody.append("POSITION ").append(triggerSequence).append("\n");
            triggerBody.append(triggerSource);
            
            list.add(triggerBody.toString());
            break;
        }

        case 2: { // drop
            StringBuffer stmtBuffer = new StringBuffer();
            stmtBuffer.append("DROP TRIGGER ").append(triggerDDLName);
            list.add(stmtBuffer.toString());
            break;
        }
        }
    
        return list;
    }

    /**
     * Creates the DDL of a generator. Create and alter read the generator's
     * current value (gen_id with increment 0) for the SET GENERATOR statement.
     */
    protected List createGeneratorDDL(FirebirdGenerator firebirdgenerator, int level, Map map) throws SQLException {
        List list = new ArrayList();
        // The DDL name goes into the gen_id query and, escaped, into the drop statement. CREATE
        // and SET GENERATOR use getName instead.
        String generatorDDLName = getDDLName(null, null, firebirdgenerator.getName(), map);

        switch (level) {
        default:
            break;

        case 0: // create
        case 1: { // alter
            Connection connection = getAdapter().getSharedConnection();
            // the generator is an identifier, no value: it can't be a parameter
            PreparedStatement ps = connection.prepareStatement(
                  "select gen_id(" + generatorDDLName + ", 0) from rdb$database"
            );
            // The value is read with getLong, so values beyond the int range are kept.
            long generatorId = 0;
            try {
                ResultSet rs = ps.executeQuery();
                try {
                    rs.next();
                    generatorId = rs.getLong(1);
                } finally {
                    rs.close();
                    rs = null;
                }
            } finally {
                ps.close();
                ps = null;
            }
            // As in the other builders, the commit follows the closed statement and runs only if
            // the read succeeded.
            connection.commit();
            
            // Create returns two statements, for example "CREATE GENERATOR G" and "SET GENERATOR G
            // TO 42". Alter returns only the SET statement carrying the value read above.
            if (level == 0) {
                StringBuffer generatorBody = new StringBuffer();
                generatorBody.append("CREATE GENERATOR ").append(firebirdgenerator.getName());
                list.add(generatorBody.toString());
            }

            StringBuffer generatorBody = new StringBuffer();
            generatorBody.append("SET GENERATOR ").append(firebirdgenerator.getName()).append(" TO ").append(generatorId);
            
            list.add(generatorBody.toString());
            break;
        }

        case 2: { // drop
            // the name is written into a string literal, so quotes are doubled
            String generatorLiteral = generatorDDLName == null ? null : generatorDDLName.replace("'", "''");
            StringBuffer stmtBuffer = new StringBuffer();
            // For a DDL name GEN'A, the statement ends in RDB$GENERATOR_NAME = 'GEN''A'.
            stmtBuffer.append("DELETE FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = '").append(generatorLiteral).append("'");
            list.add(stmtBuffer.toString());
            break;
        }
        }
        return list;
    }
}
