package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Generic function for comparison of two sorted object arrays.
 * <p/>
 * <p>Objects comparison.</p>
 */
class Comparisons {
    private Comparisons() {
    }

    public interface Filter {
        boolean accept(Object object);
    }

    public static class IndexPair {
        private final int _leftIndex;
        private final int _rightIndex;

        public IndexPair(int leftIndex, int rightIndex) {
            _leftIndex = leftIndex;
            _rightIndex = rightIndex;
        }

        public int getLeftIndex() {
            return _leftIndex;
        }

        public int getRightIndex() {
            return _rightIndex;
        }

        public String toString() {
            return "{" + _leftIndex + "," + _rightIndex + "}";
        }
    }

    /**
     * Compares two sorted arrays and returns the indices for corresponding objects.
     *
     * @param leftObjects  An array of objects for the left side.
     * @param rightObjects An array of objects for the right side.
     * @param comparator   The Comparator both arrays are sorted by.
     * @param filter       a Filter applied to both sides. May be null.
     * @return An array of IndexPair.
     */
    public static IndexPair[] compare(Object[] leftObjects, Object[] rightObjects, Comparator comparator, Filter filter) {
        List indices = new ArrayList();

        int i = 0;
        int j = 0;

        // For all entries in both lists
        while (i < leftObjects.length ||
                j < rightObjects.length) {
            int leftIndex;
            int rightIndex;

            // Skip filtered objects
            if (filter != null) {
                if (i < leftObjects.length && !filter.accept(leftObjects[i])) {
                    i++;
                    continue;
                }
                if (j < rightObjects.length && !filter.accept(rightObjects[j])) {
                    j++;
                    continue;
                }
            }

            // End of left list reached
            if (i >= leftObjects.length) {
                leftIndex = -1;    // Not available
                rightIndex = j++;

                // End of right list reached
            } else if (j >= rightObjects.length) {
                leftIndex = i++;
                rightIndex = -1;    // Not available

                // Both lists in scope
            } else {

                // Compare objects
                int comparisonResult = comparator.compare(leftObjects[i], rightObjects[j]);

                // The object in the left object is not included in the right object list
                if (comparisonResult < 0) {
                    leftIndex = i++;
                    rightIndex = -1; // Not available

                    // The object in the right object is not included in the left object list
                } else if (comparisonResult > 0) {
                    leftIndex = -1; // Not available
                    rightIndex = j++;

                    // The objects are the same
                } else {
                    leftIndex = i++;
                    rightIndex = j++;
                }
            }

            indices.add(new IndexPair(leftIndex, rightIndex));
        }

        // Retrieve the result as an array
        return (IndexPair[]) indices.toArray(new IndexPair[indices.size()]);
    }
}
