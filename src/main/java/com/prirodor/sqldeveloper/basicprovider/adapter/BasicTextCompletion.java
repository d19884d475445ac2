/*
 * Offers SQL completions in a text editor: the first complete call wraps a BasicListPlugin in a
 * PopupTextCompletion and reuses it afterwards. When the plugin is configured it installs an icon
 * renderer and calls parse, which looks at the text just before the caret. parse collects table
 * aliases and column, catalog, schema, table and view ids from a cached metadata service, and
 * hands them to the plugin as one set. Ids are wrapped in GenericIdElement so that equal ids
 * collapse in that set, while aliases stay plain strings. refresh on the plugin clears the
 * metadata cache before the list is refreshed.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CachedLowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.parser.StatementParser;
import com.prirodor.text.edit.completion.ListPlugin;
import com.prirodor.text.edit.completion.Plugin;
import com.prirodor.text.edit.completion.PopupTextCompletion;
import com.prirodor.text.edit.completion.TextCompletion;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class BasicTextCompletion implements TextCompletion
{
	private final Environment _environment;
	private final Adapter _adapter;
	/**
	 * Caching wrapper around the adapter's low-level service, created once and shared by parse and
	 * both lookup methods; only BasicListPlugin.refresh clears it.
	 */
	private final CachedLowLevelService _lowLevelService;

	/**
	 * Built lazily by complete and then kept, so later completions reuse the same popup and
	 * plugin.
	 */
	private PopupTextCompletion _popupTextCompletion;

	public BasicTextCompletion(Environment environment, Adapter adapter) throws SQLException
	{
		_environment = environment;
		_adapter = adapter;

		_lowLevelService = new CachedLowLevelService(_adapter.getLowLevelService());

		_popupTextCompletion = null;
	}

	protected Environment getEnvironment()
	{
		return _environment;
	}

	protected Adapter getAdapter()
	{
		return _adapter;
	}

	public void complete(JTextComponent textComponent)
	{
		if (_popupTextCompletion == null)
			_popupTextCompletion = new PopupTextCompletion(createPlugin());
		_popupTextCompletion.complete(textComponent);
	}

	/**
	 * Overridable hook: complete calls it once, when it first creates the popup, so a subclass can
	 * return a different plugin.
	 */
	protected Plugin createPlugin()
	{
		return new BasicListPlugin();
	}

	/**
	 * With a null name every catalog is returned; otherwise only catalogs whose name matches
	 * ignoring case, so "sales" matches "SALES". No match gives an empty array, never null.
	 */
	private GenericCatalogId[] lookupCatalogs(String name) throws SQLException
	{
		GenericCatalogId[] results = _lowLevelService.getCatalogs();
		if (name == null || results.length == 0)
			return results;
		List buffer = new ArrayList(results.length);
		for (int n = 0; n < results.length; ++n) {
			if (name.equalsIgnoreCase(results[n].getCatalogName()))
				buffer.add(results[n]);
		}
		return (GenericCatalogId[]) buffer.toArray(new GenericCatalogId[buffer.size()]);
	}

	/**
	 * Same filtering as lookupCatalogs, applied to the schemas of catalogId.
	 */
	public GenericSchemaId[] lookupSchemas(GenericCatalogId catalogId, String name) throws SQLException
	{
		GenericSchemaId[] results = _lowLevelService.getSchemas(catalogId);
		if (name == null || results.length == 0)
			return results;
		List buffer = new ArrayList(results.length);
		for (int n = 0; n < results.length; ++n) {
			if (name.equalsIgnoreCase(results[n].getSchemaName()))
				buffer.add(results[n]);
		}
		return (GenericSchemaId[]) buffer.toArray(new GenericSchemaId[buffer.size()]);
	}

	protected void parse(ListPlugin listPlugin)
	{
		String text = listPlugin.getTextComponent().getText();
		int completeStartsAt = listPlugin.getTextComponent().getCaretPosition();
		String txt;	/* last 32 chars before caret */
		try {
			// Reads at most 32 characters and never starts before offset 0: a caret at 10 reads
			// chars 0..9, a caret at 100 reads 68..99. The text is upper-cased, so later name
			// lookups get upper-case names.
			int min = Math.min(completeStartsAt, 32);
			txt = listPlugin.getTextComponent().getDocument().getText(completeStartsAt-min, min).toUpperCase();
		} catch (BadLocationException ex) {
			return;
		}
		
		StringBuffer prologSqlBuffer = new StringBuffer(txt.length());
		StringBuffer caretSqlBuffer = new StringBuffer(txt.length());
		{
			boolean addToCaret = true;
			// Scans backwards; the first space, '(' or ',' found and everything before it go to
			// the prolog. For example "SELECT E.NA" gives caret "E.NA" and prolog "SELECT ".
			for (int n = txt.length() - 1; n >= 0; --n) {
				char c = txt.charAt(n);
				if (c == ' ' || c == '(' || c == ',')
					addToCaret = false;
				if (addToCaret)
					caretSqlBuffer.insert(0, c);
				else
					prologSqlBuffer.insert(0, c);
			}
		}
		String prologSql = prologSqlBuffer.toString();
		String caretSql = caretSqlBuffer.toString();
		
		// Debug trace on standard output only; nothing reads it.
		System.out.println(text.trim()+"\n");
		System.out.println("complete starts at "+completeStartsAt);
		System.out.println("\nprologSql\n  \""+prologSql+"\"");
		System.out.println("caretSql\n  \""+caretSql+"\"");
		
		// Move the listPlugin "initial caret position" back to the start of the identifier being typed.
		{
			int pos = listPlugin.getInitialCaretPosition();
			if (pos > 0) {
				int min = Math.min(pos, 32);
				try {
					String s = listPlugin.getTextComponent().getText(pos-min, min);
					// Steps back over letters, digits and '_', within the last 32 characters. With
					// the initial caret after "FROM emp_1", pos moves back 5 to the start of
					// "emp_1". On BadLocationException the position is left as it was.
					for (int n = s.length() - 1; n >= 0; --n) {
						char c = s.charAt(n);
						if (Character.isLetterOrDigit(c) || c == '_') {
							// part of the identifier
						} else {
							break;
						}
						--pos;
					}
					listPlugin.setInitialCaretPosition(pos);
				} catch (BadLocationException ex) {
					ex.printStackTrace();
				}
			}
		}
		
		StatementParser sp = new StatementParser();
		sp.parseStatement(text, completeStartsAt);

		// Holds two kinds of entry: plain String aliases and GenericIdElement ids. Because it is a
		// HashSet, an id reached from several sources is listed once.
		Set completions = new HashSet();
		if (sp.getStatementLocation() == 1 || sp.getStatementLocation() == 4) {
		}

		// Aliases of the tables found by the parse, plus the columns of those tables and views.
		System.out.println("\nTables");
		for (Iterator it = sp.getTables().iterator(); it.hasNext(); ) {
			String table = (String) it.next();
			String alias = sp.getAliasByTable(table);
			System.out.print("  "+table);
			System.out.print(" ("+alias+")");
			System.out.println();

			// An alias such as "E." is added as "E".
			if (alias.length() > 0 && alias.charAt(alias.length() - 1) == '.')	// strip trailing dot.
				alias = alias.substring(0, alias.length() - 1);
			completions.add(alias);
			// "HR.EMP" gives schema HR and name EMP, while "EMP" gives no schema. Names with three
			// or more parts skip the column lookup and move on to the next table.
			String[] p = table.split("\\."); {
				if (p == null || p.length < 1 || p.length > 2)
					continue;
				GenericSchemaId schemaId = p.length == 2 ? GenericSchemaId.valueOf(p[0]) : null;
				String name = p[p.length - 1];
				// Tracks column names across both the table and the view lookup, so a name
				// returned by both is added only once.
				Set columnNames = new HashSet();
				try {
					// Each lookup has its own try, so a failing table lookup still lets the view
					// lookup run.
					GenericTableColumn[] tableColumns = _lowLevelService.getTableColumns(new GenericTableId(null, schemaId, name));
					for (int n = 0; n < tableColumns.length; ++n) {
						if (columnNames.add(tableColumns[n].getTableColumnId().getColumnName()))
							completions.add(new GenericIdElement(tableColumns[n].getTableColumnId()));
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
				try {
					GenericViewColumn[] viewColumns = _lowLevelService.getViewColumns(new GenericViewId(null, schemaId, name));
					for (int n = 0; n < viewColumns.length; ++n) {
						if (columnNames.add(viewColumns[n].getViewColumnId().getColumnName()))
							completions.add(new GenericIdElement(viewColumns[n].getViewColumnId()));
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}

		// The segments before the last dot of the caret fragment decide the search: "EMP" gives
		// [], "HR.EM" gives ["HR"] and "C.HR.T" gives ["C","HR"].
		String[] parentPath = getParentPath(caretSql, caretSql.length());
		if (parentPath.length == 0) {
			// Known catalogs.
			try {
				if (_adapter.getAdapterMetaData().supportsCatalogs()) {
					GenericCatalogId[] catalogIds = _lowLevelService.getCatalogs();
					for (int n = 0; n < catalogIds.length; ++n)
						completions.add(new GenericIdElement(catalogIds[n]));
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			// Known schemas.
			try {
				GenericSchemaId[] schemaIds = _lowLevelService.getSchemas(null /* ALL */);
				for (int n = 0; n < schemaIds.length; ++n)
					completions.add(new GenericIdElement(schemaIds[n]));
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			// Default catalog and schema.
			try {
				// If the default catalog or schema cannot be read, both the table and view lookups
				// below are skipped.
				GenericCatalogId defaultCatalogId = _lowLevelService.getDefaultCatalog();
				GenericSchemaId defaultSchemaId = _lowLevelService.getDefaultSchema(defaultCatalogId);
				
				// Tables.
				try {
					GenericTable[] tables = _lowLevelService.getTables(defaultCatalogId, defaultSchemaId);
					for (int n = 0; n < tables.length; ++n)
						completions.add(new GenericIdElement(tables[n].getTableId()));
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
				
				// Views.
				try {
					GenericView[] views = _lowLevelService.getViews(defaultCatalogId, defaultSchemaId);
					for (int n = 0; n < views.length; ++n)
						completions.add(new GenericIdElement(views[n].getViewId()));
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		} else if (parentPath.length == 1) {
			// Children of any catalog, schema, table or view named like the parent path.
			try {
				if (_adapter.getAdapterMetaData().supportsCatalogs()) {
					// parentPath[0] is treated in turn as a catalog, a schema, a table and a view,
					// each in its own try so one failure does not stop the others. Catalogs and
					// schemas are matched ignoring case, but tables and views are queried with the
					// upper-cased name as typed and no schema.
					GenericCatalogId[] catalogIds = lookupCatalogs(parentPath[0]);
					for (int n = 0; n < catalogIds.length; ++n) {
						GenericSchemaId[] schemaIds = _lowLevelService.getSchemas(catalogIds[n]);
						for (int z = 0; z < schemaIds.length; ++z)
							completions.add(new GenericIdElement(schemaIds[z]));
					}
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			try {
				if (_adapter.getAdapterMetaData().supportsCatalogs()) {
					GenericCatalogId[] catalogIds = lookupCatalogs(parentPath[0]);
					for (int n = 0; n < catalogIds.length; ++n) {
						GenericTable[] tables = _lowLevelService.getTables(catalogIds[n], null);
						for (int z = 0; z < tables.length; ++z)
							completions.add(new GenericIdElement(tables[z].getTableId()));
					}
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			
			try {
				if (_adapter.getAdapterMetaData().supportsCatalogs()) {
					GenericCatalogId[] catalogIds = lookupCatalogs(parentPath[0]);
					for (int n = 0; n < catalogIds.length; ++n) {
						GenericView[] views = _lowLevelService.getViews(catalogIds[n], null);
						for (int z = 0; z < views.length; ++z)
							completions.add(new GenericIdElement(views[z].getViewId()));
					}
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			// For the parentPath[0] (*ONLY*!), we need tables in it, and views in it.
			try {
				GenericSchemaId[] schemaIds = lookupSchemas(null /* ALL */, parentPath[0]);
				for (int n = 0; n < schemaIds.length; ++n) {
					GenericTable[] tables = _lowLevelService.getTables(null /* ALL */, schemaIds[n]);
					for (int z = 0; z < tables.length; ++z)
						completions.add(new GenericIdElement(tables[z].getTableId()));
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			try {
				GenericTableColumn[] tableColumns = _lowLevelService.getTableColumns(new GenericTableId(null, null, parentPath[0]));
				for (int n = 0; n < tableColumns.length; ++n)
					completions.add(new GenericIdElement(tableColumns[n].getTableColumnId()));
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			try {
				GenericSchemaId[] schemaIds = lookupSchemas(null /* ALL */, parentPath[0]);
				for (int n = 0; n < schemaIds.length; ++n) {
					GenericView[] views = _lowLevelService.getViews(null /* ALL */, schemaIds[n]);
					for (int z = 0; z < views.length; ++z)
						completions.add(new GenericIdElement(views[z].getViewId()));
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			try {
				GenericViewColumn[] viewColumns = _lowLevelService.getViewColumns(new GenericViewId(null, null, parentPath[0]));
				for (int n = 0; n < viewColumns.length; ++n)
					completions.add(new GenericIdElement(viewColumns[n].getViewColumnId()));
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

		} else if (parentPath.length == 2) {
			
		} else if (parentPath.length == 3) {
			// First is catalog, second is schema, third is table/view.
		} else {
			// Ignore it.
			
		}
		
		// Replaces the plugin's data with everything gathered; when nothing matched, the set is
		// empty.
		listPlugin.updateData(completions);
	}

	protected String[] getParentPath(String str, int pos)
	{
		// Searches back from pos for the last dot. A result below 1 means there is no dot, or only
		// a leading one, and gives an empty path.
		int pathEnd = str.lastIndexOf('.', pos);
		if (pathEnd < 1)
			return new String[]{};
		int pathStart = pathEnd;
		// Walks back over letters, digits, '_' and '.'; any other character stops it. For "A=B.C"
		// the dot is at 3 and the walk stops at '=', so the path is "B" and the result is ["B"].
		while (pathStart > 0) {
			char c = str.charAt(pathStart - 1);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '.')
				--pathStart;
			else
				break;
		}
		// Covers a dot right after a stop character, as in "=.X", which would otherwise give an
		// empty substring.
		if (pathStart >= pathEnd)
			return new String[]{};
		return str.substring(pathStart, pathEnd).split("\\.");
	}

	/** Renders completion entries with an icon matching their kind of object.
	  */
	private class GenericIdCellRenderer extends DefaultListCellRenderer
	{
		public GenericIdCellRenderer()
		{
		}
		
		/**
		 * The superclass sets the text from toString, which is the id's local name for ids or the
		 * alias itself. Values that are not GenericIdElement are alias strings and get the alias
		 * icon.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof GenericIdElement) {
				GenericId id = ((GenericIdElement) value).getId();
				if (id instanceof GenericCatalogId)
					setIcon(_environment.getIdeContext().getIcon("object/catalog"));
				else if (id instanceof GenericSchemaId)
					setIcon(_environment.getIdeContext().getIcon("object/schema"));
				else if (id instanceof GenericTableId)
					setIcon(_environment.getIdeContext().getIcon("object/table"));
				else if (id instanceof GenericViewId)
					setIcon(_environment.getIdeContext().getIcon("object/view"));
				else if (id instanceof GenericDataSetColumnId)
					setIcon(_environment.getIdeContext().getIcon("object/tableColumn"));
				else
					setIcon(_environment.getIdeContext().getIcon("empty"));
			} else {
				setIcon(_environment.getIdeContext().getIcon("object/alias"));
			}
			return this;
		}
	}

	/**
	 * Wraps an id for the completion list. equals and hashCode delegate to the id, so two elements
	 * for the same id count as one in the completion set.
	 */
	private static class GenericIdElement
	{
		private final GenericId _id;

		/**
		 * Rejecting null here lets hashCode, equals and toString use _id without null checks.
		 */
		public GenericIdElement(GenericId value)
		{
			_id = value;
			if (_id == null)
				throw new IllegalArgumentException("id must not be null");
		}
		
		/** The underlying <i>id</i> value on which all things depend upon.
		  */
		public GenericId getId()
		{
			return _id;
		}
		
		public int hashCode()
		{
			return _id.hashCode();
		}

		public boolean equals(Object anObject)
		{
			if (anObject == null)
				return false;
			if (anObject == this)
				return true;
			if (anObject instanceof GenericIdElement) {
				GenericIdElement other = (GenericIdElement) anObject;
				if (_id.equals(other._id))
					return true;
			}
			return false;
		}

		public String toString()
		{
			return _id.getLocalName();
		}
	}

	protected class BasicListPlugin extends ListPlugin
	{
		protected void configureListPlugin()
		{
			// Installs the icon renderer and then fills the list by calling the enclosing parse
			// with this plugin.
			setCellRenderer(new GenericIdCellRenderer());

			// Populate the list of completions.
			BasicTextCompletion.this.parse(this);
		}
		
		public void refresh()
		{
			// Clearing the cache first makes the following refresh fetch fresh metadata from the
			// adapter instead of cached results.
			_lowLevelService.clearCache();
			super.refresh();
		}
	}
}
