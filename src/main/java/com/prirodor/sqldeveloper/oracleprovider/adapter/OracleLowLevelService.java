/*
 * Reads Oracle data-dictionary metadata into the generic model: schemas, users, tables, views,
 * materialized views, indexes, constraints, procedures, functions, dependencies, synonyms and
 * triggers. It also renders date and timestamp values as Oracle SQL literals. Most loaders follow
 * one pattern. They build SQL against the sys.all_* or sys.dba_* views and bind filter values in
 * placeholder order. Each row becomes a Generic* object collected in a HashSet, the connection is
 * committed (or rolled back if anything failed), and the result is a sorted array. Where
 * alternative views or query shapes exist, the choice depends on the OracleUserInfo reached
 * through the adapter: the connected user, which views are accessible, and the database major
 * version. Id types and cases not handled here fall through to BasicLowLevelService.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSet;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnJoin;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKeyConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericFunction;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;
import com.prirodor.sqldeveloper.base.generic.GenericIndexColumn;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedView;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericProcedure;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericSynonym;
import com.prirodor.sqldeveloper.base.generic.GenericSynonymId;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTrigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericUniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericUniqueKeyConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Holds no instance fields of its own. Per-connection state comes through getAdapter(), which must
 * be an OracleAdapter for getUserInfo to work. The comparators used for sorting (_userComparator,
 * _dataSetComparator, _indexComparator and so on) are inherited.
 */
public class OracleLowLevelService extends BasicLowLevelService
{
	/**
	 * getSchemas always adds this schema id to its result, and its comparator sorts it ahead of
	 * every other schema.
	 */
	public static final GenericSchemaId PUBLIC_SCHEMA_ID;
	/**
	 * When the connected user equals SYS or SYSTEM, getSchemas lists every row of all_users
	 * instead of only users owning at least one visible object.
	 */
	public static final GenericUserId SYS_USER_ID;
	public static final GenericUserId SYSTEM_USER_ID;
	
	/**
	 * These keys go into the properties maps of tables and indexes. The value stored is always
	 * Boolean.TRUE, so a missing key means the flag is off.
	 */
	public static final String IOT_PROPERTY;
	public static final String TEMPORARY_PROPERTY;
	public static final String PARTITIONED_PROPERTY;
	public static final String DROPPED_PROPERTY;

	/**
	 * Formats TIMESTAMP values for getSql. It is created and switched to UTC in the static
	 * initializer at the end of the class.
	 */
	private static final DateFormat dateFormat;
	
	public OracleLowLevelService(Environment pEnvironment, Adapter pAdapter) throws SQLException
	{
		super(pEnvironment, pAdapter);
	}

	/**
	 * Casts the adapter to OracleAdapter to reach its OracleUserInfo, so a ClassCastException
	 * results if the service was built with another Adapter type. The info is fetched again on
	 * every call rather than kept in a field.
	 */
	private OracleUserInfo getUserInfo()
	{
		return ((OracleAdapter)getAdapter()).getOracleUserInfo();
	}

	
	/**
	 * Wraps java.util.Date values of DATE, TIME and TIMESTAMP columns in Oracle conversion
	 * functions. A null value, a value that is not a Date, or any other column type is rendered by
	 * the base class unchanged.
	 */
	@Override
	public String getSql(GenericDataType pDataType, Object pValue) throws SQLException, IOException
	{
		if (pValue != null)
		{
			// DATE and TIME share one branch. The base class renders the value and to_date parses
			// it with a mask that includes hours, minutes and seconds, so the time of day is kept
			// for TIME columns too.
			if ((pDataType.getType() == Types.DATE || pDataType.getType() == Types.TIME)
				&& (pValue instanceof Date))
			{
				StringBuffer sb = new StringBuffer();
				sb.append("to_date(").append(super.getSql(pDataType, pValue)).append(", 'YYYY-MM-DD HH24:MI:SS')");
				return sb.toString();
			}
			
			// The value is formatted with the UTC dateFormat and suffixed with +00:00, so
			// to_timestamp_tz reads it as a UTC instant whatever the session time zone is. For
			// formatted text T the result is to_timestamp_tz('T+00:00', 'YYYY-MM-DD
			// HH24:MI:SSTZH:TZM').
			if ((pDataType.getType() == Types.TIMESTAMP) 
					&& (pValue instanceof Date))
			{
				StringBuffer sb = new StringBuffer();
				sb.append("to_timestamp_tz('").append(formatDate(dateFormat, (Date)pValue)).append("+00:00', 'YYYY-MM-DD HH24:MI:SSTZH:TZM')");
				return sb.toString();
			}
		}
		return super.getSql(pDataType, pValue);
	}
	
	
	/**
	 * No catalog level is exposed for Oracle. This returns an empty array and getDefaultCatalog
	 * returns null, which is why every id built in this class passes null as its catalog.
	 */
	public GenericCatalogId[] getCatalogs() throws SQLException
	{
		return new GenericCatalogId[0];
	}

	public GenericCatalogId getDefaultCatalog() throws SQLException
	{
		return null;
	}

	/**
	 * Builds the visible schema list from owner names plus PUBLIC. The result is sorted with
	 * PUBLIC first and the rest by locale collation. pCatalog is not used.
	 */
	public GenericSchemaId[] getSchemas(final GenericCatalogId pCatalog) throws SQLException
	{
		// The set is seeded with PUBLIC so that PUBLIC is listed even though neither query returns
		// it as an owner name.
		Set _schemaSet = new HashSet();
		_schemaSet.add(PUBLIC_SCHEMA_ID);
		
		// populate _schemaSet
		Connection _connection = getAdapter().getSharedConnection();
		try
		{
			// Stays null until the SQL is chosen. The catch below rethrows an SQLException
			// unchanged while it is null, and otherwise wraps it in an SQLObjectAccessException
			// naming the dictionary views the query reads.
			String[] _names = null;
			try
			{
				String _sql;
				// Both queries union in the current user from dual, so the connected user's own
				// schema is listed even when it owns nothing visible. The union also removes
				// duplicate owner names before the rows reach the set.
				if (SYS_USER_ID.equals(getUserInfo().getUserId()) ||
					SYSTEM_USER_ID.equals(getUserInfo().getUserId()))
				{
					// SYS and SYSTEM get all users
					_sql = "select\tuser as owner " +
						   "from\tdual " +
						   "union " +
						   "select\tusername as owner " +
						   "from\tall_users " +
						   "order by owner";
					_names = new String[] { "sys.all_users" };
				}
				else
				{
					// other users only get users owning at least one visible object
					_sql = "select\tuser as owner " +
						   "from\tdual " +
						   "union " +
						   "select\talluse.username as owner " +
						   "from\tall_users alluse " +
						   "where\texists " +
						   "(select 'x' " +
						   "from all_objects allobj " +
						   "where allobj.owner = alluse.username) " +
						   "order by owner";
					_names = new String[] { "sys.all_users", "sys.all_objects" };
				}
				
				Statement _stmt = _connection.createStatement();
				try
				{
					ResultSet _result = _stmt.executeQuery(_sql);
					try
					{
						while (_result.next())
						{
							_schemaSet.add(GenericSchemaId.valueOf(_result.getString("owner")));
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
			}
			catch (SQLException e)
			{
				if (_names == null)
				{
					throw e;
				}
				throw new SQLObjectAccessException(e, _names);
			}
			// The commit ends the read transaction. Setting the reference to null tells the
			// finally block that everything succeeded, so a rollback happens only when an
			// exception skipped these two lines.
			_connection.commit();
			_connection = null;
		}
		finally
		{
			if (_connection != null)
			{
				_connection.rollback();
			}
		}
		
		GenericSchemaId[] _schemas = 
			(GenericSchemaId[])_schemaSet.toArray(new GenericSchemaId[_schemaSet.size()]);
		// sort schema names alphabetically (public first)
		final Collator _collator = Collator.getInstance();
		// Tertiary strength lets case and accent differences decide the order, so such names do
		// not compare as equal.
		_collator.setStrength(Collator.TERTIARY);
		// PUBLIC sorts before everything, and two PUBLIC ids compare equal; every other pair is
		// ordered by the collator. For example {SCOTT, PUBLIC, HR} becomes PUBLIC, HR, SCOTT.
		Arrays.sort(_schemas, new Comparator()
		{
			public int compare(Object pO1, Object pO2)
			{
				GenericSchemaId _s1 = (GenericSchemaId)pO1;
				GenericSchemaId _s2 = (GenericSchemaId)pO2;
				if (PUBLIC_SCHEMA_ID.equals(_s1))
				{
					return (PUBLIC_SCHEMA_ID.equals(_s2)) ? 0 : -1;
				}
				if (PUBLIC_SCHEMA_ID.equals(_s2))
				{
					return 1;
				}
				return _collator.compare(_s1.getSchemaName(), _s2.getSchemaName());
			}
		});
		return _schemas;
	}

	/**
	 * Ignores pCatalog and returns the schema recorded in OracleUserInfo for the connected user.
	 */
	public GenericSchemaId getDefaultSchema(GenericCatalogId pCatalog) throws SQLException
	{
		return getUserInfo().getSchemaId();
	}

	
	/**
	 * Lists all users with their enabled flag and creation date. It reads sys.dba_users when
	 * OracleUserInfo reports that view accessible, and falls back to sys.all_users otherwise.
	 * Users are collected in a HashSet and sorted with the inherited _userComparator.
	 */
	public GenericUser[] getUsers() throws SQLException
	{
		Set _userSet = new HashSet();
		
		// populate _userSet
		Connection _connection = getAdapter().getSharedConnection();
		try
		{
			String[] _names = null;
			try
			{
				String _sql;
				if (getUserInfo().isViewAccessible(OracleUserInfo.DBA_USERS))
				{
					_sql = "select\t\tusername " +
						   "\t,\t\taccount_status " +
						   "\t,\t\tcreated " +
						   "from\t\tsys.dba_users";
					_names = new String[] { "sys.dba_users" };
				}
				else
				{
					// all_users has no account status column, so the query supplies the constant
					// OPEN and every user is reported as enabled in this fallback.
					_sql = "select\t\tusername " +
						   "\t,\t\t'OPEN' as account_status " +
						   "\t,\t\tcreated " +
						   "from\t\tsys.all_users";
					_names = new String[] { "sys.all_users" };
				}
				
				Statement _stmt = _connection.createStatement();
				try
				{
					ResultSet _result = _stmt.executeQuery(_sql);
					try
					{
						while (_result.next())
						{
							String _name = _result.getString("username");
							// Only an exact OPEN status counts as enabled. Every other
							// account_status value, or null, marks the user disabled.
							boolean _enabled = "OPEN".equals(_result.getString("account_status"));
							java.sql.Date _creationDate = _result.getDate("created");
							GenericUser _user = new GenericUser(GenericUserId.valueOf(_name));
							_user.setEnabled(_enabled);
							_user.setCreationDate(_creationDate);
							_userSet.add(_user);
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
			}
			catch (SQLException e)
			{
				if (_names == null)
				{
					throw e;
				}
				throw new SQLObjectAccessException(e, _names);
			}
			_connection.commit();
			_connection = null;
		}
		finally
		{
			if (_connection != null)
			{
				_connection.rollback();
			}
		}
		
		GenericUser[] _users =
			(GenericUser[])_userSet.toArray(new GenericUser[_userSet.size()]);
		Arrays.sort(_users, _userComparator);
		return _users;
	}

	public GenericUserId getDefaultUser() throws SQLException
	{
		return getUserInfo().getUserId();
	}

	/**
	 * Handles tables, views and materialized views of one schema with Oracle-specific queries, and
	 * every branch returns its own sorted array. Any other data-set id type is passed on to the
	 * base class, which is the only place pCatalog is used.
	 */
	protected GenericDataSet[] getDataSets(
			GenericCatalogId pCatalog, 
			GenericSchemaId pSchema,
			GenericIdType pDataSetIdType) 
		throws SQLException
	{
		// get data-set of a certain type
		if (GenericTableId.ID_TYPE.equals(pDataSetIdType))
		{
			Set _dsSet = new HashSet();

			Connection _connection = getAdapter().getSharedConnection();
			try
			{
				String[] _names = null;
				try
				{
					StringBuffer _sql = new StringBuffer();
					_sql.append("select\ttable_name ")
						.append("\t,\tiot_type ")
						.append("\t,\ttemporary ")
						.append("from\tsys.all_tables ")
						.append("where\towner = ? ");
					// The dropped filter is appended only for major version 10 and later. On
					// earlier versions the query never refers to that column, and no table is
					// excluded this way.
					if (getUserInfo().getMajorDatabaseVersion() >= 10)
					{
						// exclude dropped tables
						_sql.append("and\tdropped != 'YES' ");
					}
					_names = new String[] { "sys.all_tables" };

					PreparedStatement _stmt = 
						_connection.prepareStatement(_sql.toString());
					try
					{
						// pSchema must be non-null here, since its name binds the single owner
						// placeholder.
						_stmt.setString(1, pSchema.getSchemaName());
						
						ResultSet _result = _stmt.executeQuery();
						try
						{
							while (_result.next())
							{
								String _tableName = _result.getString("table_name");
								
								// Any non-null iot_type marks the table as index-organized. A
								// table counts as temporary only when the temporary column is
								// exactly Y.
								boolean _iot = (_result.getString("iot_type") != null);
								boolean _temporary = "Y".equals(_result.getString("temporary"));
								
								// Table ids get a null catalog. Only the IOT and temporary flags
								// are recorded, as entries in the table's properties map.
								GenericTableId _tableId = 
									new GenericTableId(null, pSchema, _tableName);
								GenericTable _table = new GenericTable(_tableId, null);
								if (_iot)
								{
									_table.getProperties().put(IOT_PROPERTY, Boolean.TRUE);
								}
								if (_temporary)
								{
									_table.getProperties().put(TEMPORARY_PROPERTY, Boolean.TRUE);
								}
								
								_dsSet.add(_table);
							}
						}
						finally
						{
							_result.close();
						}
					}
					finally
					{
						_stmt.close();
					}
				}
				catch (SQLException e)
				{
					if (_names == null)
					{
						throw e;
					}
					throw new SQLObjectAccessException(e, _names);
				}
				_connection.commit();
				_connection = null;
			}
			finally
			{
				if (_connection != null)
				{
					_connection.rollback();
				}
			}

			GenericTable[] _tables = 
				(GenericTable[])_dsSet.toArray(new GenericTable[_dsSet.size()]);
			Arrays.sort(_tables, _dataSetComparator); 
			return _tables;
		}

		// get data-set of a certain type
		if (GenericViewId.ID_TYPE.equals(pDataSetIdType))
		{
			Set _dsSet = new HashSet();

			Connection _connection = getAdapter().getSharedConnection();
			try
			{
				String[] _names = null;
				try
				{
					StringBuffer _sql = new StringBuffer();
					_sql.append("select\tview_name ")
						.append("from\tsys.all_views ")
						.append("where\towner = ? ");
					// The view branch needs no version or access check and records only the view
					// name; all_views is the single dictionary view it reads.
					_names = new String[] { "sys.all_views" };

					PreparedStatement _stmt = 
						_connection.prepareStatement(_sql.toString());
					try
					{
						_stmt.setString(1, pSchema.getSchemaName());
						
						ResultSet _result = _stmt.executeQuery();
						try
						{
							while (_result.next())
							{
								String _viewName = _result.getString("view_name");
								GenericViewId _viewId = 
									new GenericViewId(null, pSchema, _viewName);
								GenericView _view = new GenericView(_viewId, null);
								_dsSet.add(_view);
							}
						}
						finally
						{
							_result.close();
						}
					}
					finally
					{
						_stmt.close();
					}
				}
				catch (SQLException e)
				{
					if (_names == null)
					{
						throw e;
					}
					throw new SQLObjectAccessException(e, _names);
				}
				_connection.commit();
				_connection = null;
			}
			finally
			{
				if (_connection != null)
				{
					_connection.rollback();
				}
			}
			
			GenericView[] _views = 
				(GenericView[])_dsSet.toArray(new GenericView[_dsSet.size()]);
			Arrays.sort(_views, _dataSetComparator); 
			return _views;
		}

		// get data-set of a certain type
		if (GenericMaterializedViewId.ID_TYPE.equals(pDataSetIdType))
		{
			Set _dsSet = new HashSet();

			Connection _connection = getAdapter().getSharedConnection();
			try
			{
				String[] _names = null;
				try
				{
					String _sql;
					// Prefers all_mviews when it is accessible and otherwise reads all_snapshots.
					// In the fallback, decode folds status into VALID or INVALID, so both queries
					// return a name column and a valid column with the same meaning.
					if (getUserInfo().isViewAccessible(OracleUserInfo.ALL_MVIEWS))
					{
						_sql = "select\tmview_name as name " +
							   "\t,\tcompile_state as valid " +
							   "from\tsys.all_mviews " +
							   "where\towner = ? ";
						_names = new String[] { "sys.all_mviews" };
					}
					else
					{
						_sql = "select\tname " +
							   "\t,\tdecode(status, 'INVALID', 'INVALID', 'VALID') as valid " +
							   "from\tsys.all_snapshots " +
							   "where\towner = ? ";
						_names = new String[] { "sys.all_snapshots" };
					}

					PreparedStatement _stmt = 
						_connection.prepareStatement(_sql.toString());
					try
					{
						_stmt.setString(1, pSchema.getSchemaName());
						
						ResultSet _result = _stmt.executeQuery();
						try
						{
							while (_result.next())
							{
								String _mVIewName = _result.getString("name");
								// A materialized view is valid only when the valid column is
								// exactly VALID. Any other compile_state value, or null, marks it
								// invalid.
								boolean _valid = "VALID".equals(_result.getString("valid"));
								GenericMaterializedViewId _mViewId = 
									new GenericMaterializedViewId(null, pSchema, _mVIewName);
								GenericMaterializedView _mView = new GenericMaterializedView(_mViewId, null);
								_mView.setValid(_valid);
								_dsSet.add(_mView);
							}
						}
						finally
						{
							_result.close();
						}
					}
					finally
					{
						_stmt.close();
					}
				}
				catch (SQLException e)
				{
					if (_names == null)
					{
						throw e;
					}
					throw new SQLObjectAccessException(e, _names);
				}
				_connection.commit();
				_connection = null;
			}
			finally
			{
				if (_connection != null)
				{
					_connection.rollback();
				}
			}
			
			GenericMaterializedView[] _mViews = 
				(GenericMaterializedView[])_dsSet.toArray(new GenericMaterializedView[_dsSet.size()]);
			Arrays.sort(_mViews, _dataSetComparator); 
			return _mViews;
		}
		
		return super.getDataSets(pCatalog, pSchema, pDataSetIdType);
	}

	
	/**
	 * These supports methods answer true so that callers use the matching getters in this class
	 * instead of treating them as unavailable.
	 */
	public boolean supportsGetMaterializedViews() throws SQLException
	{
		return true;
	}
	
	
	public boolean supportsGetIndex() throws SQLException
	{
		return true;
	}

	/**
	 * Runs loadIndexes filtered only by the index owner and name. It returns null when no index
	 * matches, and also when more than one does.
	 */
	public GenericIndex getIndex(GenericIndexId pIndexId) throws SQLException
	{
		GenericIndex[] _indices = loadIndexes(null, null, pIndexId);
		if ((_indices == null) || (_indices.length != 1))
		{
			return null;
		}
		return _indices[0];
	}

	public boolean supportsGetAllIndexes() throws SQLException
	{
		return true;
	}

	/**
	 * Returns every index on tables owned by pSchema, whoever owns the index itself. pCatalog is
	 * not used.
	 */
	public GenericIndex[] getAllIndexes(GenericCatalogId pCatalog, GenericSchemaId pSchema) throws SQLException
	{
		return loadIndexes(pSchema, null, null);
	}

	public boolean supportsGetDataSetIndexes() throws SQLException
	{
		return true;
	}

	/**
	 * Looks up indexes by the data set's schema and name as the indexed table. The id type is not
	 * checked, so any data-set id is matched against table_name.
	 */
	public GenericIndex[] getDataSetIndexes(GenericDataSetId pDataSetId) throws SQLException
	{
		return loadIndexes(pDataSetId.getSchemaId(), pDataSetId.getDataSetName(), null);
	}

	
	/**
	 * Loads indexes together with their columns in one joined query, so each index arrives as one
	 * row per column. Facts about the whole index are read from its first row into maps keyed by
	 * GenericIndexId, while column entries accumulate on every row. Afterwards the maps are merged
	 * into GenericIndex objects sorted with the inherited _indexComparator. A null argument drops
	 * its filter, so all three null would list every visible index.
	 */
	private GenericIndex[] loadIndexes(
			GenericSchemaId pSchema, 
			String pTableName,
			GenericIndexId pIndexId) 
		throws SQLException
	{
		Map _dsIdMap = new HashMap(); // GenericIndexId -> GenericDataSetId
		Map _idxColumnMap = new HashMap(); // GenericIndexId -> SortedMap (i.e. map with integers as keys)
		Map _idxPropertyMap = new HashMap(); // GenericIndexId -> Map
		Set _uniqueIdxIdSet = new HashSet(); // GenericIndexIds
		Set _generatedIdxIdSet = new HashSet(); // GenericIndexIds
		Set _invalidIdxIdSet = new HashSet(); // GenericIndexIds
		
		Connection _connection = getAdapter().getSharedConnection();
		try
		{
			String[] _names = null;
			try
			{
				StringBuffer _sql = new StringBuffer();
				_sql.append("select\ti.owner ")
					.append("\t,\ti.index_name ")
					.append("\t,\ti.index_type ")
					.append("\t,\ti.table_owner ")
					.append("\t,\ti.table_name ")
					.append("\t,\tdecode(i.uniqueness, 'UNIQUE', 1, 0) as unq ")
					.append("\t,\ti.status ")
					.append("\t,\tdecode(i.generated, 'Y', 1, 0) as gen ")
					.append("\t,\tdecode(i.partitioned, 'YES', 1, 0) as part ")
					.append("\t,\tdecode(i.temporary, 'Y', 1, 0) as tmp ")
					.append("\t,\tic.column_name ")
					.append("\t,\tic.column_position ")
					.append("\t,\tdecode(ic.descend, 'DESC', 1, 0) as des ")
					.append("from\tsys.all_indexes i ")
					.append("\t,\tsys.all_ind_columns ic ")
					.append("where\ti.owner = ic.index_owner ")
					.append("and\ti.index_name = ic.index_name ");
				// Placeholders are appended in the same order as the setString calls below:
				// schema, table name, then index owner and index name. With a schema and an index
				// id, for example, parameter 1 is the schema, 2 the index owner and 3 the index
				// name.
				if (pSchema != null)
				{
					// restrict to tables of a schema
					_sql.append("and\ti.table_owner = ? ");
				}
				if (pTableName != null)
				{
					// show indices of a table
					_sql.append("and\ti.table_name = ? ");
				}
				if (pIndexId != null)
				{
					// get a specific index
					_sql.append("and\ti.owner = ? ")
						.append("and\ti.index_name = ? ");
				}
				// Ordering by owner and index name keeps each index's rows together, and
				// column_position orders its columns. The TreeMap below orders columns by position
				// on its own as well.
				_sql.append("order by i.owner, i.index_name, ic.column_position");
				_names = new String[] { "sys.all_indexes" };

				PreparedStatement _stmt =
					_connection.prepareStatement(_sql.toString());
				try
				{
					int _i = 0;
					if (pSchema != null)
					{
						_stmt.setString(++_i, pSchema.getSchemaName());
					}
					if (pTableName != null)
					{
						_stmt.setString(++_i, pTableName);
					}
					if (pIndexId != null)
					{
						_stmt.setString(++_i, pIndexId.getSchemaId().getSchemaName());
						_stmt.setString(++_i, pIndexId.getIndexName());
					}

					ResultSet _result = _stmt.executeQuery();
					try 
					{
						while (_result.next())
						{
							String _idxSchemaName = _result.getString("owner");
							String _idxName = _result.getString("index_name");
							GenericIndexId _idxId = 
								new GenericIndexId(null, GenericSchemaId.valueOf(_idxSchemaName), _idxName);
							
							// new index found?
							GenericDataSetId _dsId = (GenericDataSetId)_dsIdMap.get(_idxId);
							// The data-set map doubles as the seen marker. An index is new when it
							// has no table recorded yet, so the per-index columns are read only
							// from its first row.
							if (_dsId == null)
							{
								Map _propertyMap = new HashMap();
								_idxPropertyMap.put(_idxId, _propertyMap);
								
								// IOT?
								if (_result.getString("index_type").startsWith("IOT"))
								{
									_propertyMap.put(IOT_PROPERTY, Boolean.TRUE);
								}
								
								String _dsSchemaName = _result.getString("table_owner");
								String _dsName = _result.getString("table_name");
								// The indexed object is always recorded as a table id, which is
								// why the column ids below can cast it to GenericTableId.
								_dsId = new GenericTableId(null, GenericSchemaId.valueOf(_dsSchemaName), _dsName);
								_dsIdMap.put(_idxId, _dsId);
							
								// unique index?
								if (_result.getInt("unq") != 0)
								{
									_uniqueIdxIdSet.add(_idxId);
								}
								
								// status invalid?
								String _status = _result.getString("status");
								// N/A counts as valid alongside VALID. Only other status values,
								// such as UNUSABLE, mark the index invalid.
								if (!"VALID".equals(_status) && !"N/A".equals(_status))
								{
									_invalidIdxIdSet.add(_idxId);
								}
								
								// generated index?
								if (_result.getInt("gen") != 0)
								{
									_generatedIdxIdSet.add(_idxId);
								}
								
								// partitioned index?
								if (_result.getInt("part") != 0)
								{
									_propertyMap.put(PARTITIONED_PROPERTY, Boolean.TRUE);
								}

								// temporary index?
								if (_result.getInt("tmp") != 0)
								{
									_propertyMap.put(TEMPORARY_PROPERTY, Boolean.TRUE);
								}
							}
							
							// collect columns
							String _colName = _result.getString("column_name");
							// Positions key a TreeMap, so values() later yields columns in
							// ascending position. For example, rows at positions 2 and then 1
							// still give the position 1 column first. A repeated position would
							// replace the earlier column.
							Integer _colPos = new Integer(_result.getInt("column_position"));
							boolean _desc = _result.getInt("des") != 0;
							Map _colMap = (Map)_idxColumnMap.get(_idxId);
							if (_colMap == null)
							{
								_colMap = new TreeMap();
								_idxColumnMap.put(_idxId, _colMap);
							}
							_colMap.put(_colPos, new GenericIndexColumn(
									new GenericTableColumnId((GenericTableId)_dsId, _colName),
									_desc));
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
			}
			catch (SQLException e)
			{
				if (_names == null)
				{
					throw e;
				}
				throw new SQLObjectAccessException(e, _names);
			}
			_connection.commit();
			_connection = null;
		}
		finally
		{
			if (_connection != null)
			{
				_connection.rollback();
			}
		}
		
		// create GenericIndex objects from the maps
		Set _indexSet = new HashSet();
		// Every id in _idxColumnMap also has entries in _dsIdMap and _idxPropertyMap, because all
		// three are filled from that index's first row. The lookups below therefore find a table
		// id and a property map for each index.
		Iterator _iterator = _idxColumnMap.entrySet().iterator();
		while (_iterator.hasNext())
		{
			Map.Entry _entry = (Map.Entry)_iterator.next();
			GenericIndexId _indexId = (GenericIndexId)_entry.getKey();
			Map _columnMap = (Map)_entry.getValue();
			
			GenericIndexColumn[] _indexColumns = 
				(GenericIndexColumn[])_columnMap.values().toArray(new GenericIndexColumn[_columnMap.size()]);
			GenericIndex _index = new GenericIndex(
					_indexId, 
					(GenericDataSetId)_dsIdMap.get(_indexId), 
					_indexColumns, 
					_uniqueIdxIdSet.contains(_indexId));
			_index.setGenerated(_generatedIdxIdSet.contains(_indexId));
			_index.setValid(!_invalidIdxIdSet.contains(_indexId));
			// The IOT, partitioned and temporary flags gathered on the first row are copied into
			// the new index's own properties map.
			_index.getProperties().putAll((Map)_idxPropertyMap.get(_indexId));
			
			_indexSet.add(_index);
		}

		GenericIndex[] _indices =
			(GenericIndex[])_indexSet.toArray(new GenericIndex[_indexSet.size()]);
		Arrays.sort(_indices, _indexComparator);
		return _indices;
	}

	
	/**
	 * Takes the primary key from the base class, then queries the disabled constraint names of the
	 * same data set and clears the enabled flag when the key's name is among them. A null result
	 * from the base class is returned without the extra query.
	 */
	public GenericPrimaryKeyConstraint getPrimaryKeyConstraint(GenericDataSetId pDataSetId) throws SQLException
	{
		GenericPrimaryKeyConstraint _pkConstraint = super.getPrimaryKeyConstraint(pDataSetId);
		if (_pkConstraint != null)
		{
			Set _dsIdSet = getDisabledConstraintNames(pDataSetId);
			if (_dsIdSet.contains(_pkConstraint.getConstraintId().getConstraintName()))
			{
				_pkConstraint.setEnabled(false);
			}
		}
		return _pkConstraint;
	}

	
	/**
	 * For tables, builds foreign keys in four steps: constraint pairs and status, foreign key
	 * columns, primary key columns, and then join objects. Other data-set ids use the base class.
	 * Only foreign keys whose referenced constraint has type P are found, because the first query
	 * requires p.constraint_type = 'P'. The connection comes from the adapter metadata, and
	 * SQLExceptions propagate without the SQLObjectAccessException wrapping used elsewhere.
	 */
	public GenericForeignKeyConstraint[] getImportedKeyConstraints(GenericDataSetId pDataSetId) throws SQLException
	{
		GenericForeignKeyConstraint[] _fks;

		// only apply the following code for a table
		if (pDataSetId instanceof GenericTableId)
		{
			GenericTableId _tableId = (GenericTableId)pDataSetId;
			
			Connection _connection = getAdapter().getAdapterMetaData().getConnection();
			try
			{
				// step 1: get identification of all foreign keys and corresponding primary keys
				Map _fkConstraintIdMap = new HashMap(); // GenericForeignKeyConstraintId -> GenericPrimaryKeyConstraintId
				Map _pkConstraintIdMap = new HashMap(); // GenericPrimaryKeyConstraintId -> table name of the primary key table (foreign key is referenced from)
				Set _dsIdSet = new HashSet(); // GenericForeignKeyConstraintId

				PreparedStatement _stmt =
					_connection.prepareStatement("" +
							"select\tf.constraint_name as fk_constraint_name " +
							"\t,\tf.status as fk_status " +
							"\t,\tp.owner as pk_owner " +
							"\t,\tp.table_name as pk_table_name " +
							"\t,\tp.constraint_name as pk_constraint_name " +
							"from\tall_constraints f " +
							"\t,\tall_constraints p " +
							"where\tf.owner = ? " +
							"and\tf.table_name = ? " +
							"and\tf.constraint_type = 'R' " +
							"and\tp.owner = f.r_owner " +
							"and\tp.constraint_name = f.r_constraint_name " +
							"and\tp.constraint_type = 'P'");

				try
				{
					_stmt.setString(1, _tableId.getSchemaId().getSchemaName());
					_stmt.setString(2, _tableId.getDataSetName());
					
					ResultSet _result = _stmt.executeQuery();
					try
					{
						while (_result.next())
						{
							String _fkName = _result.getString("fk_constraint_name");
							boolean _fkDisabled = "DISABLED".equals(_result.getString("fk_status"));
							String _pkOwner = _result.getString("pk_owner");
							String _pkTableName = _result.getString("pk_table_name");
							String _pkName = _result.getString("pk_constraint_name");
							GenericForeignKeyConstraintId _fkId = 
								new GenericForeignKeyConstraintId(null, _tableId.getSchemaId(), _fkName);
							GenericPrimaryKeyConstraintId _pkId = 
								new GenericPrimaryKeyConstraintId(null, GenericSchemaId.valueOf(_pkOwner), _pkName);
							// A primary key referenced by several foreign keys is put again with
							// the same table name, so each referenced key appears once in
							// _pkConstraintIdMap. That map is non-empty whenever
							// _fkConstraintIdMap is, because both are filled in the same loop.
							_fkConstraintIdMap.put(_fkId, _pkId);
							_pkConstraintIdMap.put(_pkId, _pkTableName);
							
							if (_fkDisabled)
							{
								_dsIdSet.add(_fkId);
							}
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
				
				// fk columns are only relevant if we have a table with at least one fk column constraint
				if (!_fkConstraintIdMap.isEmpty())
				{
					// step 2: get columns of foreign keys
					Map _fkColumnMap = new HashMap();
					StringBuffer _sql = new StringBuffer();
					_sql.append("select\tconstraint_name ")
						.append("\t,\tcolumn_name ")
						.append("from\tall_cons_columns ")
						.append("where\towner = ? ")
						.append("and\ttable_name = ? ")
						.append("and\tconstraint_name in (?");
					// The literal already holds the first placeholder, and the loop adds size
					// minus one more. Three foreign keys, for example, give in (?,?,?).
					for (int i = 1; i < _fkConstraintIdMap.size(); i++)
					{
						_sql.append(",?");
					}
					_sql.append(") order by constraint_name, position");
					
					_stmt = _connection.prepareStatement(_sql.toString());
					try
					{
						int _i = 0;
						_stmt.setString(++_i, _tableId.getSchemaId().getSchemaName());
						_stmt.setString(++_i, _tableId.getDataSetName());
						// Names are bound in keySet iteration order after the two fixed
						// parameters, so from parameter 3 onward each placeholder gets one foreign
						// key name.
						Iterator _keyIt = _fkConstraintIdMap.keySet().iterator();
						while (_keyIt.hasNext())
						{
							GenericForeignKeyConstraintId _fkId = (GenericForeignKeyConstraintId)_keyIt.next();
							String _fkName = _fkId.getConstraintName();
							_stmt.setString(++_i, _fkName);
						}
						
						ResultSet _result = _stmt.executeQuery();
						try
						{
							while (_result.next())
							{
								String _fkName = _result.getString("constraint_name");
								String _fkCol = _result.getString("column_name");
								// The id is built from the table's schema and the constraint name,
								// just as in step 1, so the lookups in step 4 use the same schema
								// and name. Because rows come ordered by constraint and position,
								// each list holds its columns in position order.
								GenericForeignKeyConstraintId _fkId = 
									new GenericForeignKeyConstraintId(null, _tableId.getSchemaId(), _fkName);
								List _colList = (List)_fkColumnMap.get(_fkId);
								if (_colList == null)
								{
									_colList = new ArrayList();
									_fkColumnMap.put(_fkId, _colList);
								}
								_colList.add(_fkCol);
							}
						}
						finally
						{
							_result.close();
						}
					}
					finally
					{
						_stmt.close();
					}
					
					// step 3: get columns of primary keys
					Map _pkColumnMap = new HashMap();
					_sql = new StringBuffer();
					_sql.append("select\towner ")
						.append("\t,\tconstraint_name ")
						.append("\t,\tcolumn_name ")
						.append("from\tall_cons_columns ")
						.append("where\t");
					// Referenced primary keys may belong to other schemas, so each one is matched
					// by an owner and constraint-name pair joined with or. Two keys give (owner =
					// ? and constraint_name = ?) or (owner = ? and constraint_name = ?).
					for (int i = 0; i < _pkConstraintIdMap.size(); i++)
					{
						if (i > 0)
						{
							_sql.append("or ");
						}
						_sql.append("(owner = ? and constraint_name = ?) ");
					}
					_sql.append("order by owner, constraint_name, position");
					
					_stmt = _connection.prepareStatement(_sql.toString());
					try 
					{
						int _i = 0;
						// Binds the owner and then the name for each key, in the order the pairs
						// were appended, so key k fills parameters 2k-1 and 2k.
						Iterator _valueIt = _pkConstraintIdMap.keySet().iterator();
						while (_valueIt.hasNext())
						{
							GenericPrimaryKeyConstraintId _pkId = (GenericPrimaryKeyConstraintId)_valueIt.next();
							_stmt.setString(++_i, _pkId.getSchemaId().getSchemaName());
							_stmt.setString(++_i, _pkId.getConstraintName());
						}
						
						ResultSet _result = _stmt.executeQuery();
						try
						{
							while (_result.next())
							{
								String _pkSchemaName = _result.getString("owner");
								String _pkName = _result.getString("constraint_name");
								String _pkCol = _result.getString("column_name");
								GenericPrimaryKeyConstraintId _pkId = 
									new GenericPrimaryKeyConstraintId(null, GenericSchemaId.valueOf(_pkSchemaName), _pkName);
								List _colList = (List)_pkColumnMap.get(_pkId);
								if (_colList == null)
								{
									_colList = new ArrayList();
									_pkColumnMap.put(_pkId, _colList);
								}
								_colList.add(_pkCol);
							}
						}
						finally
						{
							_result.close();
						}
					}
					finally
					{
						_stmt.close();
					}
					
					// step 4: compute simple foreign keys (includes foreign key columns)
					_fks = new GenericForeignKeyConstraint[_fkConstraintIdMap.size()];
					int _i = 0;
					Iterator _iterator = _fkConstraintIdMap.entrySet().iterator();
					while (_iterator.hasNext())
					{
						Map.Entry _entry = (Map.Entry)_iterator.next();
						GenericForeignKeyConstraintId _fkId = (GenericForeignKeyConstraintId)_entry.getKey();
						GenericPrimaryKeyConstraintId _pkId = (GenericPrimaryKeyConstraintId)_entry.getValue();
						// The referenced table name comes from step 1, where it was stored under
						// the primary key id.
						GenericTableId _pkTableId = 
							new GenericTableId(null, _pkId.getSchemaId(), (String)_pkConstraintIdMap.get(_pkId));
						
						List _fkColList = (List)_fkColumnMap.get(_fkId);
						List _pkColList = (List)_pkColumnMap.get(_pkId);
						GenericDataSetColumnJoin[] _joins;
						// Columns are paired by list index. A two-column foreign key against a
						// two-column primary key yields the joins fk[0] to pk[0] and fk[1] to
						// pk[1]. With three foreign key columns and two primary key columns, a
						// warning is logged and the joins are left empty. When there are fewer
						// foreign key columns than primary key columns, they pair with the leading
						// primary key columns.
						if (_fkColList == null || _pkColList == null ||
							_fkColList.size() > _pkColList.size())
						{
							// column information is missing or there are less primary key columns
							// than foreign key columns
							getEnvironment().getBaseContext().getLogger().warning("ignoring column information for constraint \"" + _fkId.getConstraintName() + "\"");
							_joins = new GenericDataSetColumnJoin[0];
						}
						else
						{
							_joins = new GenericDataSetColumnJoin[_fkColList.size()];
							for (int i = 0; i < _joins.length; i++)
							{
								_joins[i] = new GenericDataSetColumnJoin(
										new GenericTableColumnId(_tableId, (String)_fkColList.get(i)),
										new GenericTableColumnId(_pkTableId, (String)_pkColList.get(i)));
							}
						}

						GenericForeignKeyConstraint _fk = new GenericForeignKeyConstraint(_fkId, _tableId, _pkId, _pkTableId, _joins);
						// The key counts as enabled unless step 1 saw the status DISABLED.
						_fk.setEnabled(!_dsIdSet.contains(_fkId));
						_fks[_i++] = _fk;
					}
					
					Arrays.sort(_fks, _constraintComparator);
				}
				else
				{
					_fks = new GenericForeignKeyConstraint[0];
				}
				
				_connection.commit();
				_connection = null;
			}
			finally
			{
				if (_connection != null)
				{
					_connection.rollback();
				}
			}
		}
		else
		{
			// use the default algorithm provided by the super class
			_fks = super.getImportedKeyConstraints(pDataSetId);
		}

		return _fks;
	}

	/**
	 * Starts from the base class result. When that result is not empty, it clears the enabled flag
	 * of each key whose constraint name is among the disabled constraint names
	 * getDisabledConstraintNames returns for pDataSetId. An empty result skips that query.
	 */
	public GenericForeignKeyConstraint[] getExportedKeyConstraints(GenericDataSetId pDataSetId) throws SQLException
	{
		GenericForeignKeyConstraint[] _fks = super.getExportedKeyConstraints(pDataSetId);
		if (_fks.length > 0)
		{
			Set _dsIdSet = getDisabledConstraintNames(pDataSetId);
			for (int i = 0; i < _fks.length; i++)
			{
				if (_dsIdSet.contains(_fks[i].getConstraintId().getConstraintName()))
				{
					_fks[i].setEnabled(false);
				}
			}
		}
		return _fks;
	}
	
	/**
	 * For tables, uses the same step shape as the foreign key loader: ids and status, then columns
	 * through a generated in list, then constraint objects. Non-table ids go to the base class.
	 * SQLExceptions propagate unwrapped, and the connection comes from the adapter metadata.
	 */
	public GenericUniqueKeyConstraint[] getUniqueKeyConstraints(GenericDataSetId pDataSetId) 
		throws SQLException
	{
		GenericUniqueKeyConstraint[] _uniqueConstraints;

		// only apply the following code for a table
		if (pDataSetId instanceof GenericTableId)
		{
			GenericTableId _tableId =(GenericTableId)pDataSetId;
			
			Connection _connection = getAdapter().getAdapterMetaData().getConnection();
			try
			{
				// step 1: get identification of all unique constraints
				Set _uniqueConstraintIdSet = new HashSet(); // GenericUniqueKeyConstraintId
				Set _dsIdSet = new HashSet(); // GenericUniqueKeyConstraintId
	
				PreparedStatement _stmt =
					_connection.prepareStatement(
							"select\tconstraint_name " +
							"\t,\tstatus " +
							"from\tall_constraints " +
							"where\towner = ? " +
							"and\ttable_name = ? " +
							"and\tconstraint_type = 'U'");

				try
				{
					_stmt.setString(1, _tableId.getSchemaId().getSchemaName());
					_stmt.setString(2, _tableId.getDataSetName());
					
					ResultSet _result = _stmt.executeQuery();
					try
					{
						while (_result.next())
						{
							String _constraintName = _result.getString("constraint_name");
							boolean _disabled = "DISABLED".equals(_result.getString("status"));
							
							GenericUniqueKeyConstraintId _constraintId =
								new GenericUniqueKeyConstraintId(null, _tableId.getSchemaId(), _constraintName);
							_uniqueConstraintIdSet.add(_constraintId);
							if (_disabled)
							{
								_dsIdSet.add(_constraintId);
							}
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
				
				// columns are only relevant if we have a table with at least one unique key constraint
				if (!_uniqueConstraintIdSet.isEmpty())
				{
					// step 2: get columns of unique key constraints
					Map _columnMap = new HashMap();
					StringBuffer _sql = new StringBuffer();
					_sql.append("select\tconstraint_name ")
						.append("\t,\tcolumn_name ")
						.append("from\tall_cons_columns ")
						.append("where\towner = ? ")
						.append("and\ttable_name = ? ")
						.append("and\tconstraint_name in (?");
					// One placeholder per unique constraint. For example, two constraints give in
					// (?,?), bound after the owner and table name in set iteration order.
					for (int i = 1; i < _uniqueConstraintIdSet.size(); i++)
					{
						_sql.append(",?");
					}
					_sql.append(") order by constraint_name, position");
					
					_stmt = _connection.prepareStatement(_sql.toString());
					try
					{
						int _i = 0;
						_stmt.setString(++_i, _tableId.getSchemaId().getSchemaName());
						_stmt.setString(++_i, _tableId.getDataSetName());
						Iterator _keyIt = _uniqueConstraintIdSet.iterator();
						while (_keyIt.hasNext())
						{
							GenericUniqueKeyConstraintId _constraintId = 
								(GenericUniqueKeyConstraintId)_keyIt.next();
							String _constraintName = _constraintId.getConstraintName();
							_stmt.setString(++_i, _constraintName);
						}
						
						ResultSet _result = _stmt.executeQuery();
						try
						{
							while (_result.next())
							{
								String _constraintName = _result.getString("constraint_name");
								String _columnName = _result.getString("column_name");
								GenericUniqueKeyConstraintId _constraintId =
									new GenericUniqueKeyConstraintId(null, _tableId.getSchemaId(), _constraintName);
								List _columnList = (List)_columnMap.get(_constraintId);
								if (_columnList == null)
								{
									_columnList = new ArrayList();
									_columnMap.put(_constraintId, _columnList);
								}
								_columnList.add(_columnName);
							}
						}
						finally
						{
							_result.close();
						}
					}
					finally
					{
						_stmt.close();
					}
					
					// step 3: create unique constraints
					_uniqueConstraints = new GenericUniqueKeyConstraint[_uniqueConstraintIdSet.size()];
					int _i = 0;
					Iterator _iterator = _uniqueConstraintIdSet.iterator();
					while (_iterator.hasNext())
					{
						GenericUniqueKeyConstraintId _constraintId =
							(GenericUniqueKeyConstraintId)_iterator.next();
						
						List _columnList = (List)_columnMap.get(_constraintId);
						GenericTableColumnId[] _columnIds;
						// A constraint with no column rows gets an empty column array and a logged
						// warning instead of failing. The lists found are in position order
						// because the query sorts by constraint name and position.
						if (_columnList != null)
						{
							_columnIds = new GenericTableColumnId[_columnList.size()];
							for (int i = 0; i < _columnIds.length; i++)
							{
								_columnIds[i] = new GenericTableColumnId(_tableId, (String)_columnList.get(i));
							}
						}
						else
						{
							getEnvironment().getBaseContext().getLogger().warning("ignoring column information for constraint \"" + _constraintId.getConstraintName() + "\"");
							_columnIds = new GenericTableColumnId[0];
						}

						GenericUniqueKeyConstraint _constraint = new GenericUniqueKeyConstraint(_constraintId, _tableId, _columnIds);
						// The flag comes from the status read in step 1, where only DISABLED marks
						// a constraint as not enabled.
						_constraint.setEnabled(!_dsIdSet.contains(_constraintId));
						_uniqueConstraints[_i++] = _constraint;
					}
					
					Arrays.sort(_uniqueConstraints, _constraintComparator);
				}
				else
				{
					_uniqueConstraints = new GenericUniqueKeyConstraint[0];
				}
				
				_connection.commit();
				_connection = null;
			}
			finally
			{
				if (_connection != null)
				{
					_connection.rollback();
				}
			}
		}
		else
		{
			// use the default algorithm provided by the super class
			_uniqueConstraints = super.getUniqueKeyConstraints(pDataSetId);
		}

		return _uniqueConstraints;
	}

	/**
	 * Returns the names, not ids, of every constraint on the data set whose status is DISABLED,
	 * whatever its type. Callers compare these with getConstraintName(), and an empty set means
	 * none are disabled.
	 */
	private Set getDisabledConstraintNames(GenericDataSetId pDataSetId) throws SQLException
	{
		Set _nameSet = new HashSet();
		
		// get the names of all disabled constraints of the given data-set
		Connection _connection = getAdapter().getSharedConnection();
		try
		{
			String[] _names = null;
			try
			{
				StringBuffer _sql = new StringBuffer();
				_sql.append("select\tconstraint_name ")
					.append("from\tsys.all_constraints ")
					.append("where\towner = ? ")
					.append("and\ttable_name = ? ")
					.append("and\tstatus = 'DISABLED'");
				_names = new String[] { "sys.all_constraints" };
					
				PreparedStatement _stmt = _connection.prepareStatement(_sql.toString());
				try
				{
					_stmt.setString(1, pDataSetId.getSchemaId().getSchemaName());
					_stmt.setString(2, pDataSetId.getDataSetName());
					
					ResultSet _result = _stmt.executeQuery();
					try 
					{
						while (_result.next())
						{
							_nameSet.add(_result.getString("constraint_name"));
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
			}
			catch (SQLException e)
			{
				if (_names == null)
				{
					throw e;
				}
				throw new SQLObjectAccessException(e, _names);
			}
			_connection.commit();
			_connection = null;
		}
		finally
		{
			if (_connection != null)
			{
				_connection.rollback();
			}
		}
		return _nameSet;
	}

	
	/**
	 * Lists the check constraints of one data set with their condition text, enabled and generated
	 * flags, and last change time. The results are sorted with the inherited
	 * _constraintComparator.
	 */
	public GenericCheckConstraint[] getCheckConstraints(GenericDataSetId pDataSetId) throws SQLException
	{
		Set _constraintSet = new HashSet();
		
		// get the check constraints of the given data-set
		Connection _connection = getAdapter().getSharedConnection();
		try
		{
			String[] _names = null;
			try
			{
				StringBuffer _sql = new StringBuffer();
				// decode turns status and generated into 1 or 0, so only ENABLED counts as enabled
				// and only GENERATED NAME counts as a system-generated name. last_change is read
				// as the modification timestamp.
				_sql.append("select\towner ")
					.append("\t,\tconstraint_name ")
					.append("\t,\tsearch_condition as condition ")
					.append("\t,\tdecode(status, 'ENABLED', 1, 0) as enabled ")
					.append("\t,\tdecode(generated, 'GENERATED NAME', 1, 0) as generated ")
					.append("\t,\tlast_change ")
					.append("from\tsys.all_constraints ")
					.append("where\towner = ? ")
					.append("and\ttable_name = ? ")
					.append("and\tconstraint_type = 'C'");
				_names = new String[] { "sys.all_constraints" };
					
				PreparedStatement _stmt = _connection.prepareStatement(_sql.toString());
				try
				{
					_stmt.setString(1, pDataSetId.getSchemaId().getSchemaName());
					_stmt.setString(2, pDataSetId.getDataSetName());
					
					ResultSet _result = _stmt.executeQuery();
					try
					{
						while (_result.next())
						{
							String _schemaName = _result.getString("owner");
							String _name = _result.getString("constraint_name");
							// remove unnecessary heading/trailing whitespace
							String _condition = _result.getString("condition");
							if (_condition != null)
							{
								_condition = _condition.trim();
							}
							boolean _enabled = _result.getInt("enabled") != 0;
							boolean _generated = _result.getInt("generated") != 0;
							Timestamp _ts = _result.getTimestamp("last_change");
							
							// The schema part of the constraint id comes from the owner column,
							// which matches the bound schema because owner is filtered on.
							GenericCheckConstraint _constraint = new GenericCheckConstraint(
									new GenericCheckConstraintId(null, GenericSchemaId.valueOf(_schemaName), _name), 
									pDataSetId, 
									_condition);
							_constraint.setEnabled(_enabled);
							_constraint.setGenerated(_generated);
							_constraint.setModificationDate(_ts);
							_constraintSet.add(_constraint);
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
			}
			catch (SQLException e)
			{
				if (_names == null)
				{
					throw e;
				}
				throw new SQLObjectAccessException(e, _names);
			}
			_connection.commit();
			_connection = null;
		}
		finally
		{
			if (_connection != null)
			{
				_connection.rollback();
			}
		}
		
		GenericCheckConstraint[] _constraints = 
			(GenericCheckConstraint[])_constraintSet.toArray(new GenericCheckConstraint[_constraintSet.size()]);
		Arrays.sort(_constraints, _constraintComparator);
		return _constraints;
	}

	
	public boolean supportsGetProcedures() throws SQLException
	{
		return true;
	}
	
	/**
	 * Leaves the dictionary query to OracleObject.createObjectList with the type PROCEDURE. Each
	 * entry becomes a procedure id with a null catalog and a null fourth argument, and it is valid
	 * unless the object reports itself invalid. pCatalogId is not used.
	 */
	public GenericProcedure[] getProcedures(GenericCatalogId pCatalogId, GenericSchemaId pSchemaId) throws SQLException
	{
		Set _procedureSet = new HashSet();
		
		List _objectList = OracleObject.createObjectList(getAdapter(), pSchemaId, "PROCEDURE");
		Iterator _iterator = _objectList.iterator();
		while (_iterator.hasNext())
		{
			OracleObject _object = (OracleObject)_iterator.next();
			GenericProcedureId _id = new GenericProcedureId(null, _object.getSchemaId(), _object.getName(), null);
			GenericProcedure _procedure = new GenericProcedure(_id, null);
			_procedure.setValid(!_object.isInvalid());
			
			_procedureSet.add(_procedure);
		}
		
		GenericProcedure[] _procedures = 
			(GenericProcedure[])_procedureSet.toArray(new GenericProcedure[_procedureSet.size()]);
		Arrays.sort(_procedures, _routineComparator);
		return _procedures;
	}

	
	public boolean supportsGetFunctions() throws SQLException
	{
		return true;
	}
	
	/**
	 * Works like getProcedures, but asks OracleObject for FUNCTION objects and sorts the functions
	 * with the same inherited _routineComparator.
	 */
	public GenericFunction[] getFunctions(GenericCatalogId pCatalogId, GenericSchemaId pSchemaId) throws SQLException
	{
		Set _functionSet = new HashSet();
		
		List _objectList = OracleObject.createObjectList(getAdapter(), pSchemaId, "FUNCTION");
		Iterator _iterator = _objectList.iterator();
		while (_iterator.hasNext())
		{
			OracleObject _object = (OracleObject)_iterator.next();
			GenericFunctionId _id = new GenericFunctionId(null, _object.getSchemaId(), _object.getName(), null);
			GenericFunction _function = new GenericFunction(_id, null);
			_function.setValid(!_object.isInvalid());
			
			_functionSet.add(_function);
		}
		
		GenericFunction[] _functions = 
			(GenericFunction[])_functionSet.toArray(new GenericFunction[_functionSet.size()]);
		Arrays.sort(_functions, _routineComparator);
		return _functions;
	}

	
	/**
	 * Claims dependency support for the seven id types that getIncomingDependencies maps to an
	 * Oracle object type. Every other type is answered by the base class.
	 */
	public boolean supportsGetIncomingDependencies(GenericIdType pIdType) throws SQLException
	{
		if (GenericFunctionId.ID_TYPE.equals(pIdType) ||
			GenericIndexId.ID_TYPE.equals(pIdType) ||
			GenericMaterializedViewId.ID_TYPE.equals(pIdType) ||
			GenericProcedureId.ID_TYPE.equals(pIdType) ||
			GenericSynonymId.ID_TYPE.equals(pIdType) ||
			GenericTriggerId.ID_TYPE.equals(pIdType) ||
			GenericViewId.ID_TYPE.equals(pIdType))
		{
			return true;
		}
		
		return super.supportsGetIncomingDependencies(pIdType);
	}

	/**
	 * Returns the objects that the given object references. For a materialized view these are its
	 * detail objects from all_mview_detail_relations. For the other supported types they are the
	 * referenced rows of all_dependencies, filtered by owner, name and object type. The ids are
	 * collected in a set and sorted with the inherited _idComparator.
	 */
	public GenericId[] getIncomingDependencies(GenericId pId) throws SQLException
	{
		// ids of the referenced objects
		Set _dependencyIdSet = new HashSet();
		
		Connection _connection = getAdapter().getSharedConnection();
		try
		{
			String[] _names = null;
			try
			{
				String _sql;
				// The materialized view query has only two placeholders, while the
				// all_dependencies query has a third one for the object type.
				if (pId instanceof GenericMaterializedViewId)
				{
					_sql = "select\tdetailobj_owner as referenced_owner " +
						   "\t,\tdetailobj_name as referenced_name " +
						   "\t,\tdetailobj_type as referenced_type " +
						   "from\tsys.all_mview_detail_relations " +
						   "where\towner = ? " +
						   "and\tmview_name = ? ";
					_names = new String[] { "sys.all_mview_detail_relations" };
				}
				else
				{
					_sql = "select\treferenced_owner " +
						   "\t,\treferenced_name " +
						   "\t,\treferenced_type " +
						   "from\tsys.all_dependencies " +
						   "where\towner = ? " +
						   "and\tname = ? " +
						   "and\ttype = ?";
					_names = new String[] { "sys.all_dependencies" };
				}
						
				PreparedStatement _stmt =
					_connection.prepareStatement(_sql);
				try
				{
					String _schemaName;
					String _name;
					String _type;
					// Maps the id type to its schema, name and Oracle object type string. The type
					// string is bound as parameter 3 only for ids that are not materialized views,
					// matching the placeholder counts above.
					if (GenericFunctionId.ID_TYPE.equals(pId.getIdType()))
					{
						GenericFunctionId _id = (GenericFunctionId)pId;
						_schemaName = _id.getSchemaId().getSchemaName();
						_name = _id.getFunctionName();
						_type = "FUNCTION";
					}
					else
					if (GenericIndexId.ID_TYPE.equals(pId.getIdType()))
					{
						GenericIndexId _id = (GenericIndexId)pId;
						_schemaName = _id.getSchemaId().getSchemaName();
						_name = _id.getIndexName();
						_type = "INDEX";
					}
					else
					if (GenericMaterializedViewId.ID_TYPE.equals(pId.getIdType()))
					{
						GenericMaterializedViewId _id = (GenericMaterializedViewId)pId;
						_schemaName = _id.getSchemaId().getSchemaName();
						_name = _id.getMaterializedViewName();
						_type = "MATERIALIZED VIEW";
					}
					else
					if (GenericProcedureId.ID_TYPE.equals(pId.getIdType()))
					{
						GenericProcedureId _id = (GenericProcedureId)pId;
						_schemaName = _id.getSchemaId().getSchemaName();
						_name = _id.getProcedureName();
						_type = "PROCEDURE";
					}
					else
					if (GenericSynonymId.ID_TYPE.equals(pId.getIdType()))
					{
						GenericSynonymId _id = (GenericSynonymId)pId;
						_schemaName = _id.getSchemaId().getSchemaName();
						_name = _id.getSynonymName();
						_type = "SYNONYM";
					}
					else
					if (GenericTriggerId.ID_TYPE.equals(pId.getIdType()))
					{
						GenericTriggerId _id = (GenericTriggerId)pId;
						_schemaName = _id.getSchemaId().getSchemaName();
						_name = _id.getTriggerName();
						_type = "TRIGGER";
					}
					else
					if (GenericViewId.ID_TYPE.equals(pId.getIdType()))
					{
						GenericViewId _id = (GenericViewId)pId;
						_schemaName = _id.getSchemaId().getSchemaName();
						_name = _id.getViewName();
						_type = "VIEW";
					}
					else
					{
						// This throw happens after the statement is prepared, and the finally
						// blocks still close it and roll back. The exception is not wrapped,
						// because it is not an SQLException.
						throw new IllegalArgumentException("unsupported ID type " + pId);
					}
							
					_stmt.setString(1, _schemaName);
					_stmt.setString(2, _name);
					if (!(pId instanceof GenericMaterializedViewId))
					{
						_stmt.setString(3, _type);
					}
					
					ResultSet _result = _stmt.executeQuery();
					try
					{
						while (_result.next())
						{
							String _ownerName = _result.getString("referenced_owner");
							String _objectName = _result.getString("referenced_name");
							String _objectType = _result.getString("referenced_type");
							
							// Only function, index, materialized view, procedure, synonym, table
							// and view references become ids. A referenced row of any other type
							// is skipped without error.
							if ("FUNCTION".equals(_objectType))
							{
								_dependencyIdSet.add(new GenericFunctionId(null, GenericSchemaId.valueOf(_ownerName), _objectName, null));
							}
							else
							if ("INDEX".equals(_objectType))
							{
								_dependencyIdSet.add(new GenericIndexId(null, GenericSchemaId.valueOf(_ownerName), _objectName));
							}
							else
							if ("MATERIALIZED VIEW".equals(_objectType))
							{
								_dependencyIdSet.add(new GenericMaterializedViewId(null, GenericSchemaId.valueOf(_ownerName), _objectName));
							}
							else
							if ("PROCEDURE".equals(_objectType))
							{
								_dependencyIdSet.add(new GenericProcedureId(null, GenericSchemaId.valueOf(_ownerName), _objectName, null));
							}
							else
							if ("SYNONYM".equals(_objectType))
							{
								_dependencyIdSet.add(new GenericSynonymId(null, GenericSchemaId.valueOf(_ownerName), _objectName));
							}
							else
							if ("TABLE".equals(_objectType))
							{
								_dependencyIdSet.add(new GenericTableId(null, GenericSchemaId.valueOf(_ownerName), _objectName));
							}
							else
							if ("VIEW".equals(_objectType))
							{
								_dependencyIdSet.add(new GenericViewId(null, GenericSchemaId.valueOf(_ownerName), _objectName));
							}
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
			}
			catch (SQLException e)
			{
				if (_names == null)
				{
					throw e;
				}
				throw new SQLObjectAccessException(e, _names);
			}
			_connection.commit();
			_connection = null;
		}
		finally
		{
			if (_connection != null)
			{
				_connection.rollback();
			}
		}
		
		GenericId[] _dependencies =
			(GenericId[])_dependencyIdSet.toArray(new GenericId[_dependencyIdSet.size()]);
		Arrays.sort(_dependencies, _idComparator);
		return _dependencies;
	}

	
	public boolean supportsGetSynonyms() throws SQLException
	{
		return true;		
	}
	
	/**
	 * Lists synonyms with their target ids, either for one schema or, when pSchemaId is null, for
	 * every owner. The results are sorted with the inherited _synonymComparator. pCatalogId is not
	 * used.
	 */
	public GenericSynonym[] getSynonyms(GenericCatalogId pCatalogId, GenericSchemaId pSchemaId) throws SQLException
	{
		Set _synonymSet = new HashSet();
		
		Connection _connection = getAdapter().getSharedConnection();
		try
		{
			String[] _names = null;
			try
			{
				StringBuffer _sql = new StringBuffer();
				// The inner join to all_objects drops synonyms whose target is not visible there,
				// and excludes JAVA CLASS targets. A target name that matches several object types
				// yields one row per type.
				_sql.append("select\ts.owner ")
					.append("\t,\ts.synonym_name ")
					.append("\t,\ts.table_owner as target_owner ")
					.append("\t,\ts.table_name as target_name ")
					.append("\t,\tt.object_type as target_type ")
					.append("from\tsys.all_synonyms s ")
					.append("\t,\tsys.all_objects t ")
					.append("where\tt.owner = s.table_owner ")
					.append("and\tt.object_name = s.table_name ")
					.append("and\tt.object_type != 'JAVA CLASS' ");
				// A null schema adds no owner filter and binds no parameter.
				if (pSchemaId != null)
				{
					_sql.append("and\ts.owner = ? ");
				}
				_names = new String[] { "sys.all_synonyms", "sys.all_objects" };
					
				PreparedStatement _stmt =
					_connection.prepareStatement(_sql.toString());
				try
				{
					if (pSchemaId != null)
					{
						_stmt.setString(1, pSchemaId.getSchemaName());
					}
					
					ResultSet _result = _stmt.executeQuery();
					try
					{
						while (_result.next())
						{
							String _schemaName = _result.getString("owner");
							String _synonymName = _result.getString("synonym_name");
							String _targetSchemaName = _result.getString("target_owner");
							String _targetName = _result.getString("target_name");
							String _targetType = _result.getString("target_type");
							
							// A target of a type not listed here gets a null target id, but the
							// synonym itself is still returned.
							GenericId _targetId;
							if ("FUNCTION".equals(_targetType))
							{
								_targetId = new GenericFunctionId(null, GenericSchemaId.valueOf(_targetSchemaName), _targetName, null);
							}
							else
							if ("MATERIALIZED VIEW".equals(_targetType))
							{
								_targetId = new GenericMaterializedViewId(null, GenericSchemaId.valueOf(_targetSchemaName), _targetName);
							}
							else
							if ("PROCEDURE".equals(_targetType))
							{
								_targetId = new GenericProcedureId(null, GenericSchemaId.valueOf(_targetSchemaName), _targetName, null);
							}
							else
							if ("TABLE".equals(_targetType))
							{
								_targetId = new GenericTableId(null, GenericSchemaId.valueOf(_targetSchemaName), _targetName);
							}
							else
							if ("VIEW".equals(_targetType))
							{
								_targetId = new GenericViewId(null, GenericSchemaId.valueOf(_targetSchemaName), _targetName);
							}
							else
							{ 
								_targetId = null;
							}
							
							GenericSynonym _synonym = new GenericSynonym(
									new GenericSynonymId(null, GenericSchemaId.valueOf(_schemaName), _synonymName),
									_targetId);
							_synonymSet.add(_synonym);
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
			}
			catch (SQLException e)
			{
				if (_names == null)
				{
					throw e;
				}
				throw new SQLObjectAccessException(e, _names);
			}
			_connection.commit();
			_connection = null;
		}
		finally
		{
			if (_connection != null)
			{
				_connection.rollback();
			}
		}
		
		GenericSynonym[] _synonyms = 
			(GenericSynonym[])_synonymSet.toArray(new GenericSynonym[_synonymSet.size()]);
		Arrays.sort(_synonyms, _synonymComparator);
		return _synonyms;
	}

	
	public boolean supportsGetAllTriggers() throws SQLException
	{
		return true;
	}
	
	/**
	 * Returns triggers on tables owned by the schema, with no table filter. pCatalogId is not
	 * used.
	 */
	public GenericTrigger[] getAllTriggers(GenericCatalogId pCatalogId, GenericSchemaId pSchemaId) throws SQLException
	{
		return loadTriggers(pSchemaId, null);
	}

	
	public boolean supportsGetTableTriggers() throws SQLException
	{
		return true;
	}
	
	/**
	 * Narrows the trigger search to one table by passing both its schema and its table name.
	 */
	public GenericTrigger[] getTableTriggers(GenericTableId pTableId) throws SQLException
	{
		return loadTriggers(pTableId.getSchemaId(), pTableId.getTableName());
	}

	/**
	 * Joins all_triggers with all_objects to get both the enable status and the compile status.
	 * The filters apply to the triggered table's owner and name, not to the trigger owner, so a
	 * trigger owned by another schema on one of these tables is included. With both arguments
	 * null, every visible trigger is listed.
	 */
	private GenericTrigger[] loadTriggers(GenericSchemaId pSchemaId, String pTableName) throws SQLException
	{
		Set _triggerSet = new HashSet();
		
		Connection _connection = getAdapter().getSharedConnection();
		try
		{
			String[] _names = null;
			try
			{
				StringBuffer _sql = new StringBuffer();
				_sql.append("select\tat.owner ")
					.append("\t,\tat.trigger_name ")
					.append("\t,\tat.status AS enabled ")
					.append("\t,\tao.status AS valid ")
					.append("from\tsys.all_triggers at ")
					.append("\t,\tsys.all_objects ao ")
					.append("where\tao.object_type = 'TRIGGER' ")
					.append("and\tao.owner = at.owner ")
					.append("and\tao.object_name = at.trigger_name ");
				if (pSchemaId != null)
				{
					_sql.append("and\tat.table_owner = ? ");
				}
				if (pTableName != null)
				{
					_sql.append("and\tat.table_name = ? ");
				}
				_names = new String[] { "sys.all_triggers", "sys.all_objects" };
					
				PreparedStatement _stmt =
					_connection.prepareStatement(_sql.toString());
				try
				{
					int _i = 0;
					if (pSchemaId != null)
					{
						_stmt.setString(++_i, pSchemaId.getSchemaName());
					}
					if (pTableName != null)
					{
						_stmt.setString(++_i, pTableName);
					}
					
					ResultSet _result = _stmt.executeQuery();
					try
					{
						while (_result.next())
						{
							String _schemaName = _result.getString("owner");
							String _name = _result.getString("trigger_name");
							// The status from all_triggers gives the enabled flag, and only
							// ENABLED counts. The status from all_objects gives validity, where
							// anything other than exactly INVALID counts as valid.
							boolean _enabled = "ENABLED".equals(_result.getString("enabled"));
							boolean _valid = !"INVALID".equals(_result.getString("valid"));
							
							GenericTrigger _trigger = new GenericTrigger(
									new GenericTriggerId(null, GenericSchemaId.valueOf(_schemaName), _name));
							_trigger.setEnabled(_enabled);
							_trigger.setValid(_valid);
							_triggerSet.add(_trigger);
						}
					}
					finally
					{
						_result.close();
					}
				}
				finally
				{
					_stmt.close();
				}
			}
			catch (SQLException e)
			{
				if (_names == null)
				{
					throw e;
				}
				throw new SQLObjectAccessException(e, _names);
			}
			_connection.commit();
			_connection = null;
		}
		finally
		{
			if (_connection != null)
			{
				_connection.rollback();
			}
		}
		
		GenericTrigger[] _triggers = 
			(GenericTrigger[])_triggerSet.toArray(new GenericTrigger[_triggerSet.size()]);
		Arrays.sort(_triggers, _triggerComparator);
		return _triggers;
	}
	
	
	/**
	 * Runs once when the class is loaded, before any instance exists, so the constants are set
	 * before getSql or getSchemas reads them. The formatter's time zone is fixed to UTC to match
	 * the +00:00 offset that getSql appends to timestamp literals.
	 */
	static
	{
		PUBLIC_SCHEMA_ID = GenericSchemaId.valueOf("PUBLIC");
		SYS_USER_ID = GenericUserId.valueOf("SYS");
		SYSTEM_USER_ID = GenericUserId.valueOf("SYSTEM");
		IOT_PROPERTY = "iot";
		TEMPORARY_PROPERTY = "temporary";
		PARTITIONED_PROPERTY = "partitioned";
		DROPPED_PROPERTY = "dropped";

		dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}


}
