/*
 * Maps SQLSTATE code strings to readable descriptions loaded from a resource bundle, and publishes
 * known codes as constants whose names repeat their values. A single private instance loads the
 * bundle com.prirodor.sql.resources.SQLStates for the default locale when the class is
 * initialized. The static getString then looks a code up in that bundle under the key prefix
 * sql.state. Lookup never throws: a null code, a bundle that failed to load or a missing key each
 * yield a fixed fallback string instead.
 */
package com.prirodor.sql;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SQLStates
{

    /**
     * SQL State Code Class 00
     */
    public static final String SQL_STATE_00000 = "00000";

    /**
     * SQL State Code Class 01
     */
    public static final String SQL_STATE_01000 = "01000";
    /**
     * Codes in one class share their first two characters, which the class heading above them
     * names, e.g. 01S00 belongs to class 01.
     */
    public static final String SQL_STATE_01002 = "01002";
    public static final String SQL_STATE_01004 = "01004";
    public static final String SQL_STATE_01006 = "01006";
    public static final String SQL_STATE_01S00 = "01S00";
    public static final String SQL_STATE_01S01 = "01S01";
    public static final String SQL_STATE_01S02 = "01S02";
    public static final String SQL_STATE_01S03 = "01S03";
    public static final String SQL_STATE_01S04 = "01S04";
    public static final String SQL_STATE_01S05 = "01S05";
    public static final String SQL_STATE_01S06 = "01S06";

    /**
     * SQL State Code Class 07
     */
    public static final String SQL_STATE_07001 = "07001";
    public static final String SQL_STATE_07006 = "07006";
    public static final String SQL_STATE_07S01 = "07S01";

    /**
     * SQL State Code Class 08
     */
    public static final String SQL_STATE_08001 = "08001";
    public static final String SQL_STATE_08002 = "08002";
    public static final String SQL_STATE_08003 = "08003";
    public static final String SQL_STATE_08004 = "08004";
    public static final String SQL_STATE_08007 = "08007";
    public static final String SQL_STATE_08S01 = "08S01";

    /**
     * SQL State Code Class 21
     */
    public static final String SQL_STATE_21S01 = "21S01";
    public static final String SQL_STATE_21S02 = "21S02";

    /**
     * SQL State Code Class 22
     */
    public static final String SQL_STATE_22001 = "22001";
    public static final String SQL_STATE_22002 = "22002";
    public static final String SQL_STATE_22003 = "22003";
    public static final String SQL_STATE_22005 = "22005";
    public static final String SQL_STATE_22008 = "22008";
    public static final String SQL_STATE_22012 = "22012";
    public static final String SQL_STATE_22026 = "22026";

    /**
     * SQL State Code Class 23
     */
    public static final String SQL_STATE_23000 = "23000";

    /**
     * SQL State Code Class 24
     */
    public static final String SQL_STATE_24000 = "24000";

    /**
     * SQL State Code Class 25
     */
    public static final String SQL_STATE_25000 = "25000";

    /**
     * SQL State Code Class 28
     */
    public static final String SQL_STATE_28000 = "28000";

    /**
     * SQL State Code Class 34
     */
    public static final String SQL_STATE_34000 = "34000";

    /**
     * SQL State Code Class 37
     */
    public static final String SQL_STATE_37000 = "37000";

    /**
     * SQL State Code Class 3C
     */
    public static final String SQL_STATE_3C000 = "3C000";

    /**
     * SQL State Code Class 40
     */
    public static final String SQL_STATE_40001 = "40001";

    /**
     * SQL State Code Class 42
     */
    public static final String SQL_STATE_42000 = "42000";

    /**
     * SQL State Code Class 70
     */
    public static final String SQL_STATE_70100 = "70100";

    /**
     * SQL State Code Class S0
     */
    public static final String SQL_STATE_S0001 = "S0001";
    public static final String SQL_STATE_S0002 = "S0002";
    public static final String SQL_STATE_S0011 = "S0011";
    public static final String SQL_STATE_S0012 = "S0012";
    public static final String SQL_STATE_S0021 = "S0021";
    public static final String SQL_STATE_S0022 = "S0022";
    public static final String SQL_STATE_S0023 = "S0023";

    /**
     * SQL State Code Class S1
     */
    public static final String SQL_STATE_S1000 = "S1000";
    /**
     * Any of these values can be passed to getString, which for S1000 reads the key
     * sql.state.S1000.
     */
    public static final String SQL_STATE_S1001 = "S1001";
    public static final String SQL_STATE_S1002 = "S1002";
    public static final String SQL_STATE_S1003 = "S1003";
    public static final String SQL_STATE_S1004 = "S1004";
    public static final String SQL_STATE_S1008 = "S1008";
    public static final String SQL_STATE_S1009 = "S1009";
    public static final String SQL_STATE_S1010 = "S1010";
    public static final String SQL_STATE_S1011 = "S1011";
    public static final String SQL_STATE_S1012 = "S1012";
    public static final String SQL_STATE_S1015 = "S1015";
    public static final String SQL_STATE_S1090 = "S1090";
    public static final String SQL_STATE_S1091 = "S1091";
    public static final String SQL_STATE_S1092 = "S1092";
    public static final String SQL_STATE_S1093 = "S1093";
    public static final String SQL_STATE_S1094 = "S1094";
    public static final String SQL_STATE_S1095 = "S1095";
    public static final String SQL_STATE_S1096 = "S1096";
    public static final String SQL_STATE_S1097 = "S1097";
    public static final String SQL_STATE_S1098 = "S1098";
    public static final String SQL_STATE_S1099 = "S1099";
    public static final String SQL_STATE_S1100 = "S1100";
    public static final String SQL_STATE_S1101 = "S1101";
    public static final String SQL_STATE_S1103 = "S1103";
    public static final String SQL_STATE_S1104 = "S1104";
    public static final String SQL_STATE_S1105 = "S1105";
    public static final String SQL_STATE_S1106 = "S1106";
    public static final String SQL_STATE_S1107 = "S1107";
    public static final String SQL_STATE_S1108 = "S1108";
    public static final String SQL_STATE_S1109 = "S1109";
    public static final String SQL_STATE_S1110 = "S1110";
    public static final String SQL_STATE_S1111 = "S1111";
    public static final String SQL_STATE_S1C00 = "S1C00";
    public static final String SQL_STATE_S1DE0 = "S1DE0";
    public static final String SQL_STATE_S1T00 = "S1T00";

    // -----------------------------------------------------------------------
    // Singleton implementation

    private static SQLStates _instance = new SQLStates();
    /**
     * Stays null when loading failed; getString checks it before every lookup.
     */
    private ResourceBundle _resourceBundle;

    /**
     * Runs once, from the static initializer of _instance, so the bundle and its locale are fixed
     * when the class loads; changing the default locale later does not reload it.
     */
    private SQLStates()
    {
        try
        {
            // getBundle searches the candidate bundles for the default locale and falls back to
            // the base bundle, throwing MissingResourceException only when none is found.
            _resourceBundle = ResourceBundle.getBundle("com.prirodor.sql.resources.SQLStates", Locale.getDefault());
        }
        catch (MissingResourceException mse)
        {
            _resourceBundle = null;
            // A failed load is reported on standard error and otherwise absorbed, so the class
            // still initializes and every lookup returns the bracketed code.
            mse.printStackTrace();
        }
    }

    /**
     * For example, getString(SQL_STATE_08001) reads the key sql.state.08001 and returns that
     * entry's text, or [08001] if the key is absent; any string is accepted, not only the
     * constants here.
     */
    public static String getString(String sqlState)
    {
        String desc;
        if (sqlState == null)
        {
            // A null code is answered with n/a rather than a bracketed form, so callers can pass
            // SQLException.getSQLState directly even when it reports no state.
            desc = "n/a";
        }
        else
        {
            if (_instance._resourceBundle == null)
            {
                desc = "[" + sqlState + "]";
            }
            else
            {
                try
                {
                    // The key is the fixed prefix joined to the code exactly as given, with no
                    // trimming or case change, so 08s01 and 08S01 look up different entries.
                    desc = _instance._resourceBundle.getString("sql.state." + sqlState);
                }
                catch (MissingResourceException mse)
                {
                    // A missing key is logged on standard error on every such call, not once per
                    // code, and the bracketed code is returned in place of a description.
                    System.err.println(SQLStates.class.getName() + " missing resource for sql.state." + sqlState);
                    desc = "[" + sqlState + "]";
                }
            }
        }
        // The result is never null, since every branch above assigns desc.
        return desc;
    }
}
