/*
 * Shows a compact index row from an inflated layout and swaps it with a DpIndexFrameWidget that
 * can expand. The widget registers itself with the frame for data and hide events. Received data
 * fills the name, price, zf and zdf views, a tap on the row hides it and expands the frame, and
 * the frame's hidden callback shows the row again. refresh, resume and pause are passed on to the
 * frame when it exists, so the host drives the frame's updates through this widget.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class DPIndexWidget extends RelativeLayout implements DpIndexFrameWidget.DpIndexHiddenListener, OnClickListener, DpIndexFrameWidget.DpIndexDataReceiverListener {
    public DpIndexFrameWidget dpIndexFrame;
    public ImageView indexImage;
    public LinearLayout indexLayout;
    public LookFace lookFace = LookFace.BLACK;
    public TextView nameView;
    public TextView priceView;
    public TextView zf;
    public TextView zdf;

    public DPIndexWidget(Context paramContext) {
        super(paramContext);
        initView(paramContext);
    }

    public DPIndexWidget(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView(paramContext);
    }

    public DPIndexWidget(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView(paramContext);
    }

    @Override
    public void onDpIndexHidden() {
        // Shows the compact row again, after onClick hid it, once the expanded frame reports that
        // it is hidden.
        indexLayout.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        if (dpIndexFrame != null) {
            dpIndexFrame.refresh();
        }
    }

    public void resume() {
        if (dpIndexFrame != null) {
            dpIndexFrame.resume();
        }
    }

    public void pause() {
        if (dpIndexFrame != null) {
            dpIndexFrame.pause();
        }
    }

    public final void findViews(View localView) {
        dpIndexFrame = ((DpIndexFrameWidget) localView.findViewById(R.id.dp_index_min));
        indexImage = ((ImageView) localView.findViewById(R.id.index_img));
        indexLayout = ((LinearLayout) localView.findViewById(R.id.ll_dp_index));
        nameView = ((TextView) localView.findViewById(R.id.name));
        priceView = ((TextView) localView.findViewById(R.id.price));
        zf = ((TextView) localView.findViewById(R.id.zd));
        zdf = ((TextView) localView.findViewById(R.id.zdf));
        indexImage = ((ImageView) localView.findViewById(R.id.index_img));
    }

    public final void initView(Context paramContext) {
        // With a null root, the layout root's XML params are dropped. Explicit MATCH_PARENT width
        // and WRAP_CONTENT height are supplied instead.
        RelativeLayout localView = (RelativeLayout) LayoutInflater.from(paramContext).inflate(R.layout.dp_index_widget_layout, null);
        addView(localView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // findViews must run before initListeners and the frame registration, which read the
        // fields it sets and need each of those views to be present in the layout.
        findViews(localView);
        initListeners();
        dpIndexFrame.setDpIndexDataReceiverListener(this);
        dpIndexFrame.setDpIndexHiddenListener(this);
    }

    public final void initListeners() {
        indexLayout.setOnClickListener(this);
    }

    @Override
    public void onDpIndexDataReceived(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt) {
        nameView.setText(paramString1);
        priceView.setText(paramString2);
        priceView.setTextColor(paramInt);
        zf.setText(paramString3);
        zf.setTextColor(paramInt);
        zdf.setText(paramString4);
        zdf.setTextColor(paramInt);
    }

    /**
     * Only the compact row registers this listener, so the id check passes only for that row.
     */
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.ll_dp_index) {
            indexLayout.setVisibility(View.GONE);
            dpIndexFrame.expand();
        }
    }
}
