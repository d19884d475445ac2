/*
 * Holds facts about the logged-in Oracle user: schema and user ids built from the user name, the
 * database major version, and which SYS views from a fixed list that user can see. init must run
 * once before getSchemaId, getUserId or isViewAccessible, which otherwise throw a
 * RuntimeException. A second init throws SQLException. init queries all_views on the shared
 * connection for the listed names and keeps the returned owner and name pairs, which
 * isViewAccessible then tests by value equality.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class OracleUserInfo {
    public static final int MAJOR_VERSION_8 = 8;

    public static final int MAJOR_VERSION_9 = 9;

    public static final int MAJOR_VERSION_10 = 10;

    public static final View ALL_MVIEWS = new View("SYS", "ALL_MVIEWS");

    public static final View DBA_DATA_FILES = new View("SYS", "DBA_DATA_FILES");

    public static final View DBA_INDEXES = new View("SYS", "DBA_INDEXES");

    public static final View DBA_JOBS = new View("SYS", "DBA_JOBS");

    public static final View DBA_LOBS = new View("SYS", "DBA_LOBS");

    public static final View DBA_RECYCLEBIN = new View("SYS", "DBA_RECYCLEBIN");

    public static final View DBA_ROLES = new View("SYS", "DBA_ROLES");

    public static final View DBA_ROLLBACK_SEGS = new View("SYS", "DBA_ROLLBACK_SEGS");

    public static final View DBA_SEGMENTS = new View("SYS", "DBA_SEGMENTS");

    public static final View DBA_TABLESPACES = new View("SYS", "DBA_TABLESPACES");

    public static final View DBA_USERS = new View("SYS", "DBA_USERS");

    /**
     * The SYS view that holds instance parameters, under the name a query must use.
     */
    public static final View V_PARAMETER = new View("SYS", "V_$PARAMETER");

    /**
     * These names are put literally into the IN list in init. A row counts only if its owner and
     * name equal a constant's strings exactly.
     */
    private static final View[] KNOWN_VIEWS = { ALL_MVIEWS, DBA_DATA_FILES, DBA_INDEXES, DBA_JOBS, DBA_LOBS, DBA_RECYCLEBIN, DBA_ROLES, DBA_ROLLBACK_SEGS,
            DBA_SEGMENTS, DBA_TABLESPACES, DBA_USERS, V_PARAMETER };

    private final Adapter adapter;

    private boolean initialized;

    private GenericSchemaId schemaId;

    private GenericUserId userId;

    private int majorVersion;

    /**
     * A read-only wrapper over the set that init fills.
     */
    private Set accessibleViews;

    public OracleUserInfo(final Adapter adapter) {
        this.adapter = adapter;
        initialized = false;
        schemaId = null;
        userId = null;
        // -1 means the version is unknown, both before init and when the metadata call fails.
        majorVersion = -1;
        accessibleViews = null;
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new RuntimeException("not initialized");
        }
    }

    public void init() throws SQLException {
        if (initialized) {
            throw new SQLException("already initialized");
        }
        // The flag is set before any work, so a second call fails even if this one threw part way
        // through.
        initialized = true;

        final String user_name = adapter.getAdapterMetaData().getUserName();
        schemaId = GenericSchemaId.valueOf(user_name);
        userId = GenericUserId.valueOf(user_name);

        try {
            majorVersion = adapter.getAdapterMetaData().getDatabaseMajorVersion();
        } catch (final Throwable e) {
            majorVersion = -1;
        }

        final Set set = new HashSet();
        // The wrapper is published before the set is filled, and the rows added below show through
        // it.
        accessibleViews = Collections.unmodifiableSet(set);

        String[] objectNames = null;

        try {
            Connection connection = adapter.getSharedConnection();
            try {
                final Statement statement = connection.createStatement();
                try {
                    final StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("select\towner ");
                    stringBuffer.append("\t,\tview_name ");
                    stringBuffer.append("from\tall_views ");
                    stringBuffer.append("where\towner = 'SYS' ");
                    stringBuffer.append("and\tview_name in (");
                    // Builds a comma-separated list of quoted names, such as
                    // 'ALL_MVIEWS','DBA_DATA_FILES',…, from the fixed constants.
                    for (int i = 0; i < KNOWN_VIEWS.length; i++) {
                        if (i > 0) {
                            stringBuffer.append(",");
                        }
                        stringBuffer.append("'").append(View.getViewName(KNOWN_VIEWS[i])).append("'");
                    }
                    stringBuffer.append(")");
                    
                    // Failures from getSharedConnection or createStatement propagate unwrapped.
                    // Failures from the query, commit or rollback are wrapped and name all_views.
                    objectNames = new String[] {"all_views"};

                    final ResultSet resultSet = statement.executeQuery(stringBuffer.toString());
                    try {
                        while (resultSet.next()) {
                            set.add(new View(resultSet.getString(1), resultSet.getString(2)));
                        }
                    } finally {
                        resultSet.close();
                    }
                } finally {
                    statement.close();
                }
                // Clearing the reference after commit makes the finally block skip the rollback.
                // If anything above throws, the reference is still set and the transaction is
                // rolled back.
                connection.commit();
                connection = null;
            } finally {
                if (connection != null) {
                    connection.rollback();
                    connection = null;
                }
            }
        } catch (final SQLException e) {
            throw objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
        }
    }

    public GenericSchemaId getSchemaId() {
        checkInitialized();
        return schemaId;
    }

    public GenericUserId getUserId() {
        checkInitialized();
        return userId;
    }

    public int getMajorDatabaseVersion() {
        // There is no init check here, so this returns -1 before init.
        return majorVersion;
    }

    public boolean isViewAccessible(final View view) {
        checkInitialized();
        return accessibleViews.contains(view);
    }

    /**
     * An owner and view name pair whose equals and hashCode compare both strings. A View built
     * from a result row therefore matches the constant with the same names. The private
     * constructor limits creation to OracleUserInfo.
     */
    public static class View {
        private final String owner;

        private final String viewName;

        private View(final String owner, final String viewName) {
            this.owner = owner;
            this.viewName = viewName;
        }

        public int hashCode() {
            return owner.hashCode() ^ viewName.hashCode();
        }

        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            } else if (other instanceof View) {
                return owner.equals(((View) other).owner) && viewName.equals(((View) other).viewName);
            } else {
                return false;
            }
        }

        /**
         * Used by init to build the IN list without exposing the field publicly.
         */
        static String getViewName(final View view) {
            return view.viewName;
        }

    }
}
