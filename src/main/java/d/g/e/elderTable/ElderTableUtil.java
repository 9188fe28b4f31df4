/*
 * Shifts an index back five places, flooring the result at zero: 8 gives 3, 3 gives 0.
 */
package d.g.e.elderTable;

import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

public final class ElderTableUtil {

    public static int clampIndex(ElderTableLayoutGroup.ColumnInfo columnInfo, int index) {
        return Math.max(index - 5,0);
    }
}
