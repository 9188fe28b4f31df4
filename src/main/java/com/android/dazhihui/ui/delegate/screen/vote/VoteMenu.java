/*
 * Serves both as the vote menu and, when reopened with mark_type 2, as the host of the vote record
 * query. The first entry of TradeVoteMenu opens the meeting list; any other entry restarts this
 * activity carrying id_Mark 12886 and the entry's own name. createFragment then builds
 * VoteQueryFragment for type 2 and leaves every other type to the base class.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 股东大会投票: 投票 lists the meetings (VoteShareholderMeetingChioceScreen); 投票查询 opens this
 * screen again with "mark_type" 2, the VoteQueryFragment of the vote records (12886).
 */
public class VoteMenu extends MenuListActivity {

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.TradeVoteMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_VoteShareholderMeeting;
    }

    @Override
    protected void onMenuItem(String name) {
        if (name.equals(getMenuItems()[0])) {
            startActivity(VoteShareholderMeetingChioceScreen.class, new Bundle());
        } else {
            Bundle extras = new Bundle();
            extras.putInt("id_Mark", 12886);
            extras.putInt("mark_type", 2);
            extras.putString("name_Mark", name);
            startActivity(VoteMenu.class, extras);
        }
    }

    @Override
    public Fragment createFragment(int type) {
        if (type != 2) {
            return super.createFragment(type);
        }
        // The copy keeps the opening extras and adds category for the query fragment.
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        Fragment fragment = new VoteQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
