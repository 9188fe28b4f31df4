/*
 * Stateless utility with one static index computation; it needs no instance.
 */
package app.ui.dialog;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * 索引边界处理器 - 负责索引合法性校验和边界处理
 */
public final class IndexClamp {

    /**
     * 将索引前移5位，结果不小于0
     */
    public static int clampIndex(TableLayoutGroup.TableCell cell, int input) {
        int base = input;
        int delta = 5;
        
        // Example: input 3 gives -2, which is raised to 0, while input 12 gives 7.
        int result = base - delta;
        
        return Math.max(result, 0);
    }
}
