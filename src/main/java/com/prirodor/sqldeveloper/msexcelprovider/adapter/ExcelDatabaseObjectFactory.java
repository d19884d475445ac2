/*
 * Builds the object tree for Excel sources without a schema level. Each catalog's children are
 * produced as if they belonged to one schema with no name inside that catalog.
 */
package com.prirodor.sqldeveloper.msexcelprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;

import java.sql.SQLException;

public class ExcelDatabaseObjectFactory extends BasicDatabaseObjectFactory {

    public ExcelDatabaseObjectFactory(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    /**
     * Creates a stand-alone BasicSchema with the catalog's id and a null schema name, then asks
     * the base factory for that schema's children, so tables appear directly below the catalog.
     */
    public DatabaseObjectNodeList createCatalogChildren(Catalog catalog) throws SQLException {
        return createSchemaChildren(
            new BasicSchema(getEnvironment(), getAdapter(), catalog.getCatalogId(), null, false)
        );
    }
}
