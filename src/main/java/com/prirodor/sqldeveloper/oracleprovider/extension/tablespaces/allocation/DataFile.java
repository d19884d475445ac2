package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.allocation;

/**
 * A data file of a tablespace (DBA_DATA_FILES): its id and size in blocks (the map reads no more).
 */

public class DataFile {

	// --- Members.

	private final long _fileId;

	private final long _blocks;

	// --- Constructors.

	public DataFile(long fileId, String fileName, long blocks, long bytes) {

		_fileId = fileId;
		_blocks = blocks;
	} // DataFile ()

	// --- Methods.

	public long getFileId() {

		return _fileId;
	} // getFileId ()

	public long getBlocks() {

		return _blocks;
	} // getBlocks ()

} // class DataFile
