/*
 * Shared helpers for plugins that compare tables and similar data sets. They provide a row-count
 * query over an adapter's shared connection, a column differencer that reports differences as a
 * bit mask, and two comparators that order columns and data sets by name. The comparators define
 * the sort order both sides must be in before Comparisons.compare pairs them, so sorting and
 * pairing must use the same comparator and read ignoreCase the same way. Which column properties
 * count as a difference is decided on each call from ComparisonOptions.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSet;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;

/**
 * Supertype for ComparisonWorkerPlugin implementations for the comparison of data sets and their columns.
 *
 */
abstract class DataSetComparison extends ComparisonWorkerPlugin {
    public DataSetComparison(ComparisonWorker worker) {
        super(worker);
    }

    /**
     * Counts rows by running select count(*) against the identifier the adapter's metadata builds
     * from catalog, schema and table name; it returns 0 if the query yields no row.
     */
    protected int getRowCount(Adapter adapter,
                              GenericCatalogId catalogId,
                              GenericSchemaId schemaId,
                              String tableName) throws SQLException {
        String sql = "select count(*) from " + adapter.getAdapterMetaData().getObjectIdentifier(catalogId, schemaId, tableName);

        try {
            // Uses the adapter's shared connection and ends its transaction with either a commit
            // or a rollback.
            Connection connection = adapter.getSharedConnection();
            int rowCount;
            try {
                Statement statement = connection.createStatement();
                try {
                    ResultSet resultSet = statement.executeQuery(sql);
                    try {
                        if (resultSet.next()) {
                            rowCount = resultSet.getInt(1);
                        } else {
                            rowCount = 0;
                        }
                    } finally {
                        resultSet.close();
                    }
                } finally {
                    statement.close();
                }
                connection.commit();
                // Clearing the reference after the commit tells the finally block that the commit
                // happened; if anything before it throws, the reference is still set and the
                // transaction is rolled back.
                connection = null;
            } finally {
                // Roll back if the commit was not reached
                if (connection != null) {
                    connection.rollback();
                }
            }
            return rowCount;
        }
        catch (SQLException e) {
            // Logs the failing SQL to standard error and rethrows, so the caller still receives
            // the SQLException.
            System.err.println(e.getMessage() + ": " + sql);
            throw e;
        }
    }

    /**
     * Computes a bit mask of the column properties that differ; each constant is one bit, so 0
     * means no difference, and a differing data type plus differing nullability give 2 | 32 = 34.
     */
    protected static class DataSetColumnDifferencer {
        public final static int NAME_DIFFERENCE = 1 << 0;
        public final static int DATA_TYPE_DIFFERENCE = 1 << 1;
        public final static int TYPE_NAME_DIFFERENCE = 1 << 2;
        public final static int SIZE_DIFFERENCE = 1 << 3;
        public final static int SCALE_DIFFERENCE = 1 << 4;
        public final static int NULLABLE_DIFFERENCE = 1 << 5;
        public final static int REMARKS_DIFFERENCE = 1 << 6;
        public final static int DEFAULT_VALUE_DIFFERENCE = 1 << 7;
        public final static int ORDINAL_POSITION_DIFFERENCE = 1 << 8;

        private final ComparisonOptions _options;

        public DataSetColumnDifferencer(ComparisonOptions options) {
            _options = options;
        }

        public int getDifference(GenericDataSetColumn column1,
                                 int ordinalPosition1,
                                 GenericDataSetColumn column2,
                                 int ordinalPosition2) {
            int difference = 0;

            // The name check runs whatever the options say; only its case sensitivity depends on
            // ignoreCase.
            if (_options.getBoolean("ignoreCase")) {
                if (!column1.getDataSetColumnId().getColumnName().equalsIgnoreCase(column2.getDataSetColumnId().getColumnName())) {
                    difference |= NAME_DIFFERENCE;
                }
            } else {
                if (!column1.getDataSetColumnId().getColumnName().equals(column2.getDataSetColumnId().getColumnName())) {
                    difference |= NAME_DIFFERENCE;
                }
            }

            if (_options.getBoolean("includeColumnDataType")) {
                if (column1.getDataType().getType() != column2.getDataType().getType()) {
                    difference |= DATA_TYPE_DIFFERENCE;
                }
            }

            if (_options.getBoolean("includeColumnTypeName")) {
                // String.valueOf turns a null type name into "null", so two null names match; this
                // comparison ignores case regardless of ignoreCase.
                if (!String.valueOf(column1.getDataType().getTypeName()).equalsIgnoreCase(String.valueOf(column2.getDataType().getTypeName()))) {
                    difference |= TYPE_NAME_DIFFERENCE;
                }
            }

            if (_options.getBoolean("includeColumnSize")) {
                // Null-safe equality: both null counts as equal, one null counts as different, and
                // otherwise equals decides; remarks and default value below use the same pattern.
                if (column1.getDataType().getSize() == null ?
                        column2.getDataType().getSize() != null :
                        !column1.getDataType().getSize().equals(column2.getDataType().getSize())) {
                    difference |= SIZE_DIFFERENCE;
                }
            }

            // Scale is also checked under includeColumnSize, so this one option controls both
            // SIZE_DIFFERENCE and SCALE_DIFFERENCE.
            if (_options.getBoolean("includeColumnSize")) {
                if (column1.getDataType().getScale() == null ?
                        column2.getDataType().getScale() != null :
                        !column1.getDataType().getScale().equals(column2.getDataType().getScale())) {
                    difference |= SCALE_DIFFERENCE;
                }
            }

            if (_options.getBoolean("includeColumnNullable")) {
                if (column1.isNullable() != column2.isNullable()) {
                    difference |= NULLABLE_DIFFERENCE;
                }
            }

            if (_options.getBoolean("includeColumnRemarks")) {
                if (column1.getRemarks() == null ?
                        column2.getRemarks() != null :
                        !column1.getRemarks().equals(column2.getRemarks())) {
                    difference |= REMARKS_DIFFERENCE;
                }
            }

            if (_options.getBoolean("includeColumnDefaultValue")) {
                if (column1.getDefaultValue() == null ?
                        column2.getDefaultValue() != null :
                        !column1.getDefaultValue().equals(column2.getDefaultValue())) {
                    difference |= DEFAULT_VALUE_DIFFERENCE;
                }
            }

            if (_options.getBoolean("includeColumnOrdinalPosition")) {
                // The positions are passed in by the caller rather than read from the columns.
                if (ordinalPosition1 != ordinalPosition2) {
                    difference |= ORDINAL_POSITION_DIFFERENCE;
                }
            }

            return difference;
        }
    }

    /**
     * Orders columns by name, ignoring case when ignoreCase is set; arrays sorted with it can be
     * paired by Comparisons.compare using the same comparator.
     */
    protected static class DataSetColumnComparator implements Comparator {
        private final ComparisonOptions _options;

        public DataSetColumnComparator(ComparisonOptions options) {
            _options = options;
        }

        /**
         * Casts both arguments, so any element that is not a GenericDataSetColumn raises
         * ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            return compare((GenericDataSetColumn) o1, (GenericDataSetColumn) o2);
        }

        public int compare(GenericDataSetColumn column1, GenericDataSetColumn column2) {
            if (_options.getBoolean("ignoreCase")) {
                return column1.getDataSetColumnId().getColumnName().compareToIgnoreCase(column2.getDataSetColumnId().getColumnName());
            } else {
                return column1.getDataSetColumnId().getColumnName().compareTo(column2.getDataSetColumnId().getColumnName());
            }
        }
    }

    /**
     * Orders data sets by name only, under the same ignoreCase rule as columns.
     */
    protected static class DataSetComparator implements Comparator {
        private final ComparisonOptions _options;

        public DataSetComparator(ComparisonOptions options) {
            _options = options;
        }

        public int compare(Object o1, Object o2) {
            return compare((GenericDataSet) o1, (GenericDataSet) o2);
        }

        public int compare(GenericDataSet dataSet1, GenericDataSet dataSet2) {
            GenericDataSetId dataSetId1 = dataSet1.getDataSetId();
            GenericDataSetId dataSetId2 = dataSet2.getDataSetId();

            if (_options.getBoolean("ignoreCase")) {
                return dataSetId1.getDataSetName().compareToIgnoreCase(dataSetId2.getDataSetName());
            } else {
                return dataSetId1.getDataSetName().compareTo(dataSetId2.getDataSetName());
            }
        }
    }
}
