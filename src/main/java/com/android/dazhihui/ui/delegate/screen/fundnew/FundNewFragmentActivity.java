/*
 * Hosts a trade query screen whose header tabs and right-hand button switch between paired query
 * fragments, each identified by an integer type. The types come in pairs that share a tab and
 * differ only in display variant: 16/17 and 22/23 belong to tab 0, and 20/21 and 24/25 to tab 1.
 * The even members show the list icon and the odd members show the card icon. createFragment
 * builds each fragment, fills bundle with its arguments, and records it in currentFragment and
 * currentType. Tab changes and header child clicks read currentType to choose the next type to
 * pass to createAndShow.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.ThemeManager;
import app.ui.base.BaseFragment;
import app.trade.delegate.main.BaseTradeFragment;
import app.trade.fund.subscribe.DailyQueryFragment;
import core.common.app.ui.trade.delegate.history.HistoryQueryFragment;

import java.util.Arrays;

public class FundNewFragmentActivity extends TradeBaseFragmentActivity implements DzhHeader.OnHeaderClickListener {
    /**
     * Tab labels, loaded in initMenuHeader only for categories 1 and 5; for other categories this
     * stays null.
     */
    public String[] menuItems;
    public BaseFragment currentFragment;
    /**
     * This field and the two date fields are copied into bundle only for types 20, 21, 24 and 25;
     * both dates default to empty.
     */
    public int fundTabPosition = 0;
    public String queryStartDate = "";
    public String queryEndDate = "";
    /**
     * Starts at 0, which matches no branch in toggleQueryMode or onCheckedChanged until
     * createFragment assigns a real type.
     */
    public int currentType;

    // Switches the current query between its two display variants and stores the chosen mode.
    public final void toggleQueryMode() {
        // Each type flips to its partner in the pair. Moving to the odd member stores mode 0 and
        // moving to the even member stores mode 1, so 20 goes to 21 with mode 0. Any other type,
        // such as 18 or 0, falls through every check and nothing happens.
        if (this.currentType == 16) {
            createAndShow(17);
            ThemeManager.getInstance().setQueryDisplayMode(0);
            return;
        }
        if (this.currentType == 17) {
            createAndShow(16);
            ThemeManager.getInstance().setQueryDisplayMode(1);
            return;
        }
        if (this.currentType == 20) {
            createAndShow(21);
            ThemeManager.getInstance().setQueryDisplayMode(0);
            return;
        }
        if (this.currentType == 21) {
            createAndShow(20);
            ThemeManager.getInstance().setQueryDisplayMode(1);
            return;
        }
        if (this.currentType == 22) {
            createAndShow(23);
            ThemeManager.getInstance().setQueryDisplayMode(0);
            return;
        }
        if (this.currentType == 23) {
            createAndShow(22);
            ThemeManager.getInstance().setQueryDisplayMode(1);
            return;
        }
        if (this.currentType == 24) {
            createAndShow(25);
            ThemeManager.getInstance().setQueryDisplayMode(0);
        } else if (this.currentType == 25) {
            createAndShow(24);
            ThemeManager.getInstance().setQueryDisplayMode(1);
        }
    }

    public final void updateRightImage() {
        // Types 16, 20, 22 and 24 get the list image, and every other type, including 0, gets the
        // card image. header must already be non-null when this runs.
        if (this.currentType != 16 && this.currentType != 20 && this.currentType != 22 && this.currentType != 24) {
            this.header.setRightImage(getResources().getDrawable(R.drawable.card));
        } else {
            this.header.setRightImage(getResources().getDrawable(R.drawable.list));
        }
    }

    @Override
    public void initMenuHeader() {
        // Categories 1 and 5 build a tabbed header from their own string array, while every other
        // category keeps the superclass header.
        if (this.category == 1) {
            this.menuItems = getResources().getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
            this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
            this.header.createWithTabs(this, this, Arrays.asList(this.menuItems));
        } else if (this.category == 5) {
            this.menuItems = getResources().getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
            this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
            this.header.createWithTabs(this, this, Arrays.asList(this.menuItems));
        } else {
            super.initMenuHeader();
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo title) {
        if (this.category == 1 || this.category == 5) {
            // Sets rightImage to the list image at first, and updateRightImage replaces it once a
            // type is created. Making this activity the listener routes header child clicks to
            // OnChildClick.
            title.flags = 8392;
            title.title = this.titleName;
            title.rightImage = getResources().getDrawable(R.drawable.list);
            title.listener = this;
            return;
        }
        super.createTitleObj(context, title);
    }

    @Override
    public void setupListeners() {
        this.header.setOnCheckedChangeListener(this);
        // Selects the first tab once the listener is attached.
        this.header.selectTab(0, -1);
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer, because a null tag fails on unboxing. Tag 0 closes the
        // screen, tag 3 swaps the display variant, and any other tag is ignored; the method always
        // returns false.
        int childID = ((Integer) v.getTag()).intValue();
        if (childID == 0) {
            finish();
        } else if (childID == 3) {
            toggleQueryMode();
        }
        return false;
    }

    @Override
    public void finish() {
        // Reached from OnChildClick for tag 0 and adds nothing to the superclass behaviour.
        super.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, int i, boolean b) {
        // i is the tab index and b is whether it became checked, so uncheck events are ignored.
        // Tab 1 maps 16 to 20, 17 to 21, 22 to 24 and 23 to 25, keeping the variant, and returns
        // early when a tab 1 type is already shown.
        if (i == 1 && b) {
            if (this.currentType == 20 || this.currentType == 21 || this.currentType == 24 || this.currentType == 25) {
                return;
            }
            if (this.currentType == 16) {
                createAndShow(20);
                return;
            }
            if (this.currentType == 17) {
                createAndShow(21);
                return;
            }
            if (this.currentType == 22) {
                createAndShow(24);
                return;
            } else if (this.currentType == 23) {
                createAndShow(25);
                return;
            }
            return;
        }
        // Tab 0 reverses the tab 1 mapping, for example 21 goes back to 17, and does nothing when
        // a tab 0 type is already current.
        if (i == 0 && b) {
            if (this.currentType == 16 || this.currentType == 17 || this.currentType == 22 || this.currentType == 23) {
                return;
            }
            if (this.currentType == 20) {
                createAndShow(16);
                return;
            }
            if (this.currentType == 21) {
                createAndShow(17);
                return;
            }
            if (this.currentType == 24) {
                createAndShow(22);
            } else if (this.currentType == 25) {
                createAndShow(23);
            }
        }
    }

    @Override
    public BaseFragment createFragment(int type) {
        BaseTradeFragment fragment;
        // Each type chooses a fragment class and a category value for bundle. For example, 16
        // gives HistoryQueryFragment with category 1 marked as today's query, and 17 gives
        // DailyQueryFragment with category 3.
        if (type != 16) {
            if (type != 17) {
                switch (type) {
                    case 1:
                        fragment = new DailyQueryFragment();
                        bundle.putInt("category", this.category);
                        break;
                    // Types 20 and 24 are the history variants, so they also carry the tab
                    // position and the query date range.
                    case 20:
                        fragment = new HistoryQueryFragment();
                        bundle.putInt("category", 11908);
                        bundle.putBoolean("isHistoryQuery", true);
                        bundle.putInt("fundtabposition", this.fundTabPosition);
                        bundle.putString("query_sdate", this.queryStartDate);
                        bundle.putString("query_edate", this.queryEndDate);
                        break;
                    case 21:
                        fragment = new DailyQueryFragment();
                        bundle.putInt("category", 4);
                        bundle.putInt("fundtabposition", this.fundTabPosition);
                        bundle.putString("query_sdate", this.queryStartDate);
                        bundle.putString("query_edate", this.queryEndDate);
                        break;
                    case 22:
                        fragment = new HistoryQueryFragment();
                        bundle.putInt("category", 5);
                        bundle.putBoolean("isHistoryQuery", false);
                        break;
                    case 23:
                        fragment = new DailyQueryFragment();
                        bundle.putInt("category", 6);
                        break;
                    case 24:
                        fragment = new HistoryQueryFragment();
                        bundle.putInt("category", 11912);
                        bundle.putBoolean("isHistoryQuery", true);
                        bundle.putInt("fundtabposition", this.fundTabPosition);
                        bundle.putString("query_sdate", this.queryStartDate);
                        bundle.putString("query_edate", this.queryEndDate);
                        break;
                    case 25:
                        fragment = new DailyQueryFragment();
                        bundle.putInt("category", 7);
                        bundle.putInt("fundtabposition", this.fundTabPosition);
                        bundle.putString("query_sdate", this.queryStartDate);
                        bundle.putString("query_edate", this.queryEndDate);
                        break;
                    default:
                        fragment = null;
                        break;
                }
            } else {
                fragment = new DailyQueryFragment();
                bundle.putInt("category", 3);
            }
        } else {
            fragment = new HistoryQueryFragment();
            bundle.putInt("category", 1);
            bundle.putBoolean("isHistoryQuery", false);
            bundle.putBoolean("isTodayQuery", true);
        }
        // Storing type in currentType is what toggleQueryMode and onCheckedChanged read on the
        // next interaction. updateRightImage then matches the header icon to that type.
        fragment.setArguments(bundle);
        this.currentFragment = fragment;
        this.currentType = type;
        updateRightImage();
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Like onBackPressed above, this only forwards to the superclass.
        super.onResume();
    }
}
