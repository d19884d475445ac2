/*
 * Supplies the Oracle-specific create, alter, rename and drop actions for database objects, and
 * falls back to BasicCommandService for every kind it does not handle itself. Each supportsX
 * method decides by instanceof whether an action applies, and the matching action method
 * dispatches on the same kinds. Create fills an editor with a DDL template. Alter and drop hand
 * off to per-kind command support objects or to an editor. Rename prompts for a name and runs
 * ALTER or RENAME directly on the adapter's shared connection. Alter and drop offer nothing when
 * the adapter metadata is read-only.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumn;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSqlEditor;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropIndexSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropSequenceSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropViewSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSynonym;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSynonyms;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleAlterSourceSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleAlterTriggerSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleDropConstraintSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleDropSourceSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleDropTableColumnSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleDropTableSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.JOptionPane;

public class OracleCommandService extends BasicCommandService {
	public OracleCommandService(Environment environment, Adapter adapter) throws SQLException {
		super(environment, adapter);
	}

	/**
	 * Container nodes for procedures, functions, sequences and synonyms can always be created,
	 * because create builds a template for each of them; every other object is decided by the base
	 * class.
	 */
	@Override
	public boolean supportsCreate(DatabaseObject databaseObject) throws SQLException {
		if (databaseObject instanceof Procedures
				|| databaseObject instanceof Functions
				|| databaseObject instanceof Sequences
				|| databaseObject instanceof BasicSynonyms) {
			return true;
		} else {
			return super.supportsCreate(databaseObject);
		}
	}

	/**
	 * Builds a skeleton statement for the container's schema and opens it in an editor without
	 * running it, so the user can fill in names and parameters before executing. Procedure and
	 * function templates go to the stored-program editor. Sequence and synonym templates end with
	 * a slash line and go to the script editor. A result of true means only that the editor was
	 * opened.
	 */
	@Override
	public boolean create(DatabaseObject databaseObject) throws SQLException {
		if (databaseObject instanceof Procedures) {
			final Procedures procedures = (Procedures) databaseObject;

			final StringBuffer sql = new StringBuffer();

			// getObjectIdentifier combines the container's schema with a placeholder name; the
			// catalog is passed as null here, while the synonym branch passes the container's
			// catalog.
			sql.append("create or replace procedure ").append(getAdapterMetaData().getObjectIdentifier(null, procedures.getSchemaId(), "procedure_name")).append("\n");
			sql.append("(").append("\n");
			sql.append("\tparam_name1 in type_name").append("\n");
			sql.append(")").append("\n");
			sql.append("is").append("\n");
			sql.append("begin").append("\n");
			sql.append("end;").append("\n");

			openStoredProgramSQLEditor(sql.toString(), "Create Procedure");

			return true;
		} else if (databaseObject instanceof Functions) {
			final Functions functions = (Functions) databaseObject;

			final StringBuffer sql = new StringBuffer();

			sql.append("create or replace function ").append(getAdapterMetaData().getObjectIdentifier(null, functions.getSchemaId(), "function_name")).append("\n");
			sql.append("(").append("\n");
			sql.append("\tparam_name1 in type_name").append("\n");
			sql.append(")").append("\n");
			sql.append("return type_name is").append("\n");
			sql.append("begin").append("\n");
			sql.append("end;").append("\n");

			openStoredProgramSQLEditor(sql.toString(), "Create Function");

			return true;
		} else if (databaseObject instanceof Sequences) {
			final Sequences sequences = (Sequences) databaseObject;

			final StringBuffer sql = new StringBuffer();

			// Sequence defaults count up by 1 from 1 to 999999999, with nocycle, nocache and
			// noorder; the user edits these in the script before running it.
			sql.append("create sequence ").append(getAdapterMetaData().getObjectIdentifier(null, sequences.getSchemaId(), "sequence_name")).append("\n");
			sql.append("increment by 1").append("\n");
			sql.append("");
			sql.append("start with 1").append("\n");
			sql.append("minvalue 1").append("\n");
			sql.append("maxvalue 999999999").append("\n");
			sql.append("nocycle").append("\n");
			sql.append("nocache").append("\n");
			sql.append("noorder").append("\n");
			sql.append("/").append("\n");

			openScriptSQLEditor(sql.toString(), "Create Sequence");

			return true;
		} else if (databaseObject instanceof BasicSynonyms) {
			final BasicSynonyms synonyms = (BasicSynonyms) databaseObject;

			final StringBuffer sql = new StringBuffer();

			// The bracketed parts are placeholders left for the user to replace or remove before
			// the script is run.
			sql.append("create [public] synonym ").append(getAdapterMetaData().getObjectIdentifier(synonyms.getCatalogId(), synonyms.getSchemaId(), "synonym_name")).append("\n");
			sql.append("for [schema.]object [@dblink]").append("\n");
			sql.append("");
			sql.append("/").append("\n");

			openScriptSQLEditor(sql.toString(), "Create Synonym");

			return true;
		} else {
			return super.create(databaseObject);
		}
	}

	/**
	 * The read-only check comes before the type test, so a read-only adapter offers no alter
	 * action at all, not even for kinds the base class might accept.
	 */
	@Override
	public boolean supportsAlter(DatabaseObject databaseObject) throws SQLException {
		if (getAdapter().getAdapterMetaData().isReadOnly()) {
			return false;
		}
		if (databaseObject instanceof Procedure
				|| databaseObject instanceof Function
				|| databaseObject instanceof OraclePackage
				|| databaseObject instanceof OraclePackageBody
				|| databaseObject instanceof View
				|| databaseObject instanceof Trigger) {
			return true;
		} else {
			return super.supportsAlter(databaseObject);
		}
	}

	/**
	 * Stored program units go through OracleAlterSourceSupport and triggers go through
	 * OracleAlterTriggerSupport, and each returns its own result. Views are loaded into an editor
	 * instead. Any other object is left to the base class.
	 */
	@Override
	public boolean alter(DatabaseObject databaseObject) throws SQLException {
		if (databaseObject instanceof View
				|| databaseObject instanceof Procedure
				|| databaseObject instanceof Function
				|| databaseObject instanceof OraclePackage
				|| databaseObject instanceof OraclePackageBody
				|| databaseObject instanceof Trigger) {
			if (databaseObject instanceof Procedure
					|| databaseObject instanceof Function
					|| databaseObject instanceof OraclePackage
					|| databaseObject instanceof OraclePackageBody) {
				final OracleAlterSourceSupport comm = new OracleAlterSourceSupport(getEnvironment(), databaseObject);

				return comm.alter();
			} else if (databaseObject instanceof Trigger) {
				final OracleAlterTriggerSupport comm;

				comm = new OracleAlterTriggerSupport(getEnvironment(), (Trigger) databaseObject);

				return comm.alter();
			} else {
				// For views, the first statement from the DDL factory becomes the editor text, so
				// the list must hold at least one entry; any further entries are only logged as a
				// warning and are ignored.
				final List ddlList = databaseObject.getAdapter().getDDLFactory().createDDL(databaseObject, 0);
				if (ddlList.size() > 1) {
					getEnvironment().getBaseContext().getLogger().warning(new StringBuffer()
							.append("DDL list size for object '")
							.append(databaseObject.getObjectIdentifier())
							.append("' > 1")
							.toString()
					);
				}

				final String ddl = (String) ddlList.get(0);

				// The editor is bound to the view's adapter and identifier, and checkErrors runs
				// right after the text is set, so problems show as soon as the editor opens.
				final StoredProgramSqlEditor programSqlEditor = getEnvironment().getIdeContext().createStoredProgramSqlEditor(databaseObject.getAdapter(), databaseObject.getObjectIdentifier());

				programSqlEditor.getEditorPane().setText(ddl);
				programSqlEditor.checkErrors();

				return true;
			}
		} else {
			return super.alter(databaseObject);
		}
	}

	/**
	 * Tables, columns, constraints, triggers and indexes are renamed with schema-qualified ALTER
	 * statements, so rename is always offered for them. Views and sequences are renamed with an
	 * unqualified RENAME, which acts on the connected user's own schema. They are offered only
	 * when their schema name equals the user name ignoring case, e.g. schema SCOTT and user scott.
	 * If reading the user name fails, the error is printed and the decision falls back to the base
	 * class.
	 */
	@Override
	public boolean supportsRename(DatabaseObject databaseObject) throws SQLException {
		if (databaseObject instanceof Table
				|| databaseObject instanceof TableColumn
				|| databaseObject instanceof Constraint
				|| databaseObject instanceof Trigger
				|| databaseObject instanceof Index) {
			return true;
		} else if (databaseObject instanceof View) {
			try {
				final String userName = getAdapterMetaData().getUserName();
				final String schemaName = ((View) databaseObject).getViewId().getSchemaId().getSchemaName();
				if (schemaName.equalsIgnoreCase(userName)) {
					return true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return super.supportsRename(databaseObject);
		} else if (databaseObject instanceof Sequence) {
			try {
				final String userName = getAdapterMetaData().getUserName();
				final String schemaName = ((Sequence) databaseObject).getSchemaId().getSchemaName();
				if (schemaName.equalsIgnoreCase(userName)) {
					return true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return super.supportsRename(databaseObject);
		} else {
			return super.supportsRename(databaseObject);
		}
	}

	/**
	 * Works in two passes over the same object kinds. The first pass builds a quoted parent path
	 * and the current name for the prompt; the second builds the statement after the user answers.
	 * Kinds not listed are handed to the base class before any dialog is shown.
	 */
	@Override
	public boolean rename(DatabaseObject databaseObject) throws SQLException {
		final String parentName;
		final String objectName;

		if (databaseObject instanceof Table) {
			final GenericTableId tableId = ((Table) databaseObject).getTableId();
			parentName = new StringBuffer().append("\"").append(tableId.getSchemaId().getSchemaName()).append("\"").toString();
			objectName = tableId.getTableName();
		} else if (databaseObject instanceof TableColumn) {
			final GenericTableColumnId tableColumnId = ((TableColumn) databaseObject).getTableColumn().getTableColumnId();
			final GenericTableId tableId = tableColumnId.getTableId();
			// Columns show both schema and table as the parent, e.g. "SCOTT"."EMP", while every
			// other kind shows only the quoted schema.
			parentName = new StringBuffer().append("\"").append(tableId.getSchemaId().getSchemaName()).append("\".").append("\"").append(tableId.getTableName()).append("\"").toString();
			objectName = tableColumnId.getColumnName();
		} else if (databaseObject instanceof Constraint) {
			final GenericConstraintId constraintId = ((Constraint) databaseObject).getConstraint().getConstraintId();
			parentName = new StringBuffer().append("\"").append(constraintId.getSchemaId().getSchemaName()).append("\"").toString();
			objectName = constraintId.getConstraintName();
		} else if (databaseObject instanceof Trigger) {
			final GenericTriggerId triggerId = ((Trigger) databaseObject).getTriggerId();
			parentName = new StringBuffer().append("\"").append(triggerId.getSchemaId().getSchemaName()).append("\"").toString();
			objectName = triggerId.getTriggerName();
		} else if (databaseObject instanceof Index) {
			final GenericIndexId indexId = ((Index) databaseObject).getIndex().getIndexId();
			parentName = new StringBuffer().append("\"").append(indexId.getSchemaId().getSchemaName()).append("\"").toString();
			objectName = indexId.getIndexName();
		} else if (databaseObject instanceof View) {
			final GenericViewId viewId = ((View) databaseObject).getViewId();
			parentName = new StringBuffer().append("\"").append(viewId.getSchemaId().getSchemaName()).append("\"").toString();
			objectName = viewId.getViewName();
		} else if (databaseObject instanceof Sequence) {
			final Sequence sequence = (Sequence) databaseObject;
			parentName = new StringBuffer().append("\"").append(sequence.getSchemaId().getSchemaName()).append("\"").toString();
			objectName = sequence.getName();
		} else {
			return super.rename(databaseObject);
		}

		// Message type -1 is JOptionPane.PLAIN_MESSAGE. The current name is preselected, so
		// pressing OK without editing renames the object to the upper-cased form of its own name.
		final String newName = (String) JOptionPane.showInputDialog(getEnvironment().getIdeContext().getFrame(),
				new StringBuffer()
						.append(OracleResources.getInstance().getText("RenameAction.msg.rename", new StringBuffer().append(parentName).append(".\"").append(objectName).append("\"").toString()))
						.append("\n ")
						.toString(),
				OracleResources.getInstance().getText("RenameAction.name"), -1, null, null, objectName
		);

		// Cancelling or closing the dialog returns null; in that case nothing is executed and the
		// method reports false.
		if (newName == null) {
			return false;
		}

		// The new name is upper-cased and then double-quoted below, so it becomes the exact name
		// Oracle stores. For example, typing emp_old on table SCOTT.EMP yields alter table
		// "SCOTT"."EMP" rename to "EMP_OLD".
		final String up = newName.toUpperCase();

		final StringBuffer sql = new StringBuffer();

		if (databaseObject instanceof Table) {
			final GenericTableId tableId = ((Table) databaseObject).getTableId();
			sql.append("alter table \"").append(tableId.getSchemaId().getSchemaName()).append("\".\"").append(tableId.getTableName()).append("\" rename to \"").append(up).append("\"");
		} else if (databaseObject instanceof TableColumn) {
			final GenericTableColumnId tableColumnId = ((TableColumn) databaseObject).getTableColumn().getTableColumnId();
			final GenericTableId tableId = tableColumnId.getTableId();
			sql.append("alter table \"").append(tableId.getSchemaId().getSchemaName()).append("\".\"").append(tableId.getTableName()).append("\" rename column \"").append(tableColumnId.getColumnName()).append("\" to \"").append(up).append("\"");
		} else if (databaseObject instanceof Constraint) {
			final GenericConstraint genericConstraint = ((Constraint) databaseObject).getConstraint();
			final GenericConstraintId constraintId = genericConstraint.getConstraintId();
			// The table named in the ALTER comes from the constraint's data set id, not from its
			// constraint id.
			final GenericDataSetId dataSetId = genericConstraint.getDataSetId();
			sql.append("alter table \"").append(dataSetId.getSchemaId().getSchemaName()).append("\".\"").append(dataSetId.getDataSetName()).append("\" rename constraint \"").append(constraintId.getConstraintName()).append("\" to \"").append(up).append("\"");
		} else if (databaseObject instanceof Trigger) {
			final GenericTriggerId triggerId = ((Trigger) databaseObject).getTriggerId();
			sql.append("alter trigger \"").append(triggerId.getSchemaId().getSchemaName()).append("\".\"").append(triggerId.getTriggerName()).append("\" rename to \"").append(up).append("\"");
		} else if (databaseObject instanceof Index) {
			final GenericIndexId indexId = ((Index) databaseObject).getIndex().getIndexId();
			sql.append("alter index \"").append(indexId.getSchemaId().getSchemaName()).append("\".\"").append(indexId.getIndexName()).append("\" rename to \"").append(up).append("\"");
		} else if (databaseObject instanceof View) {
			final GenericViewId viewId = ((View) databaseObject).getViewId();
			// View and sequence renames carry no schema prefix; supportsRename offers them only
			// for objects in the connected user's schema.
			sql.append("rename \"").append(viewId.getViewName()).append("\" to \"").append(up).append("\"");
		} else if (databaseObject instanceof Sequence) {
			final Sequence sequence = (Sequence) databaseObject;
			sql.append("rename \"").append(sequence.getName()).append("\" to \"").append(up).append("\"");
		} else {
			throw new IllegalStateException("unsupported database object");
		}

		// The statement runs on the adapter's shared connection and is closed in finally even when
		// execute throws; the SQLException then propagates to the caller.
		final Statement statement = getAdapter().getSharedConnection().createStatement();
		try {
			statement.execute(sql.toString());
		} finally {
			statement.close();
		}
		return true;
	}

	/**
	 * Returns false for a read-only adapter before any type check. Tables, views and indexes are
	 * not listed here, so whether drop is offered for them is left to the base class, even though
	 * drop below handles them itself.
	 */
	@Override
	public boolean supportsDrop(DatabaseObject databaseObject) throws SQLException {
		if (getAdapter().getAdapterMetaData().isReadOnly()) {
			return false;
		}
		if (databaseObject instanceof Function
				|| databaseObject instanceof Procedure
				|| databaseObject instanceof OraclePackage
				|| databaseObject instanceof OraclePackageBody
				|| databaseObject instanceof BasicSynonym
				|| databaseObject instanceof Sequence
				|| databaseObject instanceof Constraint
				|| databaseObject instanceof TableColumn) {
			return true;
		} else {
			return super.supportsDrop(databaseObject);
		}
	}

	@Override
	public boolean drop(DatabaseObject databaseObject) throws SQLException {
		// Each kind gets its own support object, and its drop() result is returned as is. The
		// boolean flags passed to the Basic support classes are options of those classes.
		if (databaseObject instanceof Table) {
			final OracleDropTableSupport comm = new OracleDropTableSupport(getEnvironment(), (Table) databaseObject);

			return comm.drop();
		} else if (databaseObject instanceof View) {
			final BasicDropViewSupport comm = new BasicDropViewSupport(getEnvironment(), (View) databaseObject, false, false);

			return comm.drop();
		} else if (databaseObject instanceof TableColumn) {
			final OracleDropTableColumnSupport comm = new OracleDropTableColumnSupport(getEnvironment(), (TableColumn) databaseObject);

			return comm.drop();
		} else if (databaseObject instanceof Constraint) {
			final OracleDropConstraintSupport comm = new OracleDropConstraintSupport(getEnvironment(), (Constraint) databaseObject);

			return comm.drop();
		} else if (databaseObject instanceof Index) {
			final BasicDropIndexSupport comm = new BasicDropIndexSupport(getEnvironment(), (Index) databaseObject, true, true, false);

			return comm.drop();
		} else if (databaseObject instanceof Function
				|| databaseObject instanceof Procedure
				|| databaseObject instanceof OraclePackage
				|| databaseObject instanceof OraclePackageBody
				|| databaseObject instanceof BasicSynonym) {
			// Program units and synonyms share OracleDropSourceSupport, which receives the object
			// without a cast.
			final OracleDropSourceSupport comm = new OracleDropSourceSupport(getEnvironment(), databaseObject);

			return comm.drop();
		} else if (databaseObject instanceof Sequence) {
			final BasicDropSequenceSupport comm = new BasicDropSequenceSupport(getEnvironment(), (Sequence) databaseObject, true, true);

			return comm.drop();
		} else {
			return super.drop(databaseObject);
		}
	}
}
