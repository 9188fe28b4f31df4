package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.ScreenEvent;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.IndexClamp;

/**
 * The list table of the quote and trade screens: a fixed header row, rows that scroll up and down,
 * and columns after the first that scroll sideways together with the header. Pulling down at the
 * top asks the loading listener to reload, reaching the bottom asks it for the rows after the
 * loaded ones; taps on a row, a clickable cell or a clickable header column go to the click
 * listener. The screen sorts its rows itself; {@link #setSortColumn} marks the column.
 */
public class TableLayoutGroup extends View {

    /** One row: the cell texts and colours, and what the screen keeps with it. */
    public static class RowData {
        public String[] values, texts, data, cells;
        public int[] colors, cellColors;
        public Object[] tags, extras, extraData;
        public String code, name, account, market, title, text, displayCode, tagOne, tagTwo;
        public int type, stockType, codeType, codeFlag, marketId, specialFlag, id, stockState;
        public boolean marked, loanable, highlight, highlighted, showTag, isMarginTrading, selfSelected, enabled;
        boolean checked;

        String[] cellTexts() {
            return values != null ? values : texts != null ? texts : data != null ? data : cells;
        }

        int[] textColors() {
            return colors != null ? colors : cellColors;
        }
    }

    /** Asked for more rows: up reloads from the start, down continues after the given row count. */
    public interface OnLoadingListener {
        default void loadingUp() {
            onRefresh();
        }

        default void loadingDown(int position) {
            onLoadMore(position);
        }

        default void onRefresh() {
            onLoading(0);
        }

        default void onLoadMore(int position) {
            onLoading(1);
        }

        default void onLoading(int action) {
        }
    }

    public interface LoadingListener extends OnLoadingListener {
    }

    /** Clicks on the table; each screen overrides the names it knows, the others pass the call on. */
    public interface OnTableLayoutClickListener {
        default void onTableRowClick(RowData row, int index) {
            onRowClick(row, index);
        }

        default void onRowClick(RowData row, int index) {
            onItemClick(row, index);
        }

        default void onItemClick(RowData row, int index) {
        }

        default void onTableColumnClick(RowData row, int index, int column) {
            onTableRowClick(row, index);
        }

        default void onTablePlateClick(RowData row) {
        }

        default void onRowLongClick(RowData row) {
            onItemLongClick(row);
        }

        default void onItemLongClick(RowData row) {
            onRowSelect(row);
        }

        default void onRowSelect(RowData row) {
        }

        default void onTableHeaderClick(int column) {
            onHeaderClick(column);
        }

        default void onHeaderClick(int column) {
            onColumnClick(column);
        }

        default void onColumnClick(int column) {
        }
    }

    public interface OnTableClickListener extends OnTableLayoutClickListener {
    }

    public interface TableClickListener extends OnTableLayoutClickListener {
    }

    /** Told the first visible row and the scroll offset whenever the rows scroll. */
    public interface TableCell {
        void onScrollYChange(int firstPosition, int scrollY);

        /** The row to request from when the rows stop at the given first visible row. */
        default int resetFirstPosition(int position) {
            return IndexClamp.clampIndex(this, position);
        }
    }

    public interface OnContentScrollChangeListener extends TableCell {
    }

    private final List<RowData> rows = new ArrayList<>();
    private String[] headers = new String[0];
    private boolean[] columnClickable, contentColumnClickable;
    private int[] widths = new int[0];
    private boolean widthsDirty = true;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private int headerHeight, rowHeight, leftPadding;
    private float fontSize, headerFontSize;
    private int textColor, headerTextColor, headerBackgroundColor, stockNameColor, stockCodeColor, separatorColor, dividerColor;
    private Drawable headerDivider, listDivider, highlightDrawable;
    private boolean drawHeaderSeparateLine = true, headerBottomLine = true, firstColumnColorDifferent, canCheck;
    private float firstColumnMaxWidth = 0.4f;
    private Paint.Align columnAlign = Paint.Align.RIGHT, firstHeadAlign = Paint.Align.LEFT, firstColumnAlign = Paint.Align.LEFT;
    private float codeSize;
    private int firstHeaderWidth;
    private boolean[] columnDrawable;
    private DrawCellListener drawCellListener;
    private int sortColumn = -1;
    private boolean sortAscending;

    private boolean pullDownLoading = true, continuousLoading, loadingDownEnabled = true, loading;
    private int offsetX, offsetY, pullDistance, pressedRow = -1;
    private final OverScroller scroller;
    private final GestureDetector gestures;

    private OnLoadingListener loadingListener;
    private OnTableLayoutClickListener clickListener;
    private TableCell scrollListener;

    public TableLayoutGroup(Context context) {
        this(context, null);
    }

    public TableLayoutGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = (int) dp(30);
        rowHeight = (int) dp(45);
        leftPadding = (int) dp(8);
        fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        headerFontSize = fontSize * 0.85f;
        changeLookFace(LookFace.WHITE);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                pressedRow = -1;
                drag(dx, dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (pullDistance == 0) {
                    scroller.fling(offsetX, -offsetY, (int) -vx, (int) -vy, 0, maxScrollX(), 0, maxScrollY());
                    postInvalidateOnAnimation();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int row = rowAt(e.getY());
                if (row >= 0 && clickListener != null) {
                    clickListener.onRowLongClick(rows.get(row));
                }
                pressedRow = -1;
                invalidate();
            }
        });
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- data

    public void setHeaderColumn(String[] columns) {
        headers = columns != null ? columns : new String[0];
        widthsDirty = true;
        invalidate();
    }

    public List<RowData> getDataModel() {
        return rows;
    }

    /** Puts the rows in from {@code start} on: 0 replaces the table, a later start writes over or appends. */
    public void refreshData(List<? extends RowData> list, int start) {
        List<RowData> copy = list != null ? new ArrayList<RowData>(list) : new ArrayList<RowData>();
        if (start <= 0) {
            rows.clear();
            start = 0;
        }
        start = Math.min(start, rows.size());
        for (int i = 0; i < copy.size(); i++) {
            if (start + i < rows.size()) {
                rows.set(start + i, copy.get(i));
            } else {
                rows.add(copy.get(i));
            }
        }
        loading = false;
        pullDistance = 0;
        dataChanged();
    }

    public void setData(List<? extends RowData> list, int start) {
        refreshData(list, start);
    }

    public void addData(List<? extends RowData> list, int start) {
        refreshData(list, start);
    }

    public void addRows(List<? extends RowData> list, int start) {
        refreshData(list, start);
    }

    public void updateRows(List<? extends RowData> list, int start) {
        refreshData(list, start);
    }

    public void setRows(List<? extends RowData> list, int start) {
        refreshData(list, start);
    }

    public void setTableData(List<? extends RowData> list, int start) {
        refreshData(list, start);
    }

    public void clearData() {
        rows.clear();
        offsetY = 0;
        dataChanged();
    }

    public void clear() {
        clearData();
    }

    public void resetData() {
        clearData();
    }

    /** Back to an empty table at the top, ready to load again. */
    public void reset() {
        resetLoading();
        clearData();
        offsetX = 0;
    }

    public void resetTable() {
        reset();
    }

    public void reload() {
        reset();
    }

    public void resetState() {
        resetLoading();
        resetPosition();
    }

    public void resetPosition() {
        scroller.forceFinished(true);
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    public void refresh() {
        dataChanged();
    }

    private void dataChanged() {
        widthsDirty = true;
        offsetY = Math.max(offsetY, -maxScrollY());
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- loading

    public void setOnLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullDownLoading(boolean enabled) {
        pullDownLoading = enabled;
    }

    /** Whether the next rows are asked for as soon as the last row comes into view. */
    public void setContinuousLoading(boolean enabled) {
        continuousLoading = enabled;
    }

    public void setLoadingDown(boolean enabled) {
        loadingDownEnabled = enabled;
    }

    public void finishLoading() {
        loading = false;
        pullDistance = 0;
        invalidate();
    }

    public void stopLoading() {
        finishLoading();
    }

    public void resetLoading() {
        finishLoading();
    }

    /** All rows are in the table already: the request for the next page ends here. */
    public void loadNextPage() {
        finishLoading();
    }

    private void loadUp() {
        loading = true;
        pullDistance = headerHeight;
        invalidate();
        if (loadingListener != null) {
            loadingListener.loadingUp();
        } else {
            finishLoading();
        }
    }

    private void loadDown() {
        if (loading || !loadingDownEnabled || loadingListener == null || rows.isEmpty()) {
            return;
        }
        loading = true;
        loadingListener.loadingDown(rows.size());
    }

    // ---------------------------------------------------------------- checking rows

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
        widthsDirty = true;
        invalidate();
    }

    public boolean isRowChecked(int index) {
        return index >= 0 && index < rows.size() && rows.get(index).checked;
    }

    public boolean isChecked(int index) {
        return isRowChecked(index);
    }

    public void setAllChecked(boolean checked) {
        for (RowData row : rows) {
            row.checked = checked;
        }
        invalidate();
    }

    public void reverseChecked() {
        for (RowData row : rows) {
            row.checked = !row.checked;
        }
        invalidate();
    }

    public void reverseCheck() {
        reverseChecked();
    }

    public List<Integer> getCheckedIndex() {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).checked) {
                checked.add(i);
            }
        }
        return checked;
    }

    /** The checked rows; their codes are put into {@code codes} when it is given. */
    public List<RowData> getCheckedRows(List<String> codes) {
        List<RowData> checked = new ArrayList<>();
        if (codes != null) {
            codes.clear();
        }
        for (int i : getCheckedIndex()) {
            checked.add(rows.get(i));
            if (codes != null) {
                codes.add(rows.get(i).code);
            }
        }
        return checked;
    }

    // ---------------------------------------------------------------- look

    public void changeLookFace(LookFace lookFace) {
        boolean black = lookFace == LookFace.BLACK;
        textColor = black ? 0xFFD0D0D0 : 0xFF333333;
        headerTextColor = black ? 0xFF8A8F99 : 0xFF888888;
        headerBackgroundColor = black ? 0xFF1B1F24 : 0xFFF5F5F5;
        stockNameColor = black ? 0xFFE8E8E8 : 0xFF222222;
        stockCodeColor = black ? 0xFF8A8F99 : 0xFF999999;
        dividerColor = black ? 0xFF2A2E33 : 0xFFE5E5E5;
        invalidate();
    }

    public void updateTheme(ScreenEvent event) {
        changeLookFace(event == ScreenEvent.BLACK ? LookFace.BLACK : LookFace.WHITE);
    }

    public void applyScreenEvent(ScreenEvent event) {
        updateTheme(event);
    }

    public void setHeaderBackgroundColor(int color) {
        headerBackgroundColor = color;
        invalidate();
    }

    public void setHeaderResId(int colorRes) {
        setHeaderBackgroundColor(getResources().getColor(colorRes));
    }

    public void setHeaderTextColor(int color) {
        headerTextColor = color;
        invalidate();
    }

    /** The colours the header's titles are drawn in and on. */
    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public void setHeaderFontSize(float size) {
        headerFontSize = size;
        widthsDirty = true;
        invalidate();
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        requestLayout();
        invalidate();
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderDivideDrawable(Drawable drawable) {
        headerDivider = drawable;
        invalidate();
    }

    public void setDrawHeaderSeparateLine(boolean draw) {
        drawHeaderSeparateLine = draw;
        invalidate();
    }

    public void setHeaderSeparatorColorRes(int colorRes) {
        separatorColor = colorRes == 0 ? 0 : getResources().getColor(colorRes);
        invalidate();
    }

    public void setHeaderHaveBottomDividerLine(boolean draw) {
        headerBottomLine = draw;
        invalidate();
    }

    public void setListDivideDrawable(Drawable drawable) {
        listDivider = drawable;
        invalidate();
    }

    public void setRowHighLightBackgroudDrawable(Drawable drawable) {
        highlightDrawable = drawable;
    }

    public void setLeftPadding(int padding) {
        leftPadding = padding;
        widthsDirty = true;
        invalidate();
    }

    public void setStockNameColor(int color) {
        stockNameColor = color;
        invalidate();
    }

    /** The colour of the code shown under the name in the first column. */
    public void setStockCodeColor(int color) {
        stockCodeColor = color;
        invalidate();
    }

    public void setFirstColumnColorDifferent(boolean different) {
        firstColumnColorDifferent = different;
        invalidate();
    }

    public void setFirstColomnMaxWidth(float fractionOfWidth) {
        firstColumnMaxWidth = fractionOfWidth;
        widthsDirty = true;
        invalidate();
    }

    public void setColumnAlign(Paint.Align align) {
        columnAlign = align;
        invalidate();
    }

    /** Draws a cell itself (the columns marked by setColumnDrawable); cellRect is the cell's bounds. */
    public interface DrawCellListener {
        void drawCell(Canvas canvas, Paint cellPaint, Rect cellRect, String cellText, int cellIndex);
    }

    public void setFirstColumnAlign(Paint.Align align) {
        firstColumnAlign = align;
        invalidate();
    }

    /** The columns whose cells the DrawCellListener draws. */
    public void setColumnDrawable(boolean[] drawable) {
        columnDrawable = drawable;
        invalidate();
    }

    public void setOnDrawContentCellCallBack(DrawCellListener listener) {
        drawCellListener = listener;
        invalidate();
    }

    /** Text size (px) of the code under a row's name; 0 keeps 70% of the font size. */
    public void setCodeSize(float size) {
        codeSize = size;
        invalidate();
    }

    /** A fixed width (px) of the first column. */
    public void setFirstHeaderWidth(int width) {
        firstHeaderWidth = width;
        widthsDirty = true;
        invalidate();
    }

    /** Text at (x, y) with the alignment, for a DrawCellListener. */
    public void drawText(String text, int x, int y, Paint.Align align, Canvas canvas, Paint textPaint) {
        textPaint.setTextAlign(align);
        canvas.drawText(text, x, y - textPaint.ascent(), textPaint);
    }

    public void setFirstColumnHeadAlign(Paint.Align align) {
        firstHeadAlign = align;
        invalidate();
    }

    public void setContentRowHeight(int height) {
        rowHeight = Math.max(1, height);
        dataChanged();
    }

    /** The height of one row. */
    public int getContentHeight() {
        return rowHeight;
    }

    /** Header columns that answer a click; null: none. */
    public void setColumnClickable(boolean[] clickable) {
        columnClickable = clickable;
    }

    /** Row cells that report a column click instead of a row click. */
    public void setmContentColumnClickArray(boolean[] clickable) {
        contentColumnClickable = clickable;
    }

    public void setSortColumn(int column, boolean ascending) {
        sortColumn = column;
        sortAscending = ascending;
        invalidate();
    }

    public void setOnTableLayoutClickListener(OnTableLayoutClickListener listener) {
        clickListener = listener;
    }

    public void setOnContentScrollChangeListener(TableCell listener) {
        scrollListener = listener;
    }

    // ---------------------------------------------------------------- scrolling

    /** The content offset: 0 at the top, negative when the rows are scrolled up. */
    public int getScrllY() {
        return offsetY;
    }

    public void scrollContentBy(int dx, int dy) {
        offsetX = Math.max(0, Math.min(maxScrollX(), offsetX - dx));
        offsetY += dy;
        scrolled();
    }

    public int getContentVisibleBeginPosition() {
        return Math.max(0, Math.min(rows.size() - 1, -offsetY / rowHeight));
    }

    private int maxScrollY() {
        return Math.max(0, headerHeight + rows.size() * rowHeight - getHeight());
    }

    private int maxScrollX() {
        int total = 0;
        for (int w : widths) {
            total += w;
        }
        return Math.max(0, total + checkWidth() - getWidth());
    }

    private void drag(float dx, float dy) {
        if (pullDistance > 0 || (offsetY == 0 && dy < 0 && pullDownLoading && !loading && Math.abs(dy) > Math.abs(dx))) {
            pullDistance = (int) Math.max(0, Math.min(headerHeight * 3, pullDistance - dy / 2));
            invalidate();
            return;
        }
        if (dy > 0 && -offsetY >= maxScrollY() && Math.abs(dy) > Math.abs(dx)) {
            loadDown();
        }
        int oldX = offsetX, oldY = offsetY;
        offsetX = (int) Math.max(0, Math.min(maxScrollX(), offsetX + dx));
        offsetY = (int) Math.max(-maxScrollY(), Math.min(0, offsetY - dy));
        if (oldX != offsetX || oldY != offsetY) {
            getParent().requestDisallowInterceptTouchEvent(true);
            scrolled();
        }
    }

    private void scrolled() {
        if (scrollListener != null) {
            scrollListener.onScrollYChange(getContentVisibleBeginPosition(), -offsetY);
        }
        if (continuousLoading && -offsetY >= maxScrollY() - rowHeight) {
            loadDown();
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            offsetY = -scroller.getCurrY();
            scrolled();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            pressedRow = rowAt(event.getY());
            invalidate();
        }
        gestures.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressedRow = -1;
            if (pullDistance > 0 && !loading) {
                if (pullDistance >= headerHeight && action == MotionEvent.ACTION_UP) {
                    loadUp();
                } else {
                    pullDistance = 0;
                }
            }
            invalidate();
        }
        return true;
    }

    private int rowAt(float y) {
        if (y < headerHeight + pullDistance) {
            return -1;
        }
        int row = (int) ((y - headerHeight - pullDistance - offsetY) / rowHeight);
        return row < rows.size() ? row : -1;
    }

    private int columnAt(float x) {
        float left = checkWidth();
        for (int c = 0; c < widths.length; c++) {
            float right = left + widths[c];
            if (x >= (c == 0 ? left : left - offsetX) && x < (c == 0 ? right : right - offsetX)) {
                return c;
            }
            left = right;
        }
        return -1;
    }

    private void tap(float x, float y) {
        if (y < headerHeight) {
            int column = columnAt(x);
            if (column >= 0 && columnClickable != null && column < columnClickable.length && columnClickable[column]
                    && clickListener != null) {
                clickListener.onTableHeaderClick(column);
            }
            return;
        }
        int row = rowAt(y);
        if (row < 0) {
            return;
        }
        if (canCheck && x < checkWidth()) {
            rows.get(row).checked = !rows.get(row).checked;
            invalidate();
            return;
        }
        if (clickListener == null) {
            return;
        }
        int column = columnAt(x);
        if (column >= 0 && contentColumnClickable != null && column < contentColumnClickable.length
                && contentColumnClickable[column]) {
            clickListener.onTableColumnClick(rows.get(row), row, column);
        } else {
            clickListener.onTableRowClick(rows.get(row), row);
        }
    }

    // ---------------------------------------------------------------- measuring and drawing

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int height = resolveSize(headerHeight + rows.size() * rowHeight, heightSpec);
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthsDirty = true;
    }

    private int checkWidth() {
        return canCheck ? rowHeight * 2 / 3 : 0;
    }

    private void measureColumns() {
        int count = headers.length;
        for (RowData row : rows) {
            String[] texts = row.cellTexts();
            count = Math.max(count, texts != null ? texts.length : 0);
        }
        widths = new int[count];
        for (int c = 0; c < count; c++) {
            paint.setTextSize(headerFontSize);
            float w = c < headers.length && headers[c] != null ? paint.measureText(headers[c]) : 0;
            paint.setTextSize(fontSize);
            for (RowData row : rows) {
                String[] texts = row.cellTexts();
                if (texts != null && c < texts.length && texts[c] != null) {
                    for (String part : texts[c].split("\u0002")) { // a two-value cell shows its values one over the other
                        w = Math.max(w, paint.measureText(part));
                    }
                }
            }
            widths[c] = (int) w + 2 * leftPadding;
        }
        int available = getWidth() - checkWidth();
        if (count > 0 && firstColumnMaxWidth > 0 && available > 0) {
            widths[0] = Math.min(widths[0], (int) (available * firstColumnMaxWidth));
        }
        if (count > 0 && firstHeaderWidth > 0) {
            widths[0] = firstHeaderWidth;
        }
        int total = 0;
        for (int w : widths) {
            total += w;
        }
        if (count > 0 && total < available) {
            for (int c = 0; c < count; c++) {
                widths[c] += (available - total) / count;
            }
        }
        widthsDirty = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (widthsDirty) {
            measureColumns();
        }
        int width = getWidth(), height = getHeight();
        canvas.save();
        canvas.clipRect(0, headerHeight, width, height);
        if (pullDistance > 0) {
            paint.setTextSize(headerFontSize);
            paint.setColor(headerTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            String hint = loading ? "正在刷新..." : pullDistance >= headerHeight ? "松开刷新" : "下拉刷新";
            canvas.drawText(hint, width / 2f, headerHeight + pullDistance / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
        int top = headerHeight + pullDistance + offsetY;
        int first = Math.max(0, -offsetY / rowHeight);
        for (int i = first; i < rows.size() && top + i * rowHeight < height; i++) {
            drawRow(canvas, i, top + i * rowHeight, width);
        }
        canvas.restore();
        drawHeader(canvas, width);
    }

    private void drawRow(Canvas canvas, int index, int y, int width) {
        RowData row = rows.get(index);
        if ((index == pressedRow || row.highlight || row.highlighted) && highlightDrawable != null) {
            highlightDrawable.setBounds(0, y, width, y + rowHeight);
            highlightDrawable.draw(canvas);
        }
        if (canCheck) {
            float size = rowHeight / 3f, l = (checkWidth() - size) / 2, t = y + (rowHeight - size) / 2;
            paint.setColor(row.checked ? 0xFFE53935 : headerTextColor);
            paint.setStyle(row.checked ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRect(l, t, l + size, t + size, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        String[] texts = row.cellTexts();
        int[] colors = row.textColors();
        paint.setTextSize(fontSize);
        int left = checkWidth();
        for (int c = 0; c < widths.length; c++) {
            int x = c == 0 ? left : left - offsetX;
            if (c == 1) {
                canvas.save();
                canvas.clipRect(left, y, width, y + rowHeight);
            }
            if (x + widths[c] > 0 && x < width && texts != null && c < texts.length) {
                int color = colors != null && c < colors.length && colors[c] != 0 ? colors[c] : textColor;
                if (c == 0 && firstColumnColorDifferent) {
                    color = stockNameColor;
                }
                paint.setColor(color);
                if (c == 0 && row.displayCode != null) {
                    drawCell(canvas, texts[c], x, y - rowHeight / 5, widths[c], Paint.Align.LEFT);
                    paint.setTextSize(codeSize > 0 ? codeSize : fontSize * 0.7f);
                    paint.setColor(stockCodeColor);
                    drawCell(canvas, row.displayCode, x, y + rowHeight / 5, widths[c], Paint.Align.LEFT);
                    paint.setTextSize(fontSize);
                } else if (drawCellListener != null && columnDrawable != null && c < columnDrawable.length && columnDrawable[c]) {
                    drawCellListener.drawCell(canvas, paint, new Rect(x, y, x + widths[c], y + rowHeight), texts[c], c);
                } else {
                    drawCell(canvas, texts[c], x, y, widths[c], c == 0 ? firstColumnAlign : columnAlign);
                }
            }
            left += widths[c];
        }
        if (widths.length > 1) {
            canvas.restore();
        }
        if (listDivider != null) {
            listDivider.setBounds(0, y + rowHeight - 1, width, y + rowHeight);
            listDivider.draw(canvas);
        } else {
            paint.setColor(dividerColor);
            canvas.drawLine(0, y + rowHeight - 1, width, y + rowHeight - 1, paint);
        }
    }

    private void drawCell(Canvas canvas, String text, int x, int y, int w, Paint.Align align) {
        if (text == null) {
            return;
        }
        int second = text.indexOf('\u0002');
        if (second >= 0) { // a cell of two values (name and code, count and available) shows them one over the other
            drawCell(canvas, text.substring(0, second), x, y - rowHeight / 5, w, align);
            drawCell(canvas, text.substring(second + 1), x, y + rowHeight / 5, w, align);
            return;
        }
        CharSequence shown = TextUtils.ellipsize(text, paint, w - 2 * leftPadding, TextUtils.TruncateAt.END);
        paint.setTextAlign(align);
        float tx = align == Paint.Align.LEFT ? x + leftPadding : align == Paint.Align.RIGHT ? x + w - leftPadding : x + w / 2f;
        float ty = y + rowHeight / 2f - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(shown, 0, shown.length(), tx, ty, paint);
    }

    private void drawHeader(Canvas canvas, int width) {
        paint.setColor(headerBackgroundColor);
        canvas.drawRect(0, 0, width, headerHeight, paint);
        paint.setTextSize(headerFontSize);
        float ty = headerHeight / 2f - (paint.ascent() + paint.descent()) / 2;
        int left = checkWidth();
        for (int c = 0; c < widths.length; c++) {
            int x = c == 0 ? left : left - offsetX;
            if (c == 1) {
                canvas.save();
                canvas.clipRect(left, 0, width, headerHeight);
            }
            if (c < headers.length && headers[c] != null) {
                Paint.Align align = c == 0 ? firstHeadAlign : columnAlign;
                paint.setColor(headerTextColor);
                paint.setTextAlign(align);
                float tx = align == Paint.Align.LEFT ? x + leftPadding
                        : align == Paint.Align.RIGHT ? x + widths[c] - leftPadding : x + widths[c] / 2f;
                canvas.drawText(headers[c], tx, ty, paint);
                if (c == sortColumn) {
                    float textEnd = align == Paint.Align.LEFT ? tx + paint.measureText(headers[c])
                            : align == Paint.Align.RIGHT ? tx : tx + paint.measureText(headers[c]) / 2;
                    float s = headerHeight / 6f, cy = headerHeight / 2f, ax = Math.min(textEnd + s / 2, x + widths[c] - s * 2);
                    arrow.reset();
                    arrow.moveTo(ax, sortAscending ? cy + s / 2 : cy - s / 2);
                    arrow.lineTo(ax + 2 * s, sortAscending ? cy + s / 2 : cy - s / 2);
                    arrow.lineTo(ax + s, sortAscending ? cy - s / 2 : cy + s / 2);
                    arrow.close();
                    canvas.drawPath(arrow, paint);
                }
            }
            if (drawHeaderSeparateLine && separatorColor != 0 && c > 0) {
                paint.setColor(separatorColor);
                canvas.drawLine(x, headerHeight / 4f, x, headerHeight * 3 / 4f, paint);
            }
            left += widths[c];
        }
        if (widths.length > 1) {
            canvas.restore();
        }
        if (headerBottomLine) {
            if (headerDivider != null) {
                headerDivider.setBounds(0, headerHeight - 1, width, headerHeight);
                headerDivider.draw(canvas);
            } else {
                paint.setColor(dividerColor);
                canvas.drawLine(0, headerHeight - 1, width, headerHeight - 1, paint);
            }
        }
    }
}
