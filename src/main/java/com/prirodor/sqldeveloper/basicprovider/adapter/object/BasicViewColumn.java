/*
 * Represents one column of a view as a data-set column. Both public constructors funnel into one
 * private constructor, which hands the id, the optional column description and the primary,
 * foreign and unique key flags to the base class. The getters cast the stored id and column back
 * to their view-column types.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.ViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumnId;

public class BasicViewColumn extends BasicDataSetColumn implements ViewColumn {

	public BasicViewColumn(Environment environment, Adapter adapter, GenericViewColumnId viewColumnId, boolean primaryKey, boolean foreignKey, boolean uniqueKey) {
		// Builds from an id alone, so no column description is passed on and the stored column
		// stays null.
		this(environment, adapter, viewColumnId, null, primaryKey, foreignKey, uniqueKey);
	}

	public BasicViewColumn(Environment environment, Adapter adapter, GenericViewColumn viewColumn, boolean primaryKey, boolean foreignKey, boolean uniqueKey) {
		// Reads the id from the description, so the description must not be null.
		this(environment, adapter, viewColumn.getViewColumnId(), viewColumn, primaryKey, foreignKey, uniqueKey);
	}

	/**
	 * Single path to the base class, which keeps the id and the description consistent for both
	 * public forms.
	 */
	private BasicViewColumn(Environment environment, Adapter adapter, GenericViewColumnId viewColumnId, GenericViewColumn viewColumn, boolean primaryKey, boolean foreignKey, boolean uniqueKey) {
		super(environment, adapter, viewColumnId, viewColumn, primaryKey, foreignKey, uniqueKey);
	}

	public GenericViewColumnId getViewColumnId() {
		return (GenericViewColumnId) getDataSetColumnId();
	}

	public GenericViewColumn getViewColumn() {
		return (GenericViewColumn) getDataSetColumn();
	}

}
