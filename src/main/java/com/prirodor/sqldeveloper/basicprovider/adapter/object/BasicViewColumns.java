/*
 * Represents the column collection of one view. It tells the data-set-columns base class which
 * kind of column id it holds and which view owns it, and reads the owner id back as a view id.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.ViewColumns;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

public class BasicViewColumns extends BasicDataSetColumns implements ViewColumns {

	public BasicViewColumns(Environment environment, Adapter adapter, GenericViewId viewId) {
		// The column id type lets the shared base class work with view columns instead of another
		// column kind.
		super(environment, adapter, GenericViewColumnId.ID_TYPE, viewId);
	}

	public GenericViewId getViewId() {
		return (GenericViewId) getDataSetId();
	}

}
