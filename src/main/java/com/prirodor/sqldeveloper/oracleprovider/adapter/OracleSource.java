/*
 * Reads the stored source of one named object in a given schema from sys.all_source and joins its
 * lines, in line order, into one string. When prependSchemaName is set, it puts the schema name
 * and a dot before the first whole-word, case-insensitive match of the object name. Any
 * SQLException is rethrown wrapped in SQLObjectAccessException, which names the view that was
 * read.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OracleSource {

    private OracleSource() {
    }

    /**
     * The owner, type and name are bound as given, so they must match the dictionary values
     * exactly, including case.
     */
    public static String getSource(final Adapter adapter, final Connection connection, final GenericSchemaId genericSchemaId, String type, final String name, final boolean prependSchemaName) throws SQLException {
        final StringBuffer stringBuffer = new StringBuffer();

        String[] objectNames = null;
        try {
            final String sql = "SELECT\t\tsrc.text " + "FROM\t\tsys.all_source src " + "WHERE\t\tsrc.owner = ? " + "  AND\t\tsrc.type = ? " + "  AND\t\tsrc.name = ? " + "ORDER BY\tsrc.line ";

            // Once this is set, any SQLException raised below is rethrown wrapped with this view
            // name.
            objectNames = new String[] { "sys.all_source" };
            final PreparedStatement preparedStatement = connection.prepareStatement(sql);
            try {
                preparedStatement.setString(1, genericSchemaId.getSchemaName());
                preparedStatement.setString(2, type);
                preparedStatement.setString(3, name);

                final ResultSet resultSet = preparedStatement.executeQuery();

                try {
                    // Kept across rows so that only the first match in the whole source is
                    // qualified; later rows are appended unchanged.
                    boolean qualify = prependSchemaName;

                    while (resultSet.next()) {
                        String value = resultSet.getString(1);

                        // qualify the first occurrence of the object name (a whole word) with the schema name
                        if (qualify) {
                            // The lookarounds exclude word characters, '$' and '#' on either side,
                            // so name FOO matches in "procedure foo is" but not in "FOO_BAR" or
                            // "MYFOO".
                            final java.util.regex.Matcher word = java.util.regex.Pattern.compile("(?i)(?<![\\w$#])" + java.util.regex.Pattern.quote(name) + "(?![\\w$#])").matcher(value);
                            final int pos = word.find() ? word.start() : -1;

                            if (pos >= 0) {
                                int actualPos = pos;
                                // For a quoted identifier the opening quote is stepped over, so
                                // the prefix lands before it, as in HR."Foo".
                                if (actualPos > 0 && value.charAt(actualPos - 1) == '\"') {
                                    actualPos--;
                                }
                                final StringBuffer valueBuffer = new StringBuffer();
                                if (actualPos > 0) {
                                    // The text before the match is trimmed and one space is added,
                                    // so "PROCEDURE  foo(x)" with schema HR becomes "PROCEDURE
                                    // HR.foo(x)".
                                    valueBuffer.append(value.substring(0, actualPos).trim() + " ");
                                }
                                valueBuffer.append(genericSchemaId.getSchemaName() + ".");
                                valueBuffer.append(value.substring(actualPos));
                                value = valueBuffer.toString();
                                qualify = false;
                            }
                        }
                        stringBuffer.append(value);
                    }
                } finally {
                    resultSet.close();
                }
            } finally {
                preparedStatement.close();
            }
        } catch (final SQLException e) {
            throw objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
        }
        return stringBuffer.toString();
    }

}
