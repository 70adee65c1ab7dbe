package com.utils;

/**
 * <p>
 * Operations on arrays, primitive arrays (like int[]) and
 * primitive arrays.
 * </p>
 */
public class ArrayUtils {
    /**
     * An empty immutable <code>Character</code> array.
     */
    public static final Character[] EMPTY_CHARACTERS = new Character[0];

    /**
     * An empty immutable <code>Integer</code> array.
     */
    public static final Integer[] EMPTY_INTEGERS = new Integer[0];

    /**
     * <p>
     * Converts an array of primitive ints to objects.
     * </p>
     *
     * <p>
     * This method returns <code>null</code> for a <code>null</code> input array.
     * </p>
     *
     * @param array a <code>int</code> array
     * @return an <code>Integer</code> array, <code>null</code> if null array input
     */
    public static Integer[] toIntegerArray(int[] array) {
        if (array == null) {
            return null;
        } else if (array.length == 0) {
            return EMPTY_INTEGERS;
        }
        final Integer[] result = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

}
