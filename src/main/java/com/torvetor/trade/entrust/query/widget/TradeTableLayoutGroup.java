package com.torvetor.trade.entrust.query.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.torvetor.trade.entrust.query.CancelTheOrderType;
import com.torvetor.trade.entrust.query.base.TradeTableLayoutStyle;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The table of the 3x trade query pages (holdings, orders, deals ...): the market table with
 * trade-page listeners. A tap on a row is reported as onRowClick (and by default opens the row's
 * detail), a tap on a sortable header as onTableHeaderClick, a long press as onCellLongClick with
 * the row's y offset, for a popup anchored there.
 */
public class TradeTableLayoutGroup extends TableLayoutGroup {

    public static class RowItem extends RowData {
        /** Drawn as the chosen row. */
        public boolean isSelected;
    }

    public interface OnLoadingListener extends TableLayoutGroup.OnLoadingListener {
    }

    public interface OnTableItemListener {
        default void onRowClick(RowItem row, int position) {
            onItemClick(row);
            showDetailDialog(row, position);
        }

        default void onItemClick(RowItem row) {
        }

        default void showDetailDialog(RowItem row, int position) {
        }

        default void onCellClick(RowItem row, int position, int column) {
            onCellClick(row, position);
        }

        default void onCellClick(RowItem row, int position) {
        }

        default void onCellLongClick(RowItem row, int position, int y) {
        }

        default void onCancelOrder(RowItem row, int position, CancelTheOrderType type) {
        }

        default void onTableHeaderClick(int column) {
        }
    }

    public interface OnTableLayoutClickListener extends OnTableItemListener {
    }

    private TradeTableLayoutStyle tableLayoutStyle = TradeTableLayoutStyle.DEFAULT;
    private final Set<Integer> selectRows = new HashSet<>();
    private View nestedLayout;
    private int headerSeparatorColorRes;

    public TradeTableLayoutGroup(Context context) {
        super(context);
    }

    public TradeTableLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static RowItem item(RowData row) {
        return row instanceof RowItem ? (RowItem) row : null;
    }

    public void setOnTableLayoutClickListener(final OnTableItemListener listener) {
        if (listener == null) {
            super.setOnTableLayoutClickListener((TableLayoutGroup.OnTableLayoutClickListener) null);
            return;
        }
        super.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableRowClick(RowData row, int index) {
                listener.onRowClick(item(row), index);
            }

            @Override
            public void onTableColumnClick(RowData row, int index, int column) {
                listener.onCellClick(item(row), index, column);
            }

            @Override
            public void onRowLongClick(RowData row) {
                int index = getDataModel().indexOf(row);
                int y = (index + 1) * getContentHeight() + getScrllY();
                listener.onCellLongClick(item(row), index, y);
            }

            @Override
            public void onTableHeaderClick(int column) {
                listener.onTableHeaderClick(column);
            }
        });
    }

    /** The listener hears the first and the last visible row whenever the rows scroll. */
    @Override
    public void setOnContentScrollChangeListener(final TableCell listener) {
        super.setOnContentScrollChangeListener(listener == null ? null : (first, scrollY) -> {
            int visible = Math.max(1, (getHeight() - getHeaderHeight()) / getContentHeight());
            listener.onScrollYChange(first, Math.min(getDataModel().size() - 1, first + visible));
        });
    }

    /** Rows drawn highlighted, by index. */
    public void setSelectRows(List<Integer> rows) {
        selectRows.clear();
        if (rows != null) {
            selectRows.addAll(rows);
        }
        markSelected();
    }

    @Override
    public void refreshData(List<? extends RowData> list, int start) {
        super.refreshData(list, start);
        markSelected();
    }

    private void markSelected() {
        List<RowData> rows = getDataModel();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).highlighted = selectRows.contains(i);
        }
        invalidate();
    }

    public void updateData(List<? extends RowData> list, int start) {
        refreshData(list, start);
    }

    public void clearTable() {
        clearData();
    }

    public void refreshTable() {
        refresh();
    }

    /** A failed load: the loading indicator stops and the rows already shown stay. */
    public void showError() {
        stopLoading();
        invalidate();
    }

    /** The quotes of the listed codes changed: the rows are drawn again. */
    public void setCodes(Map<String, ?> codes) {
        invalidate();
    }

    public void setDisableRefresh(boolean disable) {
        setPullDownLoading(!disable);
    }

    /**
     * The table sits in a scrolling page (nestedLayout): it then takes the full height of its rows
     * and the page scrolls it.
     */
    public void setNestedLinearLayout(View layout) {
        nestedLayout = layout;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (nestedLayout != null) {
            setMeasuredDimension(getMeasuredWidth(), getHeaderHeight() + getDataModel().size() * getContentHeight());
        }
    }

    public void setTradeTableLayoutStyle(TradeTableLayoutStyle style) {
        tableLayoutStyle = style;
        invalidate();
    }

    public TradeTableLayoutStyle getTableLayoutStyle() {
        return tableLayoutStyle;
    }

    @Override
    public void setHeaderSeparatorColorRes(int colorRes) {
        headerSeparatorColorRes = colorRes;
        super.setHeaderSeparatorColorRes(colorRes);
    }

    public int getHeaderSeparatorColorRes() {
        return headerSeparatorColorRes;
    }

    public void setLookFace(LookFace face) {
        changeLookFace(face);
    }

    public void applyLookFace(LookFace face) {
        changeLookFace(face);
    }
}
