package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.ThemeManager;

/**
 * Base of the trade screens that show one fragment under a header. The launching extras name it:
 * "id_Mark" (or "category") is the request category, "name_Mark" the title and "mark_type" the
 * fragment that createFragment builds first; createAndShow swaps in another.
 */
public abstract class TradeBaseFragmentActivity extends DelegateBaseActivity
        implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    protected Bundle bundle;
    protected int category;
    protected String titleName;
    protected String titleText;
    protected DzhHeader header;
    protected DzhHeader titleHeader;
    protected Fragment currentFragment;
    protected QueryStyle queryStyle;
    private int contentId;

    @Override
    public void init(Bundle savedInstanceState) {
        bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        category = bundle.getInt("id_Mark", bundle.getInt("category"));
        titleName = titleText = bundle.getString("name_Mark", "");
        queryStyle = ThemeManager.getInstance().getQueryStyle();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        DzhHeader bar = new DzhHeader(this);
        bar.setId(R.id.mainmenu_upbar);
        root.addView(bar);
        FrameLayout content = new FrameLayout(this);
        contentId = View.generateViewId();
        content.setId(contentId);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        header = titleHeader = bar;
        initMenuHeader();
        setupListeners();
        createAndShow(bundle.getInt("mark_type", 1));
    }

    /** Builds the header from createTitleObj. */
    public void initMenuHeader() {
        header.create(this, this);
    }

    public void setupListeners() {
    }

    /** The fragment for a type; null shows nothing. */
    public Fragment createFragment(int type) {
        return null;
    }

    /** Builds the fragment for a type and shows it in place of the current one. */
    public void createAndShow(int type) {
        Fragment fragment = createFragment(type);
        if (fragment == null || isFinishing()) {
            return;
        }
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE;
        info.title = titleName;
        info.listener = this;
    }

    /** Header buttons by tag: 0 is back. */
    @Override
    public boolean OnChildClick(View view) {
        if (Integer.valueOf(0).equals(view.getTag())) {
            finish();
            return true;
        }
        return false;
    }
}
