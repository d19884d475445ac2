package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

public class SqlServerDrive extends AbstractDatabaseObject {
	private final String name;
	private final long freeSize;

	/**
	 * constructor of this object.
	 *
	 * @param  environment  is the current environment.
	 * @param  adapter      is the adapter to the data source. 
	 * @param  name         is the drive's name.
	 * @param  freeSize     is the drive's free space in bytes.
	 */

	public SqlServerDrive(Environment environment, Adapter adapter,
			String name, long freeSize) {
		super(environment, adapter, "fixedDrive", false, true);

		this.name = name;
		this.freeSize = freeSize;
	}

	/**
	 * @return  the drive's name.
	 */

	public String getName() {
		return name;
	}

	/**
	 * @return  the free space of this drive in bytes.
	 */

	public long getFreeSize() {
		return freeSize;
	}

	public String getObjectIdentifier() {
		return name;
	}

	public String toString() {
		return new StringBuffer().append(name).append(" (free=").append(
				ByteFormat.format(freeSize)).append(")").toString();
	}
}
