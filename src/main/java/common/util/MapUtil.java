package common.util;

import android.util.Pair;

import java.util.HashMap;

/**
 * A HashMap of the given pairs, in order (a later pair replaces an earlier one's key).
 */
public class MapUtil {
    @SafeVarargs
    public static <K, V> HashMap<K, V> hashMapOf(Pair<K, V>... pairs) {
        HashMap<K, V> map = new HashMap<>();
        for (Pair<K, V> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
