/*
 * A Swing list model of net service entries read from a tnsnames file whose path is kept in the
 * preferences node named after this class. loadNetServices parses that file, replaces the current
 * contents, sorts them and fires removal and addition events, so calls that mutate or read the
 * model should follow the Swing event thread's usual rules. Entries are held twice: in a sorted
 * list for the index-based list API, and in a name map that findEntry uses for lookups.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

class NetServiceListModel extends AbstractListModel
{
  private final Environment environment;
  /**
   * Sorted entries backing getElementAt and getSize.
   */
  private final List entries;
  /**
   * Name-to-entry lookup; with duplicate names the list keeps every entry but this map keeps only
   * the last one put.
   */
  private final Map entriesByName;


  public NetServiceListModel(final Environment environment)
  {
    super();
    this.environment = environment;
    this.entries = new ArrayList();
    this.entriesByName = new HashMap();
  }


  public NetServiceEntry findEntry(final String name)
  {
    return (NetServiceEntry)this.entriesByName.get(name);
  }


  public String getTnsNamesFile()
  {
    // An empty string is returned when no path has been stored, which loadNetServices treats as
    // "no file".
    return this.environment.getBaseContext().getPreferences("com.prirodor.sqldeveloper.oracleprovider.connector.NetServiceListModel")
      .get("tnsNames", "");
  }


  public void setTnsNamesFile(final String tnsNamesFile)
  {
    this.environment.getBaseContext().getPreferences("com.prirodor.sqldeveloper.oracleprovider.connector.NetServiceListModel")
      .put("tnsNames", tnsNamesFile);
  }


  public void loadNetServices() throws TnsNamesParser.TNSNamesFormatException, IOException
  {
    final TnsNamesParser parser = new TnsNamesParser();
    final String tnsNamesFile = getTnsNamesFile();
    // With an empty or missing path nothing is read, but the old entries are still cleared below,
    // so the list ends up holding only whatever the unread parser yields.
    if (tnsNamesFile.length() > 0)
    {
      final File file = new File(tnsNamesFile);
      if (file.exists())
      {
        parser.read(tnsNamesFile);
      }
      else
      {
        this.environment.getBaseContext().getLogger().warning("file '" + tnsNamesFile + "' does not exist");
      }
    }
    if (this.entries.size() > 0)
    {
      // The size is captured before clearing so the removal event covers the old range, e.g. 5
      // entries give interval 0..4.
      final int oldSize = this.entries.size();
      this.entries.clear();
      this.entriesByName.clear();
      fireIntervalRemoved(this, 0, oldSize - 1);
    }
    for (final Iterator entryIterator = parser.iterator(); entryIterator.hasNext();)
    {
      final NetServiceEntry entry = (NetServiceEntry) entryIterator.next();
      this.entries.add(entry);
      this.entriesByName.put(entry.getName(), entry);
    }
    if (this.entries.size() > 0)
    {
      // Sorting happens after the map is filled, because map lookups do not depend on order; the
      // added event then spans the whole new list.
      Collections.sort(this.entries, NetServiceEntry.COMPARATOR);
      fireIntervalAdded(this, 0, this.entries.size() - 1);
    }
  }


  public Object getElementAt(final int index)
  {
    return this.entries.get(index);
  }


  public int getSize()
  {
    return this.entries.size();
  }
}
