package com.android.dazhihui.ui.delegate.screen.vote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

// Voting at shareholder meetings (股东大会投票) from its menu: the meetings of the companies held come from
// the trade stand-in, and a meeting lists its vote code.
public class VoteMeetingTest extends LoggedInTest {
    @Test
    public void meetingsOfHeldCompaniesLeadToTheirVoteCodes() throws InterruptedException {
        VoteMenu menu = Robolectric.buildActivity(VoteMenu.class).setup().get();
        ListFragment entries = null;
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            entries = f instanceof ListFragment ? (ListFragment) f : entries;
        }
        entries.getListView().performItemClick(null, 0, 0);
        Intent meetingsIntent = shadowOf(menu).getNextStartedActivity();
        VoteShareholderMeetingChioceScreen meetings =
                Robolectric.buildActivity(VoteShareholderMeetingChioceScreen.class, meetingsIntent).setup().get();
        ListView list = meetings.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("浦发银行  2026年第一次临时股东大会", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        Intent codesIntent = shadowOf(meetings).getNextStartedActivity();
        assertEquals("M600000", codesIntent.getStringExtra("num"));
        VoteCodeChoiceNew codes = Robolectric.buildActivity(VoteCodeChoiceNew.class, codesIntent).setup().get();
        ListView codeList = codes.findViewById(R.id.listview);
        await(() -> codeList.getAdapter() != null);
        ListAdapter adapter = codeList.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("738000", String.valueOf(adapter.getItem(0)));
    }
}
