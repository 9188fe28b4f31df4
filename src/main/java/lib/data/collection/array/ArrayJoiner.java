package lib.data.collection.array;

/**
 * Joins arrays end to end.
 */
public class ArrayJoiner {

    /** A new array: first's items, then second's. */
    public static String[] join(String[] first, String[] second) {
        String[] joined = new String[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
