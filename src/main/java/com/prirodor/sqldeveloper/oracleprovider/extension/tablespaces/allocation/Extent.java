package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.allocation;

/**
 * A run of blocks in a data file: an extent of a segment (DBA_EXTENTS) or, without owner and
 * segment, free space (DBA_FREE_SPACE); the map reads its place, size and segment.
 */

public class Extent extends TablespacePosition {

	// --- Members.

	private final long _blocks;

	private final String _owner;

	private final String _segmentName;

	// --- Constructors.

	public Extent(long fileId, long blockId, long blocks, long bytes, String owner, String segmentName, String segmentType) {

		super(fileId, blockId);
		_blocks = blocks;
		_owner = owner;
		_segmentName = segmentName;
	} // Extent ()

	// --- Methods.

	public long getBlocks() {

		return _blocks;
	} // getBlocks ()

	public String getOwner() {

		return _owner;
	} // getOwner ()

	/** The segment's name, or null for free space. */
	public String getSegementName() {

		return _segmentName;
	} // getSegementName ()

} // class Extent
