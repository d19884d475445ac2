/*
 * Mutable counter that hands out DataIds by pre-incrementing, so a sequence starting at 0 yields
 * 1, 2, 3; getLastId reports the latest value without advancing.
 */
package com.prirodor.sqldeveloper.diagram.data;

public final class DataIdSequence
{
    private long _sequenceValue;

    public DataIdSequence()
    {
        this(0);
    }

    public DataIdSequence(long sequenceValue)
    {
        _sequenceValue = sequenceValue;
    }

    public DataId getLastId()
    {
        return new DataId(_sequenceValue);
    }

    public void setLastId(DataId dataId)
    {
        _sequenceValue = dataId.getLongValue();
    }

    public DataId nextId()
    {
        _sequenceValue++;
        return new DataId(_sequenceValue);
    }
}
