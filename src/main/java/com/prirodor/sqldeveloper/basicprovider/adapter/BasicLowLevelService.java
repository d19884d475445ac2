/*
 * Reads database metadata through the adapter's JDBC-style metadata calls and turns each result
 * set into the generic model: catalogs, schemas, tables, views, columns, indexes, keys and
 * routines, each array sorted by collator-based comparators. Most queries share one shape: take
 * the metadata connection, read and close the result set in an inner finally, commit on success,
 * and roll back in an outer finally if anything threw. Multi-row objects such as indexes and keys
 * are grouped in maps keyed by name or ID. Their columns are ordered by TreeMaps keyed on the JDBC
 * ordinal or key sequence. The class also renders values as SQL literals and builds quoted,
 * qualified identifiers, caching the catalog separator after its first lookup. Features the base
 * adapter doesn't offer report false from their supports methods or return empty arrays.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSet;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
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
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;
import com.prirodor.sqldeveloper.base.generic.GenericOtherConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericProcedure;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericResultSetSourceColumn;
import com.prirodor.sqldeveloper.base.generic.GenericResultSetSourceColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericResultSetSourceId;
import com.prirodor.sqldeveloper.base.generic.GenericRoutine;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineId;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineParameter;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineParameterId;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineSignature;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericSequenceId;
import com.prirodor.sqldeveloper.base.generic.GenericSynonym;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTrigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericUniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericUniqueKeyConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BasicLowLevelService implements LowLevelService
{

	/**
	 * Shared by every getSql call that formats a Date; SimpleDateFormat keeps mutable state while
	 * formatting, so this instance is only used through formatDate, which locks on it.
	 */
	private static final DateFormat SQL_DATE_FORMAT = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

	/** Formats a date with a shared format, one caller at a time. */
	protected static String formatDate(DateFormat format, Date date)
	{
		// Locking on the format object serializes every thread formatting with it; the lock is
		// released when the formatted string is returned.
		synchronized (format)
		{
			return format.format(date);
		}
	}

	/**
	 * Orders any GenericId by its local name; catalog and schema arrays are sorted with it.
	 */
	protected static final Comparator _idComparator = new IdComparator();
	/**
	 * Orders GenericUser objects by user name.
	 */
	protected static final Comparator _userComparator = new UserComparator();
	/**
	 * Orders tables, views and materialized views by data set name; getDataSets sorts with it.
	 */
	protected static final Comparator _dataSetComparator = new DataSetComparator();
	/**
	 * Orders indexes by index name for getDataSetIndexes.
	 */
	protected static final Comparator _indexComparator = new IndexComparator();
	/**
	 * Orders foreign and unique key constraints by constraint name.
	 */
	protected static final Comparator _constraintComparator = new ConstraintComparator();
	/**
	 * Orders procedures and functions by routine name.
	 */
	protected static final Comparator _routineComparator = new RoutineComparator();
	/**
	 * Orders GenericSynonym objects by synonym name.
	 */
	protected static final Comparator _synonymComparator = new SynonymComparator();
	/**
	 * Orders GenericTrigger objects by trigger name.
	 */
	protected static final Comparator _triggerComparator = new TriggerComparator();

	/**
	 * Set once in the constructor; its logger receives the warnings written by the metadata
	 * readers.
	 */
	private final Environment _environment;
	/**
	 * Source of the metadata connection, the metadata calls and the shared connection used for the
	 * default catalog.
	 */
	private final Adapter _adapter;
	/**
	 * Cached at construction and returned by getAdapterMetaData; many query methods still reach
	 * metadata through getAdapter().getAdapterMetaData().
	 */
	private final AdapterMetaData _adapterMetaData;
	/**
	 * Lazily filled by getCatalogSeparator; null means not read yet.
	 */
	private String _catalogSeparator;

	/**
	 * Creates a basic low level service.
	 * 
	 * @param environment
	 *        Environment
	 * @param adapter
	 *        Adapter, used to implement operations
	 * @throws SQLException
	 */
	public BasicLowLevelService(Environment environment, Adapter adapter)
			throws SQLException
	{
		super();

		_environment = environment;
		_adapter = adapter;
		// Metadata is fetched during construction, so an adapter whose getAdapterMetaData throws
		// prevents the service from being created.
		_adapterMetaData = adapter.getAdapterMetaData();
		// Left null so the first getCatalogSeparator call asks the metadata.
		_catalogSeparator = null;
	}

	/*
	 * Utility Methods:
	 */

	/**
	 * Gets the environment.
	 * 
	 * @return Environment
	 */
	protected final Environment getEnvironment()
	{
		return _environment;
	}

	/**
	 * Gets the adapter.
	 * 
	 * @return Adapter
	 */
	protected final Adapter getAdapter()
	{
		return _adapter;
	}

	/**
	 * Gets the adapter meta data.
	 * 
	 * @return AdapterMetaData
	 */
	protected final AdapterMetaData getAdapterMetaData()
	{
		return _adapterMetaData;
	}

	/**
	 * Gets the catalog separator.
	 * 
	 * @return Separator string
	 * @throws SQLException
	 */
	protected String getCatalogSeparator() throws SQLException
	{
		// The separator is read only on the first call and cached; after that the field is never
		// null, so the metadata is not consulted again.
		if (_catalogSeparator == null)
		{
			try
			{
				_catalogSeparator = getAdapterMetaData().getCatalogSeparator();
			}
			catch (SQLException sqe)
			{
				// A failed lookup is only logged; the null it leaves falls to the default below,
				// and since the default is then cached the lookup is not retried.
				getEnvironment().getBaseContext().getLogger().warning(
						sqe.toString());
			}
			// Missing or blank separators become ".", so a separator of " " or an empty string
			// yields "." and catalog and schema are always divided.
			if (_catalogSeparator == null
					|| _catalogSeparator.trim().length() == 0)
			{
				_catalogSeparator = ".";
			}
		}
		return _catalogSeparator;
	}

	/*
	 * LowLevelService Methods:
	 */

	public String getIdentifier(GenericId genericId) throws SQLException
	{
		// Each supported ID kind supplies its catalog, schema and a single local name to the
		// qualifier builder; any other GenericId, and null, fails every instanceof test and
		// reaches the IllegalArgumentException below.
		if (genericId instanceof GenericDataSetId)
		{
			GenericDataSetId id = (GenericDataSetId) genericId;
			return getIdentifier(id.getCatalogId(), id.getSchemaId(),
					new String[] { id.getDataSetName() });
		}
		if (genericId instanceof GenericRoutineId)
		{
			GenericRoutineId id = (GenericRoutineId) genericId;
			return getIdentifier(id.getCatalogId(), id.getSchemaId(),
					new String[] { id.getRoutineName() });
		}
		if (genericId instanceof GenericTriggerId)
		{
			GenericTriggerId id = (GenericTriggerId) genericId;
			return getIdentifier(id.getCatalogId(), id.getSchemaId(),
					new String[] { id.getTriggerName() });
		}

		if (genericId instanceof GenericIndexId)
		{
			GenericIndexId id = (GenericIndexId) genericId;
			return getIdentifier(id.getCatalogId(), id.getSchemaId(),
					new String[] { id.getIndexName() });

		}

		if (genericId instanceof GenericConstraintId)
		{
			GenericConstraintId id = (GenericConstraintId) genericId;
			return getIdentifier(id.getCatalogId(), id.getSchemaId(),
					new String[] { id.getConstraintName() });
		}
		if (genericId instanceof GenericSequenceId)
		{
			GenericSequenceId id = (GenericSequenceId) genericId;
			return getIdentifier(id.getCatalogId(), id.getSchemaId(),
					new String[] { id.getSequenceName() });
		}
		throw new IllegalArgumentException("unsupported ID type " + genericId);
	}
	
	/**
	 * Gets an identifier (used for generating SQL).
	 * 
	 * @param catalogId
	 *        Catalog ID, or null
	 * @param schemaId
	 *        Schema ID, or null
	 * @param localNames
	 *        Local name(s)
	 * @return String
	 * @throws SQLException
	 */
	protected String getIdentifier(GenericCatalogId catalogId,
			GenericSchemaId schemaId, String[] localNames) throws SQLException
	{

		// Builds catalog, schema and local names in that order, each as quoted by the adapter
		// metadata; catalog C, schema S and table T give C, the catalog separator, S, a period and
		// T.
		StringBuffer identifierBuffer = new StringBuffer();
		boolean addPeriodSeparator = false;
		// The catalog part is written only when catalogs are supported, so a given catalog ID is
		// ignored on databases without catalogs.
		if (catalogId != null && getAdapterMetaData().supportsCatalogs())
		{
			identifierBuffer.append(getAdapterMetaData().getQuotedIdentifier(
					catalogId.getCatalogName()));
			addPeriodSeparator = true;
		}
		if (schemaId != null && getAdapterMetaData().supportsSchemas())
		{
			// Catalog and schema are divided by the catalog separator, while local names below are
			// divided by a plain period.
			if (addPeriodSeparator)
			{
				identifierBuffer.append(getCatalogSeparator());
			}
			else
			{
				addPeriodSeparator = true;
			}
			identifierBuffer.append(getAdapterMetaData().getQuotedIdentifier(
					schemaId.getSchemaName()));
		}
		else
		{

			// With a catalog but no schema, the catalog separator is still written when schemas
			// are supported, and the period before the first local name follows it; with separator
			// "." catalog C and table T become C..T in quoted form.
			if (addPeriodSeparator && getAdapterMetaData().supportsSchemas())
			{
				identifierBuffer.append(getCatalogSeparator());
			}
		}
		// Local names are joined with periods; a null array yields only the qualifier, and with no
		// catalog, schema or names the result is an empty string.
		if (localNames != null)
		{
			for (int i = 0; i < localNames.length; i++)
			{
				String localName = localNames[i];
				if (addPeriodSeparator)
					identifierBuffer.append('.');
				else
					addPeriodSeparator = true;
				identifierBuffer.append(getAdapterMetaData()
						.getQuotedIdentifier(localName));
			}
		}
		return identifierBuffer.toString();
	}

    /**
     * Returns null for every data type; no Java class mapping is provided here.
     */
    public Class getJavaClass(GenericDataType dataType) throws SQLException {
        return null;
    }

	public String getSql(GenericDataType dataType, Object value)
			throws SQLException, IOException
	{
		// A null value renders as the SQL keyword null, whatever the data type.
		if (value == null)
		{
			return "null";
		}
		// Character types become one single-quoted literal with each embedded quote doubled:
		// O'Brien becomes 'O''Brien'. The test is on the declared type, so a number passed with a
		// VARCHAR type is quoted as text too.
		if (dataType.getType() == Types.CHAR
				|| dataType.getType() == Types.VARCHAR
				|| dataType.getType() == Types.LONGVARCHAR
				|| dataType.getType() == Types.NCHAR
				|| dataType.getType() == Types.NVARCHAR
				|| dataType.getType() == Types.LONGNVARCHAR)
		{
			StringBuffer sqlBuffer = new StringBuffer("'");
			String textValue = String.valueOf(value);
			textValue = textValue.replaceAll("'", "''");
			sqlBuffer.append(textValue);
			sqlBuffer.append("'");
			return sqlBuffer.toString();
		}
		// Dates, including java.sql subclasses such as Timestamp, are formatted with the shared
		// pattern and wrapped in single quotes.
		if (value instanceof Date)
		{
			return "'" + formatDate(SQL_DATE_FORMAT, (Date) value) + "'";
		}
		else if (value instanceof Clob)
		{
			StringBuffer sqlBuffer = new StringBuffer();
			// The CLOB is read in 4096-character chunks and rendered as a concatenation
			// expression, so control characters never appear raw inside a quoted literal.
			Reader clobReader = ((Clob) value).getCharacterStream();
			try
			{
				// Tracks whether a quoted run has been opened and still needs its closing quote;
				// it carries across chunk boundaries.
				boolean quoting = false;
				char[] cbuf = new char[1024 * 4];
				int count;
				while ((count = clobReader.read(cbuf)) != -1)
				{
					for (int i = 0; i < count; i++)
					{
						char currentChar = cbuf[i];
						// Control characters close any open run and are emitted as chr(code)
						// joined with ||; the text a, newline, b gives 'a'||chr(10)||'b'. A
						// leading control character gives chr(10) with no || before it, because
						// the buffer is still empty.
						if (Character.isISOControl(currentChar))
						{
							if (quoting)
							{
								sqlBuffer.append("'||");
								quoting = false;
							}
							else if (sqlBuffer.length() > 0)
							{
								sqlBuffer.append("||");
							}
							sqlBuffer
									.append("chr(").append((int) currentChar).append(')');
						}
						else
						{
							// Printable characters open a new quoted run when none is open,
							// prefixed with || if anything precedes it; quotes inside the run are
							// doubled just as for character types.
							if (!quoting)
							{
								if (sqlBuffer.length() > 0)
								{
									sqlBuffer.append("||");
								}
								sqlBuffer.append('\'');
								quoting = true;
							}
							if (currentChar == '\'')
							{
								sqlBuffer.append("''");
							}
							else
							{
								sqlBuffer.append(currentChar);
							}
						}
					}
				}
				// Closes the final run; an empty CLOB produces '' rather than an empty string,
				// while text ending in a control character needs no closing quote.
				if (quoting)
				{
					sqlBuffer.append('\'');
				}
				else if (sqlBuffer.length() == 0)
				{
					sqlBuffer.append("''");
				}
			}
			finally
			{
				// The reader is closed even when reading throws; an IOException then propagates to
				// the caller.
				clobReader.close();
			}
			return sqlBuffer.toString();
		}
		// Any other value, numbers included, is written unquoted in its String.valueOf form.
		return String.valueOf(value);
	}

	/**
	 * Returns an empty array when catalogs aren't supported; otherwise every distinct non-blank
	 * catalog name, sorted by name.
	 */
	public GenericCatalogId[] getCatalogs() throws SQLException {
        GenericCatalogId[] catalogIds;
        if (!getAdapterMetaData().supportsCatalogs()) {
            catalogIds = new GenericCatalogId[0];
        } else {
            Set catalogIdSet = new HashSet();
            // The metadata connection is committed after a successful read and the local set to
            // null, so the outer finally rolls back only when reading, closing or committing
            // threw; the same pattern repeats in the other metadata queries.
            Connection connection = getAdapter().getAdapterMetaData()
                    .getConnection();
            try {
                ResultSet catalogs = getAdapter().getAdapterMetaData()
                        .getCatalogs();
                try {
                    while (catalogs.next()) {
                        String catalogName = catalogs.getString(1);
                        // wasNull is checked right after getString, as JDBC requires, to turn SQL
                        // NULL into a Java null.
                        if (catalogs.wasNull())
                            catalogName = null;
                        // Blank and null names are skipped; the set drops entries that are equal
                        // under GenericCatalogId's equals.
                        if (catalogName != null
                                && catalogName.trim().length() > 0) {
                            GenericCatalogId id = GenericCatalogId
                                    .valueOf(catalogName);
                            catalogIdSet.add(id);
                        }
                    }
                } finally {
                    catalogs.close();
                    catalogs = null;
                }
                connection.commit();
                connection = null;
            } finally {
                if (connection != null) {
                    connection.rollback();
                    connection = null;
                }
            }
            catalogIds = (GenericCatalogId[]) catalogIdSet
                    .toArray(new GenericCatalogId[catalogIdSet.size()]);
            // Sorted by local name with a primary-strength collator, so case differences don't
            // change the order.
            Arrays.sort(catalogIds, _idComparator);
        }
        return catalogIds;
    }

	public GenericCatalogId getDefaultCatalog() throws SQLException
	{
		GenericCatalogId catalogId;
		if (!getAdapterMetaData().supportsCatalogs())
		{
			catalogId = null;
		}
		else
		{
			// The default comes from the adapter's shared connection rather than the metadata
			// connection; a null catalog name gives a null ID.
			String catalogName = getAdapter().getSharedConnection()
					.getCatalog();
			if (catalogName != null)
			{
				catalogId = GenericCatalogId.valueOf(catalogName);
			}
			else
			{
				catalogId = null;
			}
		}
		return catalogId;
	}

	public GenericSchemaId[] getSchemas(GenericCatalogId catalogId)
			throws SQLException
	{
		GenericSchemaId[] schemaIds;
		if (!getAdapterMetaData().supportsSchemas())
		{
			schemaIds = new GenericSchemaId[0];
		}
		else
		{
			Set schemaIdSet = new HashSet();
			Connection connection = getAdapter().getAdapterMetaData()
					.getConnection();
			try
			{
				ResultSet schemas = getAdapter().getAdapterMetaData()
						.getSchemas();
				try
				{
					// JDBC getSchemas puts TABLE_SCHEM in column 1 and TABLE_CATALOG in column 2;
					// filtering by catalog happens only when a catalog was asked for and a second
					// column exists, otherwise all schemas are returned.
					boolean schemasContainCatalogNames = (catalogId != null)
							&& schemas.getMetaData().getColumnCount() > 1;
					while (schemas.next())
					{
						String schemaName = schemas.getString(1);
						if ((schemaName != null)
								&& (schemaName.trim().length() > 0))
						{
							if (schemasContainCatalogNames)
							{
								String catalogName = schemas.getString(2);
								if (schemas.wasNull())
									catalogName = null;
								// Rows whose catalog differs, ignoring case, are skipped; rows
								// with a null catalog are kept for any requested catalog. For
								// catalog SALES, rows (S1, sales) and (S2, null) pass while (S3,
								// HR) does not.
								if ((catalogName != null)
										&& !catalogName
												.equalsIgnoreCase(catalogId
														.getCatalogName()))
									continue;
							}
							GenericSchemaId id = GenericSchemaId
									.valueOf(schemaName);
							schemaIdSet.add(id);
						}
					}
				}
				finally
				{
					schemas.close();
					schemas = null;
				}
				connection.commit();
				connection = null;
			}
			finally
			{
				if (connection != null)
				{
					connection.rollback();
					connection = null;
				}
			}
			schemaIds = (GenericSchemaId[]) schemaIdSet
					.toArray(new GenericSchemaId[schemaIdSet.size()]);
			Arrays.sort(schemaIds, _idComparator);
		}
		return schemaIds;
	}

	public GenericSchemaId getDefaultSchema(GenericCatalogId catalogId)
			throws SQLException
	{
		// No default schema is determined here; callers always get null.
		return null;
	}

	public GenericUser[] getUsers() throws SQLException
	{
		// Only the connected user is listed, as a one-element array, or an empty array when no
		// user ID results.
		GenericUserId userId = getDefaultUser();
		if (userId != null)
		{
			return new GenericUser[] { new GenericUser(userId) };
		}
		else
		{
			return new GenericUser[0];
		}
	}

	public GenericUserId getDefaultUser() throws SQLException
	{
		// The user name from the adapter metadata is wrapped as it stands, without a check for
		// null or blank.
		String userName = getAdapter().getAdapterMetaData().getUserName();
		GenericUserId userId = GenericUserId.valueOf(userName);
		return userId;
	}

	/**
	 * Lists data sets of one kind: getTables is asked for all rows in the catalog and schema (null
	 * meaning no filter), each row is classified by getDataSetIdType, and only rows of the
	 * requested kind are kept. A null kind is rejected up front, since equals is called on it for
	 * every row.
	 */
	protected GenericDataSet[] getDataSets(GenericCatalogId catalogId,
			GenericSchemaId schemaId, GenericIdType getIdType)
			throws SQLException
	{
		if (getIdType == null)
		{
			throw new IllegalArgumentException("ID type must not be null");
		}
		Set tableIdSet = new HashSet();
		Connection connection = getAdapter().getAdapterMetaData()
				.getConnection();
		try
		{
			ResultSet tables = getAdapter().getAdapterMetaData().getTables(
					(catalogId != null ? catalogId.getCatalogName() : null),
					(schemaId != null ? schemaId.getSchemaName() : null),
					null, null);
			try
			{
				while (tables.next())
				{
					// JDBC getTables columns are 1 TABLE_CAT, 2 TABLE_SCHEM, 3 TABLE_NAME, 4
					// TABLE_TYPE and 5 REMARKS.
					String catalogName = tables.getString(1);
					if (tables.wasNull())
					{
						catalogName = null;
					}
					GenericCatalogId tableCatalogId = GenericCatalogId
							.valueOf(catalogName);

					String schemaName = tables.getString(2);
					if (tables.wasNull())
					{
						schemaName = null;
					}
					GenericSchemaId tableSchemaId = GenericSchemaId
							.valueOf(schemaName);

					String dataSetName = tables.getString(3);

					String type = tables.getString(4);
					// With getDataSetIdType as written here, VIEW maps to views and every other
					// type string to tables, so the materialized view branch below runs only if an
					// override returns that ID type.
					GenericIdType dataSetType = getDataSetIdType(type);

					String remarks = tables.getString(5);
					if (tables.wasNull())
					{
						remarks = null;
					}

					if (getIdType.equals(dataSetType))
					{
						GenericDataSet dataSet;
						if (GenericTableId.ID_TYPE.equals(dataSetType))
						{
							dataSet = new GenericTable(new GenericTableId(
									tableCatalogId, tableSchemaId, dataSetName),
									remarks);
						}
						else if (GenericViewId.ID_TYPE.equals(dataSetType))
						{
							dataSet = new GenericView(new GenericViewId(
									tableCatalogId, tableSchemaId, dataSetName),
									remarks);
						}
						else if (GenericMaterializedViewId.ID_TYPE
								.equals(dataSetType))
						{
							dataSet = new GenericMaterializedView(
									new GenericMaterializedViewId(
											tableCatalogId, tableSchemaId,
											dataSetName), remarks);
						}
						else
						{
							// An exception thrown here still passes through both finally blocks,
							// so the result set is closed and the connection rolled back.
							throw new IllegalArgumentException(
									"unsupported ID type " + dataSetType);
						}
						tableIdSet.add(dataSet);
					}
				}
			}
			finally
			{
				tables.close();
				tables = null;
			}
			connection.commit();
			connection = null;
		}
		finally
		{
			if (connection != null)
			{
				connection.rollback();
				connection = null;
			}
		}
		GenericDataSet[] dataSets;
		// The array is created with the concrete element type so the casts in getTables, getViews
		// and getMaterializedViews succeed; a plain Object array would fail them.
		if (GenericTableId.ID_TYPE.equals(getIdType))
		{
			dataSets = (GenericTable[]) tableIdSet
					.toArray(new GenericTable[tableIdSet.size()]);
		}
		else if (GenericViewId.ID_TYPE.equals(getIdType))
		{
			dataSets = (GenericView[]) tableIdSet
					.toArray(new GenericView[tableIdSet.size()]);
		}
		else if (GenericMaterializedViewId.ID_TYPE.equals(getIdType))
		{
			dataSets = (GenericMaterializedView[]) tableIdSet
					.toArray(new GenericMaterializedView[tableIdSet.size()]);
		}
		else
		{
			throw new IllegalArgumentException("unsupported ID type "
					+ getIdType);
		}
		// HashSet order is arbitrary, so the result is sorted by data set name with the
		// case-insensitive collator.
		Arrays.sort(dataSets, _dataSetComparator);
		return dataSets;
	}

	/**
	 * Indicates whether {@link #getTables} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetTables() throws SQLException
	{
		// Always true, since getTables relies only on the standard getTables metadata call.
		return true;
	}

	public GenericTable[] getTables(GenericCatalogId catalogId,
			GenericSchemaId schemaId) throws SQLException
	{
		// The cast holds because getDataSets builds a GenericTable array for the table ID type.
		return (GenericTable[]) getDataSets(catalogId, schemaId,
				GenericTableId.ID_TYPE);
	}

	/**
	 * Indicates whether {@link #getViews} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetViews() throws SQLException
	{
		return true;
	}

	public GenericView[] getViews(GenericCatalogId catalogId,
			GenericSchemaId schemaId) throws SQLException
	{
		return (GenericView[]) getDataSets(catalogId, schemaId,
				GenericViewId.ID_TYPE);
	}

	/**
	 * Indicates whether {@link #getMaterializedViews} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetMaterializedViews() throws SQLException
	{
		// Reported unsupported; getMaterializedViews still runs the query, and with the base type
		// mapping it finds no rows and returns an empty array.
		return false;
	}

	public GenericMaterializedView[] getMaterializedViews(
			GenericCatalogId catalogId, GenericSchemaId schemaId)
			throws SQLException
	{
		return (GenericMaterializedView[]) getDataSets(catalogId, schemaId,
				GenericMaterializedViewId.ID_TYPE);
	}

	/**
	 * Reads the columns of one table, view or materialized view with getColumns, filtering by the
	 * data set's catalog, schema and exact name, and returns them in ordinal order as an array
	 * typed to match the ID kind.
	 */
	protected GenericDataSetColumn[] getDataSetColumns(GenericDataSetId dataSetId)
			throws SQLException
	{
		// KEY=Integer (ordinal)
		// VALUE=GenericDataSetColumn
		Map dataSetColumnMap = new TreeMap();
		Connection connection = getAdapter().getAdapterMetaData()
				.getConnection();
		try
		{
			ResultSet columns = getAdapter().getAdapterMetaData().getColumns(
					dataSetId.getCatalogId() != null ? dataSetId.getCatalogId()
							.getCatalogName() : null,
					dataSetId.getSchemaId() != null ? dataSetId.getSchemaId()
							.getSchemaName() : null, dataSetId.getDataSetName(),
					null);
			try
			{
				while (columns.next())
				{
					// JDBC getColumns positions used: 4 COLUMN_NAME, 5 DATA_TYPE, 6 TYPE_NAME, 7
					// COLUMN_SIZE, 9 DECIMAL_DIGITS, 11 NULLABLE, 12 REMARKS, 13 COLUMN_DEF and 17
					// ORDINAL_POSITION.
					String columnName = columns.getString(4);

					int sqlDataType = columns.getInt(5);
					String dataTypeName = columns.getString(6);
					// getInt returns 0 for SQL NULL, so wasNull right after each read turns a
					// missing size or digit count into null instead of 0.
					Integer columnSize = new Integer(columns.getInt(7));
					if (columns.wasNull())
					{
						columnSize = null;
					}
					Integer decimalDigits = new Integer(columns.getInt(9));
					if (columns.wasNull())
					{
						decimalDigits = null;
					}

					// Only columnNullable counts as nullable; columnNullableUnknown is treated as
					// not nullable.
					boolean nullable = columns.getInt(11) == DatabaseMetaData.columnNullable;

					String remarks = columns.getString(12);
					if (columns.wasNull())
					{
						remarks = null;
					}

					String defaultValue = columns.getString(13);
					// ORDINAL_POSITION is the TreeMap key, which puts the columns in table order;
					// a second row with the same ordinal replaces the first.
					Integer ordinal = new Integer(columns.getInt(17));

					GenericDataSetColumn dataSetColumn;
					// The column class follows the ID kind; any other kind throws, and the finally
					// blocks still close the result set and roll back.
					if (GenericTableId.ID_TYPE.equals(dataSetId.getIdType()))
					{
						dataSetColumn = new GenericTableColumn(
								new GenericTableColumnId(
										(GenericTableId) dataSetId, columnName),
								createDataType(sqlDataType, dataTypeName,
										columnSize, decimalDigits), nullable,
								remarks, defaultValue);
					}
					else if (GenericViewId.ID_TYPE.equals(dataSetId
							.getIdType()))
					{
						dataSetColumn = new GenericViewColumn(
								new GenericViewColumnId(
										(GenericViewId) dataSetId, columnName),
								createDataType(sqlDataType, dataTypeName,
										columnSize, decimalDigits), nullable,
								remarks, defaultValue);
					}
					else if (GenericMaterializedViewId.ID_TYPE
							.equals(dataSetId.getIdType()))
					{
						dataSetColumn = new GenericMaterializedViewColumn(
								new GenericMaterializedViewColumnId(
										(GenericMaterializedViewId) dataSetId,
										columnName), createDataType(
										sqlDataType, dataTypeName, columnSize,
										decimalDigits), nullable, remarks,
								defaultValue);
					}
					else
					{
						throw new IllegalArgumentException("unsupported ID type "
								+ dataSetId.getIdType());
					}
					dataSetColumnMap.put(ordinal, dataSetColumn);
				}
			}
			finally
			{
				columns.close();
				columns = null;
			}
			connection.commit();
			connection = null;
		}
		finally
		{
			if (connection != null)
			{
				connection.rollback();
				connection = null;
			}
		}
		GenericDataSetColumn[] dataSetColumns;
		// A typed array is created for each kind so the casts in getTableColumns, getViewColumns
		// and getMaterializedViewColumns succeed.
		if (GenericTableId.ID_TYPE.equals(dataSetId.getIdType()))
		{
			dataSetColumns = (GenericTableColumn[]) dataSetColumnMap
					.values().toArray(
							new GenericTableColumn[dataSetColumnMap.size()]);
		}
		else if (GenericViewId.ID_TYPE.equals(dataSetId.getIdType()))
		{
			dataSetColumns = (GenericViewColumn[]) dataSetColumnMap
					.values().toArray(
							new GenericViewColumn[dataSetColumnMap.size()]);
		}
		else if (GenericMaterializedViewId.ID_TYPE
				.equals(dataSetId.getIdType()))
		{
			dataSetColumns = (GenericMaterializedViewColumn[]) dataSetColumnMap
					.values()
					.toArray(
							new GenericMaterializedViewColumn[dataSetColumnMap
									.size()]);
		}
		else
		{
			throw new IllegalArgumentException("unsupported ID type "
					+ dataSetId.getIdType());
		}
		return dataSetColumns;
	}

	public GenericTableColumn[] getTableColumns(GenericTableId tableId)
			throws SQLException
	{
		// The cast holds because getDataSetColumns builds a GenericTableColumn array for a table
		// ID.
		return (GenericTableColumn[]) getDataSetColumns(tableId);
	}

	public GenericViewColumn[] getViewColumns(GenericViewId viewId)
			throws SQLException
	{
		// The cast holds because a view ID yields a GenericViewColumn array.
		return (GenericViewColumn[]) getDataSetColumns(viewId);
	}

	public GenericMaterializedViewColumn[] getMaterializedViewColumns(
			GenericMaterializedViewId materializedViewId) throws SQLException
	{
		// The cast holds because a materialized view ID yields a GenericMaterializedViewColumn
		// array.
		return (GenericMaterializedViewColumn[]) getDataSetColumns(materializedViewId);
	}

	/**
	 * Describes each column of a query result: positions are 1-based, empty catalog and schema
	 * names become null, the column label (alias) is used as the name, and precision and scale
	 * pass through createDataType. Remarks and default values are always null.
	 */
	public GenericResultSetSourceColumn[] getResultSetSourceColumns(
			ResultSetMetaData metaData) throws SQLException
	{

		List columnList = new ArrayList();
		int columnCount = metaData.getColumnCount();
		for (int i = 0; i < columnCount; i++)
		{
			String catalogName = metaData.getCatalogName(i + 1);
			if ((catalogName != null) && (catalogName.length() == 0))
			{
				catalogName = null;
			}
			String schemaName = metaData.getSchemaName(i + 1);
			if ((schemaName != null) && (schemaName.length() == 0))
			{
				schemaName = null;
			}
			String tableName = metaData.getTableName(i + 1);
			GenericResultSetSourceId tableId = new GenericResultSetSourceId(
					GenericCatalogId.valueOf(catalogName), GenericSchemaId
							.valueOf(schemaName), tableName);
			String columnName = metaData.getColumnLabel(i + 1);
			GenericResultSetSourceColumnId columnId = new GenericResultSetSourceColumnId(
					tableId,
					columnName);
			int sqlDataType = metaData.getColumnType(i + 1);
			String dataTypeName = metaData.getColumnTypeName(i + 1);
			Integer columnSize = new Integer(metaData.getPrecision(i + 1));
			Integer decimalDigits = new Integer(metaData.getScale(i + 1));
			// Only columnNullable counts; unknown nullability is reported as not nullable.
			boolean nullable = metaData.isNullable(i + 1) == ResultSetMetaData.columnNullable;
			GenericDataType dataType = createDataType(sqlDataType,
					dataTypeName, columnSize, decimalDigits);
			GenericResultSetSourceColumn column = new GenericResultSetSourceColumn(
					columnId, dataType, nullable, null, null);
			columnList.add(column);
		}
		return (GenericResultSetSourceColumn[]) columnList
				.toArray(new GenericResultSetSourceColumn[columnList.size()]);
	}

	/**
	 * Indicates whether {@link #getAllIndexes} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetAllIndexes() throws SQLException
	{
		return false;
	}

	public GenericIndex[] getAllIndexes(GenericCatalogId catalogId,
			GenericSchemaId schemaId) throws SQLException
	{
		// Unsupported here: an empty array for any catalog and schema.
		return new GenericIndex[0];
	}

	/**
	 * Indicates whether {@link #getDataSetIndex} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetDataSetIndex() throws SQLException
	{
		return true;
	}

	/**
	 * Reads the data set's indexes filtered by name and returns the match only when exactly one
	 * index comes back, otherwise null.
	 */
	public GenericIndex getDataSetIndex(GenericDataSetId dataSetId,
			GenericIndexId indexId) throws SQLException
	{
		GenericIndex[] indexes = getDataSetIndexes(dataSetId, indexId
				.getIndexName());
		return indexes.length == 1 ? indexes[0] : null;
	}

	/**
	 * Indicates whether {@link #getDataSetIndexes} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetDataSetIndexes() throws SQLException
	{
		return true;
	}

	public GenericIndex[] getDataSetIndexes(GenericDataSetId dataSetId)
			throws SQLException
	{
		// A null name means no name filter, so every index of the table is returned.
		return getDataSetIndexes(dataSetId, null);
	}

	/**
	 * Gets an array of indexes for a data set.
	 * 
	 * @param dataSetId
	 *        Data set ID
	 * @param getIndexName
	 *        Index name, or null
	 * @return Indexes
	 * @throws SQLException
	 */
	private GenericIndex[] getDataSetIndexes(GenericDataSetId dataSetId,
			String getIndexName) throws SQLException
	{

		// Only tables have indexes here; any other data set ID gives an empty array. Rows are
		// grouped by index name, and each index's columns sit in a TreeMap keyed by
		// ORDINAL_POSITION so they come out in key order.
		GenericIndex[] indexes;
		if (dataSetId instanceof GenericTableId)
		{
			GenericTableId tableId = (GenericTableId) dataSetId;

			// k=String (index name)
			// v=GenericIndexId
			Map indexIdMap = new HashMap();
			// k=GenericIndexId
			// v=Map(k=Integer (ordinal) | v=GenericIndexColumn)
			Map indexColumnToUsageMapMap = new HashMap();
			Set uniqueIndexIdSet = new HashSet();
			Connection connection = getAdapter().getAdapterMetaData()
					.getConnection();
			try
			{
				// unique=false and approximate=false ask JDBC for all indexes, unique or not, with
				// exact statistics.
				ResultSet indexInfo = getAdapter().getAdapterMetaData()
						.getIndexInfo(
								tableId.getCatalogId() != null ? tableId
										.getCatalogId().getCatalogName() : null,
								tableId.getSchemaId() != null ? tableId
										.getSchemaId().getSchemaName() : null,
								tableId.getDataSetName(), false, false);
				try
				{
					while (indexInfo.next())
					{
						// Column 4 is NON_UNIQUE, so uniqueness is its negation; only the value
						// from the first row seen for each index is recorded.
						boolean unique = !indexInfo.getBoolean(4);
						String indexName = indexInfo.getString(6);
						if (indexInfo.wasNull())
						{
							indexName = null;
						}

						// Rows without an index name, such as table statistic rows, are skipped,
						// as are indexes other than the requested one; the name match is
						// case-sensitive.
						if (indexName != null
								&& (getIndexName == null || getIndexName
										.equals(indexName)))
						{
                            Integer ordinal = new Integer(
                                    indexInfo.getShort(8));
                            String columnName = indexInfo.getString(9);
                            
                            // ASC_OR_DESC "D" means descending; "A" or null count as ascending.
                            boolean descending = "D"
                                    .equals(indexInfo.getString(10));
                            
                            // Get index
                            GenericIndexId indexId = (GenericIndexId) indexIdMap
                                    .get(indexName);
                            
                            if (indexId == null)
                            {
                                GenericCatalogId indexCatalogId = tableId
                                        .getCatalogId();
                                GenericSchemaId indexSchemaId = tableId
                                        .getSchemaId();
                                indexId = new GenericIndexId(indexCatalogId,
                                        indexSchemaId, indexName);
                                // The ID is created once per name, so later rows of the same index
                                // reuse it as the key into the column map.
                                indexIdMap.put(indexName, indexId);
                                if (unique)
                                {
                                    uniqueIndexIdSet.add(indexId);
                                }
                            }
                            
                            // Get index column/usage pairs for constructing
                            // index
							Map indexColumnMap = (Map) indexColumnToUsageMapMap
									.get(indexId);
							if (indexColumnMap == null)
							{
								indexColumnMap = new TreeMap();
								indexColumnToUsageMapMap.put(indexId,
										indexColumnMap);
							}

							GenericTableColumnId dataSetColumnId = new GenericTableColumnId(
									tableId, columnName);
							// A repeated ordinal keeps the first column and only logs a warning;
							// two rows both at ordinal 1 keep the earlier column.
							if (!indexColumnMap.containsKey(ordinal))
							{
								indexColumnMap.put(ordinal,
										new GenericIndexColumn(dataSetColumnId,
												descending));
							}
							else
							{
								_environment.getBaseContext().getLogger()
										.warning(
												"duplicate key sequence "
														+ ordinal
														+ " in index "
														+ indexId);
							}
						}
					}

				}
				finally
				{
					indexInfo.close();
					indexInfo = null;
				}
				connection.commit();
				connection = null;
			}
			finally
			{
				if (connection != null)
				{
					connection.rollback();
					connection = null;
				}
			}
			// One GenericIndex is built per index ID with its columns in ordinal order and its
			// uniqueness from the set filled while reading.
			Set indexSet = new HashSet();
			Iterator i = indexColumnToUsageMapMap.entrySet().iterator();
			while (i.hasNext())
			{
				Map.Entry entry = (Map.Entry) i.next();
				GenericIndexId indexId = (GenericIndexId) entry.getKey();
				Map indexColumnMap = (Map) entry.getValue();
				GenericIndexColumn[] indexColumns = (GenericIndexColumn[]) indexColumnMap
						.values().toArray(
								new GenericIndexColumn[indexColumnMap.size()]);
				GenericIndex index = new GenericIndex(indexId, tableId,
						indexColumns, uniqueIndexIdSet.contains(indexId));
				indexSet.add(index);
			}
			indexes = (GenericIndex[]) indexSet.toArray(new GenericIndex[indexSet
					.size()]);
			// Sorted by index name, case-insensitively.
			Arrays.sort(indexes, _indexComparator);
		}
		else
		{
			indexes = new GenericIndex[0];
		}
		return indexes;
	}

	/**
	 * Builds a table's primary key from getPrimaryKeys and, if that call throws, from the index
	 * named primarykey in getIndexInfo. Non-table IDs, and tables where neither source yields a
	 * row, get null.
	 */
	public GenericPrimaryKeyConstraint getPrimaryKeyConstraint(
			GenericDataSetId dataSetId) throws SQLException
	{
		GenericPrimaryKeyConstraint primaryKeyConstraint;
		if (!(dataSetId instanceof GenericTableId))
		{
			primaryKeyConstraint = null;
		}
		else
		{
			GenericTableId tableId = (GenericTableId) dataSetId;
			GenericPrimaryKeyConstraintId constraintId = null;
			Map keySeqToColumnMap = new TreeMap();
			Connection connection = getAdapter().getAdapterMetaData()
					.getConnection();
			try
			{
				try
				{
					ResultSet primaryKeys = getAdapterMetaData()
							.getPrimaryKeys(
									tableId.getCatalogId() != null ? tableId
											.getCatalogId().getCatalogName()
											: null,
									tableId.getSchemaId() != null ? tableId
											.getSchemaId().getSchemaName()
											: null, tableId.getDataSetName());

					try
					{
						while (primaryKeys.next())
						{
							// JDBC getPrimaryKeys positions used: 4 COLUMN_NAME, 5 KEY_SEQ and 6
							// PK_NAME.
							GenericTableColumnId columnId = new GenericTableColumnId(
									tableId, primaryKeys.getString(4));
							// KEY_SEQ orders the key columns through the TreeMap; a repeated
							// sequence overwrites the earlier column.
							short keySeq = primaryKeys.getShort(5);
							keySeqToColumnMap.put(new Integer(keySeq),
									columnId);
							// The constraint name comes from the first row only; a missing or
							// empty PK_NAME gets a synthetic name, so table "Order Items" becomes
							// Order_Items_SYNTHETIC_PK.
							if (constraintId == null)
							{
								String constraintName = primaryKeys
										.getString(6);
								if (constraintName == null
										|| constraintName.length() == 0)
								{
									constraintName = tableId.getDataSetName()
											.replace(' ', '_')
											+ "_SYNTHETIC_PK";
								}
								constraintId = new GenericPrimaryKeyConstraintId(
										tableId.getCatalogId(), tableId
												.getSchemaId(), constraintName);
							}
						}
					}
					finally
					{
						primaryKeys.close();
						primaryKeys = null;
					}
				}
				catch (SQLException sqe1)
				{
					// Fall back to an index named "primarykey" in the
					// index info
					_environment.getBaseContext().getLogger().warning(
							"getPrimaryKeys() " + sqe1.toString());
					// The fallback reads index info on the same connection; its own failure is
					// only logged, and the method then returns whatever was collected, or null if
					// no row matched.
					try
					{
						ResultSet indexInfo = getAdapterMetaData()
								.getIndexInfo(
										tableId.getCatalogId() != null ? tableId
												.getCatalogId().getCatalogName()
												: null,
										tableId.getSchemaId() != null ? tableId
												.getSchemaId().getSchemaName()
												: null,
										tableId.getDataSetName(), false, false);
						try
						{
							while (indexInfo.next())
							{
								String indexName = indexInfo.getString(6);
								// The match ignores case, and the index name itself, not a
								// synthetic one, becomes the constraint name.
								if ("primarykey"
										.equalsIgnoreCase(indexName))
								{
									short keySeq = indexInfo.getShort(8);
									String columnName = indexInfo
											.getString(9);
									GenericTableColumnId columnId = new GenericTableColumnId(
											tableId, columnName);
									keySeqToColumnMap.put(new Integer(keySeq),
											columnId);
									if (constraintId == null)
									{
										constraintId = new GenericPrimaryKeyConstraintId(
												tableId.getCatalogId(), tableId
														.getSchemaId(),
												indexName);
									}
								}
							}
						}
						finally
						{
							indexInfo.close();
							indexInfo = null;
						}
					}
					catch (SQLException sqe2)
					{
						_environment.getBaseContext().getLogger().warning(
								"getIndexInfo() " + sqe2.toString());
					}
				}
				// Both paths catch their SQLExceptions, so the commit is reached after either one.
				connection.commit();
				connection = null;
			}
			finally
			{
				if (connection != null)
				{
					connection.rollback();
					connection = null;
				}
			}
			if (constraintId == null)
			{
				primaryKeyConstraint = null;
			}
			else
			{
				// Values come out in KEY_SEQ order: sequences 2 on column B and 1 on column A give
				// A, B.
				GenericTableColumnId[] keyColumnIds = (GenericTableColumnId[]) keySeqToColumnMap
						.values().toArray(
								new GenericTableColumnId[keySeqToColumnMap
										.size()]);
				primaryKeyConstraint = new GenericPrimaryKeyConstraint(
						constraintId, tableId, keyColumnIds);
			}
		}
		return primaryKeyConstraint;
	}

	/**
	 * Foreign keys of this table that refer to other tables, parsed by getForeignKeyConstraints
	 * from getImportedKeys; non-table IDs give an empty array.
	 */
	public GenericForeignKeyConstraint[] getImportedKeyConstraints(
			GenericDataSetId dataSetId) throws SQLException
	{
		GenericForeignKeyConstraint[] foreignKeyConstraints;
		if (!(dataSetId instanceof GenericTableId))
		{
			foreignKeyConstraints = new GenericForeignKeyConstraint[0];
		}
		else
		{
			GenericTableId tableId = (GenericTableId) dataSetId;
			Connection connection = getAdapter().getAdapterMetaData()
					.getConnection();
			try
			{
				ResultSet importedKeys = getAdapter().getAdapterMetaData()
						.getImportedKeys(
								tableId.getCatalogId() != null ? tableId
										.getCatalogId().getCatalogName() : null,
								tableId.getSchemaId() != null ? tableId
										.getSchemaId().getSchemaName() : null,
								tableId.getDataSetName());

				try
				{
					foreignKeyConstraints = getForeignKeyConstraints(importedKeys);
				}
				finally
				{
					importedKeys.close();
					importedKeys = null;
				}
				connection.commit();
				connection = null;
			}
			finally
			{
				if (connection != null)
				{
					connection.rollback();
					connection = null;
				}
			}
		}
		return foreignKeyConstraints;
	}

	/**
	 * Foreign keys in other tables that refer to this table, from getExportedKeys; both calls
	 * return the same column layout, so getForeignKeyConstraints parses either.
	 */
	public GenericForeignKeyConstraint[] getExportedKeyConstraints(
			GenericDataSetId dataSetId) throws SQLException
	{
		GenericForeignKeyConstraint[] foreignKeyConstraints;
		if (!(dataSetId instanceof GenericTableId))
		{
			foreignKeyConstraints = new GenericForeignKeyConstraint[0];
		}
		else
		{
			GenericTableId tableId = (GenericTableId) dataSetId;
			Connection connection = getAdapter().getAdapterMetaData()
					.getConnection();
			try
			{
				ResultSet exportedKeys = getAdapter().getAdapterMetaData()
						.getExportedKeys(
								tableId.getCatalogId() != null ? tableId
										.getCatalogId().getCatalogName() : null,
								tableId.getSchemaId() != null ? tableId
										.getSchemaId().getSchemaName() : null,
								tableId.getTableName());

				try
				{
					foreignKeyConstraints = getForeignKeyConstraints(exportedKeys);
				}
				finally
				{
					exportedKeys.close();
					exportedKeys = null;
				}
				connection.commit();
				connection = null;
			}
			finally
			{
				if (connection != null)
				{
					connection.rollback();
					connection = null;
				}
			}
		}
		return foreignKeyConstraints;
	}

	/**
	 * Groups the rows of an imported or exported keys result set into one constraint per foreign
	 * key ID. Three HashMaps record, per ID, its foreign key table, referenced primary key ID and
	 * primary key table; a fourth holds its column joins ordered by KEY_SEQ. The result set is
	 * only read here; the caller closes it.
	 */
	private GenericForeignKeyConstraint[] getForeignKeyConstraints(
			ResultSet resultSet) throws SQLException
	{
		// Store the data from the result set
		// k=GenericForeignKeyConstraintId
		// v=GenericTableId (foreign key table)
		Map foreignTableMap = new HashMap();

		// k=GenericForeignKeyConstraintId
		// v=GenericPrimaryKeyConstraintId
		Map primaryKeyMap = new HashMap();

		// k=GenericForeignKeyConstraintId
		// v=GenericTableId (primary key table)
		Map primaryTableMap = new HashMap();

		// k=GenericForeignKeyConstraintId
		// v=Map(k=Integer (ordinal) | v=GenericDataSetColumnJoin}
		Map foreignKeyColumnUsageMapMap = new HashMap();

		// Construct the data
		while (resultSet.next())
		{
			// Columns 1 to 4 describe the referenced side: catalog, schema, table and column of
			// the primary key.
			String primaryCatalogName = resultSet.getString(1);
			if (resultSet.wasNull())
				primaryCatalogName = null;
			String primarySchemaName = resultSet.getString(2);
			if (resultSet.wasNull())
				primarySchemaName = null;
			GenericTableId primaryTableId = new GenericTableId(
					GenericCatalogId.valueOf(primaryCatalogName),
					GenericSchemaId.valueOf(primarySchemaName), resultSet
							.getString(3));
			GenericTableColumnId primaryColumnId = new GenericTableColumnId(
					primaryTableId, resultSet.getString(4));

			// Columns 5 to 8 describe the referencing side: catalog, schema, table and column of
			// the foreign key.
			String foreignCatalogName = resultSet.getString(5);
			if (resultSet.wasNull())
				foreignCatalogName = null;
			String foreignSchemaName = resultSet.getString(6);
			if (resultSet.wasNull())
				foreignSchemaName = null;
			GenericTableId foreignTableId = new GenericTableId(
					GenericCatalogId.valueOf(foreignCatalogName),
					GenericSchemaId.valueOf(foreignSchemaName), resultSet
							.getString(7));
			GenericTableColumnId foreignColumnId = new GenericTableColumnId(
					foreignTableId, resultSet.getString(8));

			GenericDataSetColumnJoin columnJoin = new GenericDataSetColumnJoin(
					foreignColumnId, primaryColumnId);
			// KEY_SEQ (column 9) orders columns within a multi-column key.
			Integer keySequence = new Integer(resultSet.getShort(9));
			String foreignKeyName = resultSet.getString(12);
			// FK_NAME (column 12) may be missing; a synthetic name joins both table names, so
			// ORDERS referring to CUSTOMERS becomes ORDERS_CUSTOMERS_SYNTHETIC_FK, with spaces
			// turned into underscores.
			if (foreignKeyName == null || foreignKeyName.length() == 0)
			{
				foreignKeyName = foreignTableId.getTableName()
						.replace(' ', '_')
						+ "_"
						+ primaryTableId.getTableName().replace(' ', '_')
						+ "_SYNTHETIC_FK";
			}
			// PK_NAME (column 13) gets the same fallback as getPrimaryKeyConstraint, such as
			// CUSTOMERS_SYNTHETIC_PK.
			String primaryKeyName = resultSet.getString(13);
			if (primaryKeyName == null || primaryKeyName.length() == 0)
			{
				primaryKeyName = primaryTableId.getTableName().replace(' ',
						'_')
						+ "_SYNTHETIC_PK";
			}
			// The ID is built from the foreign key table's catalog and schema plus the name, and
			// is the grouping key for all four maps.
			GenericForeignKeyConstraintId foreignKeyId = new GenericForeignKeyConstraintId(
					foreignTableId.getCatalogId(), foreignTableId
							.getSchemaId(), foreignKeyName);
			GenericPrimaryKeyConstraintId primaryKeyId = new GenericPrimaryKeyConstraintId(
					primaryTableId.getCatalogId(),
					primaryTableId.getSchemaId(), primaryKeyName);

			// These entries are written again on every row of a constraint, so the last row's
			// tables and primary key ID are the ones kept.
			foreignTableMap.put(foreignKeyId, foreignTableId);
			primaryKeyMap.put(foreignKeyId, primaryKeyId);
			primaryTableMap.put(foreignKeyId, primaryTableId);

			Map columnUsageMap = (Map) foreignKeyColumnUsageMapMap
					.get(foreignKeyId);
			if (columnUsageMap == null)
			{
				columnUsageMap = new TreeMap();
				foreignKeyColumnUsageMapMap.put(foreignKeyId, columnUsageMap);
			}
			// A repeated key sequence within one constraint keeps the first join and only logs a
			// warning.
			if (!columnUsageMap.containsKey(keySequence))
			{
				columnUsageMap.put(keySequence, columnJoin);
			}
			else
			{
				_environment.getBaseContext().getLogger().warning(
						"duplicate key sequence " + keySequence
								+ " in foreign key " + foreignKeyId);
			}
		}

		// Derive the various foreign key constraints
		GenericForeignKeyConstraint[] foreignKeyConstraints = new GenericForeignKeyConstraint[foreignTableMap
				.size()];
		// All four maps share the same keys, so foreignTableMap has exactly one entry per
		// constraint and the array is filled completely.
		int index = 0;
		Iterator i = foreignTableMap.entrySet().iterator();
		while (i.hasNext())
		{
			Map.Entry entry = (Map.Entry) i.next();
			GenericForeignKeyConstraintId foreignKeyId = (GenericForeignKeyConstraintId) entry
					.getKey();
			GenericTableId foreignTableId = (GenericTableId) entry.getValue();
			GenericPrimaryKeyConstraintId primaryKeyId = (GenericPrimaryKeyConstraintId) primaryKeyMap
					.get(foreignKeyId);
			GenericTableId primaryTableId = (GenericTableId) primaryTableMap
					.get(foreignKeyId);
			Map columnUsageMap = (Map) foreignKeyColumnUsageMapMap
					.get(foreignKeyId);
			Collection columnUsageCollection = columnUsageMap.values();
			foreignKeyConstraints[index++] = new GenericForeignKeyConstraint(
					foreignKeyId, foreignTableId, primaryKeyId, primaryTableId,
					(GenericDataSetColumnJoin[]) columnUsageCollection
							.toArray(new GenericDataSetColumnJoin[columnUsageCollection
									.size()]));
		}
		// Sorted by constraint name, case-insensitively.
		Arrays.sort(foreignKeyConstraints, _constraintComparator);
		return foreignKeyConstraints;
	}

	/**
	 * Unique keys of a table come from getIndexInfo with unique=true, minus the index that shares
	 * the primary key's name; non-table IDs give an empty array.
	 */
	public GenericUniqueKeyConstraint[] getUniqueKeyConstraints(
			GenericDataSetId dataSetId) throws SQLException
	{
		GenericUniqueKeyConstraint[] uniqueKeyConstraints;
		if (!(dataSetId instanceof GenericTableId))
		{
			uniqueKeyConstraints = new GenericUniqueKeyConstraint[0];
		}
		else
		{
			// The primary key name is retrieved so that a unique index with
			// the same name as the primary key can be ignored
			String primaryKeyName = null;
			try
			{

				// This lookup runs outside the commit and rollback block below; only the first
				// row's PK_NAME is read, and a failure is only logged, leaving primaryKeyName null
				// so no index is excluded.
				ResultSet primaryKeys = getAdapter().getAdapterMetaData()
						.getPrimaryKeys(
								dataSetId.getCatalogId() != null ? dataSetId
										.getCatalogId().getCatalogName() : null,
								dataSetId.getSchemaId() != null ? dataSetId
										.getSchemaId().getSchemaName() : null,
								dataSetId.getDataSetName());

				try
				{
					if (primaryKeys.next())
					{
						primaryKeyName = primaryKeys.getString(6);
					}
				}
				finally
				{
					primaryKeys.close();
					primaryKeys = null;
				}
			}
			catch (SQLException sqe)
			{
				_environment.getBaseContext().getLogger().warning(
						"primary key retrieval error - " + sqe.toString());
			}

			// k=String (unique constraint/index name)
			// v=GenericUniqueKeyConstraintId
			Map uniqueKeyMap = new HashMap();

			// k=GenericUniqueKeyConstraintId
			// v=Map(k=Integer (ordinal) | v=GenericTableColumnId}
			Map uniqueKeyColumnIdMapMap = new HashMap();

			Connection connection = getAdapter().getAdapterMetaData()
					.getConnection();
			try
			{
				// unique=true asks JDBC for unique indexes only.
				ResultSet indexInfo = getAdapter().getAdapterMetaData()
						.getIndexInfo(
								dataSetId.getCatalogId() != null ? dataSetId
										.getCatalogId().getCatalogName() : null,
								dataSetId.getSchemaId() != null ? dataSetId
										.getSchemaId().getSchemaName() : null,
								dataSetId.getDataSetName(), true, false);

				try
				{
					while (indexInfo.next())
					{
						String indexName = indexInfo.getString(6);
						if (indexInfo.wasNull())
						{
							indexName = null;
						}

						Integer ordinal = new Integer(indexInfo.getShort(8));
						String columnName = indexInfo.getString(9);

						// Unnamed rows and the index whose name equals the primary key name
						// exactly are skipped; with PK_NAME PK_ORDERS, index PK_ORDERS is dropped
						// while UQ_ORDERS_REF is kept.
						if (indexName != null
								&& !indexName.equals(primaryKeyName))
						{

							GenericUniqueKeyConstraintId uniqueKeyId = (GenericUniqueKeyConstraintId) uniqueKeyMap
									.get(indexName);
							if (uniqueKeyId == null)
							{
								uniqueKeyId = new GenericUniqueKeyConstraintId(
										dataSetId.getCatalogId(), dataSetId
												.getSchemaId(), indexName);
								uniqueKeyMap.put(indexName, uniqueKeyId);
							}

							Map columnMap = (Map) uniqueKeyColumnIdMapMap
									.get(uniqueKeyId);
							if (columnMap == null)
							{
								columnMap = new TreeMap();
								uniqueKeyColumnIdMapMap.put(uniqueKeyId,
										columnMap);
							}
							// The cast holds because this branch is entered only for a
							// GenericTableId.
							GenericTableColumnId columnId = new GenericTableColumnId(
									(GenericTableId) dataSetId, columnName);
							// A repeated ordinal keeps the first column and logs a warning, as in
							// getDataSetIndexes.
							if (!columnMap.containsKey(ordinal))
							{
								columnMap.put(ordinal, columnId);
							}
							else
							{
								_environment.getBaseContext().getLogger()
										.warning(
												"duplicate key sequence "
														+ ordinal
														+ " in unique key "
														+ uniqueKeyId);
							}
						}
					}
				}
				finally
				{
					indexInfo.close();
					indexInfo = null;
				}
				connection.commit();
				connection = null;
			}
			finally
			{
				if (connection != null)
				{
					connection.rollback();
					connection = null;
				}
			}
			Set uniqueKeyConstraintSet = new HashSet();
			Iterator i = uniqueKeyColumnIdMapMap.entrySet().iterator();
			while (i.hasNext())
			{
				Map.Entry entry = (Map.Entry) i.next();
				GenericUniqueKeyConstraintId uniqueKeyId = (GenericUniqueKeyConstraintId) entry
						.getKey();
				Map columnMap = (Map) entry.getValue();
				GenericTableColumnId[] columnIds = (GenericTableColumnId[]) columnMap
						.values().toArray(
								new GenericTableColumnId[columnMap.size()]);
				// One constraint per ID, with its columns in ordinal order from the TreeMap.
				GenericUniqueKeyConstraint uniqueKeyConstraint = new GenericUniqueKeyConstraint(
						uniqueKeyId, dataSetId, columnIds);
				uniqueKeyConstraintSet.add(uniqueKeyConstraint);
			}
			uniqueKeyConstraints = (GenericUniqueKeyConstraint[]) uniqueKeyConstraintSet
					.toArray(new GenericUniqueKeyConstraint[uniqueKeyConstraintSet
							.size()]);
			// Sorted by constraint name, case-insensitively.
			Arrays.sort(uniqueKeyConstraints, _constraintComparator);
		}
		return uniqueKeyConstraints;
	}

	public GenericCheckConstraint[] getCheckConstraints(GenericDataSetId dataSetId)
			throws SQLException
	{
		// No check constraints are read here; always an empty array.
		return new GenericCheckConstraint[0];
	}

	public GenericOtherConstraint[] getOtherConstraints(GenericDataSetId dataSetId)
			throws SQLException
	{
		// No other constraints are read here; always an empty array.
		return new GenericOtherConstraint[0];
	}

	/**
	 * Indicates whether {@link #getProcedures} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetProcedures() throws SQLException
	{
		// Procedures and functions are both reported supported exactly when the database gives a
		// non-empty procedure term.
		String procedureTerm = getAdapterMetaData().getProcedureTerm();
		return procedureTerm != null && procedureTerm.length() > 0;
	}

	/**
	 * Lists routines whose PROCEDURE_TYPE is procedureNoResult. getFunctions runs the same query
	 * and keeps every other row, so each routine falls into exactly one of the two lists.
	 */
	public GenericProcedure[] getProcedures(GenericCatalogId catalogId,
			GenericSchemaId schemaId) throws SQLException
	{
		Set procedureSet = new HashSet();
		Connection connection = getAdapter().getAdapterMetaData()
				.getConnection();
		try
		{
			ResultSet procedures = getAdapter().getAdapterMetaData()
					.getProcedures((catalogId != null ? catalogId
							.getCatalogName() : null),
							(schemaId != null ? schemaId.getSchemaName()
									: null), null);
			try
			{
				while (procedures.next())
				{
					String procedureCatalogName = procedures.getString(1);
					if (procedures.wasNull())
					{
						procedureCatalogName = null;
					}
					String procedureSchemaName = procedures.getString(2);
					if (procedures.wasNull())
					{
						procedureSchemaName = null;
					}
					// Column 3 is PROCEDURE_NAME; the routine ID gets null as its fourth
					// constructor argument.
					GenericProcedureId procedureId = new GenericProcedureId(
							GenericCatalogId.valueOf(procedureCatalogName),
							GenericSchemaId.valueOf(procedureSchemaName),
							procedures.getString(3), null);
					String remarks = procedures.getString(7);
					if (procedures.wasNull())
					{
						remarks = null;
					}

					short procedureType = procedures.getShort(8);
					// Column 8 is PROCEDURE_TYPE; only routines declared to return no result count
					// as procedures.
					if (procedureType == DatabaseMetaData.procedureNoResult)
					{
						GenericProcedure procedure = new GenericProcedure(
								procedureId, remarks);
						procedureSet.add(procedure);
					}
				}
			}
			finally
			{
				procedures.close();
				procedures = null;
			}
			connection.commit();
			connection = null;
		}
		finally
		{
			if (connection != null)
			{
				connection.rollback();
				connection = null;
			}
		}
		GenericProcedure[] procedures;
		procedures = (GenericProcedure[]) procedureSet
				.toArray(new GenericProcedure[procedureSet.size()]);
		// Sorted by routine name, case-insensitively.
		Arrays.sort(procedures, _routineComparator);
		return procedures;
	}

	/**
	 * Indicates whether {@link #getFunctions} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetFunctions() throws SQLException
	{
		String procedureTerm = getAdapterMetaData().getProcedureTerm();
		return procedureTerm != null && procedureTerm.length() > 0;
	}

	public GenericFunction[] getFunctions(GenericCatalogId catalogId,
			GenericSchemaId schemaId) throws SQLException
	{
		Set functionSet = new HashSet();
		Connection connection = getAdapter().getAdapterMetaData()
				.getConnection();
		try
		{
			ResultSet procedures = getAdapter().getAdapterMetaData()
					.getProcedures((catalogId != null ? catalogId
							.getCatalogName() : null),
							(schemaId != null ? schemaId.getSchemaName()
									: null), null);

			try
			{
				while (procedures.next())
				{
					String functionCatalogName = procedures.getString(1);
					if (procedures.wasNull())
					{
						functionCatalogName = null;
					}
					String functionSchemaName = procedures.getString(2);
					if (procedures.wasNull())
					{
						functionSchemaName = null;
					}
					GenericFunctionId functionId = new GenericFunctionId(
							GenericCatalogId.valueOf(functionCatalogName),
							GenericSchemaId.valueOf(functionSchemaName),
							procedures.getString(3), null);
					String remarks = procedures.getString(7);
					if (procedures.wasNull())
					{
						remarks = null;
					}
					short functionType = procedures.getShort(8);
					// Anything other than procedureNoResult counts as a function, including
					// procedureResultUnknown and procedureReturnsResult.
					if (functionType != DatabaseMetaData.procedureNoResult)
					{
						GenericFunction function = new GenericFunction(
								functionId, remarks);
						functionSet.add(function);
					}
				}
			}
			finally
			{
				procedures.close();
				procedures = null;
			}
			connection.commit();
			connection = null;
		}
		finally
		{
			if (connection != null)
			{
				connection.rollback();
				connection = null;
			}
		}
		GenericFunction[] functions;
		functions = (GenericFunction[]) functionSet
				.toArray(new GenericFunction[functionSet.size()]);
		// Sorted by routine name, case-insensitively.
		Arrays.sort(functions, _routineComparator);
		return functions;
	}

	/**
	 * Builds a routine's parameter list and return type from getProcedureColumns. Parameters keep
	 * result set order, and return value rows set the return type instead of adding a parameter.
	 */
	public GenericRoutineSignature getRoutineSignature(GenericRoutineId routineId)
			throws SQLException
	{
		GenericDataType returnDataType = null;
		List routineParameterList = new ArrayList();
		boolean returnTypeContained = false;
		Connection connection = getAdapter().getAdapterMetaData()
				.getConnection();
		try
		{
			ResultSet procedureColumns = getAdapterMetaData()
					.getProcedureColumns(
							routineId.getCatalogId() == null ? null
									: routineId.getCatalogId()
											.getCatalogName(),
							routineId.getSchemaId() == null ? null
									: routineId.getSchemaId().getSchemaName(),
							routineId.getRoutineName(), null);

			try
			{
				while (procedureColumns.next())
				{
					// The routine name is passed as a pattern, in which _ and % are wildcards, so
					// rows of other routines can appear; only exact, case-sensitive name matches
					// are kept.
					if (!routineId.getRoutineName().equals(procedureColumns.getString(3)))
						continue;
					// Reset on every row so the flag reflects only the current row's column type.
					returnTypeContained = false;
					String parameterName = procedureColumns.getString(4);
					if (parameterName == null)
					{
						// Unnamed parameters get "?" as their name.
						parameterName = "?";
					}

					GenericRoutineParameter.Modifier direction;
					// COLUMN_TYPE (column 5) sets the direction; procedureColumnReturn marks the
					// return value, and other kinds such as procedureColumnResult or unknown
					// become parameters with a null direction.
					switch (procedureColumns.getShort(5))
					{
						case DatabaseMetaData.procedureColumnIn:
							direction = GenericRoutineParameter.IN_MODIFIER;
							break;
						case DatabaseMetaData.procedureColumnInOut:
							direction = GenericRoutineParameter.INOUT_MODIFIER;
							break;
						case DatabaseMetaData.procedureColumnOut:
							direction = GenericRoutineParameter.OUT_MODIFIER;
							break;
						case DatabaseMetaData.procedureColumnReturn:
							direction = null;
							returnTypeContained = true;
							break;
						default:
							direction = null;
							break;
					}

					int sqlDataType = procedureColumns.getInt(6);
					String dataTypeName = procedureColumns.getString(7);
					// Precision (column 8) and scale (column 10) become null when SQL NULL, rather
					// than 0.
					Integer dataTypeSize = new Integer(procedureColumns
							.getInt(8));
					if (procedureColumns.wasNull())
					{
						dataTypeSize = null;
					}
					Integer decimalDigits = new Integer(procedureColumns
							.getInt(10));
					if (procedureColumns.wasNull())
					{
						decimalDigits = null;
					}
					// Only procedureNullable counts; unknown nullability is treated as not
					// nullable.
					boolean nullable = procedureColumns.getShort(12) == DatabaseMetaData.procedureNullable;
					String remarks = procedureColumns.getString(13);
					if (procedureColumns.wasNull())
					{
						remarks = null;
					}

					GenericDataType dataType = createDataType(sqlDataType,
							dataTypeName, dataTypeSize, decimalDigits);

					// Ordinary rows become parameters; the first return row sets the return type,
					// and any further return row is only logged, keeping the first.
					if (!returnTypeContained)
					{
						GenericRoutineParameterId routineParameterId = new GenericRoutineParameterId(
								routineId, parameterName);
						GenericRoutineParameter routineParameter = new GenericRoutineParameter(
								routineParameterId, dataType, direction,
								nullable, remarks);
						routineParameterList.add(routineParameter);
					}
					else if (returnDataType == null)
					{
						returnDataType = dataType;
					}
					else
					{
						getEnvironment().getBaseContext().getLogger().warning(
								"ambiguous return type for " + routineId
										+ " (" + returnDataType + ","
										+ dataType + ")");
					}
				}
			}
			finally
			{
				procedureColumns.close();
				procedureColumns = null;
			}
			connection.commit();
			connection = null;
		}
		finally
		{
			if (connection != null)
			{
				connection.rollback();
				connection = null;
			}
		}
		GenericRoutineParameter[] parameters = (GenericRoutineParameter[]) routineParameterList
				.toArray(new GenericRoutineParameter[routineParameterList.size()]);
		// returnDataType stays null when no return row was seen, as for a plain procedure.
		return new GenericRoutineSignature(parameters, returnDataType);
	}

	/**
	 * Indicates whether {@link #getAllTriggers} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetAllTriggers() throws SQLException
	{
		// Reported unsupported; getAllTriggers returns an empty array.
		return false;
	}

	public GenericTrigger[] getAllTriggers(GenericCatalogId catalogId,
			GenericSchemaId schemaId) throws SQLException
	{
		// Always an empty array for any catalog and schema.
		return new GenericTrigger[0];
	}

	/**
	 * Indicates whether {@link #getTableTriggers} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetTableTriggers() throws SQLException
	{
		// Reported unsupported; getTableTriggers returns an empty array.
		return false;
	}

	public GenericTrigger[] getTableTriggers(GenericTableId tableId)
			throws SQLException
	{
		// Always an empty array for any table.
		return new GenericTrigger[0];
	}

	/**
	 * Indicates whether {@link #getSynonyms} is supported.
	 * 
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetSynonyms() throws SQLException
	{
		// Reported unsupported; getSynonyms returns an empty array.
		return false;
	}

	public GenericSynonym[] getSynonyms(GenericCatalogId catalogId,
			GenericSchemaId schemaId) throws SQLException
	{
		// Always an empty array for any catalog and schema.
		return new GenericSynonym[0];
	}

	/**
	 * Indicates whether {@link #getIncomingDependencies} is supported for an ID
	 * type.
	 * 
	 * @param idType
	 *        ID type
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetIncomingDependencies(GenericIdType idType)
			throws SQLException
	{
		// False for every ID type.
		return false;
	}

	public GenericId[] getIncomingDependencies(GenericId genericId)
			throws SQLException
	{
		// Always an empty array.
		return new GenericId[0];
	}

	/**
	 * Indicates whether {@link #getOutgoingDependencies} is supported for an ID
	 * type.
	 * 
	 * @param idType
	 *        ID type
	 * @return <code>true</code> if supported
	 */
	public boolean supportsGetOutgoingDependencies(GenericIdType idType)
			throws SQLException
	{
		// False for every ID type.
		return false;
	}

	public GenericId[] getOutgoingDependencies(GenericId genericId)
			throws SQLException
	{
		// Always an empty array.
		return new GenericId[0];
	}

	/**
	 * Gets a result set object.
	 * 
	 * @param resultSet
	 *        Result set
	 * @param dataType
	 *        Data type
	 * @param columnIndex
	 *        Result set column index (1-based)
	 * @return Object, or null
	 * @throws SQLException
	 */
	public Object getResultSetObject(ResultSet resultSet,
			GenericDataType dataType, int columnIndex) throws SQLException
	{
		Object value;
		// Chooses the JDBC getter from the declared SQL type; the wasNull check after the switch
		// turns primitive defaults back into null.
		switch (dataType.getType())
		{
			// Only CHAR, VARCHAR and LONGVARCHAR are read as strings here; national character
			// types go to the default getObject branch.
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				value = resultSet.getString(columnIndex);
				break;
			case Types.DATE:
				value = resultSet.getDate(columnIndex);
				break;
			case Types.TIME:
				value = resultSet.getTime(columnIndex);
				break;
			case Types.TIMESTAMP:
				value = resultSet.getTimestamp(columnIndex);
				break;
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				// Binary types return a stream which, under JDBC, must be read before the result
				// set moves to another column or row.
				value = resultSet.getBinaryStream(columnIndex);
				break;
			case Types.BLOB:
				value = resultSet.getBlob(columnIndex);
				break;
			case Types.CLOB:
				value = resultSet.getClob(columnIndex);
				break;
			case Types.ARRAY:
				value = resultSet.getArray(columnIndex);
				break;
			case Types.REF:
				value = resultSet.getRef(columnIndex);
				break;
			case Types.INTEGER:
				// INTEGER is widened to Long, as are SMALLINT and TINYINT below; SQL NULL yields 0
				// until the wasNull check.
				value = new Long(resultSet.getLong(columnIndex));
				break;
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				// If getDouble throws, control falls through into the BigDecimal branch instead of
				// failing.
				try
				{
					value = new Double(resultSet.getDouble(columnIndex));
					break;
				}
				catch (SQLException sqe)
				{
					// Ignored, the value is read as a BigDecimal below
				}
				// Fall through
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.NUMERIC:
				// getBigDecimal is tried first; if it throws anything, the scale-taking variant
				// with scale 0 is used, and an exception from that one propagates.
				try
				{
					value = resultSet.getBigDecimal(columnIndex);
				}
				catch (Throwable t)
				{
					// Fall back to the variant taking a scale
					value = resultSet.getBigDecimal(columnIndex, 0);
				}
				break;
			case Types.SMALLINT:
			case Types.TINYINT:
				value = new Long(resultSet.getLong(columnIndex));
				break;
			case Types.BIT:
				// The primitive boolean is boxed; SQL NULL yields false until the wasNull check.
				value = resultSet.getBoolean(columnIndex);
				break;
			case Types.BOOLEAN:
				value = resultSet.getBoolean(columnIndex);
				break;
			case Types.NULL:
			case Types.OTHER:
			case Types.DISTINCT:
			case Types.STRUCT:
			case Types.JAVA_OBJECT:
			case Types.DATALINK:
			default:
				// Any other type, including national character types, is read with getObject and
				// returned as the driver supplies it.
				value = resultSet.getObject(columnIndex);
				break;
		}
		try
		{
			// Primitive getters return 0 or false for SQL NULL, and wasNull refers to the last
			// getter called, so this check must run straight after the read in the switch.
			if (value != null && resultSet.wasNull())
			{
				value = null;
			}
		}
		catch (Throwable t)
		{
			// A failing wasNull() check is only reported
			t.printStackTrace();
		}
		return value;
	}

	/*
	 * Utility Methods:
	 */

	/**
	 * Gets a data set ID type.
	 * 
	 * @param tableType
	 *        Table type
	 * @return Data set ID type
	 */
	protected GenericIdType getDataSetIdType(String tableType)
	{
		GenericIdType dataSetIdType;
		// Only the type string VIEW, in any case, is a view; every other string, including TABLE,
		// SYSTEM TABLE and null, is classified as a table.
		if ("VIEW".equalsIgnoreCase(tableType))
		{
			dataSetIdType = GenericViewId.ID_TYPE;
		}
		else
		{
			dataSetIdType = GenericTableId.ID_TYPE;
		}
		return dataSetIdType;
	}

	/**
	 * Creates a canonical <code>GenericDataType</code>.
	 * 
	 * @param sqlType
	 *        SQL type (see <code>java.sql.Types</code>)
	 * @param sqlTypeName
	 *        Data type name
	 * @param precision
	 *        Precision, or null
	 * @param scale
	 *        Scale, or null
	 * @return Data type
	 */
	protected GenericDataType createDataType(int sqlType, String sqlTypeName,
			Integer precision, Integer scale)
	{
		// The switch falls through in two stages: the first group clears precision and then also
		// scale, the second clears only scale, and unlisted types keep both values.
		switch (sqlType)
		{
			// Null the precision and scale for bit, boolean, LOB and
			// date/time types
			case Types.BLOB:
			case Types.BIT:
			case Types.BOOLEAN:
			case Types.CLOB:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				// DATE with precision 10 and scale 0 becomes null and null, because this case
				// falls through to the scale reset.
				precision = null;
				// Fall throughs intentional
			// Null the scale for integer, character, binary and array types
			case Types.ARRAY:
			case Types.BIGINT:
			case Types.CHAR:
			case Types.INTEGER:
			case Types.LONGVARBINARY:
			case Types.LONGVARCHAR:
			case Types.SMALLINT:
			case Types.TINYINT:
			case Types.VARBINARY:
			case Types.VARCHAR:
				// VARCHAR with 255 and 0 keeps 255 and drops the scale; DECIMAL, NUMERIC, FLOAT
				// and other unlisted types keep both, such as DECIMAL 10 and 2.
				scale = null;
		}
		return new GenericDataType(sqlType, sqlTypeName, precision, scale);
	}

	/*
	 * Comparator Classes:
	 */

	/**
	 * <code>Comparator</code> for <code>GenericId</code> objects.
	 */
	private static class IdComparator implements Comparator
	{

		/** Collator instance. */
		private final Collator _collator;

		/**
		 * Constructor.
		 */
		public IdComparator()
		{
			super();
			// Uses the collator of the default locale, so the order can differ between locales.
			_collator = Collator.getInstance();
			// PRIMARY strength ignores case and accent differences, so Emp and EMP compare as
			// equal.
			_collator.setStrength(Collator.PRIMARY);
		}

		/*
		 * Comparator Methods:
		 */

		public int compare(Object obj1, Object obj2)
		{
			// Casts to the typed overload; an element that isn't a GenericId throws
			// ClassCastException during sorting.
			return compare((GenericId) obj1, (GenericId) obj2);
		}

		/*
		 * Local Methods:
		 */

		/**
		 * Compares two IDs.
		 * 
		 * @param id1
		 *        First ID
		 * @param id2
		 *        Second ID
		 * @return Comparison result
		 */
		public int compare(GenericId id1, GenericId id2)
		{
			// Compares local names only, so IDs with the same name in different catalogs or
			// schemas compare as equal.
			return _collator.compare(id1.getLocalName(), id2.getLocalName());
		}
	}

	/**
	 * <code>Comparator</code> for <code>GenericUser</code> objects.
	 */
	private static class UserComparator implements Comparator
	{

		/** Collator instance. */
		private final Collator _collator;

		/**
		 * Constructor.
		 */
		public UserComparator()
		{
			super();
			_collator = Collator.getInstance();
			// Same primary-strength, default-locale setup as the other comparators.
			_collator.setStrength(Collator.PRIMARY);
		}

		/*
		 * Comparator Methods:
		 */

		public int compare(Object obj1, Object obj2)
		{
			// An element that isn't a GenericUser throws ClassCastException during sorting.
			return compare((GenericUser) obj1, (GenericUser) obj2);
		}

		/*
		 * Local Methods:
		 */

		/**
		 * Compares two users.
		 * 
		 * @param user1
		 *        First user
		 * @param user2
		 *        Second user
		 * @return Comparison result
		 */
		public int compare(GenericUser user1, GenericUser user2)
		{
			// Orders by user name alone, ignoring case and accents.
			return _collator.compare(user1.getUserId().getUserName(), user2
					.getUserId().getUserName());
		}
	}

	/**
	 * <code>Comparator</code> for <code>GenericDataSet</code> objects.
	 */
	private static class DataSetComparator implements Comparator
	{

		/** Collator instance. */
		private final Collator _collator;

		/**
		 * Constructor.
		 */
		public DataSetComparator()
		{
			super();
			_collator = Collator.getInstance();
			// Primary strength makes ORDERS and Orders sort as equal.
			_collator.setStrength(Collator.PRIMARY);
		}

		/*
		 * Comparator Methods:
		 */

		public int compare(Object obj1, Object obj2)
		{
			// Works for tables, views and materialized views alike, since all are GenericDataSet.
			return compare((GenericDataSet) obj1, (GenericDataSet) obj2);
		}

		/*
		 * Local Methods:
		 */

		/**
		 * Compares two data sets.
		 * 
		 * @param dataSet1
		 *        First data set
		 * @param dataSet2
		 *        Second data set
		 * @return Comparison result
		 */
		public int compare(GenericDataSet dataSet1, GenericDataSet dataSet2)
		{
			// Only the data set name is compared, so a table and a view with the same name compare
			// as equal.
			return _collator.compare(dataSet1.getDataSetId().getDataSetName(),
					dataSet2.getDataSetId().getDataSetName());
		}
	}

	/**
	 * <code>Comparator</code> for <code>GenericIndex</code> objects.
	 */
	private static class IndexComparator implements Comparator
	{

		/** Collator instance. */
		private final Collator _collator;

		/**
		 * Constructor.
		 */
		public IndexComparator()
		{
			super();
			_collator = Collator.getInstance();
			// Primary strength makes index names differing only in case compare as equal.
			_collator.setStrength(Collator.PRIMARY);
		}

		/*
		 * Comparator Methods:
		 */

		public int compare(Object obj1, Object obj2)
		{
			// An element that isn't a GenericIndex throws ClassCastException during sorting.
			return compare((GenericIndex) obj1, (GenericIndex) obj2);
		}

		/*
		 * Local Methods:
		 */

		/**
		 * Compares two indexes.
		 * 
		 * @param index1
		 *        First index
		 * @param index2
		 *        Second index
		 * @return Comparison result
		 */
		public int compare(GenericIndex index1, GenericIndex index2)
		{
			// Orders by index name alone; the owning table isn't considered.
			return _collator.compare(index1.getIndexId().getIndexName(),
					index2.getIndexId().getIndexName());
		}
	}

	/**
	 * <code>Comparator</code> for <code>GenericConstraint</code> objects.
	 */
	private static class ConstraintComparator implements Comparator
	{

		/** Collator instance. */
		private final Collator _collator;

		/**
		 * Constructor.
		 */
		public ConstraintComparator()
		{
			super();
			_collator = Collator.getInstance();
			// Primary strength makes constraint names differing only in case compare as equal.
			_collator.setStrength(Collator.PRIMARY);
		}

		/*
		 * Comparator Methods:
		 */

		public int compare(Object obj1, Object obj2)
		{
			// Accepts any GenericConstraint, so foreign and unique key arrays share this
			// comparator.
			return compare((GenericConstraint) obj1, (GenericConstraint) obj2);
		}

		/*
		 * Local Methods:
		 */

		/**
		 * Compares two constraints.
		 * 
		 * @param constraint1
		 *        First constraint
		 * @param constraint2
		 *        Second constraint
		 * @return Comparison result
		 */
		public int compare(GenericConstraint constraint1,
				GenericConstraint constraint2)
		{
			// Orders by constraint name alone; synthetic names such as
			// ORDERS_CUSTOMERS_SYNTHETIC_FK sort among the real ones.
			return _collator.compare(constraint1.getConstraintId()
					.getConstraintName(), constraint2.getConstraintId()
					.getConstraintName());
		}
	}

	/**
	 * <code>Comparator</code> for <code>GenericRoutine</code> objects.
	 */
	private static class RoutineComparator implements Comparator
	{

		/** Collator instance. */
		private final Collator _collator;

		/**
		 * Constructor.
		 */
		public RoutineComparator()
		{
			super();
			_collator = Collator.getInstance();
			// Primary strength makes routine names differing only in case compare as equal.
			_collator.setStrength(Collator.PRIMARY);
		}

		/*
		 * Comparator Methods:
		 */

		public int compare(Object obj1, Object obj2)
		{
			// Accepts any GenericRoutine, so procedure and function arrays share this comparator.
			return compare((GenericRoutine) obj1, (GenericRoutine) obj2);
		}

		/*
		 * Local Methods:
		 */

		/**
		 * Compares two routines.
		 * 
		 * @param routine1
		 *        First routine
		 * @param routine2
		 *        Second routine
		 * @return Comparison result
		 */
		public int compare(GenericRoutine routine1, GenericRoutine routine2)
		{
			// Orders by routine name alone; catalog and schema aren't considered.
			return _collator.compare(
					routine1.getRoutineId().getRoutineName(),
					routine2.getRoutineId().getRoutineName());
		}
	}

	/**
	 * <code>Comparator</code> for <code>GenericSynonym</code> objects.
	 */
	private static class SynonymComparator implements Comparator
	{

		/** Collator instance. */
		private final Collator _collator;

		/**
		 * Constructor.
		 */
		public SynonymComparator()
		{
			super();
			_collator = Collator.getInstance();
			// Primary strength makes synonym names differing only in case compare as equal.
			_collator.setStrength(Collator.PRIMARY);
		}

		/*
		 * Comparator Methods:
		 */

		public int compare(Object obj1, Object obj2)
		{
			// An element that isn't a GenericSynonym throws ClassCastException during sorting.
			return compare((GenericSynonym) obj1, (GenericSynonym) obj2);
		}

		/*
		 * Local Methods:
		 */

		/**
		 * Compares two synonyms.
		 * 
		 * @param synonym1
		 *        First synonym
		 * @param synonym2
		 *        Second synonym
		 * @return Comparison result
		 */
		public int compare(GenericSynonym synonym1, GenericSynonym synonym2)
		{
			// Orders by synonym name alone.
			return _collator.compare(
					synonym1.getSynonymId().getSynonymName(), synonym2
							.getSynonymId().getSynonymName());
		}
	}

	/**
	 * <code>Comparator</code> for <code>GenericTrigger</code> objects.
	 */
	private static class TriggerComparator implements Comparator
	{

		/** Collator instance. */
		private final Collator _collator;

		/**
		 * Constructor.
		 */
		public TriggerComparator()
		{
			super();
			_collator = Collator.getInstance();
			// Primary strength makes trigger names differing only in case compare as equal.
			_collator.setStrength(Collator.PRIMARY);
		}

		/*
		 * Comparator Methods:
		 */

		public int compare(Object obj1, Object obj2)
		{
			// An element that isn't a GenericTrigger throws ClassCastException during sorting.
			return compare((GenericTrigger) obj1, (GenericTrigger) obj2);
		}

		/*
		 * Local Methods:
		 */

		/**
		 * Compares two triggers.
		 * 
		 * @param trigger1
		 *        First trigger
		 * @param trigger2
		 *        Second trigger
		 * @return Comparison result
		 */
		public int compare(GenericTrigger trigger1, GenericTrigger trigger2)
		{
			// Orders by trigger name alone; the table a trigger belongs to isn't considered.
			return _collator.compare(
					trigger1.getTriggerId().getTriggerName(), trigger2
							.getTriggerId().getTriggerName());
		}
	}
}
