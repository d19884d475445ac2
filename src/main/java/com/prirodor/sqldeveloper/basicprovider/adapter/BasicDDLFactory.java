/*
 * Builds DDL text for tables and views as lists of SQL strings, reading table structure through
 * the adapter's low-level service and rendering names through its metadata. createDDL dispatches
 * on the object's type: views support only the drop type, and tables go to createTableDDL. For the
 * create type it fetches the primary key, collects one clause per column from getColumnsDDL and
 * getColumnDDL, and joins them into a single CREATE TABLE statement. Drop statements add CASCADE
 * or RESTRICT according to the options map, and getDDLName uses the names option to decide whether
 * catalog and schema are included.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation for DDLFactory SPI.
 *
 * @see DDLFactory
 */
public class BasicDDLFactory
        implements DDLFactory
{

    private final com.prirodor.sqldeveloper.base.Environment _environment;
    private final Adapter     _adapter;


    public BasicDDLFactory( Environment environment, Adapter adapter )
        throws SQLException
    {
        _environment = environment;
        _adapter     = adapter;
    }


    protected Environment getEnvironment()
    {
        return _environment;
    }


    protected Adapter getAdapter()
    {
        return _adapter;
    }


    protected LowLevelService getLowLevelService()
        throws SQLException
    {
        // Fetched from the adapter on each call; both the primary key lookup and the column lookup
        // on the create path go through it.
        return _adapter.getLowLevelService();
    }


    protected AdapterMetaData getAdapterMetaData()
        throws SQLException
    {
        return _adapter.getAdapterMetaData();
    }

    
    /**
     * @see DDLFactory#isDDLSupported(com.prirodor.sqldeveloper.base.adapter.DatabaseObject, int)
     */
    public boolean isDDLSupported( DatabaseObject databaseObject, int ddlType )
        throws SQLException
    {
        // Tables are reported for every ddlType and views only for type 2, the drop type; for
        // table types other than 0 and 2, createTableDDL returns an empty list.
        if ( databaseObject instanceof Table || ( databaseObject instanceof View && ddlType == 2 ) )
        {
            return true;
        }
        return false;
    }


    /**
     * @see DDLFactory#createDDL(com.prirodor.sqldeveloper.base.adapter.DatabaseObject, int)
     */
    public final List createDDL( DatabaseObject databaseObject, int ddlType )
        throws SQLException
    {
        // With the empty map every option lookup returns null, so names stay qualified and no
        // CASCADE or RESTRICT is added.
        return createDDL( databaseObject, ddlType, Collections.EMPTY_MAP );
    }


    /**
     * @see DDLFactory#createDDL(com.prirodor.sqldeveloper.base.adapter.DatabaseObject, int, Map)
     */
    public List createDDL( DatabaseObject databaseObject, int ddlType, Map options )
        throws SQLException
    {
        // Options must not be null, because getDDLName and the drop branches call get on the map.
        if ( databaseObject instanceof Table )
        {
            return createTableDDL( (Table)databaseObject, ddlType, options );
        }
        // ddl type 2: drop view
        if ( databaseObject instanceof View && ddlType == 2 )
        {
            final GenericViewId viewId = ( (View)databaseObject ).getViewId();
            // Each flag is tested on its own with Boolean.TRUE.equals, so a missing or non-Boolean
            // value counts as false; with both set to true the statement ends in " CASCADE
            // RESTRICT".
            return Collections.singletonList( "DROP VIEW " + getDDLName( viewId.getCatalogId(), viewId.getSchemaId(), viewId.getViewName(), options )
                    + ( Boolean.TRUE.equals( options.get( "dropCascade" ) ) ? " CASCADE" : "" )
                    + ( Boolean.TRUE.equals( options.get( "dropRestrict" ) ) ? " RESTRICT" : "" ) );
        }
        // Any other object, or a view with a ddlType other than 2, is rejected with SQLException
        // rather than an empty list.
        throw new SQLException("unsupported database object "+databaseObject);
    }


    /**
     * @see DDLFactory#createDDL(com.prirodor.sqldeveloper.base.adapter.DatabaseObject, int, Map)
     */
    protected List createTableDDL( Table table, int ddlType, Map options )
        throws SQLException
    {
        final List      listDDL;
        final GenericTableId tableId;
        final String    objectName;

        listDDL     = new ArrayList();
        tableId     = table.getTableId();
        // The name is rendered once, before branching, and both the create and the drop text use
        // it.
        objectName  = getDDLName( tableId.getCatalogId(), tableId.getSchemaId(), tableId.getTableName(), options );

        // ddl type 0: create
        if ( ddlType == 0 )
        {
            final StringBuffer buffer;

            buffer = new StringBuffer();
            buffer.append( new StringBuffer().append( "CREATE TABLE " ).append( objectName ).toString() );

            // Layout: the first column clause follows two tabs and each later one follows newline,
            // tab, comma, tab; for columns a and b the body reads an opening parenthesis line, the
            // a clause, then the comma line with the b clause, and a closing parenthesis line.
            buffer.append("\n(\n\t\t");

            GenericPrimaryKeyConstraint primaryKeyConstraint;
            try
            {
                primaryKeyConstraint = getLowLevelService().getPrimaryKeyConstraint( tableId );
            }
            catch( SQLException e )
            {
                // ignore
                primaryKeyConstraint = null;
                // A failed key lookup does not stop the DDL: a warning is logged and the columns
                // are rendered as if the table had no primary key.
                getEnvironment().getBaseContext().getLogger().warning( new StringBuffer().append( "getPrimaryKeyColumnNames() " ).append( e.getMessage() ).toString() );
            }
            List columnsDDL = getColumnsDDL( table.getTableId(), primaryKeyConstraint );

            for ( int i = 0; i < columnsDDL.size(); i++ )
            {
                final String  columnDDL;

                if ( i > 0 )
                {
                    buffer.append( "\n\t,\t" );
                }
                columnDDL = (String)columnsDDL.get( i );
                buffer.append( columnDDL );
            }
            buffer.append( "\n)" );

            listDDL.add( buffer.toString() );
        }
        // ddl type 2: drop
        else if ( ddlType == 2 )
        {
            final StringBuffer buffer;

            buffer = new StringBuffer();
            buffer.append( new StringBuffer().append( "DROP TABLE " ).append( objectName ).toString() );
            if ( Boolean.TRUE.equals( options.get( "dropCascade" ) ) )
            {
                buffer.append( " CASCADE" );
            }
            if ( Boolean.TRUE.equals( options.get( "dropRestrict" ) ) )
            {
                buffer.append( " RESTRICT" );
            }
            listDDL.add( buffer.toString() );
        }

        // For ddlType values other than 0 and 2 the list comes back empty.
        return listDDL;
    }


    /**
     * Returns the column DDL expressions.
     *
     * @return a List of String
     * @exception java.sql.SQLException
     */
    protected List getColumnsDDL( GenericTableId tableId, GenericPrimaryKeyConstraint primaryKeyConstraint )
        throws SQLException
    {
        final List            listColumnDDL;
        final GenericTableColumn[] columns;

        listColumnDDL = new ArrayList();

        // Columns are rendered in the order the low-level service returns them.
        columns = getLowLevelService().getTableColumns(tableId);

        // When there is no key, an empty array lets the length checks below run without null
        // tests.
        final GenericDataSetColumnId[] keyColumnIds = primaryKeyConstraint != null ? primaryKeyConstraint.getDataSetColumnIds() : new GenericDataSetColumnId[0];

        for ( int i = 0; i < columns.length; i++ )
        {
            final String columnDDL;
            final boolean partOfPrimaryKey;

            partOfPrimaryKey = primaryKeyConstraint != null && primaryKeyConstraint.containsDataSetColumnId( columns[i].getTableColumnId() );

            // Only a key of exactly one column is marked inline on that column; for a composite
            // key every member gets a plain clause and the key clause is added after the loop.
            columnDDL = getColumnDDL( columns[i], partOfPrimaryKey && keyColumnIds.length == 1 );
            listColumnDDL.add( columnDDL );
        }
        // a key of several columns: one clause, its columns in key order
        if ( keyColumnIds.length > 1 )
        {
            final StringBuffer keyBuffer = new StringBuffer( "PRIMARY KEY (" );
            for ( int i = 0; i < keyColumnIds.length; i++ )
            {
                if ( i > 0 )
                {
                    keyBuffer.append( ", " );
                }
                keyBuffer.append( getAdapterMetaData().getColumnIdentifier( keyColumnIds[i].getColumnName() ) );
            }
            // For key columns a and b this appends PRIMARY KEY (a, b) as the last list entry,
            // which createTableDDL then joins in like any column clause.
            listColumnDDL.add( keyBuffer.append( ")" ).toString() );
        }

        return listColumnDDL;
    }


    /**
     * Returns the column DDL expressions of a Column Object
     *
     * @param column column
     * @param primaryKeyColumn part of primary key
     * @return String
     * @exception java.sql.SQLException
     */
    protected String getColumnDDL( GenericTableColumn column, boolean primaryKeyColumn )
        throws SQLException
    {
        final StringBuffer buffer;

        buffer = new StringBuffer();
        // The column name goes through the metadata's identifier rendering, while the type name is
        // appended raw after a single space.
        buffer.append( getAdapterMetaData().getColumnIdentifier( column.getTableColumnId().getColumnName() ) ).append(" ").append( column.getDataType().getTypeName() );

        // Scale is written only inside a size: size 10 with scale 2 gives DECIMAL(10,2), size 20
        // alone gives VARCHAR(20), and a scale with no size is not written.
        if ( column.getDataType().getSize() != null )
        {
            buffer.append("(").append( column.getDataType().getSize().toString() );
            if ( column.getDataType().getScale() != null )
            {
                buffer.append(",").append( column.getDataType().getScale().toString() );
            }
            buffer.append(")");
        }

        // An empty default string counts as no default; a non-empty one is inserted verbatim,
        // without quoting.
        if ( column.getDefaultValue() != null && column.getDefaultValue().length() > 0 )
        {
            buffer.append( new StringBuffer().append( " DEFAULT " ).append( column.getDefaultValue() ).toString() );
        }

        // The clause order is fixed: name and type, DEFAULT, NOT NULL, then PRIMARY KEY.
        if ( ! column.isNullable() )
        {
            buffer.append( " NOT NULL" );
        }

        if ( primaryKeyColumn )
        {
            buffer.append( " PRIMARY KEY" );
        }

        return buffer.toString();
    }


    /**
     * returns the DDL name of an object
     *
     * @param catalogId catalog id
     * @param schemaId schema id
     * @param objectName name of the object
     * @param options DDL options
     * @return a String
     * @exception java.sql.SQLException
     */
    protected String getDDLName( GenericCatalogId catalogId, GenericSchemaId schemaId, String objectName, Map options )
        throws SQLException
    {
        final AdapterMetaData adapterMetaData;

        adapterMetaData = getAdapter().getAdapterMetaData();
        // Only the exact string value local drops the catalog and schema; any other value, or no
        // entry at all, keeps them.
        if ( "local".equals( options.get( "names" ) ) )
        {
            return adapterMetaData.getObjectIdentifier( (GenericCatalogId)null, (GenericSchemaId)null, objectName );
        }
        return adapterMetaData.getObjectIdentifier( catalogId, schemaId, objectName );
    }

}
