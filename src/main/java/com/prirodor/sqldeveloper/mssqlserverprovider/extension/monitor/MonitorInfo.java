/*
 * Holds one sample of server monitor statistics in final fields: the last and current run
 * timestamps, the elapsed seconds, counter strings parsed into integers, and three process counts.
 * The constructor parses three counters (cpuBusy, ioBusy, idle) into CLPValue, which holds
 * current, last and a percentage. It parses seven counters (the packet, read, write, error and
 * connection values) into CLValue, which holds current and last. Both value types are inner
 * classes, so they are created here with this object as their enclosing instance. Parsing is
 * eager: one malformed string makes the whole constructor throw, so no partly built MonitorInfo is
 * returned.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.monitor;

import java.sql.Timestamp;

public class MonitorInfo
{
    private final Timestamp lastRun;
    private final Timestamp currentRun;
    /**
     * Elapsed seconds as passed in; nothing here checks it against the two timestamps.
     */
    private final int secs;
    private final CLPValue cpuBusy;
    private final CLPValue ioBusy;
    private final CLPValue idle;
    private final CLValue packetsReceived;
    private final CLValue packetsSent;
    private final CLValue packetErrors;
    private final CLValue totalRead;
    private final CLValue totalWrite;
    private final CLValue totalErrors;
    private final CLValue connections;
    private final int backgroundProcessCount;
    private final int sleepingProcessCount;
    private final int runnableProcessCount;

    /**
     * A null counter string throws NullPointerException from indexOf during parsing. Any parse
     * failure aborts construction.
     */
    public MonitorInfo(Timestamp lastRun,
                       Timestamp currentRun,
                       int secs,
                       String cpuBusy,
                       String ioBusy,
                       String idle,
                       String packetsReceived,
                       String packetsSent,
                       String packetErrors,
                       String totalRead,
                       String totalWrite,
                       String totalErrors,
                       String connections,
                       int backgroundProcessCount,
                       int sleepingProcessCount,
                       int runnableProcessCount)
    {
        this.lastRun = lastRun;
        this.currentRun = currentRun;
        this.secs = secs;
        this.cpuBusy = new CLPValue(cpuBusy);
        this.ioBusy = new CLPValue(ioBusy);
        this.idle = new CLPValue(idle);
        this.packetsReceived = new CLValue(packetsReceived);
        this.packetsSent = new CLValue(packetsSent);
        this.packetErrors = new CLValue(packetErrors);
        this.totalRead = new CLValue(totalRead);
        this.totalWrite = new CLValue(totalWrite);
        this.totalErrors = new CLValue(totalErrors);
        this.connections = new CLValue(connections);
        this.backgroundProcessCount = backgroundProcessCount;
        this.sleepingProcessCount = sleepingProcessCount;
        this.runnableProcessCount = runnableProcessCount;
    }

    public Timestamp getCurrentRun()
    {
        return currentRun;
    }

    public Timestamp getLastRun()
    {
        return lastRun;
    }

    public int getSeconds()
    {
        return secs;
    }

    public CLPValue getCpuBusy()
    {
        return cpuBusy;
    }

    public CLPValue getIoBusy()
    {
        return this.ioBusy;
    }

    public CLPValue getIdle()
    {
        return this.idle;
    }

    public CLValue getPacketsReceived()
    {
        return this.packetsReceived;
    }

    public CLValue getPacketsSent()
    {
        return this.packetsSent;
    }

    public CLValue getPacketErrors()
    {
        return this.packetErrors;
    }

    public CLValue getTotalRead()
    {
        return this.totalRead;
    }

    public CLValue getTotalWrite()
    {
        return this.totalWrite;
    }

    public CLValue getTotalErrors()
    {
        return this.totalErrors;
    }

    public CLValue getConnections()
    {
        return this.connections;
    }

    public int getBackgroundProcessCount()
    {
        return this.backgroundProcessCount;
    }

    public int getSleepingProcessCount()
    {
        return this.sleepingProcessCount;
    }

    public int getRunnableProcessCount()
    {
        return this.runnableProcessCount;
    }

    /** Parses a value of the form "current(last)-percentage%". */
    public class CLPValue
    {
        /**
         * References the enclosing MonitorInfo; as an inner class, CLPValue can only be created
         * with one.
         */
        private final MonitorInfo owner;
        public final int current;
        public final int last;
        public final int percentage;

        public CLPValue(String o)
        {
            this.owner = MonitorInfo.this;
            // Each delimiter is searched for after the previous one. For example, "12(3)-5%" gives
            // p0=2, p1=4, p2=5 and p3=7, so current=12, last=3 and percentage=5.
            int p0 = o.indexOf('(');
            int p1 = o.indexOf(')', p0 + 1);
            int p2 = o.indexOf('-', p1 + 1);
            int p3 = o.indexOf('%', p2 + 1);
            // If '(' is missing, p0 is -1 and substring(0, -1) throws
            // StringIndexOutOfBoundsException. Non-digit text or surrounding spaces make parseInt
            // throw NumberFormatException.
            this.current = Integer.parseInt(o.substring(0, p0));
            this.last = Integer.parseInt(o.substring(p0 + 1, p1));
            // Text between ')' and '-' is skipped, because the '-' search starts after ')'.
            this.percentage = Integer.parseInt(o.substring(p2 + 1, p3));
        }

        public String toString()
        {
            // getClass().getName() yields the binary name of the inner class, with '$' between the
            // outer and inner names.
            return getClass().getName() + "[current=" + this.current +
                   ",last=" + this.last +
                   ",percentage=" + this.percentage + "]";
        }
    }

    /** Parses a value of the form "current(last)". */
    public class CLValue
    {
        /**
         * References the enclosing MonitorInfo that every inner CLValue must be created with.
         */
        private final MonitorInfo owner;
        public final int current;
        public final int last;

        public CLValue(String o)
        {
            this.owner = MonitorInfo.this;
            // For example, "250(40)" gives p0=3 and p1=6, so current=250 and last=40.
            int p0 = o.indexOf('(');
            // If ')' is missing, p1 is -1 and the substring below throws. Any text after ')' is
            // ignored.
            int p1 = o.indexOf(')', p0 + 1);
            this.current = Integer.parseInt(o.substring(0, p0));
            this.last = Integer.parseInt(o.substring(p0 + 1, p1));
        }

        public String toString()
        {
            return getClass().getName() + "[current=" + this.current +
                   ",last=" + this.last + "]";
        }
    }
}
