/*
 * Holds the pixel sizes, colors and notice icon used to draw a K-line chart title, read from
 * Android resources and served through TitleStyle getters. The constructor loads all fixed
 * dimensions and then calls onInit, which picks the name area left edge and the detail text size
 * for the current orientation. onAppearanceChanged, reached through the BaseAppearanceApplier
 * parent, swaps the color set and the notice bitmap between the WHITE variant and the dark one.
 * Text sizes pass through PaintScaler each time they are read, so they follow its current scale
 * while the stored values stay unscaled.
 */
package app.chart.event.kline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.android.dazhihui.R;
import com.obsarex.stockchart.constant.Appearance;

import app.chart.paint.PaintScaler;
import app.chart.theme.impl.BaseAppearanceApplier;

public class KlineTitleStyle extends BaseAppearanceApplier implements TitleStyle {

    /**
     * The final dimensions are assigned once in the constructor from dimension resources, already
     * in pixels, and they do not follow later orientation or appearance changes.
     */
    public final int contentHeight;
    public final int areaRadius;
    public final int nameAreaLeftPortrait;
    public final int nameAreaLeftLandscape;
    public final int titleAreaTopMargin;
    public final int titleAreaRightMargin;
    public final int nameLeftMargin;
    public final int nameRightMargin;
    public final int iconLeftMargin;
    public final int iconRightMargin;
    public final int triangleRightMargin;
    public final int titleDetailHorizontalPadding;
    public final int nameTextSize;
    public final int detailTextSizeLandscape;
    public final int detailTextSizePortrait;
    public final int triangleWidth;
    public final int triangleHeight;
    public final int iconSpacing;

    public final int warnTriangleHeight;
    public final int warnTriangleWidth;
    public final int warnTriangleLeftMargin;

    /**
     * These are copied from the landscape or portrait fields by onInit, so they hold whichever
     * orientation was current at the last onInit call.
     */
    public int currentNameAreaLeft;
    public int currentDetailTextSize;

    /**
     * The colors and noticeIcon stay at their defaults (0 and null) until onAppearanceChanged
     * assigns them.
     */
    public int textColor;

    public int nameAreaColor;
    public int triangleColor;
    public int rightTextColor;
    public int warnTextColor;
    public Bitmap noticeIcon;

    public KlineTitleStyle(Context context) {
        super(context);
        Resources res = context.getResources();
        contentHeight = res.getDimensionPixelSize(R.dimen.title_content_height);
        areaRadius = res.getDimensionPixelSize(R.dimen.title_area_radius);
        nameAreaLeftPortrait = res.getDimensionPixelSize(R.dimen.title_name_area_left_portrait);
        nameAreaLeftLandscape = res.getDimensionPixelSize(R.dimen.title_name_area_left_landscape);
        titleAreaTopMargin = res.getDimensionPixelSize(R.dimen.title_area_top_margin);
        titleAreaRightMargin = res.getDimensionPixelSize(R.dimen.title_area_right_margin);
        nameLeftMargin = res.getDimensionPixelSize(R.dimen.title_name_left_margin);
        nameRightMargin = res.getDimensionPixelSize(R.dimen.title_name_right_margin);
        triangleRightMargin = res.getDimensionPixelSize(R.dimen.title_triangle_right_margin);
        nameTextSize = res.getDimensionPixelSize(R.dimen.title_name_text_size);
        detailTextSizeLandscape = res.getDimensionPixelSize(R.dimen.title_detail_text_size_landscape);
        detailTextSizePortrait = res.getDimensionPixelSize(R.dimen.title_detail_text_size_portrait);
        iconLeftMargin = res.getDimensionPixelSize(R.dimen.title_icon_left_margin);
        iconRightMargin = res.getDimensionPixelSize(R.dimen.title_icon_right_margin);
        titleDetailHorizontalPadding = res.getDimensionPixelSize(R.dimen.title_title_detail_horizontal_padding);
        // This is the only spacing not read from a resource: 3.5 dp is converted with the display
        // density and truncated, so a density of 2.0 gives 7 px, and 1.5 gives 5.25, which
        // truncates to 5.
        iconSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3.5f, res.getDisplayMetrics());
        triangleWidth = res.getDimensionPixelSize(R.dimen.title_triangle_width);
        triangleHeight = res.getDimensionPixelSize(R.dimen.title_triangle_height);

        warnTriangleHeight = res.getDimensionPixelSize(R.dimen.title_warn_triangle_height);
        warnTriangleWidth = res.getDimensionPixelSize(R.dimen.title_warn_triangle_width);
        warnTriangleLeftMargin = res.getDimensionPixelSize(R.dimen.title_warn_triangle_left_margin);
        // onInit is called last so that the landscape and portrait fields it copies from are
        // already assigned.
        onInit(context);
    }

    @Override
    public int getContentHeight() {
        return contentHeight;
    }

    @Override
    public int getAreaRadius() {
        return areaRadius;
    }

    @Override
    public int getNameAreaLeft() {
        // Returns the orientation-chosen value, not nameAreaLeftPortrait or nameAreaLeftLandscape
        // directly.
        return currentNameAreaLeft;
    }

    @Override
    public int getTitleAreaRightMargin() {
        return titleAreaRightMargin;
    }

    @Override
    public int getNameLeftMargin() {
        return nameLeftMargin;
    }

    @Override
    public int getNameRightMargin() {
        return nameRightMargin;
    }

    @Override
    public int getTriangleRightMargin() {
        return triangleRightMargin;
    }

    @Override
    public int getNameTextSize() {
        // The stored pixel size is scaled on every call and the float result is truncated, so a
        // scale of 1.2 on 25 px gives 30.
        return (int) PaintScaler.getInstance().scale(nameTextSize);
    }

    @Override
    public int getDetailTextSize() {
        // Scales the orientation-chosen detail size in the same way as the name text size.
        return (int) PaintScaler.getInstance().scale(currentDetailTextSize);
    }

    @Override
    public int getIconLeftMargin() {
        return iconLeftMargin;
    }

    @Override
    public int getIconRightMargin() {
        return iconRightMargin;
    }

    @Override
    public int getIconSpacing() {
        return iconSpacing;
    }

    @Override
    public int getTitleDetailHorizontalPadding() {
        return titleDetailHorizontalPadding;
    }

    @Override
    public int getTriangleWidth() {
        return triangleWidth;
    }

    @Override
    public int getTriangleHeight() {
        return triangleHeight;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getNameAreaColor() {
        return nameAreaColor;
    }

    @Override
    public int getRightTextColor() {
        return rightTextColor;
    }

    @Override
    public int getWarnTriangleWidth() {
        return warnTriangleWidth;
    }

    @Override
    public int getWarnTriangleHeight() {
        return warnTriangleHeight;
    }

    @Override
    public int getWarnTriangleLeftMargin() {
        return warnTriangleLeftMargin;
    }

    @Override
    public int getWarnTextColor() {
        return warnTextColor;
    }

    @Override
    public Bitmap getNoticeIcon() {
        return noticeIcon;
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        Configuration config = context.getResources().getConfiguration();
        // Only the landscape orientation takes the landscape values; portrait and any other
        // orientation value fall to the portrait branch.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentNameAreaLeft = nameAreaLeftLandscape;
            currentDetailTextSize = detailTextSizeLandscape;
        } else {
            currentNameAreaLeft = nameAreaLeftPortrait;
            currentDetailTextSize = detailTextSizePortrait;
        }
    }

    @Override
    public void onAppearanceChanged(Context context, Appearance appearance) {
        super.onAppearanceChanged(context, appearance);
        Resources res = context.getResources();
        // The bitmap is decoded again on every appearance change, and the old one is simply
        // replaced. Any appearance other than WHITE uses the black resources.
        if (appearance == Appearance.WHITE) {
            noticeIcon = BitmapFactory.decodeResource(res, R.drawable.icon_notice_white);
        } else {
            noticeIcon = BitmapFactory.decodeResource(res, R.drawable.icon_notice_black);
        }

        if (appearance == Appearance.WHITE) {
            // All five colors switch together with the icon, so the title never mixes white and
            // black resources after a change.
            nameAreaColor = res.getColor(R.color.kline_title_name_area_white);
            textColor = res.getColor(R.color.kline_title_text_color_white);
            triangleColor = res.getColor(R.color.kline_title_triangle_color_white);
            rightTextColor = res.getColor(R.color.kline_right_text_white);
            warnTextColor = res.getColor(R.color.kline_title_warn_text_color_white);
        } else {
            nameAreaColor = res.getColor(R.color.kline_title_name_area_black);
            textColor = res.getColor(R.color.kline_title_text_color_black);
            triangleColor = res.getColor(R.color.kline_title_triangle_color_black);
            rightTextColor = res.getColor(R.color.kline_right_text_black);
            warnTextColor = res.getColor(R.color.kline_title_warn_text_color_black);
        }
    }
}
