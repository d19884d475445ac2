/*
 * Holds an immutable pair of file id and block id; only code in this package can create one, since
 * the constructor is package-private.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.allocation;

public class TablespacePosition {

    private final long  fileId;
    private final long  blockId;
    
    TablespacePosition(final long _fileId, final long _blockId) {
        this.fileId     = _fileId;
        this.blockId    = _blockId;
    }
    
    public long getFileId() {
        return this.fileId;
    }
    
    public long getBlockId() {
        return this.blockId;
    }
    
}
