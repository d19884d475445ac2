/*
 * Maps Firebird column type codes, together with sub-type and scale, to the SQL type names written
 * in DDL text. The class holds only static members and cannot be instantiated. The FBT_ constants
 * name the type codes that the switch tests.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

public class FirebirdDataTypes
{
    private FirebirdDataTypes() {}
       
    public static String getDataTypeName(short type, short subType, short scale) {
        // A negative scale on a SHORT, LONG, INT64 or DOUBLE code is named NUMERIC, or DECIMAL
        // when the sub-type is 2, instead of its plain type. For example, FBT_LONG with scale -2
        // gives NUMERIC, not INTEGER. Other codes fall through to the switch below.
        if (scale < 0 ) {
            switch (type) {
            case FBT_SHORT:
            case FBT_LONG:
            case FBT_INT64:
            case FBT_DOUBLE:
                // sub type 2 marks a DECIMAL column
                if (subType == 2)
                    return "DECIMAL";
                return "NUMERIC";
            }
        }
        switch (type) {
        case FBT_SHORT:
            return "SMALLINT";
        case FBT_LONG:
            return "INTEGER";
        case FBT_QUAD:
            return "ARRAY";
        case FBT_FLOAT:
            return "FLOAT";
        case FBT_DOUBLE_FLOAT:
        case FBT_DOUBLE:
            return "DOUBLE PRECISION";
        case FBT_DATE:
            return "DATE";
        case FBT_TIME:
            return "TIME";
        case FBT_TEXT:
            return "CHAR";
        // With zero or positive scale, an INT64 is BIGINT only for sub-type 0. Sub-type 2 still
        // gives DECIMAL and any other sub-type NUMERIC.
        case FBT_INT64:
            if (subType == 0)
                return "BIGINT";
            if (subType == 2)
                return "DECIMAL";
            return "NUMERIC";
        case FBT_TIMESTAMP:
            return "TIMESTAMP";
        case FBT_VARYING:
            return "VARCHAR";
        // Blob sub-types are grouped into four labels (below 0, 0, 1 and above 1), so sub-type 5
        // gives "BLOB SUB_TYPE >1".
        case FBT_BLOB:
            if (subType < 0)
                return "BLOB SUB_TYPE <0";
            if (subType == 0)
                return "BLOB SUB_TYPE 0";
            if (subType == 1)
                return "BLOB SUB_TYPE 1";
            return "BLOB SUB_TYPE >1";
        }
        // Codes not handled above, FBT_CSTRING and FBT_BLOB_ID included, return the text "NULL"
        // rather than a null reference.
        return "NULL";
    }

    public static final int FBT_SHORT = 7;
    public static final int FBT_LONG = 8;
    public static final int FBT_QUAD = 9;
    public static final int FBT_FLOAT = 10;
    public static final int FBT_DATE = 12;
    public static final int FBT_TIME = 13;
    public static final int FBT_TEXT = 14;
    public static final int FBT_INT64 = 16;
    public static final int FBT_DOUBLE_FLOAT = 11;
    public static final int FBT_DOUBLE = 27;
    public static final int FBT_TIMESTAMP = 35;
    public static final int FBT_VARYING = 37;
    public static final int FBT_CSTRING = 40;
    public static final int FBT_BLOB_ID = 45;
    public static final int FBT_BLOB = 261;
    public static final int FBST_TEXT = 1;
    public static final int FBST_BLR = 2;
    public static final int FBST_ACL = 3;
    public static final int FBST_RANGES = 4;
    public static final int FBST_SUMMARY = 5;
    public static final int FBST_FORMAT = 6;
    public static final int FBST_TRANSACTION_DESCRIPTION = 7;
    public static final int FBST_EXTERNAL_FILE_DESCRIPTION = 8;
}
