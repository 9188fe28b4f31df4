/*
 * Walks the shareholder-meeting vote screens under Robolectric, building each activity from the
 * intent that the previous screen started. The helper codes() goes from the menu to the meeting
 * list and on to the vote-code list, and all three tests start with it. One test votes, is refused
 * a second vote and then reads the records table. Another logs in as a second account and goes
 * through the holder-account choice before voting. latest() and dialog() read confirmation and
 * result texts from the last added BaseDialog.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;

import org.junit.Test;

import app.trade.TradeHelper;
import app.ui.dialog.BaseDialog;
import org.robolectric.Robolectric;

// Voting at shareholder meetings (股东大会投票) from its menu: the meetings of the companies held come from
// the trade stand-in, a meeting lists its vote code, its motions are voted once and the votes listed.
public class VoteMeetingTest extends LoggedInTest {
    /**
     * All of its checks live in codes(), which is also the first step of the other two tests.
     */
    @Test
    public void meetingsOfHeldCompaniesLeadToTheirVoteCodes() throws InterruptedException {
        codes();
    }

    @Test
    public void votingOnEveryMotionIsRecorded() throws InterruptedException {
        VoteCodeChoiceNew codes = codes();
        ListView codeList = codes.findViewById(R.id.listview);
        // Taps the only vote code, 738000, as codes() asserts; for this login the next started
        // activity is the vote screen itself.
        codeList.performItemClick(null, 0, 0);
        VoteMainScreen vote = Robolectric.buildActivity(VoteMainScreen.class, shadowOf(codes).getNextStartedActivity()).setup().get();
        // The three motions arrive asynchronously; the later "3项议案" message and the three record
        // rows both depend on this count.
        await(() -> vote.voteItems != null && vote.voteItems.size() == 3);
        // the tabs, the choice for all, the motions' list and 提交 lie apart on screen, the list's texts dark on its white
        View[] parts = {vote.findViewById(R.id.mainmenu_upbar), vote.tabNoButton, vote.agreeLayout, vote.listView.getChildAt(0), vote.submitButton};
        com.android.dazhihui.dzh.OnScreen.picture(vote.submitButton, "vote-motions");
        com.android.dazhihui.dzh.OnScreen.assertOnScreen(parts);
        com.android.dazhihui.dzh.OnScreen.assertApart(parts);
        assertEquals("提交", vote.submitButton.getText().toString());
        // Passes when the first row's name has a contrast of at least 3 against the first opaque
        // colour background found up its parents.
        com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable(vote.listView.getChildAt(0).findViewById(R.id.tv_name));
        // Chooses agree for every motion at once, before 提交.
        vote.agreeLayout.performClick();
        vote.submitButton.performClick();
        // Idles the main looper so that the confirmation dialog posted by 提交 is added before
        // latest() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog(vote).contains("是否确认投票？"));
        latest(vote).getConfirmButton().performClick();
        await(() -> dialog(vote).contains("投票已提交，3项议案表决成功"));

        // the list comes again; a second vote on the same motions is refused
        await(() -> vote.voteItems.size() == 3);
        // The second attempt votes the other way; because it is refused, the records below must
        // still read 同意 for every motion.
        vote.disagreeLayout.performClick();
        vote.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        latest(vote).getConfirmButton().performClick();
        await(() -> dialog(vote).contains("该议案已投票"));

        VoteMenu menu = Robolectric.buildActivity(VoteMenu.class).setup().get();
        // The menu's second entry, at index 1, opens the vote records in a new VoteMenu.
        entries(menu).getListView().performItemClick(null, 1, 1);
        VoteMenu records = Robolectric.buildActivity(VoteMenu.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        VoteQueryFragment table = null;
        // Keeps the last VoteQueryFragment among the fragments, so table stays null if there is
        // none.
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            table = f instanceof VoteQueryFragment ? (VoteQueryFragment) f : table;
        }
        // The lambda in await needs an effectively final variable, and table is reassigned inside
        // the loop.
        VoteQueryFragment shown = table;
        await(() -> !shown.getRowData(2).isEmpty());
        // With row 2 filled and row 3 empty, there are exactly three records, one for each motion,
        // so the refused vote added none.
        assertTrue(shown.getRowData(3).isEmpty());
        for (int i = 0; i < 3; i++) {
            assertEquals("738000", shown.getRowData(i).get("1036"));
            assertEquals("同意", shown.getRowData(i).get("1083"));
        }
    }

    @Test
    public void aSecondShanghaiHolderAccountIsChosenBeforeVoting() throws Exception {
        // 10000003 holds two Shanghai holder accounts: the vote code leads to the account choice first
        TradeHelper.clearSession();
        // Drops the current trade session and logs in as 10000003 instead.
        TradeLogin.login("10000003", "333333");
        VoteCodeChoiceNew codes = codes();
        ((ListView) codes.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Intent choice = shadowOf(codes).getNextStartedActivity();
        // With two holder accounts, the code tap starts VoteAccountChoice instead of the vote
        // screen.
        assertEquals(VoteAccountChoice.class.getName(), choice.getComponent().getClassName());
        VoteAccountChoice accounts = Robolectric.buildActivity(VoteAccountChoice.class, choice).setup().get();
        ListView list = accounts.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Builds the second row afresh so that its text can be read and the same view passed to
        // the click.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("A200000003\n副", text(second));
        list.performItemClick(second, 1, 1);
        Intent next = shadowOf(accounts).getNextStartedActivity();
        // The picked account travels to the vote screen in the "account" extra.
        assertEquals("A200000003", next.getStringExtra("account"));
        VoteMainScreen vote = Robolectric.buildActivity(VoteMainScreen.class, next).setup().get();
        await(() -> vote.voteItems != null && vote.voteItems.size() == 3);
        vote.agreeLayout.performClick();
        vote.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        latest(vote).getConfirmButton().performClick();
        await(() -> dialog(vote).contains("投票已提交，3项议案表决成功"));
    }

    /**
     * Returns the last ListFragment in the support fragment manager, or null; callers call
     * getListView() on it directly.
     */
    private static ListFragment entries(VoteMenu menu) {
        ListFragment entries = null;
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            entries = f instanceof ListFragment ? (ListFragment) f : entries;
        }
        return entries;
    }

    /** The dialog last shown over the screen. */
    private static BaseDialog latest(FragmentActivity screen) {
        BaseDialog last = null;
        // BaseDialog is looked up in the platform fragment manager, not the support one. Only
        // added fragments count, so a dismissed dialog is skipped and the last added one wins.
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            last = f instanceof BaseDialog && f.isAdded() ? (BaseDialog) f : last;
        }
        return last;
    }

    private static String dialog(FragmentActivity screen) {
        BaseDialog last = latest(screen);
        // Returns "" when there is no dialog, or when its Dialog is not yet created, so the
        // contains() checks inside await keep waiting instead of throwing.
        return last == null || last.getDialog() == null ? "" : text(last.getDialog().getWindow().getDecorView());
    }

    /** From the vote menu to the vote codes of the first meeting (浦发银行's). */
    private VoteCodeChoiceNew codes() throws InterruptedException {
        VoteMenu menu = Robolectric.buildActivity(VoteMenu.class).setup().get();
        // The menu's first entry opens the list of meetings.
        entries(menu).getListView().performItemClick(null, 0, 0);
        Intent meetingsIntent = shadowOf(menu).getNextStartedActivity();
        VoteShareholderMeetingChioceScreen meetings =
                Robolectric.buildActivity(VoteShareholderMeetingChioceScreen.class, meetingsIntent).setup().get();
        ListView list = meetings.findViewById(R.id.listview);
        // The meeting list fills asynchronously, so the adapter is null until the reply has been
        // handled.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("浦发银行  2026年第一次临时股东大会", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        Intent codesIntent = shadowOf(meetings).getNextStartedActivity();
        // The first meeting hands its number to the code screen in the "num" extra.
        assertEquals("M600000", codesIntent.getStringExtra("num"));
        VoteCodeChoiceNew codes = Robolectric.buildActivity(VoteCodeChoiceNew.class, codesIntent).setup().get();
        ListView codeList = codes.findViewById(R.id.listview);
        await(() -> codeList.getAdapter() != null);
        com.android.dazhihui.dzh.OnScreen.assertApart(codes.findViewById(R.id.mainmenu_upbar), codeList.getChildAt(0)); // the title over the codes
        ListAdapter adapter = codeList.getAdapter();
        // Exactly one vote code for this meeting.
        assertEquals(1, adapter.getCount());
        assertEquals("738000", String.valueOf(adapter.getItem(0)));
        return codes;
    }
}
