/*
 * Sizes the rows of a scrollable chart view from a font-scale level and measured text heights,
 * then derives the scroll range and refresh thresholds from that row height. updateLayout calls
 * calcRowHeight with the view's two text sizes, stores the result in rowHeight, and clamps scrollY
 * against the newly computed maxScrollY.
 */
package app.chart.textsize;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.TouchUtil;

import app.PaintHelper;
import app.util.CanvasUtils;
import app.click.FontScale;

public class PlateChartTouch extends TouchUtil {

    /**
     * Number of rows the view aims to fit: 18 at font-scale level 1, 16 at level 2 and 20 at any
     * other level; calcRowHeight uses it as a second, looser fit target.
     */
    public final int rowCount;

    public PlateChartTouch(MinChartDetailSwitchView view) {
        super(view);
        switch (FontScale.getInstance().getLevel()) {
            case 1: {
                rowCount = 18;
            }
            break;
            case 2: {
                rowCount = 16;
            }
            break;
            default: {
                rowCount = 20;
            }
            break;
        }
    }

    public static boolean isDetailStock(StockVo stockVo) {
        return StockChartFragment.hasLimitRight(stockVo);
    }

    /**
     * Takes the taller of two measured lines (sample text at textSize1, digits at textSize2 with
     * the number font) and stretches it to fill the view when possible: with a measured 30 and
     * view height 700, 600 < 700 gives 700 / 20 = 35; with a measured 36 and rowCount 18, 720
     * fails but 648 < 700 gives 700 / 18 = 38; otherwise the measured height is kept.
     */
    public final int calcRowHeight(float textSize1, float textSize2) {
        final Paint paint = this.paint;
        final Typeface typeface = paint.getTypeface();

        paint.setTextSize(textSize1);
        final int a = CanvasUtils.measureText(paint, "买卖一二三四五六七八九十").height();

        paint.setTextSize(textSize2);
        // applyNumberFont may swap the typeface, so the original one is saved above and restored
        // below, leaving the shared paint as it was found.
        PaintHelper.getInstance().applyNumberFont(paint);
        final int b = CanvasUtils.measureText(paint, "123456789.0").height();

        paint.setTypeface(typeface);
        int rowHeight = Math.max(a, b);
        if (rowHeight * 20 < view.getHeight()) {
            return view.getHeight() / 20;
        }
        if (rowHeight * rowCount < view.getHeight()) {
            return view.getHeight() / rowCount;
        }

        return rowHeight;
    }

    public void updateLayout() {
        final int viewHeight = view.getHeight();
        if (viewHeight < 0) {
            return;
        }
        // Holds maxScrollY from before this pass; a value of 0 there causes scrollY to be centred
        // below.
        final int scrollYChanged = (int) maxScrollY;

        final PrimarySecondarySizes PrimarySecondarySizes = view.getSize();
        final int rowHeight = calcRowHeight(PrimarySecondarySizes.getSecondarySize(), PrimarySecondarySizes.getPrimarySize());
        this.rowHeight = rowHeight;

        // Twenty rows plus padding plus three line strokes: padding 10 + 10, rowHeight 35 and
        // stroke 2 give 726, so in a 700 px view maxScrollY becomes -26 and scrollY is kept at or
        // above it.
        float contentHeight = view.getPaddingTop() + view.getPaddingBottom() +
                (rowHeight * 20F) + (view.getCenterVolumeColumnLineStrokeWidth() * 3);
        if (contentHeight < viewHeight) {
            contentHeight = viewHeight;
        }
        if (contentHeight > viewHeight) {
            maxScrollY = viewHeight - contentHeight;
        } else {
            maxScrollY = 0F;
            scrollY = 0F;
        }
        if (scrollY < maxScrollY) {
            scrollY = maxScrollY;
        }

        if (scrollYChanged == 0) {
            // first layout: start scrolled to the middle
            scrollY = maxScrollY / 2F;
        }

        // Refresh thresholds follow the row height: five rows and two rows.
        this.refreshMaxHeight = rowHeight * 5;
        this.refreshOffsetY = rowHeight * 2;
    }

    @Override
    public boolean canChildScrollUp() {
        return false;
    }

    /**
     * Initialized before the constructor body runs, like any field initializer, so calcRowHeight
     * can use it despite being declared last.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

}
