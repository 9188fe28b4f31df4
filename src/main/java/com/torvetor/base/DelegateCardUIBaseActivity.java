/*
 * Card-style screen on DelegateBaseActivity. init inflates the same layout as CardUIBaseActivity,
 * takes the header hooks and setupContent, and changes the rounded card only in elder mode. Unlike
 * that class, it has no margin switch, fragment switching, bottom view or float-window result
 * handling. After a restore it does not add the header fragment again.
 */
package com.torvetor.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.widget.CommonTopBar;
import com.torvetor.widget.TopRadiusView;

import app.ui.base.BaseFragment;
import app.ui.font.TypeFaceManager;
import app.mvp.presenter.BasePresenter2;
import app.util.DensityUtil2;
import app.util.FragmentUtil;
import app.ui.statusbar.StatusBarHelper;

public abstract class DelegateCardUIBaseActivity<P extends BasePresenter2> extends DelegateBaseActivity<P> {
    public FrameLayout contentLayout;
    public CommonTopBar topBar;
    public TopRadiusView radiusView;
    public View headerView;
    public BaseFragment headerFragment;
    public FragmentManager fragmentManager;

    @Override
    public boolean supportSkinChange() {
        return true;
    }

    @Override
    public void changeStatusBar(LookFace lookFace) {
        // 沉浸状态栏
        StatusBarHelper.with(this)
                .transparent()
                .darkMode(false)
                .apply();
        StatusBarHelper.setTitleBar(this, findViewById(R.id.content));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.torvetor_base_activity_card_ui);
        contentLayout = findViewById(R.id.content);
        topBar = findViewById(R.id.topBar);
        radiusView = findViewById(R.id.flContent);

        // The header hooks and fragmentManager are ready before setupContent runs.
        headerFragment = createHeaderFragment();
        headerView = createHeaderView();
        fragmentManager = getSupportFragmentManager();
        // 设置View
        setupContent();

        // 老年模式下调整圆角容器的圆角和上边距
        if (supportElder() && TypeFaceManager.isElder()) {
            radiusView.setRadius(DensityUtil2.dp(20));

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) radiusView.getLayoutParams();
            params.setMargins(0, DensityUtil2.dp(8), 0, 0);
            params.setMarginStart(0);
            params.setMarginEnd(0);
            radiusView.setLayoutParams(params);
        }

        // On restore nothing is added, leaving any header the fragment manager restored in place.
        // The newly created headerFragment then stays unattached.
        if (headerFragment != null) {
            if (savedInstanceState == null) {
                FragmentUtil.addFragment(fragmentManager, headerFragment, R.id.flContent);
            }
        } else if (headerView != null) {
            radiusView.addView(headerView);
        }
    }

    /**
     * 主体内容
     */
    public abstract void setupContent();

    /**
     * 创建HeaderView
     */
    public View createHeaderView() {
        return null;
    }

    public BaseFragment createHeaderFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
