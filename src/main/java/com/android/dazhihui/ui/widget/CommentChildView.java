/*
 * Keeps a copy of a floor's replies and rebuilds its children only when refreshViews() runs. It
 * shows one line per reply, then a "查看全部回复" line if setHideViewVisible(true) was called. A tap on
 * a reply passes that reply and the whole list to the SubFloorListener. A tap on the last line
 * passes the floor held in the view's tag.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.JsonPLItem;
import com.android.dazhihui.ui.model.stock.JsonPLItem.UtilsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under a comment floor, one line each ("name: text"); a tapped reply goes to the listener.
 * When the floor has more replies than these, a last line offers them all (the floor, the view's tag).
 */
public class CommentChildView extends LinearLayout {
    private final List<UtilsItem> subComments = new ArrayList<>();
    private CommentView.SubFloorListener listener;
    private boolean hideViewVisible;
    private String commentId;

    public CommentChildView(Context context) {
        this(context, null);
    }

    public CommentChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHideViewVisible(boolean visible) {
        hideViewVisible = visible;
    }

    public void setCommentId(String id) {
        commentId = id;
    }

    public void setSubFloorClickListener(CommentView.SubFloorListener l) {
        listener = l;
    }

    /**
     * Copies the items, so later changes to the caller's list are not seen; null leaves no
     * replies.
     */
    public void setSubComments(List<UtilsItem> items) {
        subComments.clear();
        if (items != null) {
            subComments.addAll(items);
        }
    }

    public void refreshViews() {
        // Each call starts from nothing, so the setters take effect only at the next refresh.
        removeAllViews();
        for (final UtilsItem item : subComments) {
            TextView line = new TextView(getContext());
            // Each line reads item.getIp(), a colon and the content.
            line.setText(item.getIp() + ": " + item.getContent());
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubCommentClick(item, subComments);
                    }
                }
            });
            addView(line);
        }
        if (hideViewVisible) {
            TextView more = new TextView(getContext());
            more.setText("查看全部回复");
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing unless a listener is set and the tag holds a JsonPLItem; the
                    // false goes to onItemAction as it is.
                    if (listener != null && getTag() instanceof JsonPLItem) {
                        listener.onItemAction((JsonPLItem) getTag(), false);
                    }
                }
            });
            addView(more);
        }
        // The view is made visible even when it has no replies and no last line.
        setVisibility(VISIBLE);
    }
}
