/*
 * Keeps entries sorted by a locale collator and presents, as a list model, only the contiguous run
 * whose string form starts with the current prefix, ignoring case. The visible rows are a window
 * into the sorted list, described by a start offset and a size. getElementAt adds the offset to
 * the row index. Each change of data or prefix recomputes this window in update(), which first
 * reports the old rows as removed and then reports the new rows as added.
 */
package com.prirodor.text.edit.completion;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

public class PrefixFilteredListModel
  extends AbstractListModel
{
    //##################################################################################
    //## Constants
    //##################################################################################
    
    /**
     * Comparator used to determine the sort order of list elements and searching for
     * list elements by prefix.
     */
    private static final Comparator COMPARATOR;
    static
    { Collator collator = Collator.getInstance();
      // Entries are compared by their toString values, so any object can be listed and found by
      // its text.
      collator.setStrength(Collator.TERTIARY);
      
      COMPARATOR = new Comparator()
                   { public int compare(Object o1, Object o2)
                     { return collator.compare (o1.toString(), o2.toString());
                     }
                   };
    }
    
    //##################################################################################
    //## Variables
    //##################################################################################
    
    //########################
    //## private
    
    private List  _data;
    private String _prefix;
    private int    _offset;
    private int    _size;
    
    //##################################################################################
    //## Constructors
    //##################################################################################
    
    public PrefixFilteredListModel()
    { this (null);
    }
    
    public PrefixFilteredListModel(Collection collection)
    { super();
      
      if((collection != null) && (collection.size() > 0))
      { _data = new ArrayList(collection);
        Collections.sort (_data, COMPARATOR);
      }
      else
      { _data = Collections.EMPTY_LIST;
      }
      _prefix = "";
      _offset = 0;
      _size   = _data.size();
    }
    
    //##################################################################################
    //## Public methods
    //##################################################################################
    
    //########################
    //## State manipulation
    
    public void updateData(Collection collection)
    { _data = new ArrayList(collection);
      Collections.sort (_data, COMPARATOR);
      update();
    }
    
    //########################
    //## ListModel
    
    public int getSize()
    { return _size;
    }
    
    public Object getElementAt(int index)
    { return _data.get (_offset+index);
    }
    
    //########################
    //## Prefix filtering
    
    public String getPrefix()
    { return _prefix;
    }
    public void setPrefix(String start)
    { _prefix = start;
      update();
    }
    
    /**
     * Indexes outside the list return false, so the widening loops in update stop at either end.
     * Entries shorter than the prefix never match.
     */
    private boolean isPrefixEqual(int index)
    { if((index >= 0) && (index < _data.size()))
      { String s = _data.get(index).toString();
        int ch_length = _prefix.length();
        if(ch_length <= s.length())
        { for(int i = 0; i < ch_length; i++)
          { if(Character.toLowerCase(_prefix.charAt(i)) != Character.toLowerCase(s.charAt(i)))
              return false;
          }
          return true;
      } }
      return false;
    }
    
    private void update()
    { if(_size > 0)
      { final int last = _size;
        _offset = 0;
        _size   = 0;
        // The old rows are reported as removed before the window is recomputed, so listeners never
        // hold a size larger than the data now behind it.
        fireIntervalRemoved (this, 0, last-1);
      }
      
      if(_prefix.length() > 0)
      { int index = Collections.binarySearch(_data, _prefix, COMPARATOR);
        // A missing key gives -(insertion point)-1, which is turned back into the first position
        // that sorts at or after the prefix. For example, with [apple, Banana, band] and the
        // prefix "ban", that position is 1. "Banana" matches there, index 0 fails and index 2
        // matches, so the window gets offset 1 and size 2.
        if(index < 0) index = -index-1;
        if(isPrefixEqual(index))
        { int first = index;
          int last  = index;
          while(isPrefixEqual(first-1)) first--;
          while(isPrefixEqual(last+1))   last++;
          _offset = first;
          _size   = last-first+1;
        }
      }
      else
      { _offset = 0;
        _size   = _data.size();
      }
      
      // When no entry matches, the size stays 0 and no added event fires, which is what makes
      // canComplete-style checks see an empty list.
      if(_size > 0) fireIntervalAdded (this, 0, _size-1);
    }
}
