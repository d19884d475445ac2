/*
 * Builds DDL for views itself and leaves all other objects to the basic factory. For a create
 * request it reads the stored view text from the system views catalog, matched by owner and view
 * name. For a drop request it assembles a DROP VIEW statement with optional CASCADE and RESTRICT.
 * Any other DDL type for a view yields an empty list.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AsaDDLFactory extends BasicDDLFactory {
    
    public AsaDDLFactory(Environment env, Adapter adapter) throws SQLException  {
        super(env, adapter);
    }
    
    //-----------------------------------------------------
    //
    // Public Methods
    //
    //-----------------------------------------------------
    
    public boolean isDDLSupported(DatabaseObject dbo, int ddlType) throws SQLException {
        // Views claim support for every ddlType, including types that createViewDDL answers with
        // an empty list.
        if (dbo instanceof View)
            return true;
        return super.isDDLSupported(dbo, ddlType);
    }
    
    public List createDDL(DatabaseObject dbo, int ddlType, Map params) throws SQLException {
        if (dbo instanceof View)
            return createViewDDL((View) dbo, ddlType, params);
        return super.createDDL(dbo, ddlType, params);
    }
    
    //-----------------------------------------------------
    //
    // Protected Methods ( View )
    //
    //-----------------------------------------------------
    
    protected List createViewDDL(View view, int ddlType, Map params) throws SQLException {
        
        List ddl = new ArrayList();
        GenericViewId viewId = view.getViewId();
        // The qualified name from getDDLName is used only by the drop branch; the create branch
        // looks the view up by its schema name and raw view name.
        String viewName = getDDLName(viewId.getCatalogId(), viewId.getSchemaId(), viewId.getViewName(), params);
        
        // Create: read the stored view text from the system catalog
        if (ddlType == 0) {
            
            StringBuffer sb = new StringBuffer();
            
            PreparedStatement statement = getAdapter().getSharedConnection().prepareStatement(
                    "SELECT\t" +
                    "sysvie.vcreator " +// owner
                    "\t,\t" +
                    "sysvie.viewname " +// tab_name
                    "\t,\t" +
                    "sysvie.viewtext " +// text
                    "FROM\t" +
                    "sys.sysviews sysvie " +
                    "WHERE\t" +
                    "sysvie.vcreator = ? " +// owner
                    "  AND\t" +
                    "sysvie.viewname = ? " // tab_name
            );
            // The nested try/finally blocks close the result set and then the statement, even when
            // the query or the read throws.
            try {
                statement.setString(1, viewId.getSchemaId().getSchemaName());
                statement.setString(2, viewId.getViewName());
                ResultSet rs = statement.executeQuery();
                try {
                    // Only the first matching row is read; when none matches, sb stays empty and
                    // the list holds one empty string rather than nothing.
                    if (rs.next())
                        sb.append(rs.getString("viewtext"));// text
                } finally {
                    rs.close();
                    rs = null;
                }
            } finally {
                statement.close();
                statement = null;
            }
            ddl.add(sb.toString());
            
        } else if (ddlType == 2) {
            
            StringBuffer sb = new StringBuffer();
            
            sb.append("DROP VIEW ")
            .append(viewName);
            
            // A clause is added only when the value equals Boolean.TRUE, so a missing key or the
            // String "true" adds nothing; when both flags are set the result reads DROP VIEW name
            // CASCADE RESTRICT.
            if (Boolean.TRUE.equals(params.get("dropCascade")))
                sb.append(" CASCADE");
            
            if (Boolean.TRUE.equals(params.get("dropRestrict")))
                sb.append(" RESTRICT");
            
            ddl.add(sb.toString());
        }
        
        return ddl;
    }
    
}
