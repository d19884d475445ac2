/*
 * Supplies JDBC-style metadata for DB2 on OS/390. Procedure parameters are read straight from the
 * SYSIBM.SYSPARMS catalog table rather than from the driver. The four function-list getters ask
 * the driver first and switch to built-in comma-separated lists once the driver throws. Each list
 * getter has its own fallback flag, so a failure in one list does not affect the others. The
 * procedure query runs on the adapter's shared connection and hands its open result set to the
 * caller.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.DB2AdapterMetaData;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DB2OS390AdapterMetaData extends DB2AdapterMetaData {
    public DB2OS390AdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData metaData) throws SQLException {
        super(environment, adapter, metaData);
    }

    /**
     * Builds the result in the column layout of DatabaseMetaData.getProcedureColumns and
     * translates catalog codes on the way. Row types P, B and O map to the JDBC in, in-out and out
     * column types 1, 2 and 4. Type names map to java.sql.Types values, with 1111 (OTHER) for any
     * name not listed. A parameter without a name gets 'P' plus its ordinal, so an unnamed third
     * parameter appears as P3. The schema and procedure arguments are compared with = against the
     * catalog columns.
     */
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedurePattern, String columnPattern) throws SQLException {
        // Reads the parameter information directly from the DB2 catalog
        Connection connection = getAdapter().getSharedConnection();

        String sql = "SELECT"
                + "		'' AS \"PROCEDURE_CAT\" "
                + "	,"
                + "		par.schema AS \"PROCEDURE_SCHEM\" "
                + "	,"
                + "		par.name AS \"PROCEDURE_NAME\" "
                + "	,"
                + "		CASE par.parmname "
                + "				WHEN '' THEN 'P'||CAST(par.ordinal AS VARCHAR(2)) "
                + "				ELSE par.parmname "
                + "			END AS \"COLUMN_NAME\" "
                + "	,"
                + "		CASE par.rowtype "
                + "				WHEN 'P' THEN 1 "
                + "				WHEN 'B' THEN 2 "
                + "				WHEN 'O' THEN 4 "
                + "				ELSE 0 "
                + "			END AS \"COLUMN_TYPE\" "
                + "	,"
                + "		CASE par.typename "
                + "				WHEN 'BLOB' THEN 2004 "
                + "				WHEN 'CLOB' THEN 2005 "
                + "				WHEN 'CHAR' THEN 1 "
                + "				WHEN 'NUMERIC' THEN 2 "
                + "				WHEN 'DECIMAL' THEN 3 "
                + "				WHEN 'INTEGER' THEN 4 "
                + "				WHEN 'SMALLINT' THEN 5 "
                + "				WHEN 'FLOAT' THEN 6 "
                + "				WHEN 'REAL' THEN 7 "
                + "				WHEN 'DOUBLE' THEN 8 "
                + "				WHEN 'DATE' THEN 91 "
                + "				WHEN 'TIME' THEN 92 "
                + "				WHEN 'TIMESTAMP' THEN 93 "
                + "				WHEN 'VARCHAR' THEN 12 "
                + "				ELSE 1111 "
                + "			END AS \"DATA_TYPE\" "
                + "	,"
                + "		par.typename AS \"TYPE_NAME\" "
                + "	,"
                + "		par.length AS \"PRECISION\" "
                + "	,"
                + "		par.length AS \"LENGTH\" "
                + "	,"
                + "		par.scale AS \"SCALE\" "
                + "	,"
                + "		10 AS \"RADIX\" "
                + "	,"
                + "		2 AS \"NULLABLE\" "
                + "	,"
                + "		'' AS \"REMARKS\" "
                + "FROM"
                + "		sysibm.sysparms par ";

        // Conditions are added only for non-null arguments, so a null schema and a null procedure
        // list every parameter in the catalog.
        if (schemaPattern != null) {
            sql += "WHERE"
                    + "		par.schema = ? ";
        }

        // The keyword depends on whether the schema condition was emitted. With a null schema and
        // procedure "X" the SQL reads WHERE par.name = ?, and with both set it reads WHERE
        // par.schema = ? AND par.name = ?.
        if (procedurePattern != null) {
            sql += (schemaPattern != null) ? "AND" : "WHERE";
            sql += " par.name = ? ";
        }

        sql += "ORDER BY"
                + "	par.name, par.ordinal ";

        PreparedStatement statement = connection.prepareStatement(sql);
        try {
            // Placeholders are bound in the same order the conditions were appended, so the
            // procedure name binds to position 2 when a schema is present and to position 1
            // otherwise.
            int parameterIndex = 1;
            if (schemaPattern != null) {
                statement.setString(parameterIndex++, schemaPattern);
            }
            if (procedurePattern != null) {
                statement.setString(parameterIndex, procedurePattern);
            }

            // The statement closes itself once the returned result set is closed, so the caller
            // must close that result set to release both.
            statement.closeOnCompletion();
            return statement.executeQuery();
        } catch (SQLException exception) {
            // If execution fails, no result set reaches the caller, so the statement is closed
            // here before the exception is rethrown.
            statement.close();
            throw exception;
        }
    }

    /**
     * Each flag starts false and is set true the first time its driver call throws. It is never
     * reset, so from then on this instance returns the built-in list without asking the driver.
     */
    private boolean numericFunctionsFallback        = false;
    private boolean stringFunctionsFallback         = false;
    private boolean timeDateFunctionsFallback       = false;
    private boolean systemFunctionsFallback         = false;

    /*
     *  These fall back to internal keyword lists once the driver fails to report them
     */
    public String getNumericFunctions() throws SQLException {
        // Any Throwable, not only SQLException, switches to the fallback: the message is written
        // to standard error and control drops through to the fixed list.
        if (!numericFunctionsFallback) {
            try {
                return super.getNumericFunctions();
            } catch (Throwable throwable) {
                System.err.println(getClass().getName() + "getNumericFunctions() using internal keyword list - "
                        + throwable.getMessage());
                numericFunctionsFallback = true;
            }
        }

        // Built-in list returned once the driver call has failed, in the same comma-separated form
        // as the driver's answer.
        return "ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,EXP,FLOOR,LOG,MOD,SIGN,SIN,SQRT,TAN,PI,RAND,"
                + "DEGREES,LOG10,POWER,RADIANS,ROUND,TRUNCATE";
    }

    public String getStringFunctions() throws SQLException {
        // Same one-way fallback as the numeric list, controlled by stringFunctionsFallback.
        if (!stringFunctionsFallback) {
            try {
                return super.getStringFunctions();
            } catch (Throwable throwable) {
                System.err.println(getClass().getName() + "getStringFunctions() using internal keyword list - "
                        + throwable.getMessage());
                stringFunctionsFallback = true;
            }
        }

        return "CONCAT,INSERT,LEFT,LTRIM,LENGTH,LOCATE,LCASE,REPEAT,REPLACE,RIGHT,RTRIM,"
                + "SUBSTRING,UCASE,ASCII,CHAR,DIFFERENCE,LOCATE_2,SOUNDEX,SPACE";
    }

    public String getTimeDateFunctions() throws SQLException {
        // Same one-way fallback, controlled by timeDateFunctionsFallback.
        if (!timeDateFunctionsFallback) {
            try {
                return super.getTimeDateFunctions();
            } catch (Throwable throwable) {
                System.err.println(getClass().getName() + "getTimeDateFunctions() using internal keyword list - "
                        + throwable.getMessage());
                timeDateFunctionsFallback = true;
            }
        }

        return "NOW,CURDATE,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,MONTH,QUARTER,WEEK,YEAR,CURTIME,HOUR,MINUTE,"
                + "SECOND,TIMESTAMPADD,TIMESTAMPDIFF,DAYNAME,MONTHNAME,SECOND_SINCE_MIDNIGHT,JULIAN_DAY";
    }

    public String getSystemFunctions() throws SQLException {
        // Same one-way fallback, controlled by systemFunctionsFallback.
        if (!systemFunctionsFallback) {
            try {
                return super.getSystemFunctions();
            } catch (Throwable throwable) {
                System.err.println(getClass().getName() + "getSystemFunctions() using internal keyword list - "
                        + throwable.getMessage());
                systemFunctionsFallback = true;
            }
        }

        return "USERNAME,DBNAME,IFNULL";
    }
}
