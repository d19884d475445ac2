package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;

public class SqlServerUserDefinedDataType extends AbstractDatabaseObject {
	private final GenericCatalogId catalogId;
	private final String name;
	private final String schemaName;
	private final String dataType;
	private final String ruleName;
	private final String ruleSchema;
	private final boolean nullable;
	private final Integer precision;
	private final Integer scale;

	/**
	 * constructor of this object.
	 *
	 * @param  environment   is the current environment.
	 * @param  adapter       is the adapter to the data source.
	 * @param  catalogId     is the id of the catalog.
	 * @param  name          is the type's name.
	 * @param  schemaName    is the type's schema name.
	 * @param  dataType      is the underlying data type.
	 * @param  ruleName      is the name of the bound rule, or null.
	 * @param  ruleSchema    is the schema of the bound rule.
	 * @param  nullable      is true if the type allows null values.
	 * @param  precision     is the type's precision or length.
	 * @param  scale         is the type's scale.
	 */

	public SqlServerUserDefinedDataType(Environment environment,
			Adapter adapter, GenericCatalogId catalogId, String name,
			String schemaName, String dataType, String ruleName,
			String ruleSchema, boolean nullable, Integer precision,
			Integer scale) {
		super(environment, adapter, "type", false, true);

		this.catalogId = catalogId;
		this.name = name;
		this.schemaName = schemaName;
		this.dataType = dataType;
		this.ruleName = ruleName;
		this.ruleSchema = ruleSchema;
		this.nullable = nullable;
		this.precision = precision;
		this.scale = scale;
	}

	/**
	 * Returns the id of the catalog of this type.
	 */

	public GenericCatalogId getCatalogId() {
		return catalogId;
	}

	/**
	 * @return  the type's name.
	 */

	public String getName() {
		return name;
	}

	public String getObjectIdentifier() {
		return getName();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("[").append(schemaName).append("].").append(name);
		buffer.append(" ").append(dataType);
		if (precision != null && precision.intValue() > 0) {
			buffer.append(" (").append(precision);
			if (scale != null && scale.intValue() > 0) {
				buffer.append(",").append(scale);
			}
			buffer.append(")");
		}
		if (!nullable) {
			buffer.append(" not null");
		}
		if (ruleName != null) {
			buffer.append(" (rule [").append(ruleSchema).append("].").append(
					ruleName).append(")");
		}

		return buffer.toString();
	}
}
