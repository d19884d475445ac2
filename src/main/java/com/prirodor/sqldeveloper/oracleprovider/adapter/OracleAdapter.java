package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelRenderService;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.Query;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.ui.Card;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicQuery;
import com.prirodor.sqldeveloper.oracleprovider.adapter.card.OracleAdapterInfoParameterCard;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Oracle specific Adapter class.
 *
 */
public class OracleAdapter extends BasicAdapter {

    private final OracleUserInfo userInfo;

    public OracleAdapter(Environment env, Connector conn)throws SQLException {
      super(env, conn);
      this.userInfo = new OracleUserInfo(this);
      try {
          this.userInfo.init();
      } catch (SQLException sqlEx) {
           SQLWarning sqlWarn = new SQLWarning(sqlEx.getMessage());
           sqlWarn.setStackTrace(sqlEx.getStackTrace());
           env.getBaseContext().getLogger().log(Level.WARNING, sqlEx.getMessage(), sqlWarn);
      }
    }

    public OracleUserInfo getOracleUserInfo() {
        return this.userInfo;
    }

    /**
     * Create the DatabaseObjectFactory for the Oracle provider.
     * @return Oracle specific DatabaseObjectFactory.
     */
    protected DatabaseObjectFactory createDatabaseObjectFactory()
            throws SQLException{
            return new OracleDatabaseObjectFactory(getEnvironment(), this);
    }

    /**
     * Create the CommandService for the Oracle provider.
     * @return Oracle specific CommandService.
     */
    protected CommandService createCommandService() throws SQLException{
        return new OracleCommandService(getEnvironment(), this);
    }

    /**
     * Create the DDLFactory for the Oracle provider.
     * @return Oracle specific DDLFactory.
     */
    protected DDLFactory createDDLFactory() throws SQLException{
        return new OracleDDLFactory(getEnvironment(), this);
    }

    /**
     * Create the AdapterMetaData object for the Oracle provider.
     * @param meta DatabaseMetaData object used as base for the
     * AdapterMetaData object.
     * @return Oracle specific AdapterMetaData.
     */
    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData meta)
             throws SQLException {
        return new OracleAdapterMetaData(getEnvironment(), this, meta);
    }

    /**
     * Create the SQLMetaData object for the Oracle provider.
     * @return Oracle specific SQLMetaData object.
     */
    public SQLMetaData getSQLMetaData()  throws SQLException {
        return new OracleSQLMetaData(getEnvironment(), this);
    }

    /**
     * Creates a new SQL engine Query object for a given SQL text.
     */
    public Query createQuery(final String sql) {
        return new BasicQuery(this, sql, false, false) {
            /**
             * Strips carriage-return characters from the query text.
             */
            public String getPreparedText() throws SQLException {
                String text = getText();

                StringBuffer strippedText = new StringBuffer();
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (c != '\r') {
                        strippedText.append(c);
                    }
                }
                return strippedText.toString();
            }
        };
    }

    /**
     * Create the LowLevelService for the Oracle provider.
     */
    protected LowLevelService createLowLevelService() throws SQLException {
        return new OracleLowLevelService(getEnvironment(), this);
    }

    /**
     * Create the LowLevelRenderService for the Oracle provider.
     */
    protected LowLevelRenderService createLowLevelRenderService() {
        return new OracleLowLevelRenderService(getEnvironment(), this);
    }

    /**
     * Create the adapter information cards that will be displayed
     * in the information dialog.
     * @return Oracle specific adapter information cards.
     */
    public Card[] createAdapterInfoCards() {
        List cardsList = new ArrayList();
        // the parameter card needs access to the parameter view
        if (getOracleUserInfo().isViewAccessible(OracleUserInfo.V_PARAMETER)) {
            cardsList.add(new OracleAdapterInfoParameterCard(this));
        }
        return (Card[])cardsList.toArray(new Card[cardsList.size()]);
    }
}
