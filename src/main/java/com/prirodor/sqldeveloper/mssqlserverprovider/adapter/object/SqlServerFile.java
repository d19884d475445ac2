package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

public class SqlServerFile extends AbstractDatabaseObject {
	final public static int DEFAULT_DEVICE = 0x01;
	final public static int DISK_FILE = 0x02;
	final public static int LOG_DEVICE = 0x40;
	final public static int CHANGED_AFTER_BACKUP = 0x80;
	final public static int CREATED_IMPLICITLY = 0x4000;
	final public static int CREATED_DURING_DATABASE_CREATION = 0x8000;
	final public static int GROWTH_IN_PERCENTAGE = 0x100000;
	private final SqlServerFiles files;
	private final int fileId;
	private final String logicalName;
	private final String fileName;
	private final int size;
	private final int maxSize;
	private final int growth;
	private final int status;

	/**
	 * constructor of this object.
	 *
	 * @param  environment    is the current environment.
	 * @param  adapter        is the adapter to the data source. 
	 * @param  files          is the files node this file belongs to.
	 * @param  fileId         is the file's id.
	 * @param  logicalName    is the file's logical name.
	 * @param  fileName       is the file's name.
	 * @param  size           is the file's size in 8 KB pages.
	 * @param  maxSize        is the file's max. size.
	 * @param  growth         is the file's growth rate.
	 * @param  status         is the file's status.
	 */

	public SqlServerFile(Environment environment, Adapter adapter,
			SqlServerFiles files, int fileId, String logicalName,
			String fileName, int size, int maxSize, int growth, int status) {
		super(environment, adapter, "file", false, true);
		this.files = files;
		this.fileId = fileId;
		this.logicalName = logicalName;
		this.fileName = fileName;
		this.size = size;
		this.maxSize = maxSize;
		this.growth = growth;
		this.status = status;
	}

	/**
	 * @return  the files node this file belongs to.
	 */

	public SqlServerFiles getFiles() {
		return files;
	}

	/**
	 * @return  the file's id.
	 */

	public int getFileId() {
		return fileId;
	}

	/**
	 * @return  the file's size.
	 */

	public int getSize() {
		return size;
	}

	/**
	 * @return  the file's max. size.
	 */

	public int getMaxSize() {
		return maxSize;
	}

	/**
	 * @return  the file's growth rate.
	 */

	public int getGroth() {
		return growth;
	}

	/**
	 * @return  the file's status.
	 */

	public int getStatus() {
		return status;
	}

	/**
	 * @return  the file's logical name.
	 */

	public String getLogicalName() {
		return logicalName;
	}

	/**
	 * @return  the file's name.
	 */

	public String getFileName() {
		return fileName;
	}

	public String getObjectIdentifier() {
		return getLogicalName();
	}

	public String toString() {
		return new StringBuffer().append(logicalName).append(" (size=")
				.append(ByteFormat.format((long) size << 13)).append(",file=")
				.append(fileName).append(")").toString();
	}
}
