package com.torvetor.eldermarket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.android.dazhihui.ui.model.stock.Stock3019_105Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.List;

import d.g.e.elderTable.ElderTableUtil;

/**
 * The table of the elder-mode quote screens: a {@link TableLayoutGroup} (fixed header, scrolling rows, sort mark)
 * inside a frame that keeps the screen's own rows, the pinned plate row and the listeners in the elder callers' shape.
 */
public class ElderTableLayoutGroup extends FrameLayout {

    /** One row of the elder table. */
    public static class RowData extends TableLayoutGroup.RowData {
        public boolean isNew, hasRelate, simpleStyle;
        /** The stock's tag and the text drawn for it. */
        public Stock3019_105Vo.Data tagData;
        public CharSequence tagText;

        /** Shows the loan tag only on loanable stocks. */
        public void bindTag(BgTextView tag) {
            tag.setVisibility(loanable ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnLoadingListener extends TableLayoutGroup.OnLoadingListener {
    }

    public interface LoadingListener extends OnLoadingListener {
    }

    /** Told the first visible row and the scroll offset whenever the rows scroll. */
    public interface ColumnInfo {
        default void onScrollYChange(int firstPosition, int scrollY) {
        }

        /** The row to request from when the rows stop at the given first visible row. */
        default int resetFirstPosition(int position) {
            return ElderTableUtil.clampIndex(this, position);
        }
    }

    public interface OnContentScrollChangeListener extends ColumnInfo {
    }

    public interface OnContentScrollBottomListener {
        void onScrollBottom();
    }

    /** Clicks on the table; each screen overrides the names it knows, the others pass the call on. */
    public interface OnTableLayoutClickListener {
        default void onItemClick(RowData row, int index) {
            onRowClick(row, index);
        }

        default void onRowClick(RowData row, int index) {
        }

        default void onCellClick(RowData row, int index, int column) {
            onItemClick(row, index);
        }

        default void onItemDetailClick(RowData row) {
            onRowOpenFirst(row);
        }

        default void onRowOpenFirst(RowData row) {
        }

        default void onTableHeaderClick(int column) {
        }

        default void onItemDoubleClick(RowData row) {
        }

        /** A long press on a cell; by default it opens the row like onItemDetailClick. */
        default void onCellLongClick(RowData row, int column) {
            onItemDetailClick(row);
        }
    }

    public interface TableLayoutClickListener extends OnTableLayoutClickListener {
    }

    public interface TableClickListener extends OnTableLayoutClickListener {
    }

    /** A row tap goes to onCellTap, a long press to openStockDetail. */
    public interface TableListener extends OnTableLayoutClickListener {
        @Override
        default void onItemClick(RowData row, int index) {
            onCellTap(row, index);
        }

        default void onCellTap(RowData row, int index) {
        }

        @Override
        default void onItemDetailClick(RowData row) {
            openStockDetail(row);
        }

        default void openStockDetail(RowData row) {
        }
    }

    public final TableLayoutGroup table;
    /** Whether the screen shows the table (rather than the plate list) just now. */
    public boolean tableShow = true;
    /** Whether a reload from the first row scrolls back to the top. */
    public boolean ensureFirst = true;
    private String[] headers;
    private RowData plateData;
    private int defaultSortColumn = -1;
    private ScrollView parentScrollView;
    private ColumnInfo scrollChangeListener;
    private OnContentScrollBottomListener scrollBottomListener;

    public ElderTableLayoutGroup(Context context) {
        this(context, null);
    }

    public ElderTableLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        table = new TableLayoutGroup(context);
        addView(table, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("unchecked")
    public List<RowData> getDataModel() {
        return (List<RowData>) (List<?>) table.getDataModel();
    }

    /** Puts the rows in from {@code start} on: 0 replaces the table, a later start writes over or appends. */
    public void updateData(List<? extends RowData> list, int start) {
        table.refreshData(list, start);
        if (start <= 0 && ensureFirst) {
            table.resetPosition();
        }
    }

    public void refreshData(List<? extends RowData> list, int start) {
        updateData(list, start);
    }

    public void setTableData(List<? extends RowData> list, int start) {
        updateData(list, start);
    }

    public void updateDataModel(List<? extends RowData> list, int start) {
        updateData(list, start);
    }

    /** Redraws the rows after the screen changed them in place. */
    public void refreshDataModel(List<RowData> list) {
        table.refreshData(list, 0);
    }

    public void setPlateData(RowData data) {
        plateData = data;
    }

    public RowData getPlateData() {
        return plateData;
    }

    public void setHeaderColumn(String[] columns) {
        headers = columns;
        table.setHeaderColumn(columns);
    }

    /** The title of the pinned first column. */
    public void setHeadName(String name) {
        if (headers != null && headers.length > 0) {
            headers[0] = name;
            table.setHeaderColumn(headers);
        }
    }

    /** The column marked when the table is reset; descending. */
    public void setDefaultSortColumn(int column) {
        defaultSortColumn = column;
        table.setSortColumn(column, false);
    }

    public void setSortColumn(int column, boolean ascending) {
        table.setSortColumn(column, ascending);
    }

    public void resetTable() {
        table.resetTable();
        if (defaultSortColumn >= 0) {
            table.setSortColumn(defaultSortColumn, false);
        }
    }

    public void clearData() {
        table.clearData();
    }

    public void resetData() {
        table.clearData();
    }

    public void reset() {
        resetTable();
    }

    public void setSortState(int column, boolean ascending) {
        table.setSortColumn(column, ascending);
    }

    /** The header's sort mark back to the default column (none without one). */
    public void resetHeaderState() {
        table.setSortColumn(defaultSortColumn, false);
    }

    /** True: pulling down at the top does not reload. */
    public void setDisableRefresh(boolean disable) {
        table.setPullDownLoading(!disable);
    }

    /** The scroll view around the screen: it leaves the gestures to the table while a finger is on it. */
    public void setParentScrollView(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (parentScrollView != null) {
            int action = event.getActionMasked();
            parentScrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnLoadingListener(TableLayoutGroup.OnLoadingListener listener) {
        table.setOnLoadingListener(listener);
    }

    public void setOnContentScrollChangeListener(ColumnInfo listener) {
        scrollChangeListener = listener;
        listenScroll();
    }

    public void setOnContentScrollBottomListener(OnContentScrollBottomListener listener) {
        scrollBottomListener = listener;
        listenScroll();
    }

    private void listenScroll() {
        table.setOnContentScrollChangeListener(new TableLayoutGroup.TableCell() {
            @Override
            public void onScrollYChange(int firstPosition, int scrollY) {
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrollYChange(firstPosition, scrollY);
                }
                int size = table.getDataModel().size();
                if (scrollBottomListener != null && size > 0
                        && scrollY >= table.getHeaderHeight() + size * table.getContentHeight() - table.getHeight()) {
                    scrollBottomListener.onScrollBottom();
                }
            }

            @Override
            public int resetFirstPosition(int position) {
                return scrollChangeListener != null ? scrollChangeListener.resetFirstPosition(position) : position;
            }
        });
    }

    public void setOnTableLayoutClickListener(final OnTableLayoutClickListener listener) {
        table.setOnTableLayoutClickListener(listener == null ? null : new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.RowData row, int index) {
                listener.onItemClick((RowData) row, index);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData row, int index, int column) {
                listener.onCellClick((RowData) row, index, column);
            }

            @Override
            public void onRowLongClick(TableLayoutGroup.RowData row) {
                listener.onCellLongClick((RowData) row, -1);
            }

            @Override
            public void onTableHeaderClick(int column) {
                listener.onTableHeaderClick(column);
            }
        });
    }

    public int getContentVisibleBeginPosition() {
        return table.getContentVisibleBeginPosition();
    }

    public void setPullDownLoading(boolean enabled) {
        table.setPullDownLoading(enabled);
    }

    public void setContinuousLoading(boolean enabled) {
        table.setContinuousLoading(enabled);
    }

    public void setLoadingDown(boolean enabled) {
        table.setLoadingDown(enabled);
    }

    public void finishLoading() {
        table.finishLoading();
    }

    public void finishLoad() {
        table.finishLoading();
    }

    /** A blank table before the screen configures it. */
    public void initConfig() {
        table.reset();
    }

    /** Nothing to show: the rows go, the header stays. */
    public void showEmptyView() {
        table.clearData();
    }

    public void setContentRowHeight(int height) {
        table.setContentRowHeight(height);
    }

    public void setmContentColumnClickArray(boolean[] clickable) {
        table.setmContentColumnClickArray(clickable);
    }

    public void setHeaderResId(int colorRes) {
        table.setHeaderResId(colorRes);
    }

    public void setHeaderSeparatorColorRes(int colorRes) {
        table.setHeaderSeparatorColorRes(colorRes);
    }

    public void setHeaderHaveBottomDividerLine(boolean draw) {
        table.setHeaderHaveBottomDividerLine(draw);
    }

    public void setFirstColomnMaxWidth(float fractionOfWidth) {
        table.setFirstColomnMaxWidth(fractionOfWidth);
    }

    public void setColumnClickable(boolean[] clickable) {
        table.setColumnClickable(clickable);
    }

    public void setColumnAlign(Paint.Align align) {
        table.setColumnAlign(align);
    }

    public void setFirstColumnHeadAlign(Paint.Align align) {
        table.setFirstColumnHeadAlign(align);
    }

    public void changeLookFace(LookFace lookFace) {
        table.changeLookFace(lookFace);
    }

    public void applyLookFace(LookFace lookFace) {
        table.changeLookFace(lookFace);
    }

    public interface DrawCellListener extends TableLayoutGroup.DrawCellListener {
    }

    public void setOnDrawContentCellCallBack(DrawCellListener listener) {
        table.setOnDrawContentCellCallBack(listener);
    }

    public void setColumnDrawable(boolean[] drawable) {
        table.setColumnDrawable(drawable);
    }

    public void setFirstColumnAlign(Paint.Align align) {
        table.setFirstColumnAlign(align);
    }

    public void setCodeSize(float size) {
        table.setCodeSize(size);
    }

    public void setFirstHeaderWidth(int width) {
        table.setFirstHeaderWidth(width);
    }

    public void drawText(String text, int x, int y, Paint.Align align, Canvas canvas, Paint paint) {
        table.drawText(text, x, y, align, canvas, paint);
    }
}
