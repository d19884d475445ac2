package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.mimersqlprovider.adapter.object.MimerSQLModule;

import java.sql.SQLException;
import java.util.List;

public class MimerSQLCommandService extends BasicCommandService {
	public MimerSQLCommandService(Environment environment, Adapter adapter)
			throws SQLException {
		super(environment, adapter);
	}

/**
	 * Returns if the alter operation is supported by the given object type
	 * 
	 * @param object  database object
	 * @return true if alter supported, else false
	 * @throws SQLException
	 */
	public boolean supportsAlter(DatabaseObject object) throws SQLException {
		if (getAdapter().getAdapterMetaData().isReadOnly()) {
			return false;
		}
		if (object instanceof View || object instanceof Procedure
				|| object instanceof Function
				|| object instanceof MimerSQLModule
				|| object instanceof Trigger) {
			return true;
		} else {
			return super.supportsAlter(object);
		}
	}

	/**
	 * Performs an alter operation; creates the DDL and opens it
	 * in a stored program SQL editor
	 *
	 * @param object database object
	 * @return True if alter successfully
	 * @throws SQLException
	 */
	public boolean alter(DatabaseObject object) throws SQLException {
		if (object instanceof View || object instanceof Procedure 
				|| object instanceof Function
				|| object instanceof MimerSQLModule
				|| object instanceof Trigger) {
			List list = object.getAdapter().getDDLFactory()
					.createDDL(object, 0);
			if (list.size() > 1)
				getEnvironment()
						.getBaseContext()
						.getLogger()
						.warning(
								(new StringBuffer()).append(
										"DDL list size for object '")
										.append(object.getObjectIdentifier())
										.append("' > 1")
										.toString());
			String sourceText = (String) list.get(0);
			getEnvironment()
					.getIdeContext()
					.createStoredProgramSqlEditor(object.getAdapter(),
							object.getObjectIdentifier()).getEditorPane()
					.setText(sourceText);
			return true;
		} else {
			return super.alter(object);
		}
	}
};
