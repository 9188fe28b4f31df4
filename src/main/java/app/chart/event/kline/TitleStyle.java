package app.chart.event.kline;

import android.graphics.Bitmap;

import app.chart.theme.AppearanceApplier;

/**
 * Sizes, colours and the icon of a K-line title bar. A style supplies the parts of the bar (name
 * area, triangles, warning badge, notice icon); the layout and the renderer read them under the
 * names of what they place (row, arrow, alert, ...), which the defaults below map onto the parts.
 */
public interface TitleStyle extends AppearanceApplier {
    int getContentHeight();

    int getAreaRadius();

    int getNameAreaLeft();

    int getTitleAreaRightMargin();

    int getNameLeftMargin();

    int getNameRightMargin();

    int getTriangleRightMargin();

    int getNameTextSize();

    int getDetailTextSize();

    int getIconLeftMargin();

    int getIconRightMargin();

    int getIconSpacing();

    int getTitleDetailHorizontalPadding();

    int getTriangleWidth();

    int getTriangleHeight();

    int getTextColor();

    int getNameAreaColor();

    int getRightTextColor();

    int getWarnTriangleWidth();

    int getWarnTriangleHeight();

    int getWarnTriangleLeftMargin();

    int getWarnTextColor();

    Bitmap getNoticeIcon();

    default int getRowHeight() {
        return getContentHeight();
    }

    default int getCornerRadius() {
        return getAreaRadius();
    }

    default int getStartX() {
        return getNameAreaLeft();
    }

    default int getGap() {
        return getTitleAreaRightMargin();
    }

    default int getTextLeftMargin() {
        return getNameLeftMargin();
    }

    default int getContentPadding() {
        return getNameRightMargin();
    }

    default int getArrowMargin() {
        return getTriangleRightMargin();
    }

    default int getTextSize() {
        return getNameTextSize();
    }

    default int getMaxTextSize() {
        return getDetailTextSize();
    }

    default int getIconMargin() {
        return getIconLeftMargin();
    }

    default int getContentGap() {
        return getIconRightMargin();
    }

    default int getSpacing() {
        return getTitleDetailHorizontalPadding();
    }

    default int getArrowWidth() {
        return getTriangleWidth();
    }

    default int getArrowHeight() {
        return getTriangleHeight();
    }

    /** Text inside the highlighted name area. */
    default int getHighlightTextColor() {
        return getTextColor();
    }

    /** Background of the highlighted name area. */
    default int getAlertBackgroundColor() {
        return getNameAreaColor();
    }

    /** Values right of the name area, when the builder gives no colour. */
    default int getDefaultTextColor() {
        return getRightTextColor();
    }

    default int getAlertWidth() {
        return getWarnTriangleWidth();
    }

    default int getAlertHeight() {
        return getWarnTriangleHeight();
    }

    default int getAlertMargin() {
        return getWarnTriangleLeftMargin();
    }

    default int getAlertColor() {
        return getWarnTextColor();
    }

    default Bitmap getIconBitmap() {
        return getNoticeIcon();
    }
}
