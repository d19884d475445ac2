/*
 * Plain holder of one monitoring snapshot, made of public mutable fields grouped as session
 * counts, wait categories, SQL area and latch counters, SGA and pool sizes, and cumulative
 * statistics. It has no logic. The long fields start at zero and serverTime starts as null until a
 * caller assigns them.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.monitor;

import java.sql.Timestamp;

public class MonitorInfo
{
    /**
     * Null until assigned.
     */
    public Timestamp serverTime;

    public long backgroundSessions;
    public long activeSessions;
    public long inactiveSessions;

    public long controlFileIo;
    public long singleBlockRead;
    public long multiBlockRead;
    public long directPathRead;
    public long sqlNet;
    public long fileIo;
    public long logWrite;
    public long other;

    /**
     * Gets and hits are stored as raw counts; no ratio is computed here.
     */
    public long sqlAreaGets;
    public long sqlAreaGetHits;

    public long nonIndexedSql;
    public long indexedSql;

    public long latchGets;
    public long latchMisses;

    public long sgaLpool;
    public long sgaBufcache;
    public long sgaLbuffer;
    public long sgaFixed;
    public long sgaJpool;

    public long poolSqlArea;
    public long poolFreeMem;
    public long poolLibCache;
    public long poolDictCache;
    public long poolMisc;
    public long sgaPool;

    /**
     * Kept as plain counters, so any per-interval rate has to be computed by the code that reads
     * two snapshots.
     */
    public long dbBlockChanges;
    public long dbBlockGets;
    public long consistentGets;
    public long physicalReads;
    public long physicalWrites;
    public long redoWrites;
    public long parseCountTotal;
    public long executeCount;
    public long userCommits;
    public long userRollbacks;
}
