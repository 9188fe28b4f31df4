package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.ui.screen.LookFace;

/**
 * Shows one row of an adapter at a time and, with auto flip on, moves to the next row every flip
 * interval, sliding it in vertically (orientation 1) or horizontally, back to the first after the
 * last.
 */
public class ViewsFlipper extends FrameLayout {
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private RecyclerView.ViewHolder holder;
    private int currentItem;
    private int flipInterval = 3000;
    private int orientation;
    private boolean autoFlip;
    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                show((currentItem + 1) % adapter.getItemCount(), true);
            }
            scheduleFlip();
        }
    };

    public ViewsFlipper(Context context) {
        super(context);
    }

    public void setFlipInterval(int millis) {
        flipInterval = millis;
    }

    /** 1 slides rows in from below, anything else from the right. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        holder = null;
        removeAllViews();
        show(0, false);
    }

    public void setAutoFlip(boolean autoFlip) {
        this.autoFlip = autoFlip;
        scheduleFlip();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Rows pick their colours when bound: the current one is bound again. */
    public void changeLookFace(LookFace lookFace) {
        show(currentItem, false);
    }

    private void show(int position, boolean animate) {
        if (adapter == null || position >= adapter.getItemCount()) {
            return;
        }
        currentItem = position;
        if (holder == null) {
            holder = adapter.createViewHolder(this, adapter.getItemViewType(position));
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        adapter.bindViewHolder(holder, position);
        if (animate) {
            if (orientation == 1) {
                holder.itemView.setTranslationY(getHeight());
            } else {
                holder.itemView.setTranslationX(getWidth());
            }
            holder.itemView.animate().translationX(0).translationY(0).setDuration(300).start();
        }
    }

    private void scheduleFlip() {
        removeCallbacks(flipTask);
        if (autoFlip && isAttachedToWindow()) {
            postDelayed(flipTask, flipInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }
}
