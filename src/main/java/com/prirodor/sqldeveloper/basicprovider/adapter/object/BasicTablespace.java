/*
 * Holds a tablespace's name and byte sizes, and derives everything else once in the constructor:
 * free and used percentages, a warning icon based on the used share, and a fixed display label.
 * Every field is final, so toString returns that precomputed label for the object's whole life and
 * later size changes need a new instance.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

import java.math.BigDecimal;

public class BasicTablespace
	extends AbstractDatabaseObject
	implements Tablespace {
	
	private final String _name;
	private final BigDecimal _totalSize;
	private final BigDecimal _usedSize;
	private final BigDecimal _freeSize;
	
	private final Integer _freePercent;
	private final Integer _usedPercent;
	
	private final String _label;
	
	
	public BasicTablespace( final Environment environment, final Adapter adapter, final String name, final BigDecimal totalSize, final BigDecimal usedSize, final BigDecimal freeSize ) {
		super( environment, adapter, "tablespace", false, false );
		_name = name;
		_totalSize = totalSize;
		_usedSize = usedSize;
		_freeSize = freeSize;
		
		// Percentages are computed only for a known, non-zero total; longValue truncates, so a
		// total below one byte counts as zero and the division below is never by zero.
		if( _totalSize != null && _totalSize.longValue() != 0 ) {
			Integer freePercent;
			if( _freeSize != null ) {
				// Truncating percentage clamped to 0..100, so a free size above the total still
				// yields at most 100; for example 333 free of 1000 total gives 33.
				freePercent =
					new Integer(
						Math.max( 0, Math.min( 100, (int)( 100 * _freeSize.doubleValue() / _totalSize.doubleValue() ) ) ) );
			} else {
				freePercent = null;
			}
			Integer usedPercent;
			if( _usedSize != null ) {
				usedPercent =
					new Integer(
						Math.max( 0, Math.min( 100, (int)( 100 * _usedSize.doubleValue() / _totalSize.doubleValue() ) ) ) );
			} else {
				usedPercent = null;
			}
			// Truncation can leave the two shares summing below 100; the smaller share is kept and
			// the larger becomes 100 minus it. Example: 33.3% free and 66.7% used truncate to 33
			// and 66, 33 is not greater, so used becomes 67.
			if( freePercent != null && usedPercent != null ) {
				if( freePercent.intValue()+usedPercent.intValue() != 100 ) {
					if( freePercent.intValue() > usedPercent.intValue() ) {
						freePercent = new Integer( 100 - usedPercent.intValue() );
					} else {
						usedPercent = new Integer( 100 - freePercent.intValue() );
					}
				}
			}
			_freePercent = freePercent;
			_usedPercent = usedPercent;
			// Used share 85 or more picks the full icon, 75 to 84 the critical icon; below 75, or
			// with no used size, no icon is set here.
			if( _usedPercent != null ) {
				if( _usedPercent.intValue() >= 85 ) {
					setIcon( environment.getIdeContext().getIcon( "object/tablespaceFull" ) );
				} else if( _usedPercent.intValue() >= 75 ) {
					setIcon( environment.getIdeContext().getIcon( "object/tablespaceCritical" ) );
				}
			}
		} else {
			_freePercent = null;
			_usedPercent = null;
		}
		
		final StringBuffer labelBuffer = new StringBuffer();
		labelBuffer.append( _name );
		// The bracketed part appears only when total or free is known, so a used size alone leaves
		// the label as the bare name.
		if( _totalSize != null || _freeSize != null ) {
			labelBuffer.append( " (" );
			boolean addComma = false;
			if( _totalSize != null ) {
				addComma = true;
				labelBuffer.append( "total " ).append( ByteFormat.format( _totalSize ) );
			}
			if( _freeSize != null ) {
				// addComma records whether an earlier entry was written, so separators go only
				// between entries, giving for example "name (total X, free Y (33%), used Z
				// (67%))".
				if( addComma ) {
					labelBuffer.append( ", " );
				} else {
					addComma = true;
				}
				labelBuffer.append( "free " ).append( ByteFormat.format( _freeSize ) );
				if( _freePercent != null ) {
					labelBuffer.append( " (" ).append( _freePercent.toString() ).append( "%)" );
				}
			}
			if( _usedSize != null ) {
				if( addComma ) {
					labelBuffer.append( ", " );
				} else {
					addComma = true;
				}
				labelBuffer.append( "used " ).append( ByteFormat.format( _usedSize ) );
				if( _usedPercent != null ) {
					labelBuffer.append( " (" ).append( _usedPercent.toString() ).append( "%)" );
				}
			}
			labelBuffer.append( ")" );
		}
		_label = labelBuffer.toString();
	}

	
	public String getObjectIdentifier() {
		return _name;
	}
	
	
	public String getName() {
		return _name;
	}
	
	
	public BigDecimal getTotalSize() {
		return _totalSize;
	}
	
	
	public BigDecimal getFreeSize() {
		return _freeSize;
	}
	
	
	public String toString() {
		return _label;
	}
	
}
