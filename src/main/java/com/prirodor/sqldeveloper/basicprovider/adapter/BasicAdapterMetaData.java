/*
 * Supplies JDBC-derived metadata for an adapter: whether catalogs and schemas are supported, how
 * qualified object names are built and quoted, which data types the database offers and which Java
 * class each maps to, and per-column metadata of a result set. Catalog and schema support are
 * fixed once in the constructor, while the catalog separator and the type tables are fetched on
 * first use and then cached in fields. The type list is read from getTypeInfo on a connection
 * obtained from the adapter, and each row becomes an AdapterType through createDefaultAdapterType,
 * which asks getDefaultTypeClass for its Java class. The two lookup maps are then built from that
 * list, and subclasses can replace the create and translate methods.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractAdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterType;
import com.prirodor.sqldeveloper.base.adapter.ColumnMetaData;
import com.prirodor.sqldeveloper.base.adapter.DefaultColumnMetaData;
import com.prirodor.sqldeveloper.base.adapter.SimpleAdapterType;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation of some {@link AdapterMetaData} methods.
 * <p>
 * All exception must be translated by overriding {@link #getTranslatedException(SQLException)}
 * {@link #getTranslatedWarning(SQLWarning)}
 */
public class BasicAdapterMetaData extends AbstractAdapterMetaData
{
	/**
	 * Its connection is what createAdapterTypeList opens to read the database's type info;
	 * getAdapter returns it unchanged.
	 */
	private final Adapter _adapter;
	/**
	 * Supplies the logger that records warnings raised while reading metadata.
	 */
	private final Environment _environment ;
	
	/**
	 * Every type the database reports, in getTypeInfo order; stays null until the first type
	 * lookup runs initAdapterTypes.
	 */
	private List _adapterTypeList ;
	/**
	 * Keyed by the java.sql.Types code wrapped as an Integer, it holds only the first type in list
	 * order for each code, so later types sharing a code can be found only by name.
	 */
	private Map _adapterTypeFromDataTypeMap ;
	/**
	 * Keyed by the exact type name; when two rows share a name, the later row replaces the earlier
	 * one.
	 */
	private Map _adapterTypeFromTypeNameMap ;
	
	/**
	 * Resolved on the first getObjectIdentifier call, and never null or empty after that because
	 * "." is used when the driver fails or answers blank.
	 */
	private String _catalogSeparator ;

	/**
	 * True only when getCatalogTerm returned a non-blank term; like the schema flag it is decided
	 * once and never rechecked.
	 */
	private final boolean _supportsCatalogs ;	
	private final boolean _supportsSchemas ;
	
	// lazily loaded type classes
	static Class arrayClass ;
	/**
	 * Like arrayClass above, these static fields are shared by all instances and each is filled by
	 * loadClass the first time a matching data type needs it; several type codes share one field.
	 */
	static Class bigDecimalClass ;
	static Class inputStreamClass ;
	static Class booleanClass ;
	static Class blobClass ;
	static Class stringClass ;
	static Class clobClass ;
	static Class sqlDateClass ;
	static Class doubleClass ;
	static Class floatClass ;
	static Class integerClass ;
	static Class refClass ;
	static Class shortClass ;
	static Class structClass ;
	static Class sqlTimeClass ;
	static Class timestampClass ;
	static Class objectClass ;
	
	/**
	 * A failure to read the catalog or schema term is logged and counted as no support, so
	 * construction still succeeds.
	 */
	public BasicAdapterMetaData(final Environment environment, final Adapter adapter, final DatabaseMetaData databaseMetaData) throws SQLException
	{
		super(databaseMetaData) ;
		
		_adapter = adapter ;
		// Has to be assigned before the term checks below, because their catch blocks log through
		// it.
		_environment = environment ;
		
		_adapterTypeList = null ; // lazy
		_adapterTypeFromDataTypeMap = null ; // lazy
		_adapterTypeFromTypeNameMap = null ; // lazy
		
		_catalogSeparator = null ;	
	
		boolean supportsCatalogs ;		
		try
		{
			final String catalogTerm = getCatalogTerm() ;
			// A term of "  " trims to length 0, so a driver that answers with blanks counts as not
			// supporting catalogs.
			supportsCatalogs = catalogTerm != null && catalogTerm.trim().length() > 0  ;	
		}
		catch(SQLException sqle)
		{
			supportsCatalogs = false ;
			_environment.getBaseContext().getLogger().warning("getCatalogTerm() " + sqle.toString()) ; 
		}
		_supportsCatalogs = supportsCatalogs ;
		
		boolean supportsSchemas ;
		try
		{
			final String schemaTerm = getSchemaTerm() ;
			supportsSchemas = schemaTerm != null && schemaTerm.trim().length() > 0  ;	
		}
		catch(SQLException sqle)
		{
			supportsSchemas = false ;
			_environment.getBaseContext().getLogger().warning("getSchemaTerm() " + sqle.toString()) ; 
		}
		_supportsSchemas = supportsSchemas ;
	}

	protected Environment getEnvironment()
	{
		return _environment ;	
	}

	public Adapter getAdapter() throws SQLException
	{
		return _adapter;
	}

	public boolean supportsCatalogs() throws SQLException
	{
		return _supportsCatalogs ;
	}

	public boolean supportsSchemas() throws SQLException
	{
		return _supportsSchemas ;	
	}

	/**
	 * A null id becomes a null name, which the string overload then skips.
	 */
	public String getObjectIdentifier(final GenericCatalogId catalogId, final GenericSchemaId schemaId, final String objectName) throws SQLException
	{
		final String catalogName = (catalogId != null) ? catalogId.getCatalogName() : null ;
		final String schemaName = (schemaId != null) ? schemaId.getSchemaName() : null ;
		
		return getObjectIdentifier(catalogName, schemaName, objectName) ;	
	}

	public final String getObjectIdentifier(final String objectName) throws SQLException
	{
		// Both qualifiers are null, so only the quoting of the object name applies.
		return getObjectIdentifier((String)null, (String)null, objectName) ;	
	}

	public final String getObjectIdentifier(final Catalog catalog, final Schema schema, final String objectName) throws SQLException
	{
		// A null catalog or schema is passed on as a null id rather than dereferenced.
		return getObjectIdentifier(catalog == null ? null : catalog.getCatalogId(), schema == null ? null : schema.getSchemaId(), objectName) ;		
	}
	
	/**
	 * Joins the catalog, schema and object parts with the separator, quoting each only when
	 * needed; a part is skipped when it is null, empty or its level is unsupported. With both
	 * levels supported and separator ".", catalog "db", schema "s" and object "T" give "db.s.T",
	 * and an empty schema gives "db..T"; with catalogs unsupported the same call gives "s.T".
	 */
	public String getObjectIdentifier(final String catalogName, final String schemaName, final String objectName) throws SQLException
	{			
		if (_catalogSeparator == null)
		{
			try
			{
				_catalogSeparator = getCatalogSeparator() ;
			
				// getCatalogSeparator() may return null or an empty string
				if ((_catalogSeparator == null) || (_catalogSeparator.length() == 0))
				{
					_catalogSeparator = "." ;
				}  
			}
			catch(SQLException sqle)
			{
				_catalogSeparator = "." ; 
				getEnvironment().getBaseContext().getLogger().warning("getCatalogSeparator() " + sqle.getMessage()) ;
			}
		}

		final StringBuffer objectIdentifier = new StringBuffer() ;
		
		// Set once any part has been written, so that each later part is preceded by exactly one
		// separator.
		boolean alreadyAppended = false  ; // to know if we have to append quoted identifier or catalog separator
		
		if ((catalogName != null) && (catalogName.length() > 0) && supportsCatalogs())
		{
			objectIdentifier.append(getQuotedIdentifier(catalogName)) ;
			alreadyAppended = true  ;
		}
        if ((schemaName != null) && (schemaName.length() > 0) && supportsSchemas())
		{
			if (alreadyAppended) 
			{
				objectIdentifier.append(_catalogSeparator) ;
				
				// don't change 'alreadyappended' flag  
			}
			else
			{
				alreadyAppended = true  ;
			}
			
			objectIdentifier.append(getQuotedIdentifier(schemaName)) ;
		}
		else if (alreadyAppended && supportsSchemas())
		{
			// add the extra '.' separator when SCHEMA is empty (../TABLE or ../VIEW or ...)
			
			objectIdentifier.append(_catalogSeparator) ;
		}	
		// When all three parts are empty or skipped, the result is the empty string.
		if ((objectName != null) && (objectName.length() > 0))
		{
			if (alreadyAppended) 
			{
				objectIdentifier.append(_catalogSeparator) ;
			}
			objectIdentifier.append(getQuotedIdentifier(objectName)) ;
		}
        
		return objectIdentifier.toString() ;
	}
    
    public String getColumnIdentifier(final String columnName) throws SQLException
    {
        // Column names follow the same quoting rules but are never qualified.
        return getQuotedIdentifier(columnName) ;
    }
    
    /**
     * Returns the identifier unchanged when the driver reports no quote string (null, or the
     * single space JDBC uses for unsupported), when it already starts or ends with the quote, or
     * when every character is an ASCII letter, digit, underscore or one of the driver's extra name
     * characters. Otherwise the whole name is wrapped in the quote: with quote "\"", ORDER_1 stays
     * as is and my table becomes "my table" in quotes.
     */
    public String getQuotedIdentifier(final String identifier) throws SQLException
    {
        final String quote = getIdentifierQuoteString() ;

		if ((quote == null) || (quote.equals(" "))) 
		{
			// 'Not Supported'
			
			return identifier ;
		}
        
		// A half-quoted value such as a name that only begins with the quote is also returned
		// unchanged.
		if (identifier.startsWith(quote) || identifier.endsWith(quote)) // may be ambigious ("id\"entifier\"") but should work when escape char usage is correct 
		{
			System.err.println(getClass().getName() + " warning: identifier " + identifier + " is already quoted") ;
			
			return identifier ;
		}
        
        final String extraNameCharacters = getExtraNameCharacters() ;
		
		// The first character outside the allowed set decides quoting; an empty identifier has no
		// characters and is returned as is.
		for (int index = 0; index < identifier.length() ; index++)
		{
			final char character = identifier.charAt(index) ;
			
			if (!((character >= 'A') && (character <= 'Z')) &&	// uppercase
					!((character >= 'a') && (character <= 'z')) &&	// lowercase
					!((character >= '0') && (character <= '9')) &&	// digit
					!(character == '_') &&							// underscore
					(extraNameCharacters.indexOf(character) < 0)) 
			{
				return (quote + identifier + quote) ;
			}
		}
	
		return identifier ;		
    }
	
	
	
	/**
	 * Base implementation returns the same exception object; subclasses override to map driver
	 * errors.
	 */
	public SQLException getTranslatedException(SQLException sqle)
	{ 
		// at least, don't change
		return sqle ;
	}		
	
	public SQLWarning getTranslatedWarning(SQLWarning sqlw)
	{
		// at least, don't change
		return sqlw ;
	}						
										
	/**
	 * Builds the list and both maps together, so every lookup path sees the same set of types;
	 * calling it again fetches the type info anew.
	 */
	private void initAdapterTypes() throws SQLException
	{		
		_adapterTypeList = createAdapterTypeList() ;
		
		_adapterTypeFromDataTypeMap = new HashMap() ;
		_adapterTypeFromTypeNameMap = new HashMap() ;

		for (final Iterator iter = _adapterTypeList.iterator() ; iter.hasNext() ; )
		{
			final AdapterType adapterType = (AdapterType)iter.next() ;	
			
			// The containsKey check keeps the earliest row per code; a plain put would keep the
			// last one instead.
			if (!_adapterTypeFromDataTypeMap.containsKey(new Integer(adapterType.getDataType())))
			{
				// keep the first (best matching) entry for each data type
				_adapterTypeFromDataTypeMap.put(new Integer(adapterType.getDataType()), adapterType) ;
			}
			_adapterTypeFromTypeNameMap.put(adapterType.getTypeName(), adapterType) ;
		}	
	}

	/**
	 * Builds one AdapterType per getTypeInfo row, reading columns by position as
	 * DatabaseMetaData.getTypeInfo defines them (1 TYPE_NAME, 2 DATA_TYPE, 3 PRECISION up to 18
	 * NUM_PREC_RADIX); columns 9, 13, 16 and 17 are not read. The connection taken from the
	 * adapter is rolled back and closed before returning.
	 */
	protected List createAdapterTypeList() throws SQLException
	{
		final List list = new ArrayList() ;
		
		final Connection virtualConnection = getAdapter().getConnection() ;
		
		try 
		{
			// If getTypeInfo itself throws, the outer finally still rolls back and closes the
			// connection.
			final ResultSet rs = virtualConnection.getMetaData().getTypeInfo() ;		
		
			try 
			{
				while (rs.next())
				{
					final String typeName = rs.getString(1);
					final short dataType = rs.getShort(2);
                    int precision ;
                    try
                    {
                        // When getInt fails the value is read as a long and cast; a value above
                        // the int range wraps, so 2147483648 would become -2147483648.
                        precision = rs.getInt(3);
                    }
                    catch(SQLException bug)
                    {
                        System.out.println(getClass().getName() + " warning while retrieving precision - " + bug.getMessage() + " try getLong()") ;  
                        
                        precision = (int)rs.getLong(3) ;
                    }
					final String literalPrefix = rs.getString(4);
					final String literalSuffix = rs.getString(5);					
					final String createParams = rs.getString(6);
					
					final Boolean nullable ;
					// The codes follow DatabaseMetaData typeNoNulls, typeNullable and
					// typeNullableUnknown; unknown and unexpected codes both become a null
					// Boolean.
					switch (rs.getShort(7))
					{							
						case  0: nullable = Boolean.FALSE ; break ; // typeNoNulls
						case  1: nullable = Boolean.TRUE ; break ;	// typeNullable
						case  2: nullable = null ; break ;			// typeNullableUnknown
						default: nullable = null ; System.err.println(getClass().getName() + " warning: unsupported 'nullable' value in getTypeInfo") ; break ;
					}
					final boolean caseSensitive = rs.getBoolean(8);
					final boolean unsigned = rs.getBoolean(10);
					final boolean fixedPrecScale = rs.getBoolean(11);
					final boolean autoIncrement = rs.getBoolean(12);
					final short minScale = rs.getShort(14);
					final short maxScale = rs.getShort(15);					
                  
					int numPrecRadix ;
					try
					{
						// Any Throwable is caught here, so a driver that cannot deliver column 18
						// still yields a type, with radix 10.
						numPrecRadix = rs.getInt(18) ;
					}
					catch(Throwable throwable)
					{
						numPrecRadix = 10 ; // by default
						System.err.println(getClass().getName() + " " + throwable.getMessage()) ;
					} 
						
					list.add(createDefaultAdapterType(typeName, dataType, precision, literalPrefix, literalSuffix, createParams, nullable, caseSensitive, 
							unsigned, fixedPrecScale, autoIncrement, minScale, maxScale, numPrecRadix)) ;							
				}
			}
			finally
			{
				rs.close() ;
			}
		}
		finally
		{
			// Runs whether the rows were read fully or an exception was thrown, so the connection
			// is released on both paths.
			virtualConnection.rollback() ;
			virtualConnection.close() ;		
		}
		
		return list ;
	}
	
	/**
	 * Factory hook that subclasses can override to build their own AdapterType; the base version
	 * attaches the Java class chosen by getDefaultTypeClass.
	 */
	protected AdapterType createDefaultAdapterType(final String typeName, final int dataType, final int precision, final String literalPrefix, final String literalSuffix, 
			final String createParams, final Boolean nullable, final boolean caseSensitive, final boolean unsigned, final boolean fixedPrecScale, final boolean autoIncrement,
			final int minScale, final int maxScale, final int numPrecRadix) throws SQLException
	{
		return new SimpleAdapterType(typeName, dataType, precision, literalPrefix, literalSuffix, createParams, nullable, caseSensitive, unsigned, fixedPrecScale, 
				autoIncrement, minScale, maxScale, numPrecRadix, getDefaultTypeClass(typeName, dataType)) ;
	}	
	
	public List getAdapterTypes() throws SQLException
	{
		// The first call loads the list and both maps from the database; later calls return the
		// cached list.
		if (_adapterTypeList == null) 
		{ 
			initAdapterTypes() ;
		} 
		return _adapterTypeList ;
	}
	
	/**
	 * Returns the first type in getTypeInfo order with this java.sql.Types code, or null after a
	 * warning on standard error when none matches.
	 */
	public AdapterType getAdapterType(final int dataType) throws SQLException
	{
		// The maps and list are filled together by initAdapterTypes, so checking one map is
		// enough.
		if (_adapterTypeFromDataTypeMap == null) 
		{ 
			initAdapterTypes() ;
		} 
		
		final AdapterType adapterType = (AdapterType)_adapterTypeFromDataTypeMap.get(new Integer(dataType)) ; 
        
        if (adapterType == null)
        {
            System.err.println(getClass().getName() + " warning: adapter type " + dataType + " not supported") ;
        }
    
		return adapterType ;				 
	}
	
	public AdapterType getAdapterType(final String typeName) throws SQLException
	{		
		// A null name returns null at once, without loading the type tables.
		if (typeName == null)
        {
            System.err.println(getClass().getName() + " warning: type name is null") ;
            
            return null ;
        }
		
        if (_adapterTypeFromTypeNameMap == null) 
		{ 
			initAdapterTypes() ;
		} 

		// Lookup is an exact, case-sensitive match on the name as the driver reported it.
		final AdapterType adapterType = (AdapterType)_adapterTypeFromTypeNameMap.get(typeName) ;
        if (adapterType == null)
        {
            _environment.getBaseContext().getLogger().warning("adapter type \"" + typeName + "\" not supported") ;    
        }
        
        return adapterType ;
	}
	
	/**
	 * Maps a java.sql.Types code to the class of its values and caches it in a static field; codes
	 * share fields, so after CHAR loads stringClass, VARCHAR and LONGVARCHAR reuse it. Any code
	 * not listed is logged and falls back to Object.
	 */
	public Class getDefaultTypeClass(final String typeName, final int dataType) throws SQLException
	{
		switch (dataType)
		{
        case Types.ARRAY:
			return arrayClass == null ? (arrayClass = loadClass("java.sql.Array")) : arrayClass ;
		case Types.BIGINT:
			return bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass ;
        case Types.BINARY:
			return inputStreamClass == null ? (inputStreamClass = loadClass("java.io.InputStream")) : inputStreamClass ;			
		case Types.BIT:
			return booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass ;
		case Types.BLOB:
			return blobClass == null ? (blobClass = loadClass("java.sql.Blob")) : blobClass ;			
		case Types.CHAR:
			return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass ;
		case Types.CLOB:
			return clobClass == null ? (clobClass = loadClass("java.sql.Clob")) : clobClass ;			
		case Types.DATE:
			return sqlDateClass == null ? (sqlDateClass = loadClass("java.sql.Date")) : sqlDateClass ;			
		case Types.DECIMAL:
			return bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass ;
		case Types.DISTINCT:
            return objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass ; // half unknown !
		case Types.DOUBLE:
			return doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass ;
		case Types.FLOAT:
			return floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass ;
		case Types.INTEGER:
			return integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass ;
		case Types.JAVA_OBJECT:
            return objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass ; // half unknown !	
		case Types.LONGVARBINARY:
            return inputStreamClass == null ? (inputStreamClass = loadClass("java.io.InputStream")) : inputStreamClass ;			
		case Types.LONGVARCHAR:
			return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass ;					
		case Types.NULL:
            return objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass ;
		case Types.NUMERIC:
			return bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass ;
		case Types.OTHER:
            return objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass ; // half unknown !			
		case Types.REAL:
			return floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass ;
		case Types.REF:
			return refClass == null ? (refClass = loadClass("java.sql.Ref")) : refClass ;
		case Types.SMALLINT:
			return shortClass == null ? (shortClass = loadClass("java.lang.Short")) : shortClass ;
		case Types.STRUCT:
			return structClass == null ? (structClass = loadClass("java.sql.Struct")) : structClass ;
		case Types.TIME:
			return sqlTimeClass == null ? (sqlTimeClass = loadClass("java.sql.Time")) : sqlTimeClass ;
		case Types.TIMESTAMP:
			return timestampClass == null ? (timestampClass = loadClass("java.sql.Timestamp")) : timestampClass ;
		case Types.TINYINT:
			return shortClass == null ? (shortClass = loadClass("java.lang.Short")) : shortClass ; 
	    case Types.VARBINARY:
            return inputStreamClass == null ? (inputStreamClass = loadClass("java.io.InputStream")) : inputStreamClass ;				
		case Types.VARCHAR:
			return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass ;					
                						
		default:
			System.err.println(getClass().getName() + ".getDefaultTypeClass() warning: unknown data type id " + dataType + ", using Object class") ;
			return objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass ;
		} 		
	}
	
	public ColumnMetaData[] getColumnMetaData(final ResultSet resultSet) throws SQLException
	{		        
        // Builds one ColumnMetaData per result set column; array index i reads JDBC column i + 1.
        final ResultSetMetaData resultSetMetaData = resultSet.getMetaData() ;
		final ColumnMetaData[] columns = new ColumnMetaData[resultSetMetaData.getColumnCount()] ;
		
		for (int index = 0 ; index < columns.length ; index++)
		{
			final String columnName = resultSetMetaData.getColumnName(index + 1) ;
			final String columnTypeName = resultSetMetaData.getColumnTypeName(index + 1) ;
			final int columnType = resultSetMetaData.getColumnType(index + 1) ;
			
			String columnClassName ;
			try
			{
				columnClassName = resultSetMetaData.getColumnClassName(index + 1) ;
				
				// correct a misspelled class name reported by some drivers
				if ("java.io.ImputStream".equals(columnClassName))
				{
					columnClassName = "java.io.InputStream" ;
				}
			}
			catch(Throwable throwable)
			{
				// Lookup by type name may trigger initAdapterTypes, which opens a connection
				// through the adapter on first use.
				final AdapterType adapterType = getAdapterType(resultSetMetaData.getColumnTypeName(index + 1)) ;
				if (adapterType != null)
				{
					columnClassName = adapterType.getTypeClass().getName() ;
				}
				else
				{
					// Used when the driver cannot give a class and no type with this name exists,
					// so the column is treated as holding Object values.
					columnClassName = (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass).getName() ;
				}
				_environment.getBaseContext().getLogger().warning(throwable.getMessage()) ;
				_environment.getBaseContext().getLogger().warning("assuming type class of " + columnTypeName + " as " + columnClassName) ;
			}
			
			int precision ;
			try
			{
				// Only NumberFormatException is caught here; an SQLException from the driver still
				// propagates to the caller.
				precision = resultSetMetaData.getPrecision(index + 1) ;
			}
			catch(NumberFormatException nfe)
			{
				_environment.getBaseContext().getLogger().severe("precision error - " + nfe.getMessage()) ;
				// Integer.MAX_VALUE stands for an unknown precision when the driver's value cannot
				// be parsed.
				precision = Integer.MAX_VALUE ;
			}
			
			int scale ;
			try
			{
				// A scale that cannot be parsed is taken as 0.
				scale = resultSetMetaData.getScale(index + 1) ;
			}
			catch(NumberFormatException nfe)
			{
				_environment.getBaseContext().getLogger().severe("scale error - " + nfe.getMessage()) ;
				scale = 0 ;
			}
			
			boolean writable ;
			try
			{
				// A column counts as writable unless the driver marks it read-only and neither
				// writable flag is set; isReadOnly false alone gives true and skips the other two
				// calls, while read-only true with both flags false gives false.
				writable = !resultSetMetaData.isReadOnly(index + 1) || resultSetMetaData.isWritable(index + 1) || resultSetMetaData.isDefinitelyWritable(index + 1) ;
			}
			catch(SQLException sqle)
			{
				writable = false ;
				_environment.getBaseContext().getLogger().warning(sqle.getMessage()) ;
			}
			
			// Goes through the overridable factory so subclasses can return their own
			// ColumnMetaData.
			columns[index] = createColumnMetaData(columnName, columnTypeName, columnType, columnClassName, precision, scale, writable) ;
		}
		
		return columns ;
	}
	
	protected ColumnMetaData createColumnMetaData(final String columnName, final String columnTypeName, final int columnType, final String columnClassName,
			final int precision, final int scale, final boolean writable)
	{
		return new DefaultColumnMetaData(columnName, columnTypeName, columnType, columnClassName, precision, scale, writable) ;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps it as cause,
	 * so the lazy field initialisers need no checked handling; every name passed in this class is
	 * a core JDK class.
	 */
	static Class loadClass(final String className)
	{
		try
		{
			return Class.forName(className) ;
		}
		catch(ClassNotFoundException cnfe)
		{
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe) ;
		}
	}
}
