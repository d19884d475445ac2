/*
 * Specializes the basic adapter for Excel connections. The constructor hands the base adapter
 * three Excel icons, and two overrides let the base create Excel-specific collaborators. The
 * object factory collapses schemas, and the metadata wrapper reports catalogs without schemas.
 */
package com.prirodor.sqldeveloper.msexcelprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.msexcelprovider.ExcelIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class ExcelAdapter extends BasicAdapter {

    public ExcelAdapter(Environment environment, Connector connector) throws SQLException {
        // The icons are given in small, normal, large order; the same three names are used by the
        // connector factory, so both show the same pictures.
        super(
            environment,
            connector,
            new Icon[] {
                ExcelIconFactory.getInstance().getIcon("excelSmall"),
                ExcelIconFactory.getInstance().getIcon("excel"),
                ExcelIconFactory.getInstance().getIcon("excelLarge")
            }
        );
    }

    /**
     * Supplies the Excel object factory, which places tables directly under each catalog, instead
     * of the basic one.
     */
    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
        return new ExcelDatabaseObjectFactory(getEnvironment(), this);
    }

    /**
     * Wraps the driver's DatabaseMetaData in the Excel variant so that catalog, schema, quoting
     * and table-type answers match an Excel source.
     */
    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData dmd) throws SQLException {
        return new ExcelAdapterMetaData(getEnvironment(), this, dmd);
    }
}
