/*
 * Holds one sequence's settings as read from the database and builds, once in the constructor, a
 * display text listing whichever of last value, increment, cycle, order and cache are known. Any
 * of these may be null; null settings are left out of the text, and the getters return them
 * unchanged.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import java.math.BigDecimal;

public class BasicSequence extends AbstractDatabaseObject implements Sequence
{
  private final GenericCatalogId _catalogId;
  private final GenericSchemaId _schemaId;
  private final String _name;
  private final BigDecimal _minValue;
  /**
   * Minimum and maximum are kept for the getters but never appear in the display text.
   */
  private final BigDecimal _maxValue;
  private final BigDecimal _increment;
  private final Boolean _cycle;
  private final Boolean _order;
  private final BigDecimal _cacheSize;
  private final BigDecimal _lastValue;
  private final String _displayName;

  public BasicSequence(Environment environment, Adapter adapter, GenericCatalogId catalogId, GenericSchemaId schemaId,
                       String name, BigDecimal minValue, BigDecimal maxValue, BigDecimal increment, Boolean cycle,
                       Boolean order, BigDecimal cacheSize, BigDecimal lastValue)
  {
    super(environment, adapter, "sequence", false, false);
    _catalogId = catalogId;
    _schemaId = schemaId;
    _name = name;
    _minValue = minValue;
    _maxValue = maxValue;
    _increment = increment;
    _cycle = cycle;
    _order = order;
    _cacheSize = cacheSize;
    _lastValue = lastValue;

    // printedOnce records whether a part has been written yet, so a comma separator goes before
    // every part except the first.
    boolean printedOnce = false;
    StringBuffer buf = new StringBuffer();

    if (_lastValue != null)
    {
      buf.append("last:").append(_lastValue);
      printedOnce = true;
    }
    if (_increment != null)
    {
      if (printedOnce)
        buf.append(", ");
      else
        printedOnce = true;
      buf.append("increment:").append(_increment);
    }
    if (_cycle != null)
    {
      if (printedOnce)
        buf.append(", ");
      else
        printedOnce = true;
      if (_cycle.booleanValue())
        buf.append("cycle");
      else
        buf.append("no cycle");
    }
    if (_order != null)
    {
      if (printedOnce)
        buf.append(", ");
      else
        printedOnce = true;
      if (_order.booleanValue())
        buf.append("order");
      else
        buf.append("no order");
    }
    // A cache size of zero is shown as no cache, and any non-zero size, negative included, as
    // cache size with its value.
    if (getCacheSize() != null)
    {
      if (printedOnce)
        buf.append(", ");
      else
        printedOnce = true;
      if (isCached())
        buf.append("cache size ").append(_cacheSize);
      else
        buf.append("no cache");
    }

    // Example: name S1, last 10, increment 1, cycle false, order null and cache 0 give S1
    // (last:10, increment:1, no cycle, no cache); with every setting null the text is just S1.
    if (buf.length() > 0)
      _displayName = _name + " (" + buf.toString() + ")";
    else
      _displayName = _name;
  }

  public GenericCatalogId getCatalogId()
  {
    return (_catalogId);
  }

  public GenericSchemaId getSchemaId()
  {
    return (_schemaId);
  }

  public String getName()
  {
    return (_name);
  }

  /**
   * Identifier is the plain name, without the settings shown by toString.
   */
  public String getObjectIdentifier()
  {
    return (getName());
  }

  public BigDecimal getMinValue()
  {
    return (_minValue);
  }

  public BigDecimal getMaxValue()
  {
    return (_maxValue);
  }

  public BigDecimal getIncrement()
  {
    return (_increment);
  }

  public Boolean isCycle()
  {
    return (_cycle);
  }

  public Boolean isOrder()
  {
    return (_order);
  }

  public boolean isCached()
  {
    // Null and zero both count as not cached; signum is used so that 0 and 0.00 are treated alike.
    return (_cacheSize != null && _cacheSize.signum() != 0);
  }

  public BigDecimal getCacheSize()
  {
    return (_cacheSize);
  }

  public BigDecimal getLastValue()
  {
    return (_lastValue);
  }

  public String toString()
  {
    return (_displayName);
  }
}
