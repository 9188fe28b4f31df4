/*
 * Base screen with a top bar and a rounded content card. init inflates a fixed layout, asks
 * subclasses for a header fragment or view and for the main content, then adjusts the card's
 * corners and top margin. switchFragment swaps body fragments inside the card: it hides the
 * current one, then adds or shows the one that createFragment returns. addBottomView pins a view
 * to the bottom and can pad the card by that view's height once it is measured. A result carrying
 * FloatMaskWindowActivity's request code triggers onFloatBtnReset.
 */
package com.torvetor.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.FloatMaskWindowActivity;
import com.torvetor.widget.CommonTopBar;
import com.torvetor.widget.TopRadiusView;

import app.ui.base.BaseFragment;
import app.ui.font.TypeFaceManager;
import app.mvp.presenter.BasePresenter2;
import app.util.DensityUtil2;
import app.util.FragmentUtil;
import app.ui.statusbar.StatusBarHelper;

/**
 * 带标题的Activity：标题 + 内容，可添加头部View或Fragment
 */
public abstract class CardUIBaseActivity<P extends BasePresenter2> extends BaseActivity<P> {
    public FrameLayout contentLayout;
    public CommonTopBar topBar;
    public TopRadiusView radiusView;
    public View headerView;
    public BaseFragment headerFragment;
    public BaseFragment currentFragment;
    public FragmentManager fragmentManager;

    public static TopRadiusView getRadiusView(CardUIBaseActivity activity) {
        return activity.radiusView;
    }

    /**
     * contentLayout is assigned in init, so this must be called after init.
     */
    public void addBottomView(View view, boolean padding) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        contentLayout.addView(view, params);
        if (padding) {
            // The height is known only after layout, so padding waits for the first global layout
            // pass. The listener removes itself, so padding is set once and later resizes of the
            // view do not update it.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    getRadiusView(CardUIBaseActivity.this).setPadding(view.getHeight());
                }
            });
        }
    }

    /**
     * Before init sets fragmentManager, this does nothing. createFragment must return a non-null
     * fragment, because to.isAdded() is called on the result.
     */
    public void switchFragment(int position) {
        final BaseFragment beforeFragment = currentFragment;
        if (fragmentManager == null) return;
        BaseFragment to = createFragment(fragmentManager, position);
        currentFragment = to;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The outgoing fragment gets beforeHidden before the hide is committed.
        if (beforeFragment != null) {
            beforeFragment.beforeHidden();
            transaction.hide(beforeFragment);
        }
        // New fragments are added under their position as tag. Fragments already added are shown
        // and told so through show().
        if (!to.isAdded()) {
            transaction.add(R.id.flContent, to, String.valueOf(position));
        } else {
            transaction.show(to);
            currentFragment.show();
        }
        // Commits even after state is saved, at the cost of this change possibly being lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 创建主体Fragment
     *
     * @param fm       FragmentManager
     * @param position 位置
     * @return Fragment
     */
    public BaseFragment createFragment(FragmentManager fm, int position) {
        // The base returns null, so any subclass that calls switchFragment must override this.
        return null;
    }

    @Override
    public boolean supportSkinChange() {
        return true;
    }

    /**
     * Subclasses return false to drop the card's default margins, as handled in init.
     */
    public boolean isMarginEnabled() {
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
        // radiusView is the flContent container, which hosts both the header and the fragments
        // that switchFragment adds.
        setContentView(R.layout.torvetor_base_activity_card_ui);
        contentLayout = findViewById(R.id.content);
        topBar = findViewById(R.id.topBar);
        radiusView = findViewById(R.id.flContent);

        // The header hooks and fragmentManager are set before setupContent, so subclasses can use
        // them there.
        headerFragment = createHeaderFragment();
        headerView = createHeaderView();
        fragmentManager = getSupportFragmentManager();
        // 设置View
        setupContent();

        // The elder layout applies only when the subclass supports it and the elder font mode is
        // on.
        boolean supportElder = supportElder() && TypeFaceManager.isElder();

        // 调整圆角容器的圆角和上边距
        if (!isMarginEnabled() || supportElder) {
            // Either condition sets an 8dp top margin with no side margins, but the 20dp radius
            // comes only in elder mode. The cast requires radiusView's layout params to be
            // FrameLayout params.
            if (supportElder) {
                radiusView.setRadius(DensityUtil2.dp(20));
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) radiusView.getLayoutParams();
            params.setMargins(0, DensityUtil2.dp(8), 0, 0);
            params.setMarginStart(0);
            params.setMarginEnd(0);
            radiusView.setLayoutParams(params);
        }

        // A header fragment takes precedence, and the header view is added only when there is no
        // fragment.
        if (headerFragment != null) {
            if (savedInstanceState != null) {
                // The header restored with the screen gives way to the new one, which the
                // subclasses hold.
                fragmentManager.beginTransaction().replace(R.id.flContent, headerFragment).commitAllowingStateLoss();
            } else {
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

    /** The float ball's permission screen (FloatMaskWindowActivity) came back. */
    public void onFloatBtnReset() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code leads to onFloatBtnReset; every other result goes to the parent
        // alone.
        if (requestCode == FloatMaskWindowActivity.Companion.getRequestCode()) {
            onFloatBtnReset();
        }
    }
}
