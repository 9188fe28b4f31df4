/*
 * Shows a fixed set of plate buttons in a FlowLayout under a title, with a toggle that switches
 * between two rows and all rows. initViews builds everything once: it rotates one drawable into
 * the two arrow icons and creates one button per plateNames entry, tagging each with its index. A
 * tap reads the tag, looks up the matching plateIds entry and name, and starts the intent from
 * Functions.createMarketIntent with a MarketVo. The toggle flips expanded, and updateExpandState
 * applies the row limit, label and icon. applyTheme restyles every button and the title for the
 * light or dark face.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.widget.FlowLayout;
import com.hjq.shape.view.ShapeTextView;

import com.blankj.utilcode.util.ColorUtils;
import common.util.DensityUtil;
import com.blankj.utilcode.util.ImageUtils;
import com.hjq.shape.builder.ShapeDrawableBuilder;

public class MarketHkPlateLayout extends FrameLayout implements View.OnClickListener {

    public FlowLayout flowLayout;
    public Bitmap expandIcon;
    public Bitmap collapseIcon;
    public TextView titleView;
    public TextView moreView;
    /**
     * Starts false, so the view opens collapsed at two rows.
     */
    public boolean expanded = false;
    /**
     * Parallel to plateNames: the entry at index i in one matches index i in the other. That index
     * is what each button stores as its tag.
     */
    public int[] plateIds;
    public String[] plateNames;
    public MarketHkPlateLayout(Context context) {
        this(context,null);
    }

    public MarketHkPlateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketHkPlateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.torvetor_market_hk_plate_layout, this);
        ConstraintLayout contentLayout =findViewById(R.id.content);
        flowLayout = findViewById(R.id.flow);
        ImageView leftArrow = findViewById(R.id.img_arrow_left);
        titleView = findViewById(R.id.tv_title);
        moreView = findViewById(R.id.tv_more);

        titleView.setText("行业板块");
        // A single decoded drawable is rotated +90 degrees for the expand arrow and -90 degrees
        // for the collapse arrow.
        Bitmap expand = BitmapFactory.decodeResource(this.getResources(), R.drawable.torvetor_market_more);
        Matrix expandMatrix = new Matrix();
        expandMatrix.postRotate(90);
        expandIcon = Bitmap.createBitmap(expand, 0, 0,
                expand.getWidth(), expand.getHeight(), expandMatrix, true);
        Matrix collapseMatrix = new Matrix();
        collapseMatrix.postRotate(-90);
        collapseIcon = Bitmap.createBitmap(expand, 0, 0,
                expand.getWidth(), expand.getHeight(), collapseMatrix, true);
        // This call must come after both bitmaps exist, because it wraps one of them in a
        // drawable.
        updateExpandState();
        plateNames = new String[]{"能源", "原材料", "公用事业", "工业", "地产建筑", "消费品制造", "电讯", "信息科技", "消费者服务", "金融", "综合企业"};
        plateIds = new int[]{2002, 2003, 2008, 2004, 2010, 2005, 2007, 2011, 2006, 2009, 2012};
        // Each button's tag is its loop index, which onClick later uses to look up plateIds and
        // plateNames.
        for (int i = 0; i < plateNames.length; i++) {
            TextView plateView = createPlateView(i);
            plateView.setOnClickListener(this);
            flowLayout.addView(plateView);
        }

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                updateExpandState();
            }
        });
    }

    /**
     * Builds a button with the white-theme look as its default: 55dp minimum width, 9dp padding on
     * every side and centred text. applyTheme later restyles it when the dark face is chosen.
     */
    public final TextView createPlateView(int position){
        ShapeTextView plateView = new ShapeTextView(getContext());
        plateView.setText(plateNames[position]);
        plateView.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
        plateView.setTag(position);
        plateView.setMinWidth(DensityUtil.dpToPx(55.0F));
        plateView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        plateView.setLayoutParams(layoutParams);
        int padding = DensityUtil.dpToPx(9.0F);
        plateView.setPadding(padding,padding,padding,padding);
        ShapeDrawableBuilder shapeDrawableBuilder = plateView.getShapeDrawableBuilder();
        shapeDrawableBuilder.a(Color.parseColor("#FAFAFA"));
        shapeDrawableBuilder.c(1);
        shapeDrawableBuilder.b(Color.parseColor("#E4E4E4"));
        shapeDrawableBuilder.a((float) DensityUtil.dpToPx(4.0F));
        shapeDrawableBuilder.d();
        return plateView;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on createPlateView storing an Integer tag, and only plate buttons use
        // this listener. For example, tapping the third button (tag 2) sends id 2008 together with
        // its name.
        int index = (int)v.getTag();
        Bundle bundle = new Bundle();
        int index2 = plateIds[index];
        String title = plateNames[index];
        boolean isFromDpfx = false;
        bundle.putParcelable("market_vo", new MarketVo(title, isFromDpfx, false, index2));
        Intent intent = Functions.createMarketIntent(getContext());
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * A null or empty title is ignored, so the default label stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Collapsed limits the FlowLayout to 2 rows, and expanded removes the limit. setBounds is
     * required because setCompoundDrawables draws using the drawable's own bounds.
     */
    public final void updateExpandState() {
        if (expanded) {
            moreView.setText("收起");
            flowLayout.setMaxRows(Integer.MAX_VALUE);
            Drawable msgNoticeIcon = ImageUtils.bitmap2Drawable(collapseIcon);
            msgNoticeIcon.setBounds(0, 0, msgNoticeIcon.getMinimumWidth(), msgNoticeIcon.getMinimumHeight());
            moreView.setCompoundDrawables(null, null, msgNoticeIcon, null);
        } else {
            moreView.setText("展开");
            flowLayout.setMaxRows(2);
            Drawable msgNoticeIcon = ImageUtils.bitmap2Drawable(expandIcon);
            msgNoticeIcon.setBounds(0, 0, msgNoticeIcon.getMinimumWidth(), msgNoticeIcon.getMinimumHeight());
            moreView.setCompoundDrawables(null, null, msgNoticeIcon, null);
        }
    }

    /**
     * Every child is cast to ShapeTextView, which holds because only createPlateView adds children
     * to flowLayout here. Any face other than WHITE, null included, takes the dark branch.
     */
    public void applyTheme(LookFace face){
        if(face == LookFace.WHITE){
            for(int i=0;i<flowLayout.getChildCount();i++){
                ShapeTextView plateView = (ShapeTextView)flowLayout.getChildAt(i);
                plateView.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
                ShapeDrawableBuilder shapeDrawableBuilder = plateView.getShapeDrawableBuilder();
                shapeDrawableBuilder.a(Color.parseColor("#FAFAFA"));
                shapeDrawableBuilder.c(1);
                shapeDrawableBuilder.b(Color.parseColor("#E4E4E4"));
                shapeDrawableBuilder.a((float) DensityUtil.dpToPx(4.0F));
                shapeDrawableBuilder.d();
            }
            titleView.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
        }else{
            for(int i=0;i<flowLayout.getChildCount();i++){
                ShapeTextView plateView = (ShapeTextView)flowLayout.getChildAt(i);
                plateView.setTextColor(ColorUtils.getColor(R.color.option_black_stock_name));
                ShapeDrawableBuilder shapeDrawableBuilder = plateView.getShapeDrawableBuilder();
                shapeDrawableBuilder.a(Color.parseColor("#0D1821"));
                shapeDrawableBuilder.c(1);
                shapeDrawableBuilder.b(Color.parseColor("#4E83AC"));
                shapeDrawableBuilder.a((float) DensityUtil.dpToPx(4.0F));
                shapeDrawableBuilder.d();
            }
            titleView.setTextColor(ColorUtils.getColor(R.color.option_black_stock_name));
        }
    }
}
