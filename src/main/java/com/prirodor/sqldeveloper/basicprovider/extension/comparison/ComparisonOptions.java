/*
 * A string-keyed bag of boolean comparison settings. The frame fills it with one entry per check
 * box, using the constants below as keys, and getBoolean reads entries back. Any key that was
 * never set reads as false.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import java.util.HashMap;
import java.util.Map;

class ComparisonOptions {
  /**
   * The constants only name keys. The map accepts any other string too, so a misspelled key is
   * stored without error and reads back as false.
   */
  public static final String IGNORE_CASE_OPTION = "ignoreCase";
  public static final String IGNORE_GENERATED_OPTION = "ignoreGenerated";
  public static final String INCLUDE_TABLES = "includeTables";
  public static final String INCLUDE_TABLE_PRIMARY_KEY = "includeTablePrimaryKey";
  public static final String INCLUDE_TABLE_FOREIGN_KEY = "includeTableForeignKey";
  public static final String INCLUDE_TABLE_UNIQUE_KEY = "includeTableUniqueKey";
  public static final String INCLUDE_TABLE_CHECK_CONSTRAINT = "includeTableCheckConstraint";
  public static final String INCLUDE_TABLE_INDEX = "includeTableIndex";
  public static final String INCLUDE_TABLE_TRIGGER = "includeTableTrigger";
  public static final String INCLUDE_TABLE_ROW_COUNT = "includeTableRowCount";
  public static final String INCLUDE_VIEWS = "includeViews";
  public static final String INCLUDE_VIEW_ROW_COUNT = "includeViewRowCount";
  public static final String INCLUDE_PROCEDURES = "includeProcedures";
  public static final String INCLUDE_FUNCTIONS = "includeFunctions";
  public static final String INCLUDE_ROUTINE_MODIFIER = "includeRoutineModifiers";
  public static final String INCLUDE_COLUMN_DATA_TYPE_OPTION = "includeColumnDataType";
  public static final String INCLUDE_COLUMN_TYPE_NAME_OPTION = "includeColumnTypeName";
  public static final String INCLUDE_COLUMN_SIZE_OPTION = "includeColumnSize";
  public static final String INCLUDE_COLUMN_NULLABLE_OPTION = "includeColumnNullable";
  public static final String INCLUDE_COLUMN_DEFAULT_VALUE_OPTION = "includeColumnDefaultValue";
  public static final String INCLUDE_COLUMN_ORDINAL_POSITION_OPTION = "includeColumnOrdinalPosition";
  public static final String INCLUDE_COLUMN_REMARKS_OPTION = "includeColumnRemarks";

  /**
   * Raw map from key string to Boolean; the only values ever stored are Boolean.TRUE and
   * Boolean.FALSE.
   */
  private final Map _options = new HashMap();

  public ComparisonOptions() {
  }

  public boolean getBoolean(String option) {
    // Missing keys yield null, and Boolean.TRUE.equals(null) is false, so getBoolean("unknown")
    // returns false rather than throwing.
    return Boolean.TRUE.equals(_options.get(option));
  }

  public void setBoolean(String option, boolean value) {
    // Storing the same key again replaces the earlier value, so the last setBoolean call for a key
    // wins.
    _options.put(option, value? Boolean.TRUE : Boolean.FALSE);
  }
}
