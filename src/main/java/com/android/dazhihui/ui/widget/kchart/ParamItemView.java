/*
 * Builds one sub-chart row of a K-line chart: a title view on top, and below it a container that
 * stacks an indicator view, a DDE view and, for position 1, a button that requests landscape
 * orientation. bind must run before most methods, because they read the container it stores.
 * setParam then decides which chart view is visible and fills the title. In landscape, the row at
 * position 0 hides its own title and writes into the middle layout's landscape name view instead.
 * Configuration changes re-run the layout, visibility and title steps and redraw the chart views
 * when the orientation really changed.
 */
package com.android.dazhihui.ui.widget.kchart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.KChartParamView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.Functions;
import com.obsarex.stockchart.widget.kline.KlineTitleView;

import app.ThemeManager;
import app.kchart.param.FaceAppearanceMapper;
import app.kchart.param.ParamTitleClickListener;
import app.util.KChartUtil;
import app.util.TapClickListener;
import app.chart.builder.ValueBuilder;

public class ParamItemView extends RelativeLayout {
    public KChartContainer container;
    public final KChartDDEView ddeView;
    public final KlineTitleView titleView;
    /**
     * The last parameter passed to setParam. Comparing against it decides whether the title data
     * is cleared first.
     */
    public KParam currentParam;
    /**
     * The row index from bind. Position 0 routes titles to the landscape name view, and only
     * position 1 gets the orientation button.
     */
    public int position;
    public final KChartParamView paramView;
    public final RelativeLayout paramContainer;
    public ImageView orientationButton;
    /**
     * Starts at 0, which is no orientation constant that a real configuration reports, so the
     * first onConfigurationChanged always counts as an orientation change.
     */
    public int lastOrientation;
    public ParamItemView(Context context) {
        super(context);
        // The children must exist before the init calls, which add them to the layout. paramView
        // is added before ddeView, and both fill the container; setParam shows only one of them at
        // a time.
        paramContainer = new RelativeLayout(getContext());
        paramView = new KChartParamView(getContext());
        ddeView = new KChartDDEView(getContext());
        titleView = new KlineTitleView(getContext());
        initParamView();
        initDdeView();
        initTitleView();
    }

    /**
     * Logs an event with the stock code when one is loaded. Landscape is requested only while the
     * hosting fragment is added, not detached, and its activity is not finishing, so a click
     * arriving during teardown does nothing.
     */
    private void onOrientationClick(View view) {
        StockVo dataModel = container.getDataModel();
        if (dataModel != null) {
            Functions.reportEvent(dataModel.getCode(), 20380);
        }
        StockChartContainer holder = container.getHolder();
        Fragment f = null;
        if (holder != null) {
            f = holder.getHolder();
        }
        if (f != null && f.isAdded() && !f.isDetached()) {
            Activity activity = f.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }


    /**
     * Before bind the container is null, so the answer falls back to the resource configuration.
     */
    public final boolean isLandscape() {
        if (container != null) {
            return container.getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
        }
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final void initDdeView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramContainer.addView(ddeView, params);
    }

    public final void initTitleView() {
        Resources res = getResources();
        int param_item_title_height = res.getDimensionPixelOffset(R.dimen.dip19);
        int normalMarginVertical = res.getDimensionPixelOffset(R.dimen.dip4);
        // The title height is dip19 plus dip4 above and below; at density 1 that is 19 + 2×4 = 27
        // px, with a top margin of 4/2 = 2 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, param_item_title_height + normalMarginVertical * 2);
        params.topMargin = normalMarginVertical / 2;
        // The id must be set before the BELOW rule below reads it; otherwise the container would
        // not be positioned under the title.
        titleView.setId(titleView.hashCode());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.BELOW, titleView.getId());
        addView(paramContainer, params1);
        addView(titleView, params);
    }

    public final void initParamView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramContainer.addView(paramView, params);
    }

    public void resetViews() {
        paramView.reset();
        ddeView.reset();
        titleView.refresh();
    }

    public void applyFace(LookFace lookFace) {
        paramView.changeLookFace(lookFace);
        ddeView.changeLookFace(lookFace);
        titleView.setAppearance(FaceAppearanceMapper.toAppearance(lookFace));
        if (orientationButton != null) {
            orientationButton.setImageResource(lookFace == LookFace.WHITE ? R.drawable.icon_change_orientation_white : R.drawable.icon_change_orientation_black);
        }
    }

    /**
     * SECOND_INDEX maps to paramView and THIRD_INDEX to ddeView. Any other type, or a mapped view
     * that is not visible, yields null.
     */
    public View getViewForType(KParamType kParamType) {
        View viewForType = null;
        if (kParamType == KParamType.SECOND_INDEX) {
            viewForType = paramView;
        } else if (kParamType == KParamType.THIRD_INDEX && ddeView.getVisibility() == View.VISIBLE) {
            viewForType = ddeView;
        }
        if (viewForType == null || viewForType.getVisibility() != View.VISIBLE) {
            return null;
        }
        return viewForType;
    }

    /**
     * With no arguments, whichever chart view is showing is returned. Otherwise the view is
     * returned only when currentParam is one of the given parameters.
     */
    public View getViewForParams(KParam... kParamArr) {
        if (kParamArr == null || kParamArr.length == 0) {
            return getItemParamView();
        }
        boolean b = false;
        for (KParam kParam : kParamArr) {
            if (currentParam == kParam) {
                b = true;
                break;
            }
        }
        return b ? getItemParamView() : null;
    }

    public KChartContainer getHolder() {
        return container;
    }

    public View getItemParamView() {
        // paramView wins if both views are visible; null means neither is showing, as with a
        // THIRD_INDEX parameter whose viewType is 1.
        if (paramView.getVisibility() == View.VISIBLE) {
            return paramView;
        }
        if (ddeView.getVisibility() == View.VISIBLE) {
            return ddeView;
        }
        return null;
    }

    public KlineTitleView getTitleView() {
        // In landscape, row 0 redirects to the middle layout's name view and refills it with
        // currentParam without clearing it. Without a middle layout, this row's own title is
        // returned.
        if (isLandscape() && position == 0) {
            final KChartMiddleLayout middleLayout = container.getMiddleLayout();
            if (middleLayout != null) {
                final KlineTitleView landscapeNameView = middleLayout.getLandscapeNameView();
                fillTitle(landscapeNameView, currentParam, false);
                return landscapeNameView;
            }
        }
        return titleView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(KChartContainer kChartContainer, int position, int rightDistance) {
        this.container = kChartContainer;
        this.position = position;
        paramView.setHolder(kChartContainer);
        paramView.setPosition(position);
        paramView.setRightDistance(rightDistance);
        ddeView.setHolder(kChartContainer);
        ddeView.setPosition(position);
        ddeView.setRightDistance(rightDistance);
        titleView.setPresenter(new ParamTitleClickListener(kChartContainer, position));
        titleView.setRightDistance(rightDistance);
        // Only hides the title here. setParam and onConfigurationChanged later recompute
        // visibility, hiding it only for row 0 in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || position == 0) {
            titleView.setVisibility(View.GONE);
        }
        ensureOrientationButton();
        updateLayoutParams(getResources().getConfiguration());
        // Both chart views share the container's touch listener, so cursor moves apply to
        // whichever view is visible.
        TapClickListener moveViewCursorUtil = kChartContainer.getMoveViewCursorUtil();
        paramView.setOnTouchListener(moveViewCursorUtil);
        ddeView.setOnTouchListener(moveViewCursorUtil);
    }

    public final void ensureOrientationButton() {
        // The null check keeps repeated calls from bind and updateLayoutParams from adding a
        // second button.
        if (position == 1 && orientationButton == null) {
            orientationButton = new ImageView(getContext());
            int spacing = getResources().getDimensionPixelSize(R.dimen.dip5);
            // The button is a 6 × dip5 square with dip5 padding on every side; at 5 px per dip5
            // that is a 30 px square with a 20 px icon area.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(spacing * 6, spacing * 6);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            orientationButton.setPadding(spacing, spacing, spacing, spacing);
            paramContainer.addView(orientationButton, layoutParams);
            if (isLandscape()) {
                orientationButton.setVisibility(View.GONE);
            }
            orientationButton.setOnClickListener(this::onOrientationClick);
        }
    }

    public void updateTitle(boolean alert, String str1, String str2, KParam kParam) {
        KlineTitleView titleView = null;
        // Picks the target in order: the landscape name view for row 0 in landscape, then this
        // row's title if visible, then the visible landscape name view for row 0. Otherwise the
        // call is dropped.
        if (isLandscape() && position == 0) {
            titleView = getTitleView();
        } else if (this.titleView.getVisibility() == View.VISIBLE) {
            titleView = this.titleView;
        } else if (position == 0) {
            titleView = getKlineTitleView();
        }
        if (titleView != null) {
            // The alert flag is always cleared, and the caller's alert value goes into the checked
            // state instead.
            titleView.getData().setAlert(false);
            titleView.getData().setChecked(alert);
            titleView.addItem(str1, str2, kParam.name);
        }
    }

    public void updateTitleData(String[][] strArr, int[] iArr, boolean z, KParam kParam) {
        KlineTitleView titleView = null;
        // Uses the same target choice as updateTitle, but adds a table of values instead of a
        // single item.
        if (isLandscape() && position == 0) {
            titleView = getTitleView();
        } else if (this.titleView.getVisibility() == View.VISIBLE) {
            titleView = this.titleView;
        } else if (position == 0) {
            titleView = getKlineTitleView();
        }
        if (titleView != null) {
            titleView.getData().setAlert(false);
            titleView.addDataTable(strArr, iArr, kParam.name, z);
        }
    }

    /**
     * Returns the landscape name view only when it is visible, so a hidden one is never written
     * to.
     */
    private KlineTitleView getKlineTitleView() {
        if (position == 0) {
            final KChartMiddleLayout middleLayout = container.getMiddleLayout();
            if (middleLayout != null) {
                final KlineTitleView landscapeNameView = middleLayout.getLandscapeNameView();
                if (landscapeNameView != null && landscapeNameView.getVisibility() == View.VISIBLE) {
                    return landscapeNameView;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Orientation is read through isLandscape, not from the configuration argument. Fresh layout
     * params replace any earlier rules, such as the button's earlier vertical centring.
     */
    public final void updateLayoutParams(Configuration configuration) {
        ensureOrientationButton();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isLandscape()) {
            // A compact title theme shrinks the landscape top margin from dip20 to dip1, which
            // moves the chart closer to the top edge.
            layoutParams.topMargin = ThemeManager.getInstance().isCompactTitle() ? getResources().getDimensionPixelOffset(R.dimen.dip1) : getResources().getDimensionPixelOffset(R.dimen.dip20);
            paramContainer.setLayoutParams(layoutParams);
            if (orientationButton != null) {
                final int spacing = getResources().getDimensionPixelSize(R.dimen.dip5);
                final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(spacing * 6, spacing * 6);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.bottomMargin = spacing;
                orientationButton.setLayoutParams(lp);
            }
        } else {
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
            paramContainer.setLayoutParams(layoutParams);
            if (orientationButton != null) {
                final int spacing = getResources().getDimensionPixelSize(R.dimen.dip5);
                final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(spacing * 6, spacing * 6);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                orientationButton.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutParams(newConfig);
        // Title visibility follows the same rule as setParam, so it stays consistent after
        // rotation.
        if (isLandscape() && position == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        refreshTitle(currentParam, false);
        // lastOrientation is updated only at the end, so this compares against the previous
        // configuration; a change that keeps the orientation skips the redraw.
        if (lastOrientation != newConfig.orientation) {
            if (paramView.getVisibility() == View.VISIBLE) {
                paramView.invalidate();
            }
            if (ddeView.getVisibility() == View.VISIBLE) {
                ddeView.invalidate();
            }
        }
        if (orientationButton != null) {
            if (isLandscape()) {
                orientationButton.setVisibility(View.GONE);
            } else {
                orientationButton.setVisibility(View.VISIBLE);
            }
        }
        lastOrientation = newConfig.orientation;
    }

    public final void refreshTitle(KParam param, boolean z) {
        fillTitle(titleView, param, z);
    }

    /**
     * A true z clears existing values first. Summary values are shown only for SECOND_INDEX
     * parameters in NORMAL display mode, and the name is always written.
     */
    public final void fillTitle(KlineTitleView titleView, KParam param, boolean z) {
        if (titleView != null) {
            ValueBuilder data = titleView.getData();
            if (z) {
                data.clear();
            }
            if (param.type == KParamType.SECOND_INDEX && container.getDisplayModel() == KChartContainer.DisplayModel.NORMAL) {
                data.setValues(KChartUtil.getParamSummary(param));
            }
            data.setText(param.name);
            titleView.refresh(false);
        }
    }

    public void setParam(KParam param) {
        // The title data is cleared only when the parameter actually changes, so re-setting the
        // same parameter keeps the existing title values.
        boolean z = currentParam != param;
        currentParam = param;
        if (param.type == KParamType.SECOND_INDEX) {
            paramView.setVisibility(View.VISIBLE);
            paramView.postInvalidate();
            ddeView.setVisibility(View.GONE);
            paramView.setMode(param.getMode());
        } else if (param.type == KParamType.THIRD_INDEX && param.viewType == 0) {
            ddeView.setVisibility(View.VISIBLE);
            ddeView.postInvalidate();
            paramView.setVisibility(View.GONE);
            ddeView.setKParam(param);
        } else if (param.type == KParamType.THIRD_INDEX && param.viewType == 1) {
            paramView.setVisibility(View.GONE);
            ddeView.setVisibility(View.GONE);
        }
        if (isLandscape() && position == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        refreshTitle(param, z);
    }

    /**
     * The post variant lets callers off the UI thread request a redraw. A hidden title is never
     * redrawn.
     */
    public void invalidateTitle(boolean isPostInvalidate) {
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            if (isPostInvalidate) {
                titleView.postInvalidate();
            } else {
                titleView.invalidate();
            }
        }
    }

    public void setAlwaysWhiteStyle(boolean alwaysWhite) {
        paramView.setAlwaysWhiteStyle(alwaysWhite);
        ddeView.setAlwaysWhiteStyle(alwaysWhite);
    }
}
