/*
 * Represents a database view as a data set. The constructors hand either a bare view id or a full
 * view description to the data-set base class. The getters cast what the base class stores back to
 * the view types.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

public class BasicView extends BasicDataSet implements View {

	/**
	 * Passes null in place of the view description, so only the id is known at construction.
	 */
	public BasicView(Environment environment, Adapter adapter, GenericViewId viewId) {
		super(environment, adapter, viewId, null);		
	}

	public BasicView(Environment environment, Adapter adapter, GenericView view) {
		// The id is taken from the description, so the description must not be null.
		super(environment, adapter, view.getViewId(), view);
	}

	public GenericViewId getViewId() {
		return (GenericViewId) getDataSetId();
	}

	public GenericView getView() {
		return (GenericView) getDataSet();
	}

}
