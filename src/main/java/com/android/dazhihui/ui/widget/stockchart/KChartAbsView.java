/*
 * Abstract base for K-line chart panes that keeps rows of indicator strings and their colors, the
 * pane position and a bitmap cache keyed by indicator parameter. Title and data updates are pushed
 * to a ParamItemView found as the grandparent in the view tree. Subclasses supply the parameter
 * and redraw logic, and getIndex maps the container's screen index to a data row.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewParent;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.ParamItemView;

import java.util.HashMap;
import java.util.Map;

public abstract class KChartAbsView extends StockChartBaseView {
    public KChartContainer container;

    public String[][] data;

    public int[] dataColors;

    public int position;

    public LookFace lookFace;

    public Map<KParam, Bitmap> bitmapCache = new HashMap<>();

    public String[] labels = new String[2];

    public int offset;
    public int rightMargin;
    public Bitmap bitmap;
    public final Rect bounds = new Rect();

    public KChartAbsView(Context context) {
        super(context);
    }

    public abstract void setKParam(KParam kParam);

    public abstract KParam getKParam();

    public abstract void updateView();

    public void notifyParamItem(String title, String error) {
        notifyParamItemWithFlag(title, error, false);
    }

    /**
     * Updates go out only when the parent's parent is a ParamItemView; otherwise the call does
     * nothing. notifyParamItem passes false for flag.
     */
    public void notifyParamItemWithFlag(String title, String error, boolean flag) {
        ViewParent parent = getParent();
        ViewParent grandparent = parent != null ? parent.getParent() : null;
        if (grandparent instanceof ParamItemView) {
            ((ParamItemView) grandparent).updateTitle(flag, title, error, getKParam());
        }
    }

    /**
     * Right edge available for drawing, in pixels, after padding and the extra rightMargin.
     */
    public int getDefaultRightPosition() {
        return getWidth() - getPaddingRight() - rightMargin;
    }

    /**
     * Returns -1 without a container, stock or K data. A negative screen index means the latest
     * bar, so 100 rows give 99. Otherwise it is screen index plus line offset capped at the last
     * row: screen 10 with offset 80 gives 90, screen 30 gives 110, clamped to 99.
     */
    public int getIndex() {
        StockVo stock = container != null ? container.getDataModel() : null;

        if (stock != null) {
            int[][] kData = stock.getKData();
            int kOffset = stock.getKLineOffset();
            int screenIndex = container.getScreenIndex();
            if (kData != null && kData.length > 0) {
                return screenIndex < 0 ? kData.length - 1 : Math.min(screenIndex + kOffset, kData.length - 1);
            }
        }
        return -1;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 设置数据串及其颜色
     *
     * @param param 数据串
     */
    public void setData(String[][] param, int[] colors) {
        setDataWithFlag(param, colors, false);
    }

    /**
     * The arrays are stored as given, then forwarded to the grandparent the same way as title
     * updates.
     */
    public void setDataWithFlag(String[][] param, int[] colors, boolean flag) {
        data = param;
        dataColors = colors;
        ViewParent parent = getParent();
        ViewParent grandparent = parent != null ? parent.getParent() : null;
        if (grandparent instanceof ParamItemView) {
            ((ParamItemView) grandparent).updateTitleData(param, colors, flag, getKParam());
        }
    }

    /**
     * 设置该view显示的位置
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
