package com.prirodor.text.edit;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.NoSuchElementException;

//------------------------------------------------------------------------------
//
// TokenSequence
//
//------------------------------------------------------------------------------

/**
 * Encapsulates a sequence of {@link Token Token}s, which correspond
 * to segments of text associated with a {@link javax.swing.text.Element
 * Element} of a particular {@link TokenDocument TokenDocument}. Each Token
 * has an associated {@link TokenType TokenType}, which determines its meaning
 * relative to the language of the document.
 *
 */
public class TokenSequence extends AbstractList {

  /*
   * The array of tokens maintained by this object.
   */
  private Token[] _tokens;

  /*
   * The number of tokens in this sequence.
   */
  private int _size;

  /*
   * The number of tokens which may be stored in this sequence before
   * the internal array must be enlarged.
   */
  private int _capacity;

  /*
   * The capacity of the sequence at the time of construction.
   */
  private final int _initialCapacity;

  /*
   * Bit flags for misc. purposes. Not interpreted by this class.
   */
  private int _flags;

  //---------------------------------------------------------------------------
  //
  // Constructors
  //
  //---------------------------------------------------------------------------

  /**
   * Creates a token sequence with the default initial capacity. As tokens are
   * added to a sequence, when the capacity is exceeded its internal storage is
   * increased by a factor of two.
   */
  public TokenSequence () {
    this(8);
  }

  /**
   * Creates a token sequence with the given initial capacity. The token
   * sequence will automatically resize its internal storage if the number of
   * items
   * appended exceeds this amount.
   *
   * @param initialCapacity The number of tokens that will be stored before the
   * internal array is extended.
   */
  public TokenSequence (int initialCapacity) {
    _initialCapacity = initialCapacity;
    _size = 0;
    _capacity = _initialCapacity;
    _tokens = new Token[_capacity];
    _flags = 0;
  }

  //---------------------------------------------------------------------------
  //
  // Methods
  //
  //---------------------------------------------------------------------------

  /**
   * Removes all tokens from this sequence. The internal storage will be
   * downsized to its original capacity, if it has grown beyond that value.
   */
  public void clear () {
    _size = 0;
    if (_capacity > _initialCapacity) {
      _capacity = _initialCapacity;
      _tokens = new Token[_capacity];
    }
    _flags = 0;
  }

  /**
   * Appends a token to the sequence with the given type and character length.
   * If the type is equal to the TokenType of the last token in the sequence,
   * that token's length is merely extended.
   *
   * @param type The type of the token.
   * @param count The number of characters in the text segment represented by
   * the token.
   */
  public void addToken (TokenType type, int count) {
    addToken(type, count, false);
  }

  /**
   * Appends a token to the sequence with the given type, character length, and
   * continuation status. If the type is equal to the TokenType of the last
   * token in the sequence, that token's length is merely extended.
   *
   * @param type The type of the token.
   * @param count The number of characters in the text segment represented by
   * the token.
   * @param continued Whether this token is "continuing" from the previous
   * document element.
   */
  public void addToken (TokenType type, int count, boolean continued) {
    if (_size > 0 && _tokens[_size-1].type.equals(type)) {
      _tokens[_size-1].count += count;
      _tokens[_size-1].continued = continued;
    }
    else {
      if (_size >= _capacity) {
        _capacity *= 2;
        Token[] tcs = new Token[_capacity];
        System.arraycopy(_tokens, 0, tcs, 0, _size);
        _tokens = tcs;
      }
      _tokens[_size++] = new Token(type, count, continued);
    }
  }

  /**
   * Returns the Token associated with the given array index.
   *
   * @param index An array index.
   * @return A Token.
   */
  public Token getToken (int index) {
    if (index < _size)
      return _tokens[index];
    else
      throw new IndexOutOfBoundsException(index+">="+_size);
  }

  /**
   * Returns the Token associated with the given array index.
   *
   * @param index An array index.
   * @return A Token.
   */
  public Object get (int index) {
      return _tokens[index];
  }

  /**
   * Returns the number of tokens in the sequence.
   *
   * @return An int.
   */
  public int size () {
    return _size;
  }

  /**
   * Gets the last Token in the sequence
   * @return the last Token, or null if the sequence is empty.
   */
  public Token getLastToken () {
    return (_size > 0) ? _tokens[_size-1] : null;
  }

  /**
   * Returns the application flags associated with this TokenSequence.
   *
   * @return An int.
   */
  public int getFlags () {
    return _flags;
  }

  /**
   * Associates a set of application flags with this TokenSequence.
   *
   * @param flags An integer bitmask.
   */
  public void setFlags (int flags) {
    _flags = flags;
  }
  
  public String toString () {
    String s = getClass().getName()+"[size="+_size+",capacity="+_capacity+",flags="+_flags;
    for (int i = 0; i < _size; i++) {
      s += ",{"+_tokens[i]+"}";
    }
    return s+"]";
  }

  /**
   * Creates an Iterator for a range of tokens within this sequence.
   * @param offset The relative offset within this sequence at which iteration
   * will start.
   * @param count The size of the range to return.
   */
  public Iterator iterator (int offset, int count) {
    return new OffsetIterator(offset, count);
  }

  //---------------------------------------------------------------------------
  //
  // Inner Classes
  //
  //---------------------------------------------------------------------------

  private class OffsetIterator implements Iterator {
    private int _offset;
    private int _count;
    private int _cursor = 0;
    private int _cursorOffset;
    private int _remainingCount;
    public OffsetIterator (int offset, int count) throws NoSuchElementException {
      _offset = offset;
      _count = count;
      if (offset > 0) {
        _cursorOffset = 0;
        _remainingCount = 0;
        for (;;) {
          if (_cursorOffset >= _size)
            throw new NoSuchElementException();
          if (offset == 0) {
            _remainingCount = _tokens[_cursorOffset].count;
            break;
          }
          else if (offset < _tokens[_cursorOffset].count) {
            _remainingCount = _tokens[_cursorOffset].count-offset;
            break;
          }
          else {
            offset -= _tokens[_cursorOffset].count;
            _cursorOffset++;
          }
        }
      }
    }
    public boolean hasNext () {
      return _cursor < size() && _count > 0;
    }
    public Object next () {
      if (hasNext()) {
        if (_cursor == 0 && _offset > 0) {
          Token tk = (Token)_tokens[_cursorOffset].clone();
          tk.count = Math.min(_remainingCount, _count);
          _cursor = _cursorOffset+1;
          _count -= tk.count;
          return tk;
        }
        else if (_tokens[_cursor].count > _count) {
          Token tk = (Token)_tokens[_cursor++].clone();
          tk.count = _count;
          _count = 0;
          return tk;
        }
        else {
          _count -= _tokens[_cursor].count;
          return _tokens[_cursor++];
        }
      }
      else {
        throw new NoSuchElementException();
      }
    }
    public void remove () {
      throw new UnsupportedOperationException();
    }
  }
}
