package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.allocation;

/**
 * A data file of a tablespace (DBA_DATA_FILES): its id, name and size in blocks and bytes.
 */

public class DataFile {

	// --- Members.

	private final long _fileId;

	private final String _fileName;

	private final long _blocks;

	private final long _bytes;

	// --- Constructors.

	public DataFile(long fileId, String fileName, long blocks, long bytes) {

		_fileId = fileId;
		_fileName = fileName;
		_blocks = blocks;
		_bytes = bytes;
	} // DataFile ()

	// --- Methods.

	public long getFileId() {

		return _fileId;
	} // getFileId ()

	public long getBlocks() {

		return _blocks;
	} // getBlocks ()

} // class DataFile
