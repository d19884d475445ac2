/*
 * Compares and trims Swing text Segments through each segment's offset and count window into its
 * array, without copying characters. Comparison works like String.compareTo: the first differing
 * character decides, and otherwise the shorter segment sorts first.
 */
package com.prirodor.text;

import javax.swing.text.Segment;

public class Segments {

  private Segments() {
  }

  public static boolean equals(Segment segment1, Segment segment2) {
    return (compareTo(segment1, segment2) == 0);
  }

  public static boolean equalsIgnoreCase(Segment segment1, Segment segment2) {
    return (compareToIgnoreCase(segment1, segment2) == 0);
  }

  public static int compareTo(Segment segment1, Segment segment2) {
    int count1 = segment1.count;
    int count2 = segment2.count;
    int count = Math.min(count1, count2);
    int offset1 = segment1.offset;
    int offset2 = segment2.offset;

    while (count-- != 0) {
      char ch1 = segment1.array[offset1++];
      char ch2 = segment2.array[offset2++];

      if (ch1 != ch2)
        return ch1 - ch2;
    }

    // With an equal common prefix, the result is the difference in lengths; for example, "ab"
    // against "abc" gives -1.
    return (count1 - count2);
  }

  public static int compareToIgnoreCase(Segment segment1, Segment segment2) {
    int count1 = segment1.count;
    int count2 = segment2.count;
    int count = Math.min(count1, count2);
    int offset1 = segment1.offset;
    int offset2 = segment2.offset;

    while (count-- != 0) {
      // Case is ignored by folding both characters to uppercase only.
      char ch1 = Character.toUpperCase(segment1.array[offset1++]);
      char ch2 = Character.toUpperCase(segment2.array[offset2++]);

      if (ch1 != ch2)
        return ch1 - ch2;
    }

    return (count1 - count2);
  }

  public static Segment trim(Segment segment) {
    // The new Segment shares the same array and only narrows its offset and count, so the input
    // segment is unchanged.
    Segment trimmed = new Segment(segment.array, segment.offset, segment.count);

    while (trimmed.count > 0 && Character.isWhitespace(trimmed.array[trimmed.offset])) {
      trimmed.offset++;
      trimmed.count--;
    }

    while (trimmed.count > 0 && Character.isWhitespace(trimmed.array[trimmed.offset + trimmed.count - 1]))
      trimmed.count--;

    return trimmed;
  }

}
