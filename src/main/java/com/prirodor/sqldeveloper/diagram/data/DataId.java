/*
 * Immutable numeric identifier for diagram data objects, built from a decimal string or, inside
 * the package, from a long. Equality and hashing use only the number, and a shared comparator
 * orders DdmObject instances by their ids.
 */
package com.prirodor.sqldeveloper.diagram.data;

import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;

import java.util.Comparator;

public final class DataId
{
    /**
     * Raw comparator whose Object overload casts both arguments to DdmObject, so any other type
     * throws ClassCastException; it uses explicit less-than and greater-than tests, so ids 3 and 7
     * give -1.
     */
    public static final Comparator idComparator = new Comparator()
    {
        public int compare(Object object1, Object object2)
        {
            return compare((DdmObject) object1, (DdmObject) object2);
        }

        public int compare(DdmObject object1, DdmObject object2)
        {
            if (object1.getId().getLongValue() < object2.getId().getLongValue())
            {
                return -1;
            }
            else if (object1.getId().getLongValue() > object2.getId().getLongValue())
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    };

    private final long _value;

    public DataId(String value)
    {
        // Text that is not a valid long throws NumberFormatException.
        _value = Long.parseLong(value);
    }

    DataId(long value)
    {
        _value = value;
    }

    public String getValue()
    {
        return Long.toString(_value);
    }

    long getLongValue()
    {
        return _value;
    }

    public int hashCode()
    {
        // Folds the high 32 bits into the low ones, the same mixing that Long.hashCode uses.
        return (int) (_value ^ (_value >>> 32));
    }

    public boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }
        if (object == null)
        {
            return false;
        }
        if (object instanceof DataId)
        {
            return _value == ((DataId) object)._value;
        }
        else
        {
            return false;
        }
    }

    public String toString()
    {
        // Strips the package prefix, giving for example DataId[value=42].
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1)
                + "[value=" + _value + "]";
    }
}
