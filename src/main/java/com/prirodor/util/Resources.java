/*
 * Loads a resource bundle once into a map of parsed entries, then serves their text with numbered
 * arguments substituted, and their keyboard mnemonics. Each value is parsed into plain text, an
 * optional mnemonic character code and a list of variables tied to offsets in that text; a lookup
 * inserts arguments at those offsets. Names that are asked for but not found, and entries asked
 * for a mnemonic they lack, are recorded in sets that grow for the life of the instance and can be
 * read back sorted.
 */
package com.prirodor.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

/**
 * Provides access to text and mnemonic resources.
 */
public class Resources {
  
  // INNER CLASSES

  private static final class Entry {
    
    // CONSTRUCTORS
    
    /**
     * Creates an entry object which encapsulates a resource entry.
     * 
     * @param pEntry                text or other value for a resource entry
     */
    public static Entry createEntry(final String pEntry) {
      
      // check whether the specified entry contains variable or mnemonic information
      if(pEntry.indexOf(ESCAPE_START)==-1) { // not a template entry?
        // create default entry
        return new Entry(pEntry,null,null);
      }
      else {
        // process entry text
        final StringBuffer buf = new StringBuffer();
        // The parser is a two-state machine: state 0 copies characters to buf, and a '{' switches
        // to state 1, where characters are held back until '}' decides what the brace contained,
        // either a mnemonic for a single non-digit character or a variable otherwise.
        Object value;
        List<Variable> variableList = null;
        Integer nMnemonic = null;
        int nLength = pEntry.length();
        int nState = 0; // 0=characters,1=variable
        int nVarStart = 0;
        // Example: "Save {F}ile as {0}" gives the text "Save File as ", mnemonic 70 (the code of
        // 'F'), and one NUMBER variable 0 at offset 13, where its argument will later be inserted.
        for(int i=0; i<nLength; i++) {
          final char c = pEntry.charAt(i);
          switch(nState) {
            case 0: // characters
              // A '}' met in state 0 is an ordinary character and is copied.
              if(c==ESCAPE_START) { // escape start found?
                nState = 1; // change state to variable
                nVarStart = i+1; // advance past escape start character
              }
              else // normal character
                buf.append(c);
              break;
            case 1: // variable/mnemonic
              // "{{" produces a single literal '{' in the text.
              if(c==ESCAPE_START) { // escaped escape start character ({{)
                buf.append(c);
                nState = 0; // change state to characters
              }
              else if(c==ESCAPE_END) { // escape end found?
                // nTemp is the number of characters between the braces.
                final int nTemp = i-nVarStart; // determine length of variable name
                if(nTemp>0) { // valid variable name?
                  // A single non-digit character is kept in the text and its upper-case code is
                  // stored, so {f} and {F} both give 70; if several appear, the last one wins.
                  if(nTemp==1&&!Character.isDigit(pEntry.charAt(nVarStart))) { // mnemonic
                    // get mnemonic character
                    char cMnemonic = pEntry.charAt(nVarStart);
                    // store character
                    buf.append(cMnemonic);
                    // store the character's virtual key code (convert to uppercase to determine virtual key code)
                    nMnemonic = new Integer(Character.toUpperCase(cMnemonic));
                  }
                  else { // variable
                    // retrieve sub-string
                    String sValue = pEntry.substring(nVarStart,nVarStart+nTemp);
                    // Every variable, including a non-numeric name such as {name}, is recorded at
                    // buf's current length, which is where its argument will go; the brace text
                    // itself never reaches buf.
                    value = sValue;
                    // A name starting with a digit is parsed as an Integer; if that fails, as with
                    // "1a", the error is logged and the value stays a String, which substitution
                    // later does not support.
                    if(Character.isDigit(sValue.charAt(0))) { // digit?
                      // attempt to create a number
                      try {
                        value = new Integer(sValue);
                      }
                      catch(final NumberFormatException x) {
                        System.err.println(Entry.class.getName()+" - number format error: "+sValue+" in value "+pEntry);
                      }
                    }
                    // ensure a list for storing variables exists
                    if(variableList==null)
                      variableList = new ArrayList<>();
                    // add the variable, associating it with the current location in the buffer
                    variableList.add(new Variable(value,buf.length()));
                  }
                }
                else // error
                  System.err.println(Entry.class.getName()+" - error: empty escape sequence at position "+nVarStart+" in value "+pEntry);
                // change state to chars
                nState = 0;
              }
              // Input that ends inside an unclosed '{' stays in state 1, so everything after that
              // brace is left out of the text.
              break;
            default:
              // do nothing
          }
        }
        // Variables are stored in the order they occurred, so their offsets never decrease; a null
        // array means the entry has no variables.
        return new Entry(buf.toString(),variableList!=null?(Variable[])variableList.toArray(new Variable[variableList.size()]):null,nMnemonic);
      }
    }
    
    /**
     * Creates an entry using the specified values.
     * 
     * @param value       value to return for this entry
     * @param variables   array of embedded variables, or null
     * @param mnemonic    associated keyboard mnemonic
     */
    private Entry(String value, Variable[] variables, Integer mnemonic) {
      this.value = value;
      this.variables = variables;
      this.mnemonic = mnemonic;
    }
    
    /**
     * Returns a string representation of this entry.  This method returns the value as-is (without substituting
     * variables).  To process variables and/or arguments, use {@link #toString(Object[])}.
     */
    public String toString() {
      return value;
    }
    
    /**
     * Returns a string representation of this entry, applying the specified arguments to any variables present.
     * If the entry has no variables or no arguments are given, this method is equivalent to calling {@link #toString()}.
     */
    public String toString(Object[] arguments) {
      // Without variables or arguments the processed text is returned, so a template read this way
      // shows no placeholders at all.
      if(variables==null||variables.length==0||arguments==null||arguments.length==0)
        return value;
      else {
        // replace variables with arguments
        final StringBuffer buf = new StringBuffer();
        int nLastVariableEnd = 0;
        for(int i=0; i<variables.length; i++) {
          // Consecutive variables can share an offset, as in "{0}{1}", and this check avoids
          // appending an empty slice between them.
          if(variables[i].offset>nLastVariableEnd) {
            // append the substring following the last variable and preceding this variable
            buf.append(value.substring(nLastVariableEnd,variables[i].offset));
            nLastVariableEnd = variables[i].offset;
          }
          // append argument
          if(variables[i].type==Variable.NUMBER) {
            // An index outside the argument array, or a STRING variable, is logged to standard
            // error and contributes nothing while the surrounding text is kept; with arguments
            // {"a.txt"}, "Save File as " becomes "Save File as a.txt".
            final int n = ((Number)variables[i].value).intValue();
            if(n>=0&&n<arguments.length)
              buf.append(arguments[n]);
            else
              System.err.println(Entry.class.getName()+" - error: variable index "+variables[i].value+" out of bounds / entry "+value);
          }
          else
            System.err.println(Entry.class.getName()+" - error: unsupported variable type "+variables[i].type+" for "+variables[i].value+" / entry "+value);
        }
        // append any remainder of the string
        if(nLastVariableEnd<value.length())
          buf.append(value.substring(nLastVariableEnd));
        return buf.toString();
      }
    }
    
    // VARIABLES
    
    /** Resource value (or template). */
    public final String value;
    
    /** An array of variables in document order. */
    public final Variable[] variables;
    
    /** Mnemonic character for this item (corresponding to a VK_XXX key code), or null. */
    public final Integer mnemonic;
    
  }
  
  /**
   * Holds one placeholder parsed from an entry: a Number value gives a NUMBER variable, any other
   * value is stored as its toString text with type STRING, and offset is the position in the
   * processed text where the argument is inserted.
   */
  private static final class Variable {
    
    // CONSTANTS
    
    public static final int STRING = 0;
    public static final int NUMBER = 1;
    
    // CONSTRUCTORS
    
    /**
     * Creates an instance initialized with the specified properties.  <code>value</code> must not be null.
     * If the specified value is a {@link Number} the object's type will be <code>NUMBER</code>.
     * All other values specified for <code>value</code> are converted to strings (using the <code>toString</code>
     * method) and the type is set to <code>STRING</code>.
     * 
     * @param value   the specified value must not be null
     * @param offset  location in string buffer to which this variable maps
     */
    public Variable(Object value,int offset) {
      // Rejecting null guarantees every variable has a value for the Number cast in
      // Entry.toString.
      if(value==null)
        throw new IllegalArgumentException("value must not be null");
      if(value instanceof Number) {
        type = NUMBER;
        this.value = value;
      }
      else {
        type = STRING;
        this.value = value.toString();
      }
      this.offset = offset;
    }
    
    // METHODS
    
    public String toString() {
      return "Variable[value="+value+",offset="+offset+"]";
    }
    
    // VARIABLES
    
    /** Type indicates whether the value is a {@link String} or a {@link Number} (integers are supported by default). */
    public final int type;

    /** Contains the value, which may be a string or a number. */
    public final Object value;

    /** Target offset in a string buffer. */
    public final int offset;
    
  }
  
  // VARIABLES

  /** Start of an inline command/attribute. */
  private static final char ESCAPE_START = '{';
  
  /** Terminates an inline command/attribute. */
  private static final char ESCAPE_END = '}';
  
  /** Maintains a set of entries. */
  private final Map _entryMap = new HashMap();

  /** Maintains a set of entries which are missing. */
  private final Set _missingTextSet = new HashSet();

  /** Maintains a set of entries which are missing a keyboard mnemonic. */
  private final Set _missingMnemonicSet = new HashSet();
  
  // CONSTRUCTORS

  /**
   * Creates a resources instance using the specified property file base name with a locale matching the
   * default locale.
   */
  public Resources(final String pBaseName) {
    // The default locale is read once, at construction.
    this(pBaseName,Locale.getDefault());
  }
  
  /**
   * Creates a resources instance using the specified property file base name and locale.
   */
  public Resources(final String pBaseName,final Locale pLocale) {
    // If the bundle cannot be found, the stack trace is printed and the instance stays empty, so
    // every lookup returns a bracketed placeholder and records the name as missing.
    try {
      // obtain a handle to the property file
      final ResourceBundle rb = ResourceBundle.getBundle(pBaseName,pLocale);
      // retrieve entries
      final Enumeration e = rb.getKeys();
      while(e.hasMoreElements()) {
        final String sName = (String)e.nextElement();
        final String sEntry = rb.getString(sName);
        // Empty values are not stored, so they count as missing and look up as "[name]".
        if(sEntry!=null&&sEntry.length()>0)
          _entryMap.put(sName,Entry.createEntry(sEntry));
      }
    }
    catch(final MissingResourceException x) {
      x.printStackTrace();
    }
  }
  
  // METHODS

  /**
   * Returns text for the specified resource name.  If no entry is found for the name, "[resource-name]" is
   * returned.  This version of the method does not supply arguments, so any text encoded with variables is
   * returned as-is.
   */
  public String getText(final String pName) {
    // The cast selects the array overload, which returns the stored text without substitution.
    return getText(pName,(Object[])null);
  }

  /**
   * Returns text for the specified resource name, substituting the one variable represented by the specified
   * argument.  If no entry is found for the name, "[resource-name]" is returned.
   */
  public String getText(final String pName,final Object pArgument) {
    // The argument is wrapped in a one-element array, so it fills variable {0}; a null held in an
    // Object-typed variable is still wrapped and inserted as the text "null".
    return getText(pName,new Object[]{pArgument});
  }

  /**
   * Returns text for the specified resource name, substituting variables represented by the specified
   * arguments.  If no entry is found for the name, "[resource-name]" is returned.
   */
  public String getText(final String pName,final Object[] pArguments) {
    // Each miss adds the name to the missing-text set and answers with the name in brackets, for
    // example "[menu.file]".
    Entry zEntry = (Entry)_entryMap.get(pName);
    if(zEntry!=null) {
      if(pArguments==null)
        return zEntry.toString();
      else
        return zEntry.toString(pArguments);
    }
    else
      _missingTextSet.add(pName);
    return "["+pName+"]";
  }
  
  /**
   * Returns true if a mnemonic is defined for the specified resource key.
   */
  public boolean isMnemonicDefined(final String pKey) {
    final Entry zEntry = (Entry)_entryMap.get(pKey);
    if(zEntry!=null) {
      // A missing entry is recorded as missing text, but an entry without a mnemonic is not
      // recorded here, unlike in getMnemonic.
      return zEntry.mnemonic!=null;
    }
    else
      _missingTextSet.add(pKey);
    return false;
  }
  
  /**
   * Returns the keyboard mnemonic (corresponding to a VK_XXX key code) for the specified resource, or 0 if none is defined.
   */
  public int getMnemonic(final String pKey) {
    final Entry zEntry = (Entry)_entryMap.get(pKey);
    if(zEntry!=null) {
      // The result is the upper-cased character code; 0 covers both no entry and no mnemonic, and
      // the two cases are recorded in different sets.
      if(zEntry.mnemonic!=null)
        return zEntry.mnemonic.intValue();
      else
        _missingMnemonicSet.add(pKey);
    }
    else
      _missingTextSet.add(pKey);
    return 0;
  }

  /**
   * Returns the set of resource names for which no entry exists. The names are returned in alphabetical order.
   */
  public Set getMissingTexts() {
    // Returns a sorted copy, so later lookups do not change a set already handed out, and the
    // caller cannot alter the recorded names.
    return new TreeSet(_missingTextSet);
  }
  
  /**
   * Returns the set of resource names for which no mnemonic exists. The names are returned in alphabetical order.
   */
  public Set getMissingMnemonics() {
    return new TreeSet(_missingMnemonicSet);
  }
  
}
