package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.allocation;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

/**
 * The allocation of a tablespace: its data files in file id order and its extents (used and free)
 * in file and block order.
 */

public class TablespaceMap {

	// --- Constants.

	private static final Comparator POSITION_ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			TablespacePosition p1 = (TablespacePosition) o1;
			TablespacePosition p2 = (TablespacePosition) o2;
			return p1.getFileId() != p2.getFileId() ? (p1.getFileId() < p2.getFileId() ? -1 : 1)
					: p1.getBlockId() < p2.getBlockId() ? -1 : p1.getBlockId() > p2.getBlockId() ? 1 : 0;
		}
	};

	private static final Comparator FILE_ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			long id1 = ((DataFile) o1).getFileId();
			long id2 = ((DataFile) o2).getFileId();
			return id1 < id2 ? -1 : id1 > id2 ? 1 : 0;
		}
	};

	// --- Members.

	private final String _tablespaceName;

	private DataFile[] _dataFiles = new DataFile[0];

	private Extent[] _extents = new Extent[0];

	// --- Constructors.

	public TablespaceMap(String tablespaceName) {

		_tablespaceName = tablespaceName;
	} // TablespaceMap ()

	// --- Methods.

	public void setDataFiles(Set dataFiles) {

		_dataFiles = (DataFile[]) dataFiles.toArray(new DataFile[dataFiles.size()]);
		Arrays.sort(_dataFiles, FILE_ORDER);
	} // setDataFiles ()

	public DataFile[] getDataFiles() {

		return _dataFiles;
	} // getDataFiles ()

	public void setExtents(Set extents) {

		_extents = (Extent[]) extents.toArray(new Extent[extents.size()]);
		Arrays.sort(_extents, POSITION_ORDER);
	} // setExtents ()

	public Extent[] getExtents() {

		return _extents;
	} // getExtents ()

} // class TablespaceMap
