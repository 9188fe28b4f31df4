/*
 * Hosts two DealReportFragment tabs behind a radio group, plus a six-digit code search box. The
 * category argument, 22214 by default, hides the search and tabs for 22214 and relabels the
 * buttons for 22216. It is also passed to each child and forms part of the child's tag. showTab
 * reuses a child found by that tag or creates one, hides the previous tab and hands the current
 * search text to the new one without querying. A search from the keyboard or the button asks the
 * current tab to query with the typed code.
 */
package app.bond.deal.report;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.blankj.utilcode.util.ToastUtils;

import app.trade.delegate.main.BaseTradeFragment;
import app.ui.base.BaseFragment;

public class DealSearchFragment extends BaseTradeFragment {
    private View rootView;
    private FragmentManager fragmentManager;
    /**
     * Index of the tab last passed to showTab; onFragmentChanged shows it again.
     */
    private int currentIndex = 0;
    /**
     * Stays null until the first showTab; searchByCode casts it to DealReportFragment, so it
     * expects a tab to have been shown.
     */
    private BaseFragment currentFragment;
    private int category;
    private RadioGroup businessGroup;
    private RadioButton buyButton;
    private RadioButton sellButton;
    private EditText searchEdit;
    private Button searchButton;
    private ConstraintLayout searchLayout;
    private RelativeLayout tabLayout;

    private BaseFragment createFragment(int index) {
        DealReportFragment fragment = new DealReportFragment();
        Bundle bundle = new Bundle();
        // Index 0 gives business_type 0 and index 1 gives 1; any other index leaves the bundle
        // empty, so the child falls back to business type 0.
        switch (index) {
            case 1:
                bundle.putInt("business_type", 1);
                bundle.putInt("category", category);
                break;
            case 0:
                bundle.putInt("business_type", 0);
                bundle.putInt("category", category);
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private BaseFragment findOrCreateFragment(FragmentManager manager, int tabIndex) {
        // The tag joins index and category, for example tab 1 in 22216 gives "122216", the same
        // form showTab adds under, so a child already held by the manager is reused.
        BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(String.valueOf(tabIndex) + category);
        return fragment == null ? createFragment(tabIndex) : fragment;
    }

    public void selectTab(int index) {
        showTab(index);
    }

    private void setupBusinessView() {
        // Categories other than 22214 and 22216 keep the layout as inflated.
        if (category == 22214) {
            searchLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else if (category == 22216) {
            buyButton.setText("应价买入");
            sellButton.setText("申报行情");
        }
    }

    private void bindListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when the search action passes the length check; other actions
                // return false and are left to the editor.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return searchByCode();
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByCode();
            }
        });
        businessGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_buy) {
                    selectTab(0);
                } else if (checkedId == R.id.rb_sell) {
                    selectTab(1);
                }
            }
        });
    }

    private boolean searchByCode() {
        // A length of 1 to 5 is refused with a toast, while empty text passes and clears the code
        // filter. Lengths over six pass here, but setStockCode ignores them.
        if (searchEdit.getText().toString().length() > 0
                && searchEdit.getText().toString().length() < 6) {
            ToastUtils.showShort("请输入完整的六位代码");
            return false;
        }
        ((DealReportFragment) currentFragment).setStockCode(
                searchEdit.getText().toString().trim(), true);
        return true;
    }

    private void showTab(int index) {
        BaseFragment previous = currentFragment;
        // Returns without doing anything before onCreateView has set fragmentManager.
        if (fragmentManager == null) return;
        BaseFragment current = findOrCreateFragment(fragmentManager, index);
        currentIndex = index;
        currentFragment = current;
        ((DealReportFragment) current).setStockCode(searchEdit.getText().toString().trim(), false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (previous != null) {
            previous.beforeHidden();
            transaction.hide(previous);
        }
        // A child is added under its tag the first time and only shown after that.
        if (!current.isAdded()) {
            transaction.add(R.id.main_content, current,
                    String.valueOf(index) + category);
        } else {
            transaction.show(current);
        }
        if (currentFragment != null) {
            // Runs before transaction.commitAllowingStateLoss(). A DealReportFragment whose table is still null returns
            // from show() without refreshing.
            currentFragment.show();
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_complete_report,
                container, false);
        // Tabs are children of this fragment, so their tags only have to be unique within it.
        fragmentManager = getChildFragmentManager();
        businessGroup = rootView.findViewById(R.id.rg_business);
        buyButton = rootView.findViewById(R.id.rb_buy);
        sellButton = rootView.findViewById(R.id.rb_sell);
        searchEdit = rootView.findViewById(R.id.et_search);
        searchButton = rootView.findViewById(R.id.btn_search);
        searchLayout = rootView.findViewById(R.id.rl_search);
        tabLayout = (RelativeLayout) rootView.findViewById(R.id.ll_tab);
        bindListeners();
        // Runs after every view is looked up, since it changes the search layout, the tab layout
        // and both buttons.
        setupBusinessView();
        return rootView;
    }

    @Override
    public void onFragmentChanged(boolean visible) {
        String text = "onFragmentChanged: " + visible;
        if (!visible) {
            // A false notification shows the current tab again; a true one does nothing.
            selectTab(currentIndex);
        }
    }

    @Override
    public void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without the key, the category stays 22214, which hides the search and tabs.
            category = arguments.getInt("category",
                    22214);
        }
    }
}
