/*
 * MySQL metadata: catalogs are supported but schemas are not, identifiers are quoted with
 * backticks, and the type list gains a LONGLONG twin of BIGINT.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterType;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class MySQLAdapterMetaData extends BasicAdapterMetaData {
	public MySQLAdapterMetaData(Environment env, Adapter adapter, DatabaseMetaData dbmd) throws SQLException {
		super(env, adapter, dbmd);
	}

	public boolean supportsCatalogs() throws SQLException {
		return true;
	}

	public boolean supportsSchemas() throws SQLException {
		return false;
	}

	public String getIdentifierQuoteString() throws SQLException {
		return "`";
	}

	/**
	 * Scans the base list for the first type named BIGINT in any case and adds a LONGLONG type
	 * that copies all its other attributes, unless contains already finds an equal entry. The
	 * break stops after that first match, so at most one type is added, and a list without BIGINT
	 * comes back unchanged.
	 */
	protected List createAdapterTypeList() throws SQLException {
		List types = super.createAdapterTypeList();
		Iterator it = types.iterator();
		while (it.hasNext()) {
			AdapterType t = (AdapterType)it.next();
			if (t.getTypeName().equalsIgnoreCase("BIGINT")) {
				AdapterType type = createDefaultAdapterType("LONGLONG", t.getDataType(), t.getPrecision(), t.getLiteralPrefix(), t.getLiteralSuffix(), t.getCreateParams(), t.isNullable(), t.isCaseSensitive(), t.isUnsignedAttribute(), t.isFixedPrecScale(), t.isAutoIncrement(), t.getMinimumScale(), t.getMaximumScale(), t.getNumPrecRadix());
				if (!types.contains(type)) {
					types.add(type);
				}
				break;
			}
		}
		return types;
	}

}
