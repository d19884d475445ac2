package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterType;
import com.prirodor.sqldeveloper.base.adapter.ColumnMetaData;
import com.prirodor.sqldeveloper.base.adapter.DefaultColumnMetaData;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Oracle specific DatabaseMetaData class.
 *
 */
public class OracleAdapterMetaData extends BasicAdapterMetaData{
    //cache of SQL keywords
    private String cachedSqlKeywords = null;

    public OracleAdapterMetaData(Environment env, Adapter adapter,
                           DatabaseMetaData metaData) throws SQLException {

        super(env, adapter, metaData);
    }

    /**
     * Catalogs are not supported.
     */
    public boolean supportsCatalogs() throws SQLException {

        return false;
    }

    /**
     * Schemas are supported.
     */
    public boolean supportsSchemas() throws SQLException {

        return true;
    }
    /**
     * Drops a 'public' schema from the identifier of a named object.
     */
    public String getObjectIdentifier(String oi, String schema, String objectName)
                                                                 throws SQLException {
        if (objectName != null && "public".equalsIgnoreCase(schema)) {
            return super.getObjectIdentifier((String) null, (String) null, objectName);
        }
        return super.getObjectIdentifier(oi, schema, objectName);

    }
    /**
     * Get a comma separated list of all a database's SQL keywords that are NOT also SQL92 keywords.
     * Also adds PL/SQL reserved terms to the list.
     *
     * @return the list
     * @exception SQLException if a database access error occurs
     */
    public String getSQLKeywords() throws SQLException {

        if (cachedSqlKeywords == null) {
           // cache the keywords once computed
           List kwList = new ArrayList();
           String pureKeywords = super.getSQLKeywords();
           StringTokenizer st = new StringTokenizer(pureKeywords, ",");
           while (st.hasMoreTokens()) {
              String kw = st.nextToken().trim();
              if (kw.toLowerCase().indexOf("pl_sql_reserved") >= 0)
                  // replace the marker with the PL/SQL reserved words
               try {
                   //read PL/SQL keywords from file
                   InputStream stream = getClass().getResourceAsStream("/com/prirodor/sqldeveloper/oracleprovider/resources/PlsqlExtension.key");
                   if (stream == null)
                       throw new IOException("PlsqlExtension.key not found");

                   BufferedReader r = new BufferedReader(new InputStreamReader(stream));
                   try {
                       String line;
                       while ((line = r.readLine()) != null) {
                           String s = line.trim();
                           if (s.length() > 0 && !kwList.contains(s))
                               kwList.add(s);
                       }
                   } finally {
                       r.close();
                       r = null;
                   }
                } catch (IOException e) {
                    e.printStackTrace();
                }
              else
                  kwList.add(kw);
           }
           StringBuffer buf = new StringBuffer();
           boolean first = false;
           for (Iterator it = kwList.iterator(); it.hasNext(); ) {
              if (!first) first = true;
              else buf.append(", ");
              buf.append(it.next());
           }
           cachedSqlKeywords = buf.toString();
        }
        return cachedSqlKeywords;
    }

    public Class getDefaultTypeClass(String typeName, int type)
                                           throws SQLException {
        /*
         * Returns the default mapped object class for the specified data type.
         * DATE and some Oracle specific types map to java.sql.Timestamp.
         */

        switch (type) {
            case -104:
            case -103:
            case -102:
            case -101:
            case Types.DATE:
                return Timestamp.class;
            default:
                return super.getDefaultTypeClass(typeName, type);
        }
    }
    /**
     * Create a default type from the specified default type information
     */
    protected AdapterType createDefaultAdapterType(String typeName, int dataType,
                                                   int precision, String literalPrefix,
                                                   String literalSuffix, String createParams,
                                                   Boolean isNullable, boolean isCaseSensitive,
                                                   boolean isSearchable, boolean isUnsigned,
                                                   boolean isFixedPrecScale, int minScale,
                                                   int maxScale, int numPrecRadix) throws SQLException {

        if  ( typeName != null && (typeName.equalsIgnoreCase("DATE")) ) {
            // DATE literals are wrapped in single quotes
            literalPrefix = "'"; //$NON-NLS-1$
            literalSuffix = "'"; //$NON-NLS-1$
        }
        return super.createDefaultAdapterType(typeName, dataType,
                                              precision, literalPrefix,
                                              literalSuffix, createParams,
                                              isNullable, isCaseSensitive,
                                              isSearchable, isUnsigned,
                                              isFixedPrecScale, minScale, maxScale, numPrecRadix);
    }
    /**
     * Create column meta data for the given column.
     *
     * This method allows for class type reassignment of the Types.CLOB
     * and Types.BLOB column types.
     *
     * @param tableName the name of the table
     * @param columnName the name of the column
     * @param normalizedType the normalized type for the column
     * @param className the name of the column type's class
     * @param precision the column precision
     * @param scale the column scale
     * @param required true if column is required
     * @return the new instance of column meta data.
     */
    protected ColumnMetaData createColumnMetaData(String tableName,
                                                  String columnName,
                                                  int normalizedType,
                                                  String className,
                                                  int precision,
                                                  int scale,
                                                  boolean required) {
        if (normalizedType == Types.CLOB)
            className = "java.sql.Clob";
        else if (normalizedType == Types.BLOB)
            className = "java.sql.Blob";

        return new DefaultColumnMetaData(tableName, columnName, normalizedType,
                                         className, precision, scale,
                                         required);
    }
}
