/*
 * Formats numbers and byte arrays as hexadecimal digits and parses hexadecimal text back. Every
 * format overload reduces its number to big-endian bytes and ends in format(byte[], ...), which
 * writes two digits per byte in the chosen case and left-pads with zeros up to the minimum digit
 * count. parse reads the longest run of hex characters, capped at the maximum digit count. It
 * returns a Long for up to 8 digits and a Double built byte by byte for longer runs.
 */
package com.prirodor.text;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class HexadecimalFormat extends NumberFormat {
  /**
   * Each table is indexed by a nibble value from 0 to 15.
   */
  private static final char[] HEX_LOWER_CASE = "0123456789abcdef".toCharArray();
  private static final char[] HEX_UPPER_CASE = "0123456789ABCDEF".toCharArray();

  private boolean _upperCase;

  protected HexadecimalFormat() {
    // A minimum of 0 means no padding by default, and the maximum of 32 digits caps how much parse
    // reads.
    setMinimumIntegerDigits(0);
    setMaximumIntegerDigits(32);
    setParseIntegerOnly(true);

    _upperCase = true;
  }

  public boolean isUpperCase() {
    return _upperCase;
  }

  public void setUpperCase(boolean upperCase) {
    _upperCase = upperCase;
  }

  public static final HexadecimalFormat getHexadecimalInstance() {
    return new HexadecimalFormat();
  }

  public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
    List bytes = new ArrayList();

    // Low-order bytes are peeled off by modulo and division by 256, least significant first; the
    // loop below reverses them. For example, 300 gives 44 (2C), then 1.17 truncates to byte 1,
    // then the value drops below 1, so the bytes are {01, 2C} and the output is "012C".
    while ((long)number > 0) {
      bytes.add(new Byte((byte)(number % 256)));
      number = number / 256;
    }

    byte[] data = new byte[bytes.size()];

    for (int i = 0; i < data.length; i++)
      data[data.length - 1 - i] = ((Byte)bytes.get(i)).byteValue();

    return format(data, toAppendTo, pos);
  }

  public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
    // Numbers above 0xFFFFFFFF are written as eight bytes (16 digits) and all others as their low
    // four bytes (8 digits); for example, 255 gives 000000FF.
    if (number > 0xffffffffL)
      return format(new byte[] {
          (byte)((number >> 56) & 0xff), (byte)((number >> 48) & 0xff),
          (byte)((number >> 40) & 0xff), (byte)((number >> 32) & 0xff),
          (byte)((number >> 24) & 0xff), (byte)((number >> 16) & 0xff),
          (byte)((number >> 8) & 0xff), (byte)(number & 0xff)
        }, toAppendTo, pos);

    return format(new byte[] {
        (byte)((number >> 24) & 0xff), (byte)((number >> 16) & 0xff),
        (byte)((number >> 8) & 0xff), (byte)(number & 0xff)
      }, toAppendTo, pos);
  }

  public final String format(byte[] data) {
    return format(data, new StringBuffer(), new FieldPosition(0)).toString();
  }

  public StringBuffer format(byte[] data, StringBuffer toAppendTo, FieldPosition pos) {
    // Only field 0, the integer field, receives begin and end indexes around the appended digits;
    // any other field is left at 0, 0.
    pos.setBeginIndex(0);
    pos.setEndIndex(0);

    if (pos.getField() == 0)
      pos.setBeginIndex(toAppendTo.length());

    // Null or empty data appends nothing, not even padding.
    if (data != null && data.length > 0) {
      char[] str = new char[data.length * 2];
      char[] hex = (isUpperCase() ? HEX_UPPER_CASE : HEX_LOWER_CASE);
      int cnt = 0;

      for (int i = 0; i < data.length; i++) {
        // Masking with 0xf removes the sign extension of negative bytes; for example, (byte)0xAB
        // >> 4 is -6, and -6 & 0xf is 10, which gives 'A'.
        str[cnt++] = hex[(data[i] >> 4) & 0xf];
        str[cnt++] = hex[data[i] & 0xf];
      }

      // Zeros are added until the minimum digit count is reached; for example, a minimum of 6 with
      // 2 bytes (4 digits) gives two leading zeros.
      int c = getMinimumIntegerDigits() - str.length;

      while (c-- > 0)
        toAppendTo.append('0');

      toAppendTo.append(str);
    }

    if (pos.getField() == 0)
      pos.setEndIndex(toAppendTo.length());

    return toAppendTo;
  }

  public Number parse(String source, ParsePosition pos) {
    int start = pos.getIndex();
    // Hex characters beyond the cap are not consumed, so the position stops after the capped run.
    int length = Math.min(getHexCharSequenceLength(source, start), getMaximumIntegerDigits());

    // With no hex character at the start, the position is left unchanged and null is returned.
    if (length <= 0) {
      pos.setIndex(start);

      return null;
    } else if (length <= 8) {
      try {
        pos.setIndex(start + length);

        return Long.valueOf(source.substring(start, start + length), 16);
      } catch (NumberFormatException e) {
        pos.setIndex(start);

        return null;
      }
    } else {
      try {
        // Longer runs are split into bytes and accumulated in base 256 into a double, most
        // significant byte first.
        byte[] data = parseBytes(source.substring(start, start + length).toCharArray());
        double value = 0;

        for (int i = 0; i < data.length; i++)
          value = value * 256 + (data[i] & 0xff);

        pos.setIndex(start + length);

        return new Double(value);
      } catch (ParseException e) {
        pos.setIndex(start);

        return null;
      }
    }
  }

  public byte[] parseBytes(String source) throws ParseException {
    return parseBytes(source.toCharArray());
  }

  public byte[] parseBytes(char[] source) throws ParseException {
    // Characters are read from the right end. An even count fills a byte's low nibble, and an odd
    // count ORs in the high nibble and moves one byte left. For example, "ABC" gives 2 bytes: C,
    // then B into the same byte as BC, then A alone as 0A.
    byte[] data = new byte[(source.length + 1) / 2];

    for (int i = source.length - 1, j = data.length - 1, cnt = 0; cnt < source.length; cnt++, i--) {
      try {
        int value = getHexCharValue(source[i]);

        if ((cnt & 1) == 0)
          data[j] = (byte)value;
        else {
          data[j] |= value << 4;
          j--;
        }
      } catch (ParseException e) {
        // The error offset is cnt, the number of characters already read from the right end.
        throw new ParseException(e.getMessage(), cnt);
      }
    }

    return data;
  }

  private int getHexCharSequenceLength(String str, int startIndex) {
    int i = startIndex;

    // The loop has an empty body; i stops at the first character that is not a hex digit or at the
    // end of the string.
    for (int length = str.length(); i < length && isHexChar(str.charAt(i)); i++);

    return i - startIndex;
  }

  /**
   * Tests whether the given character is a valid hexadecimal digit, that is
   * a digit or one of <code>a</code>&ndash;<code>f</code> and
   * <code>A</code>&ndash;<code>F</code>.
   *
   * @param ch a character to be tested.
   * @return <code>true</code> if the given character is a valid hexadecimal
   *         digit; <code>false</code> otherwise.
   */
  private boolean isHexChar(char ch) {
    return (Character.isDigit(ch) || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f'));
  }

  private int getHexCharValue(char ch) throws ParseException {
    if (Character.isDigit(ch))
      return ch - '0';
    else if (ch >= 'A' && ch <= 'F')
      return 10 + (ch - 'A');
    else if (ch >= 'a' && ch <= 'f')
      return 10 + (ch - 'a');
    else
      throw new ParseException("Hexadecimal character must be in '0-9', 'A-F' or 'a-f'.", 0);
  }
}
