/*
 * Builds one vertical section of a stock quote panel: an optional title bar (or a thin spacer),
 * then a grid of named items created through the shared PanKouPanel factory in one or two columns.
 * The same view can also hold a two-column grid of clickable market tiles and any number of
 * tagged, clickable three-text rows. Each build call appends new child views and never removes
 * earlier ones. setTitleDetails must run before setTitleAndNames, because buildTitleBar reads
 * leftTitle and rightTitle once, when it creates the bar; setLeftTitle can change the left text
 * after that.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

import app.util.PanKouPanel;
import app.util.StockPredicates;
import app.click.FontScale;

import java.util.HashMap;
import java.util.Map;

public class PanKouGroupView extends LinearLayout {
    public final int valueColor;
    public final int titleColor;

    /**
     * Item names, null until setTitleAndNames runs. itemViews and itemRows are index-parallel to
     * this array.
     */
    public String[] names;
    public PanKouItemView[] itemViews;
    public LinearLayout[] itemRows;
    public LinearLayout itemContainer;
    /**
     * Index-parallel to the listener array passed to buildTwoColumnMarket: entry i is the tile
     * wired to listener i.
     */
    public TextView[] marketNameViews;
    public TextView[] marketValueViews;
    public LinearLayout titleRow;
    public AutofitTextView titleLeftView;
    public String leftTitle;
    public String rightTitle;
    public String title;
    /**
     * Tag-keyed three-text rows from addValueRowView, created lazily by addClickableValueRow
     * together with rowContainerMap. Both maps stay null until the first call.
     */
    public Map<String, TextView[]> rowViewMap;
    public Map<String, ViewGroup> rowContainerMap;
    public final int rowBackgroundRes;
    public boolean singleColumn = false;
    public boolean showGgtMark = false;
    public boolean trailingSingle = false;

    public final Context context;
    public final PanKouPanel itemFactory;

    /**
     * Vertical orientation makes the title bar, item grid, market tiles and value rows stack in
     * the order they are added.
     */
    public PanKouGroupView(Context context, int valueColor, int titleColor, int rowBackgroundRes, PanKouPanel itemFactory, boolean showGgtMark, boolean trailingSingle) {
        super(context);
        this.valueColor = valueColor;
        this.titleColor = titleColor;
        this.context = context;
        this.itemFactory = itemFactory;
        this.rowBackgroundRes = rowBackgroundRes;
        this.showGgtMark = showGgtMark;
        this.trailingSingle = trailingSingle;
        setOrientation(LinearLayout.VERTICAL);
    }

    // Transparent fixed-width label that spaces the two columns of a row.
    public final void addLogoLabel(LinearLayout row) {
        TextView logoLabel = new TextView(this.context);
        logoLabel.setTextColor(0);
        logoLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontScale.getInstance().scaleBase(14.0f));
        logoLabel.setText("\u793a\u4f8b\u540d");
        logoLabel.setGravity(Gravity.CENTER);
        logoLabel.setSingleLine();
        logoLabel.setMaxLines(1);
        int width = getResources().getDimensionPixelOffset(R.dimen.dip30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        row.addView(logoLabel, params);
    }

    /**
     * Row layout from left to right: accent mark, bold title, a weighted left subtitle, and an
     * optional right text. The bar height and mark height are scaled by FontScale, so larger font
     * settings get a taller bar.
     */
    public final void buildTitleBar() {
        Resources res = getResources();
        this.titleRow = new LinearLayout(this.context);
        int height = res.getDimensionPixelOffset(R.dimen.dip35);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) FontScale.getInstance().scaleBase(height));
        rowParams.leftMargin = res.getDimensionPixelSize(R.dimen.dip15);
        this.titleRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.titleRow, rowParams);
        View titleMark = new View(this.context);
        titleMark.setBackgroundResource(R.drawable.bg_kchart_news_title);
        int wmark = res.getDimensionPixelOffset(R.dimen.dip4);
        int hmark = res.getDimensionPixelOffset(R.dimen.dip15);
        LinearLayout.LayoutParams markParams = new LinearLayout.LayoutParams(wmark, (int) FontScale.getInstance().scaleBase(hmark));
        // 16 is the value of Gravity.CENTER_VERTICAL, so the mark is vertically centred. The same
        // constant appears in the other gravity settings below.
        markParams.gravity = Gravity.START | 16;
        this.titleRow.addView(titleMark, markParams);
        TextView titleText = new TextView(this.context);
        titleText.setTextColor(this.titleColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontScale.getInstance().scaleBase(18.0f));
        titleText.setText(this.title);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setGravity(Gravity.START | 16);
        if (this.showGgtMark) {
            this.itemFactory.setGgtMark(titleText);
        }
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int gap = res.getDimensionPixelOffset(R.dimen.dip10);
        titleParams.leftMargin = gap;
        this.titleRow.addView(titleText, titleParams);
        // The left subtitle has width 0 and weight 1, so it takes all space the title leaves. This
        // pushes the optional right text to the end of the row, and the autofit text shrinks
        // instead of wrapping.
        this.titleLeftView = new AutofitTextView(this.context);
        this.titleLeftView.setTextColor(this.valueColor);
        float side = FontScale.getInstance().scaleBase(14.0f);
        this.titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, side);
        this.titleLeftView.setMaxTextSize(1, side);
        this.titleLeftView.setText(this.leftTitle);
        this.titleLeftView.setMaxLines(1);
        this.titleLeftView.setGravity(Gravity.START | 16);
        this.titleLeftView.setMinTextSize(1, 7.0f);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        leftParams.leftMargin = gap;
        this.titleRow.addView(this.titleLeftView, leftParams);
        this.itemFactory.applySubTextColor(this.titleLeftView);
        // The right text is created only when rightTitle is non-empty. Setting rightTitle after
        // the bar is built has no effect.
        if (!TextUtils.isEmpty(this.rightTitle)) {
            TextView rightText = new TextView(this.context);
            rightText.setTextColor(this.valueColor);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontScale.getInstance().scaleBase(16.0f));
            rightText.setText(this.rightTitle);
            rightText.setGravity(Gravity.END | 16);
            rightText.setCompoundDrawablePadding(wmark / 2);
            int pad = getResources().getDimensionPixelOffset(R.dimen.dip15);
            rightText.setPadding(pad, 0, pad, 0);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.titleRow.addView(rightText, rightParams);
            this.itemFactory.setFinanceMoreArrow(rightText);
        }
    }

    /**
     * Used instead of a title bar when there is no title but there are items. It overwrites
     * titleRow exactly as buildTitleBar does, so only one of the two runs per setTitleAndNames
     * call.
     */
    public final void addSpacerRow() {
        this.titleRow = new LinearLayout(this.context);
        int hmark = getResources().getDimensionPixelOffset(R.dimen.dip5);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hmark);
        this.titleRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.titleRow, rowParams);
    }

    /**
     * Appends a full-width horizontal row with equal vertical and horizontal margins to parent and
     * returns it for filling. The item builders call it with zero margins for the outer container.
     */
    public final LinearLayout addRow(LinearLayout parent, int vMargin, int hMargin) {
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.topMargin = vMargin;
        params.leftMargin = hMargin;
        params.rightMargin = hMargin;
        params.bottomMargin = vMargin;
        parent.addView(row, params);
        return row;
    }

    /**
     * Width 0 with weight 1 lets cells added to the same row split the width not used by
     * fixed-width children, such as the spacer label.
     */
    public final LinearLayout addWeightCell(LinearLayout row) {
        LinearLayout cell = new LinearLayout(this.context);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.addView(cell, params);
        return cell;
    }

    /**
     * Fills the left column with names[0..half-1] and the right column with the following names,
     * pairing i with i+half in one row. Example: 5 names without trailingSingle gives half=3, rows
     * (0,3), (1,4), (2,-). With trailingSingle it gives half=2, rows (0,2), (1,3), then names[4]
     * alone and bold.
     */
    public final void buildTwoColumnRows() {
        this.itemContainer = addRow(this, 0, 0);
        this.itemContainer.setOrientation(LinearLayout.VERTICAL);
        int n = this.names.length;
        this.itemRows = new LinearLayout[n];
        this.itemViews = new PanKouItemView[n];
        int vMargin = getResources().getDimensionPixelOffset(R.dimen.dip3);
        int hMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        // With a trailing single item, the last name gets a row of its own below the two columns.
        int half = this.trailingSingle ? n / 2 : (n + 1) / 2;
        for (int i = 0; i < half; i++) {
            // For an LS stock this name is left out of its row; the right-column partner at i+half
            // is still shown. Its itemViews and itemRows slots stay null, so readers of these
            // arrays must allow null entries.
            boolean skipLeft = "市销率(动)".equals(this.names[i]) && StockPredicates.isLsStock(this.itemFactory.getStock());
            int altIdx = i + half;
            // The right slot exists only when altIdx is below the count of column names. Example:
            // 6 names with trailingSingle gives half=3 and a limit of 5, so altIdx 5 is left out
            // here and handled as the trailing item.
            boolean hasAlt = altIdx < n - (this.trailingSingle ? 1 : 0);
            // A row is created only if it will hold at least one item. If the left name is skipped
            // but a partner exists, the row is still added and its left cell stays empty.
            if (!skipLeft || hasAlt) {
                LinearLayout row = addRow(this.itemContainer, vMargin, hMargin);
                LinearLayout leftCell = addWeightCell(row);
                addLogoLabel(row);
                LinearLayout rightCell = addWeightCell(row);
                if (!skipLeft) {
                    this.itemViews[i] = this.itemFactory.addItem(leftCell, this.names[i], 15, "", 15, 0);
                    this.itemRows[i] = leftCell;
                }
                if (hasAlt) {
                    this.itemViews[altIdx] = this.itemFactory.addItem(rightCell, this.names[altIdx], 15, "", 15, 0);
                    this.itemRows[altIdx] = rightCell;
                }
            }
        }
        // The trailing item is always the last name. It uses addBoldItem in a row with one
        // weighted cell plus the spacer label, so its cell is wider than a two-column cell.
        if (this.trailingSingle) {
            LinearLayout tail = addRow(this.itemContainer, vMargin, hMargin);
            LinearLayout cell = addWeightCell(tail);
            addLogoLabel(tail);
            int last = n - 1;
            this.itemViews[last] = this.itemFactory.addBoldItem(cell, this.names[last], 15, "", 15, 0);
            this.itemRows[last] = cell;
        }
    }

    /**
     * One row per name, in array order. Every name gets its own bold item, so no itemViews or
     * itemRows slot stays null here.
     */
    public final void buildSingleColumnRows() {
        this.itemContainer = addRow(this, 0, 0);
        this.itemContainer.setOrientation(LinearLayout.VERTICAL);
        int n = this.names.length;
        this.itemRows = new LinearLayout[n];
        this.itemViews = new PanKouItemView[n];
        int vMargin = getResources().getDimensionPixelOffset(R.dimen.dip3);
        int hMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        for (int i = 0; i < n; i++) {
            LinearLayout row = addRow(this.itemContainer, vMargin, hMargin);
            LinearLayout cell = addWeightCell(row);
            addLogoLabel(row);
            this.itemViews[i] = this.itemFactory.addBoldItem(cell, this.names[i], 15, "", 15, 0);
            this.itemRows[i] = cell;
        }
    }

    public PanKouItemView[] getItemViews() {
        return this.itemViews;
    }

    public String[] getNames() {
        return this.names;
    }

    public String getTitle() {
        return this.title;
    }

    public TextView getTitleLeftTextView() {
        return this.titleLeftView;
    }

    /**
     * Returns null when no value rows exist or the tag is unknown. An array whose length is not 3
     * is returned without resizing. setTextSize without a unit uses scaled pixels, the same unit
     * addValueRowView uses at creation.
     */
    public TextView[] applyRowTextSizes(String rowTag) {
        TextView[] views = this.rowViewMap != null ? this.rowViewMap.get(rowTag) : null;
        if (views == null || views.length != 3) {
            return views;
        }
        views[0].setTextSize(FontScale.getInstance().scaleBase(16.0f));
        views[1].setTextSize(FontScale.getInstance().scaleBase(14.0f));
        views[2].setTextSize(FontScale.getInstance().scaleBase(14.0f));
        return views;
    }

    /**
     * Tiles are laid out two per row, so entry i goes left and i+1 goes right. Example: 5
     * listeners gives rows (0,1), (2,3), (4,-). Each tile has padding, the row background, and a
     * 10dp gap towards the middle.
     */
    public final void buildTwoColumnMarket(View.OnClickListener[] rowListeners) {
        LinearLayout container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.VERTICAL);
        int vMargin = getResources().getDimensionPixelOffset(R.dimen.dip3);
        int hMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = vMargin;
        params.leftMargin = hMargin;
        params.rightMargin = hMargin;
        params.bottomMargin = vMargin;
        addView(container, params);
        int n = rowListeners.length;
        this.marketNameViews = new TextView[n];
        this.marketValueViews = new TextView[n];
        int pad = getResources().getDimensionPixelOffset(R.dimen.dip8);
        for (int i = 0; i < n; i += 2) {
            LinearLayout row = new LinearLayout(this.context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout left = new LinearLayout(this.context);
            left.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            leftParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
            left.setPadding(pad, pad, pad, pad);
            left.setBackgroundResource(this.rowBackgroundRes);
            row.addView(left, leftParams);
            left.setOnClickListener(rowListeners[i]);
            this.marketNameViews[i] = this.itemFactory.addTitleText(left, 16, "");
            this.marketValueViews[i] = this.itemFactory.addValueText(left, 14, "", this.valueColor);
            LinearLayout right = new LinearLayout(this.context);
            right.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            rightParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
            right.setPadding(pad, pad, pad, pad);
            right.setBackgroundResource(this.rowBackgroundRes);
            row.addView(right, rightParams);
            // With an odd count, the last right tile is INVISIBLE rather than GONE. It keeps its
            // weight, so the lone left tile stays half width. It gets no text views and no
            // listener.
            if (i + 1 < n) {
                this.marketNameViews[i + 1] = this.itemFactory.addTitleText(right, 16, "");
                this.marketValueViews[i + 1] = this.itemFactory.addValueText(right, 14, "", this.valueColor);
                right.setOnClickListener(rowListeners[i + 1]);
            } else {
                right.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Item rows are built only for a non-null, non-empty names array; otherwise itemRows and
     * itemViews stay null. An empty title with no names adds nothing at all. Calling this again
     * appends a second title and grid instead of replacing the first.
     */
    public void setTitleAndNames(String title, String[] names, boolean singleColumn) {
        this.title = title;
        this.names = names;
        this.singleColumn = singleColumn;
        boolean hasRows = names != null && names.length > 0;
        if (!TextUtils.isEmpty(title)) {
            buildTitleBar();
        } else if (hasRows) {
            addSpacerRow();
        }
        if (hasRows) {
            if (singleColumn) {
                buildSingleColumnRows();
            } else {
                buildTwoColumnRows();
            }
        }
    }

    /**
     * Both maps are created together on first use, which addValueRowView depends on, because it
     * writes to them without a null check.
     */
    public void addClickableValueRow(String tag, View.OnClickListener listener) {
        if (this.rowViewMap == null) {
            this.rowViewMap = new HashMap<>();
            this.rowContainerMap = new HashMap<>();
        }
        addValueRowView(listener, tag);
    }

    /**
     * Non-empty when an item grid or market tiles were built (array length counts, even with null
     * slots), or when at least one tagged row is VISIBLE. Rows that are GONE, for example after
     * setRowVisible(tag, false), do not count.
     */
    public boolean isContentEmpty() {
        if (this.itemRows != null && this.itemRows.length > 0) {
            return false;
        }
        if (this.marketNameViews != null && this.marketNameViews.length > 0) {
            return false;
        }
        if (this.rowContainerMap != null && !this.rowContainerMap.isEmpty()) {
            for (Map.Entry<String, ViewGroup> e : this.rowContainerMap.entrySet()) {
                if (e.getValue().getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only stores the values. They take effect only if buildTitleBar runs afterwards.
     */
    public void setTitleDetails(String leftTitle, String rightTitle) {
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
    }

    /**
     * Updates the live subtitle only when the title bar exists. The stored value is kept either
     * way, for a bar built later.
     */
    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
        if (this.titleLeftView != null) {
            this.titleLeftView.setText(leftTitle);
        }
    }

    public TextView[] getMarketNameTextView() {
        return this.marketNameViews;
    }

    public TextView[] getMarketValueTextView() {
        return this.marketValueViews;
    }

    /**
     * Appends a new tile grid on each call and replaces both tile arrays, so earlier tiles stay on
     * screen but are no longer reachable through the getters.
     */
    public void setTwoColumnMarket(View.OnClickListener[] listeners) {
        buildTwoColumnMarket(listeners);
    }

    /**
     * Main, middle and right texts get weights 2:1:1, so the main text takes half the row and the
     * others a quarter each. Reusing a tag replaces both map entries, but the earlier row stays in
     * the layout and can no longer be hidden through setRowVisible.
     */
    public final void addValueRowView(View.OnClickListener listener, String tag) {
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int vMargin = getResources().getDimensionPixelOffset(R.dimen.dip3);
        int hMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = vMargin;
        params.leftMargin = hMargin;
        params.rightMargin = hMargin;
        params.bottomMargin = vMargin;
        int pad = getResources().getDimensionPixelOffset(R.dimen.dip8);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundResource(this.rowBackgroundRes);
        addView(row, params);
        row.setOnClickListener(listener);
        AutofitTextView mainTv = new AutofitTextView(this.context);
        mainTv.setTextColor(this.valueColor);
        mainTv.setMaxLines(1);
        // The main text may shrink down to this minimum to stay on one line, while the middle and
        // right texts keep their fixed size.
        mainTv.setMinTextSize(2, 8.0f);
        mainTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(16.0f));
        mainTv.setGravity(Gravity.LEFT | 16);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        mainParams.weight = 2.0f;
        row.addView(mainTv, mainParams);
        TextView midTv = new DzhNewTffTextView(this.context);
        midTv.getPaint().setFakeBoldText(true);
        midTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(14.0f));
        midTv.setGravity(Gravity.LEFT | 16);
        int gap = getResources().getDimensionPixelOffset(R.dimen.dip10);
        midTv.setPadding(gap, 0, 0, 0);
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        midParams.weight = 1.0f;
        row.addView(midTv, midParams);
        TextView rightTv = new DzhNewTffTextView(this.context);
        rightTv.getPaint().setFakeBoldText(true);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(14.0f));
        rightTv.setGravity(Gravity.RIGHT | 16);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        rightParams.weight = 1.0f;
        row.addView(rightTv, rightParams);
        TextView[] pair = new TextView[]{mainTv, midTv, rightTv};
        this.rowViewMap.put(tag, pair);
        this.rowContainerMap.put(tag, row);
    }

    /**
     * GONE removes the row from the layout instead of leaving a blank gap, and isContentEmpty
     * treats it as absent. Unknown tags, or no rows at all, are ignored.
     */
    public void setRowVisible(String tag, boolean visible) {
        ViewGroup row = this.rowContainerMap != null ? this.rowContainerMap.get(tag) : null;
        if (row != null) {
            row.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
