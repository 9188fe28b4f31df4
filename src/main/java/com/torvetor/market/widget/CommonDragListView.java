/*
 * Lets rows of the list be reordered by dragging a row's R.id.drag handle. When a press lands on
 * the handle, onInterceptTouchEvent snapshots the row into a bitmap, puts the shared emptyModel
 * placeholder in that row's adapter slot and shows the bitmap in its own floating window. Each
 * MOVE then reaches onTouchEvent and onDragMove, which moves that window with the finger and walks
 * the placeholder row by row to the row underneath; UP or CANCEL removes the window and puts the
 * dragged model where the placeholder sits. dragFrom, lastPosition, currentPosition and dragItem
 * are per-gesture state set on the press, and touchY also drives scrolling at the list edges in
 * onDraw.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.torvetor.market.model.CommonDragModel;

import app.market.adapter.CommonDragAdapter;

public class CommonDragListView extends NoScrollListView {

    public CommonDragAdapter dragAdapter;
    public Context context;
    public int currentPosition;
    public int lastPosition;//最后一次移动的位置
    public int dragFrom;
    public int touchY = 0;
    /**
     * Distance from the pressed row's top to the finger, kept so the floating image holds the same
     * grab point.
     */
    public int touchOffsetY;
    /**
     * Screen y minus view y at the press, used to turn list coordinates into window coordinates
     * for the floating image.
     */
    public int rawOffsetY;
    public CommonDragModel dragItem;
    /**
     * The one placeholder instance that fills the dragged row's slot while it floats.
     */
    public CommonDragModel emptyModel = new CommonDragModel(null, (byte) 0);

    public ImageView dragImageView;
    public ViewGroup dragChildView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;

    public CommonDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 交换数据源中的元素位置
     */
    public final void swapItems(int i, int j) {
        // Called with the placeholder at i and j = i + 1: for [A, _, B] with i 1 and j 2 both are
        // removed, B goes to 1 and the placeholder to 2, giving [A, B, _].
        CommonDragModel swapItem = dragAdapter.getItem(j);
        CommonDragModel item1 = dragAdapter.getItem(i);
        dragAdapter.removeItem(item1);
        dragAdapter.removeItem(swapItem);
        dragAdapter.addItem(swapItem, i);
        dragAdapter.addItem(emptyModel, j);
    }

    /**
     * 拖回数据源中的元素位置，在i位置的元素，原来不是i位置的元素，
     */
    public final void swapItemsBack(int i, int j) {
        // The reverse step with j = i - 1 and the placeholder at i: [A, B, _] with i 2 and j 1
        // becomes [A, _, B].
        CommonDragModel backItem = dragAdapter.getItem(j);
        CommonDragModel item1 = dragAdapter.getItem(i);
        dragAdapter.removeItem(item1);
        dragAdapter.removeItem(backItem);
        dragAdapter.addItem(emptyModel, j);
        dragAdapter.addItem(backItem, i);
    }

    /**
     * 放置拖动的元素
     */
    public final void placeDragItem(int irf) {
        // Expects the placeholder at irf and puts the dragged model in its place.
        CommonDragModel removeItem = dragAdapter.getItem(irf);
        dragAdapter.removeItem(removeItem);
        dragAdapter.addItem(dragItem, irf);
    }

    /**
     * 滚动
     */
    public void onDragMove(int y, int rawY) {
        // Clamping keeps the hit test inside the list; the caller stores the unclamped y in
        // touchY, which is what onDraw checks for edge scrolling.
        if (y < 0) {
            y = 0;
        } else if (y > getHeight()) {
            y = getHeight();
        }
        postInvalidate();
        //拖动元素
        if (dragImageView != null) {
            windowParams.alpha = 0.8f;
            // Follows the finger in screen coordinates, keeping the grab offset taken at the
            // press.
            windowParams.y = rawY - touchOffsetY;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
        int position = pointToPosition(0, y);
        // A point on no row leaves the last position in effect.
        if (position != INVALID_POSITION) {
            currentPosition = position;
            //交换数据位置，并重置原先按下的位置
            updateDragPosition(y);
        }
    }

    public void updateDragPosition(int y) {
        // Walks the placeholder one row at a time toward the pointed row.
        while (currentPosition > lastPosition) {
            swapItems(lastPosition, lastPosition + 1);
            lastPosition++;
        }
        while (currentPosition < lastPosition) {
            swapItemsBack(lastPosition, lastPosition - 1);
            lastPosition--;
        }
    }

    /**
     * 显示拖动的元素
     */
    public void showDragImage(Bitmap bitmap, int y) {
        // Only one floating image exists at a time.
        removeDragImage();

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        // y minus touchOffsetY is the row's top in list coordinates, and rawOffsetY lifts it to
        // screen coordinates, so the image starts exactly over the row.
        windowParams.y = y - touchOffsetY + rawOffsetY;

        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Not focusable and not touchable, so the image never takes the touch stream away from the
        // list.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;

        windowParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, windowParams);
        dragImageView = imageView;
    }

    /**
     * 清除拖动的元素
     */
    public void removeDragImage() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // touchY is the last move y during a drag and 0 otherwise; at or above the top, or at or
        // below the bottom, each redraw shifts the first visible row by 3 px, and the
        // postInvalidate in onDragMove keeps redraws coming while the finger moves.
        if (touchY != 0) {
            if (touchY != 0 && touchY <= 0) {//向上滚动
                View child = getChildAt(0);
                setSelectionFromTop(getFirstVisiblePosition(), child.getTop() + 3);//小于0向下滚动3像素
            } else if (touchY >= getHeight()) {//向下滚动
                View child = getChildAt(0);
                setSelectionFromTop(getFirstVisiblePosition(), child.getTop() - 3);//大于等于当前控件高度向上滚动3像素
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int startX = (int) ev.getX();
            int startY = (int) ev.getY();
            //获取该方法所在的listView的位置
            dragFrom = pointToPosition(startX, startY);
            if (dragFrom == AdapterView.INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }
            //最后的位置和当前位置均为点击的拖动条目位置
            lastPosition = dragFrom;
            currentPosition = dragFrom;
            dragItem = dragAdapter.getItem(dragFrom);
            //拖动条目是通过getChildAt获取
            dragChildView = (ViewGroup) getChildAt(dragFrom - getFirstVisiblePosition());
            //拖动的位置
            touchOffsetY = startY - dragChildView.getTop();
            //计算y方向原始偏移量
            rawOffsetY = (int) (ev.getRawY() - startY);
            //判断拖动的资源是否为拖动资源
            View dragHandler = dragChildView.findViewById(R.id.drag);
            // A drag starts only when the press falls horizontally within the handle; other
            // presses leave dragImageView null, so onTouchEvent treats them as ordinary touches.
            if (dragHandler != null && startX > dragHandler.getLeft() && startX < dragHandler.getRight()) {
                dragChildView.setDrawingCacheEnabled(true);
                // Copies the cache so the image stays valid after destroyDrawingCache runs at the
                // end of the drag.
                Bitmap bitmap = Bitmap.createBitmap(dragChildView.getDrawingCache());
                // 清除原有被拖动的元素

                dragAdapter.removeItem(dragItem);
                dragAdapter.addItem(emptyModel, dragFrom
                );
                //添加被拖动的元素
                showDragImage(bitmap, startY);
                //使父类的onTouchEvent不响应该event，即父控件的onTouchEnent不触发，同时子控件接着往下响应event
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true sends the rest of the gesture to this view's onTouchEvent.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        //只有当拖动的图片不为空时才响应事件，不然就是普通的touch事件
        if (dragImageView != null && dragFrom != AdapterView.INVALID_POSITION) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    int y = (int) ev.getY();
                    onDragMove(y, (int) ev.getRawY());
                    touchY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeDragImage();
                    // After updateDragPosition currentPosition equals the placeholder's index, so
                    // the dragged model drops where the gap is shown.
                    placeDragItem(currentPosition);
                    touchY = 0;
                    dragChildView.destroyDrawingCache();
                    //允许父类拦截touch事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    //适配器
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be a CommonDragAdapter or this cast throws; getAdapter returns
        // ListView's wrapper when header or footer views exist, so the list must have none.
        dragAdapter = (CommonDragAdapter) getAdapter();
    }
}
