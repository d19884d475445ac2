/*
 * Describes one data file of a tablespace, holding its owning tablespace, file name and optional
 * size, and renders the name with the formatted size for display.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFile;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

import java.math.BigDecimal;

public class BasicTablespaceDataFile
	extends AbstractDatabaseObject
	implements TablespaceDataFile {
	
	private final Tablespace _tablespace;
	private final BigDecimal _totalSize;
	private final String _name;
	
	
	public BasicTablespaceDataFile( final Environment environment, final Adapter adapter, final Tablespace tablespace, final String name, final BigDecimal totalSize ) {
		// Passes false as both flags, as the single tablespace does, unlike the container nodes
		// that pass true first.
		super( environment, adapter, "file", false, false );
		_tablespace = tablespace;
		_name = name;
		_totalSize = totalSize;
	}

	
	public Tablespace getTablespace() {
		return _tablespace;
	}
	

	public String getName() {
		return _name;
	}
	
	
	/**
	 * The file name doubles as the identifier.
	 */
	public String getObjectIdentifier() {
		return getName();
	}
	
	
	public BigDecimal getTotalSize() {
		return _totalSize;
	}


	public String toString() {
		// With a size the text reads as the name plus " (size=" and ByteFormat's rendering;
		// without one only the bare name is shown.
		if( _totalSize != null ) {
			return new StringBuffer().append( _name ).append( " (size=" ).append( ByteFormat.format( _totalSize ) ).append( ")" ).toString();
		} else {
			return _name;
		}
	}
	
}
