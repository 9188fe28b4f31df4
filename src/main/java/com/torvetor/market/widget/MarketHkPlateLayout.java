/*
 * Shows a titled block of sector tags in a FlowLayout limited to two rows until the 展开 toggle is
 * tapped, which lifts the limit and changes the label to 收起. initView creates one tag per tagNames
 * entry, storing the array index as the view tag, and makes the up and down arrows by rotating one
 * drawable by -90 and +90 degrees. Tapping a tag uses that index to look up the matching tagIds
 * value and title and opens the market list intent with a MarketVo. applyLookFace restyles the
 * tags and the title for the white or dark look.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.widget.FlowLayout;
import com.hjq.shape.view.ShapeTextView;

import app.ThemeManager;
import core.support.skin.handler.SkinChangeListener;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 首页市场-港股 - 行业板块
 */
public class MarketHkPlateLayout extends FrameLayout implements View.OnClickListener,SkinChangeListener {

    private TextView moreView;
    /**
     * Starts collapsed, so the first applyExpandState shows two rows and the down arrow.
     */
    private boolean expanded = false;
    /**
     * Parallel to tagNames; both are indexed by the integer stored as each tag view's tag.
     */
    private  int[] tagIds;
    private  String[] tagNames ;
    /**
     * Created once in initView from the rotated source image and reused on every toggle.
     */
    private Bitmap arrowUp,arrowDown;

    private ConstraintLayout contentLayout;
    private FlowLayout flowLayout;
    private TextView titleView;
    private ImageView arrowLeft;

    public MarketHkPlateLayout(Context context) {
        this(context, null);
    }

    public MarketHkPlateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketHkPlateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onSkinChanged(QMUISkinManager qmuiSkinManager, int i, Resources.Theme theme, SimpleArrayMap<String, Integer> attrs) {
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Casts every child of flowLayout to ShapeTextView, so the flow layout must hold only views
     * made by createTagView; any look other than WHITE, null included, takes the dark branch.
     */
    public void applyLookFace(LookFace lookFace) {

        if (lookFace == LookFace.WHITE) {
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                ShapeTextView tagView = (ShapeTextView) flowLayout.getChildAt(i);
                tagView.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
                tagView.getShapeDrawableBuilder().m(getResources().getColor(R.color.color_3x_FAFAFA))
                        .o(1).n(getResources().getColor(R.color.color_3x_E4E4E4))
                        .k(SizeUtils.dp2px(4f))
                        .e();
            }
            titleView.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
        } else {
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                ShapeTextView tagView = (ShapeTextView) flowLayout.getChildAt(i);
                tagView.setTextColor(ColorUtils.getColor(R.color.option_black_stock_name));
                tagView.getShapeDrawableBuilder().m(getResources().getColor(R.color.color_3x_0D1821))
                        .o(1).n(getResources().getColor(R.color.torvetor_market_child_normal_dark))
                        .k(SizeUtils.dp2px(4f))
                        .e();
            }

            titleView.setTextColor(ColorUtils.getColor(R.color.option_black_stock_name));
        }
    }

    /**
     * A new tag always starts in the white-look colours, so the dark look needs a later
     * applyLookFace call; the index passed to setTag is what onClick reads back.
     */
    private TextView createTagView(final int index) {
        ShapeTextView tag = new ShapeTextView(getContext());
        tag.setText(tagNames[index]);
        tag.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
        tag.setTag(index);
        tag.setMinWidth(SizeUtils.dp2px(55f));
        tag.setGravity(Gravity.CENTER);
        // LayoutParams here resolves to FrameLayout.LayoutParams, inherited by this class.
        tag.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        //设置背景的 button
        tag.setPadding(SizeUtils.dp2px(9f), SizeUtils.dp2px(9f), SizeUtils.dp2px(9f), SizeUtils.dp2px(9f));
        tag.getShapeDrawableBuilder().m(getResources().getColor(R.color.color_3x_FAFAFA))
                .o(1).n(getResources().getColor(R.color.color_3x_E4E4E4))
                .k(SizeUtils.dp2px(4f))
                .e();
        return tag;
    }

    private void initView() {

        inflate(getContext(), R.layout.torvetor_market_hk_plate_layout,this);
        contentLayout = (ConstraintLayout) findViewById(R.id.content);
        flowLayout = (FlowLayout) findViewById(R.id.flow);
        arrowLeft = (ImageView) findViewById(R.id.img_arrow_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        moreView = (TextView) findViewById(R.id.tv_more);

        titleView.setText("行业板块");
        // The same source bitmap is rotated +90 degrees for the down arrow and -90 degrees for the
        // up arrow, with filtering on.
        Bitmap mArrowPic = ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.torvetor_3x_market_more));
        Matrix mMatrix = new Matrix();
        mMatrix.postRotate(90);
        arrowDown = Bitmap.createBitmap(mArrowPic, 0, 0, mArrowPic.getWidth(), mArrowPic.getHeight(), mMatrix, true);

        Matrix mMatrix1 = new Matrix();
        mMatrix1.postRotate(-90);
        arrowUp = Bitmap.createBitmap(mArrowPic, 0, 0, mArrowPic.getWidth(), mArrowPic.getHeight(), mMatrix1, true);

        // Runs before the tags are added, so the two-row limit is already set when the flow layout
        // first lays them out.
        applyExpandState();
        tagNames = new String[]{"能源", "原材料", "公共事业", "工业", "地产建筑", "消费品制造", "电讯", "信息科技", "消费者服务", "金融", "综合企业"};

        // Must keep the same length and order as tagNames, because onClick reads both arrays at
        // the same index.
        tagIds = new int[]{2002, 2003, 2008, 2004, 2010, 2005, 2007, 2011, 2006, 2009, 2012};

        for (int i = 0; i < tagNames.length; i++) {
            TextView tagView = createTagView(i);
            tagView.setOnClickListener(this);
            flowLayout.addView(tagView);
        }
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                applyExpandState();
            }
        });
    }

    /**
     * A new Drawable is made from the cached bitmap on each call, and its bounds are set
     * explicitly because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void applyExpandState() {
        if (expanded) {
            moreView.setText("收起");
            flowLayout.setMaxRows(Integer.MAX_VALUE);
            Drawable up = ConvertUtils.bitmap2Drawable(arrowUp);
            up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
            moreView.setCompoundDrawables(null, null, up, null);
        } else {
            moreView.setText("展开");
            // Collapsed state shows at most two rows of tags.
            flowLayout.setMaxRows(2);
            Drawable down = ConvertUtils.bitmap2Drawable(arrowDown);
            down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
            moreView.setCompoundDrawables(null, null, down, null);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the tag views use this listener, so the Integer tag set in createTagView is present
        // and unboxes to a valid index into both arrays.
        int index = (int) v.getTag();
        Bundle bundle = new Bundle();
        int typeFlag = tagIds[index];
        String title = tagNames[index];
        // The tag's title and its tagIds value go into a MarketVo passed under the key market_vo
        // to the intent from Functions.getMarketListIntent.
        bundle.putParcelable("market_vo", new MarketVo(title, false, false, typeFlag));
        Intent i = Functions.getMarketListIntent(getContext());
        i.putExtras(bundle);
        getContext().startActivity(i);
    }

    /**
     * A null or empty title is ignored, keeping the current text, which is 行业板块 by default.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
    }
}
