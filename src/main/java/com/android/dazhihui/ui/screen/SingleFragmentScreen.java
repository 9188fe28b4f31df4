/*
 * Builds a titled screen around one page. init inflates the layout, creates the header with this
 * activity as its listener, and then fills the content area. configureHeader supplies the
 * back-and-title style and the subclass title. A fragment from createFragment is used when there
 * is one. Otherwise the view from createContentView is added, and when both return null the area
 * stays empty.
 */
package com.android.dazhihui.ui.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * A titled screen (DzhHeader with back button) around one page: a fragment from createFragment,
 * or else the view from createContentView.
 */
public abstract class SingleFragmentScreen extends BaseActivity implements DzhHeader.OnHeaderActionListener {

    protected DzhHeader header;

    protected abstract String getScreenTitle();

    /**
     * Returning null lets createContentView decide the content.
     */
    protected Fragment createFragment() {
        return null;
    }

    protected View createContentView() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.single_fragment_screen);
        header = (DzhHeader) findViewById(R.id.dzhMainHeader);
        header.create(this, this);
        FragmentManager fm = getSupportFragmentManager();
        // After a restore the fragment manager has put the page back already.
        if (fm.findFragmentById(R.id.fragmentContent) != null) {
            return;
        }
        // createContentView is asked only when no fragment is given. A screen built from a view
        // has no fragment to find after a restore, so its view is built again each time.
        Fragment fragment = createFragment();
        if (fragment != null) {
            fm.beginTransaction().add(R.id.fragmentContent, fragment).commitAllowingStateLoss();
        } else {
            View view = createContentView();
            if (view != null) {
                ((android.view.ViewGroup) findViewById(R.id.fragmentContent)).addView(view);
            }
        }
    }

    @Override
    public void configureHeader(Context context, DzhHeader.HeaderConfig config) {
        config.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE;
        config.title = getScreenTitle();
        config.clickListener = this;
    }

    @Override
    public boolean onHeaderButtonClick(View view) {
        // Tag 0 is the back button.
        if (Integer.valueOf(0).equals(view.getTag())) {
            finish();
            return true;
        }
        // Any other header button is left unhandled.
        return false;
    }
}
