/*
 * Immutable description of one tablespace, built once through the constructor and then only read
 * through getters. The int fields hold codes from the constant groups declared at the top, where
 * -1 means the value was not recognised. Size and storage values are kept as BigDecimal exactly as
 * passed in. Identity depends on the name alone: equals and hashCode compare only tablespaceName,
 * so two instances with the same name but different byte counts count as the same tablespace.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces;

import java.math.BigDecimal;

public class TablespaceInfo
{
    /**
     * Codes for status. -1 is used for a value that matches none of the named states.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_ONLINE = 0;
    public static final int STATUS_OFFLINE = 1;
    public static final int STATUS_READ_ONLY = 2;

    /**
     * Codes for contents, with -1 as the fallback.
     */
    public static final int CONTENTS_UNKNOWN = -1;
    public static final int CONTENTS_UNDO = 0;
    public static final int CONTENTS_PERMANENT = 1;
    public static final int CONTENTS_TEMPORARY = 2;

    /**
     * Codes for extent management, with -1 as the fallback.
     */
    public static final int EXTENT_MANAGEMENT_UNKNOWN = -1;
    public static final int EXTENT_MANAGEMENT_DICTIONARY = 0;
    public static final int EXTENT_MANAGEMENT_LOCAL = 1;

    /**
     * Codes for allocation type, with -1 as the fallback.
     */
    public static final int ALLOCATION_TYPE_UNKNOWN = -1;
    public static final int ALLOCATION_TYPE_SYSTEM = 0;
    public static final int ALLOCATION_TYPE_UNIFORM = 1;
    public static final int ALLOCATION_TYPE_USER = 2;

    /**
     * Codes for segment space management, with -1 as the fallback.
     */
    public static final int SEGMENT_SPACE_MANAGEMENT_UNKNOWN = -1;
    public static final int SEGMENT_SPACE_MANAGEMENT_MANUAL = 0;
    public static final int SEGMENT_SPACE_MANAGEMENT_AUTO = 1;

    /**
     * Must be non-null, because hashCode and equals dereference it without a null check.
     */
    private final String tablespaceName;
    private final BigDecimal blockSize;
    private final BigDecimal initialExtent;
    private final BigDecimal nextExtent;
    private final BigDecimal minExtents;
    private final BigDecimal maxExtents;
    private final BigDecimal pctIncrease;
    private final BigDecimal minExtlen;
    /**
     * Expected to hold one of the STATUS_ constants. The constructor does not check the range, so
     * any int is stored as given.
     */
    private final int status;
    private final int contents;
    private final boolean logging;
    private final boolean forceLogging;
    private final int extentManagement;
    private final int allocationType;
    private final int segmentSpaceManagement;
    /**
     * The three byte totals are stored independently. Nothing here enforces that used plus free
     * equals total.
     */
    private final BigDecimal totalBytes;
    private final BigDecimal usedBytes;
    private final BigDecimal freeBytes;

    /**
     * Does no validation or conversion. The BigDecimal arguments may be null, and the getters then
     * return null. Because BigDecimal is immutable, sharing the passed instances does no harm.
     */
    public TablespaceInfo(
            String tablespaceName,
            BigDecimal blockSize,
            BigDecimal initialExtent,
            BigDecimal nextExtent,
            BigDecimal minExtents,
            BigDecimal maxExtents,
            BigDecimal pctIncrease,
            BigDecimal minExtlen,
            int status,
            int contents,
            boolean logging,
            boolean forceLogging,
            int extentManagement,
            int allocationType,
            int segmentSpaceManagement,
            BigDecimal totalBytes,
            BigDecimal usedBytes,
            BigDecimal freeBytes)
    {
        this.tablespaceName = tablespaceName;
        this.blockSize = blockSize;
        this.initialExtent = initialExtent;
        this.nextExtent = nextExtent;
        this.minExtents = minExtents;
        this.maxExtents = maxExtents;
        this.pctIncrease = pctIncrease;
        this.minExtlen = minExtlen;
        this.status = status;
        this.contents = contents;
        this.logging = logging;
        this.forceLogging = forceLogging;
        this.extentManagement = extentManagement;
        this.allocationType = allocationType;
        this.segmentSpaceManagement = segmentSpaceManagement;
        this.totalBytes = totalBytes;
        this.usedBytes = usedBytes;
        this.freeBytes = freeBytes;
    }

    /**
     * Consistent with equals because both use only tablespaceName. For example, two snapshots of
     * "USERS" with different usedBytes hash alike, and a HashSet keeps only one of them.
     */
    public int hashCode()
    {
        return tablespaceName.hashCode();
    }

    public boolean equals(Object o)
    {
        // Any TablespaceInfo, including a subclass instance, is compared by name. A null or an
        // object of another type gives false, because instanceof rejects both.
        if (o instanceof TablespaceInfo)
        {
            return tablespaceName.equals(((TablespaceInfo)o).tablespaceName);
        }
        else
        {
            return false;
        }
    }

    public String getTablespaceName()
    {
        return tablespaceName;
    }

    /**
     * Returns one of the ALLOCATION_TYPE_ codes.
     */
    public int getAllocationType()
    {
        return allocationType;
    }

    public BigDecimal getBlockSize()
    {
        return blockSize;
    }

    /**
     * Returns one of the CONTENTS_ codes.
     */
    public int getContents()
    {
        return contents;
    }

    public int getExtentManagement()
    {
        return extentManagement;
    }

    public boolean isForceLogging()
    {
        return forceLogging;
    }

    public BigDecimal getInitialExtent()
    {
        return initialExtent;
    }

    public boolean isLogging()
    {
        return logging;
    }

    public BigDecimal getMaxExtents()
    {
        return maxExtents;
    }

    public BigDecimal getMinExtents()
    {
        return minExtents;
    }

    public BigDecimal getMinExtlen()
    {
        return minExtlen;
    }

    public BigDecimal getNextExtent()
    {
        return nextExtent;
    }

    public BigDecimal getPctIncrease()
    {
        return pctIncrease;
    }

    public int getSegmentSpaceManagement()
    {
        return segmentSpaceManagement;
    }

    /**
     * Returns one of the STATUS_ codes.
     */
    public int getStatus()
    {
        return status;
    }

    public BigDecimal getTotalBytes()
    {
        return totalBytes;
    }

    public BigDecimal getUsedBytes()
    {
        return usedBytes;
    }

    public BigDecimal getFreeBytes()
    {
        return freeBytes;
    }

    /**
     * Shows only the runtime class name and the tablespace name. For a tablespace called USERS
     * this gives
     * com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.TablespaceInfo[tablespaceName=USERS];
     * a subclass prints its own class name.
     */
    public String toString()
    {
        return new StringBuffer()
                .append(getClass().getName())
                .append("[tablespaceName=")
                .append(tablespaceName)
                .append("]")
                .toString();
    }
}
