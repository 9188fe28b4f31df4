/*
 * Starts a smooth scroll of a RecyclerView to an adapter position. The caller picks how the target
 * item is aligned: -1 gives a scroller that snaps to the start, 1 gives one that snaps to the end,
 * and any other value keeps LinearSmoothScroller's own choice. Only LinearLayoutManager is
 * handled.
 */
package chart.drawer.scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {

    // velocityX picks the snap preference (-1 start, 1 end, else default); velocityY is the target position
    public static void smoothScrollBy(RecyclerView recyclerView, int velocityX, int velocityY) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Any other layout manager, or none, leaves the call doing nothing.
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            RecyclerView.SmoothScroller linearSmoothScroller;
            if (velocityX == -1) {
                linearSmoothScroller = new BackwardScroller(recyclerView.getContext());
            } else if (velocityX == 1) {
                linearSmoothScroller = new ForwardScroller(recyclerView.getContext());
            } else {
                linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext());
            }
            // The target must be set before startSmoothScroll hands the scroller to the manager.
            linearSmoothScroller.setTargetPosition(velocityY);
            linearLayoutManager.startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * -1 matches LinearSmoothScroller.SNAP_TO_START on both axes.
     */
    public static class BackwardScroller extends LinearSmoothScroller {
        public BackwardScroller(Context context) {
            super(context);
        }

        @Override
        public int getHorizontalSnapPreference() {
            return -1;
        }

        @Override
        public int getVerticalSnapPreference() {
            return -1;
        }
    }

    /**
     * 1 matches LinearSmoothScroller.SNAP_TO_END on both axes.
     */
    public static class ForwardScroller extends LinearSmoothScroller {
        public ForwardScroller(Context context) {
            super(context);
        }

        @Override
        public int getHorizontalSnapPreference() {
            return 1;
        }

        @Override
        public int getVerticalSnapPreference() {
            return 1;
        }
    }
}
