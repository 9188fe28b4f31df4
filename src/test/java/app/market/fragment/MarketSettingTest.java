/*
 * Two tests drive MarketSettingActivity as Functions.openSettings starts it. The first flips
 * options on the minute page and on the K-line page, checking KChartParamManager right after each
 * click. It also checks the tip screen that a question mark opens. The second test goes from the
 * K-line page's 副图指标 row to SubplotParamSettingActivity and tries to hide every 副图1 indicator,
 * expecting a toast for each one that must stay. It then shows one indicator again and opens VOL's
 * parameter screen, and it always puts back the stored list. The helpers measure the RecyclerView
 * so that every row has a view holder, and find tab 0's list and a stored flag.
 */
package app.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.android.dazhihui.util.Functions;
import com.google.android.material.tabs.TabLayout;
import com.torvetor.market.MarketSettingActivity;
import com.torvetor.market.klineindicator.SettingVolActivity;
import com.torvetor.market.klineindicator.SubplotParamSettingActivity;
import com.torvetor.market.tip.SettingTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.kchart.param.KParamModel;
import app.kchart.param.KParamViewHolder;
import app.kchart.param.ParamItem;
import app.kchart.param.ParamSortAdapter;

// The chart settings as the stock detail's function panel opens them (设置: Functions.openSettings):
// the minute-chart page and the K-line page write each change to KChartParamManager at once; a question mark opens its tip;
// the K-line page's 副图指标 row opens the subplot pages.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class MarketSettingTest {

    @Test
    public void minuteAndKLinePagesStoreTheirSettings() {
        Activity chart = Robolectric.buildActivity(Activity.class).setup().get();
        Functions.openSettings(chart);
        Intent intent = shadowOf(chart).getNextStartedActivity();
        assertEquals(MarketSettingActivity.class.getName(), intent.getComponent().getClassName());
        MarketSettingActivity screen = Robolectric.buildActivity(MarketSettingActivity.class, intent).setup().get();
        // Lets the pager build its pages before any findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        KChartParamManager params = KChartParamManager.getInstance();

        CustomImgview buySellPoint = screen.findViewById(R.id.cb_buy_sell_point);
        // The start value is read rather than assumed; one click must flip both the stored and the
        // shown state.
        boolean shown = params.isShowBuySellPoint();
        assertEquals(shown, buySellPoint.isChecked());
        buySellPoint.performClick();
        assertEquals(!shown, params.isShowBuySellPoint());
        assertEquals(!shown, buySellPoint.isChecked());

        ((ViewGroup) screen.findViewById(R.id.rg_call_auction)).getChildAt(4).performClick();
        // The group's fifth child is expected to store mode 3, so a child index is not the mode
        // value.
        assertEquals(3, params.getShowMoneyMode());

        // The tip screen's title and text must equal the price-box string resources.
        screen.findViewById(R.id.question_price_box).performClick();
        Intent tip = shadowOf(screen).getNextStartedActivity();
        SettingTipActivity tipScreen = Robolectric.buildActivity(SettingTipActivity.class, tip).setup().get();
        assertEquals(screen.getString(R.string.price_box_name), ((TextView) tipScreen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(screen.getString(R.string.torvetor_3x_price_box_tip), ((TextView) tipScreen.findViewById(R.id.tv_tips)).getText().toString());

        ((ViewPager) screen.findViewById(R.id.vp_setting)).setCurrentItem(1);
        // Page 1 is the K-line page; idling builds its views before cb_display_gap is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CustomImgview gap = screen.findViewById(R.id.cb_display_gap);
        boolean gapShown = params.isShowGap();
        gap.performClick();
        assertEquals(!gapShown, params.isShowGap());
    }
    @Test
    public void subplotPagesHideIndicatorsButKeepTwoShown() {
        Activity chart = Robolectric.buildActivity(Activity.class).setup().get();
        Functions.openSettings(chart);
        MarketSettingActivity screen = Robolectric.buildActivity(MarketSettingActivity.class, shadowOf(chart).getNextStartedActivity()).setup().get();
        ((ViewPager) screen.findViewById(R.id.vp_setting)).setCurrentItem(1);
        // rl_sub_graph sits on the K-line page, so that page must be current and built first.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.rl_sub_graph).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubplotParamSettingActivity.class.getName(), intent.getComponent().getClassName());

        SubplotParamSettingActivity subplots = Robolectric.buildActivity(SubplotParamSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = subplots.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("副图1", tabs.getTabAt(0).getText().toString());
        // The pager keeps all four pages, so findViewById could return any tab's list; firstPage
        // picks the one whose adapter reports tab 0.
        RecyclerView list = firstPage(subplots.findViewById(R.id.pager));
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // is laid out before rows are read.
        layout(list);
        ParamSortAdapter adapter = (ParamSortAdapter) list.getAdapter();
        String style = KParamModel.getInstance().getCurrentStyle();
        // Tab 0's items for the current style are kept here and written back in finally, so other
        // tests see the flags as they were.
        List<ParamItem> saved = KChartParamManager.getInstance().getSubParamItems(style, 0);
        try {
            // The adapter refuses to hide the indicator the chart is showing now.
            String shownNow = KParamModel.getInstance().getParamByIndex(0).name;
            // shown starts at the row count, so every row must be flagged at the start.
            int shown = adapter.getItemCount();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                KParamViewHolder row = (KParamViewHolder) list.findViewHolderForAdapterPosition(i);
                ParamItem item = row.item;
                row.hideView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Lays out again, since the click may rebind rows.
                layout(list);
                // For example, rows A, B, C, D with B on the chart: A is hidden (3 left), B stays
                // with "该指标正在显示", C is hidden (2 left), and D stays with "副图指标必须要开启二个".
                boolean kept = shownNow.equals(item.paramName) || shown <= 2;
                // the indicator on the chart and the last two shown stay; the others are hidden and stored so
                assertEquals(kept ? (shownNow.equals(item.paramName) ? "该指标正在显示" : "副图指标必须要开启二个") : null, ShadowToast.getTextOfLatestToast());
                assertEquals(kept, item.hasFlagOne());
                // The stored list is checked as well, so each click must be written at once.
                assertEquals(kept, flagOf(KChartParamManager.getInstance().getSubParamItems(style, 0), item.paramName));
                shown -= kept ? 0 : 1;
                // Clears the toast, so a later row's null expectation is not met or broken by an
                // old one.
                ShadowToast.reset();
            }
            // Whatever the row count, exactly two rows stay flagged.
            assertEquals(2, shown);
            // the eye of a hidden one shows it again; the set icon opens its parameter screen
            KParamViewHolder hidden = (KParamViewHolder) list.findViewHolderForAdapterPosition(1);
            ParamItem item = hidden.item;
            assertEquals(false, item.hasFlagOne());
            hidden.hideView.performClick();
            assertEquals(true, flagOf(KChartParamManager.getInstance().getSubParamItems(style, 0), item.paramName));
            layout(list);
            KParamViewHolder first = (KParamViewHolder) list.findViewHolderForAdapterPosition(0);
            // The first row is expected to be VOL, and its set icon to open SettingVolActivity.
            first.setView.performClick();
            assertEquals("VOL", first.item.paramName);
            assertEquals(SettingVolActivity.class.getName(), shadowOf(subplots).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails.
            KChartParamManager.getInstance().saveSubParamItems(saved, style, 0);
        }
    }

    /** Lays out every row of the list. */
    private static void layout(RecyclerView list) {
        // A fixed 1080 width and a 20000 AT_MOST height let every row get laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The list of 副图1 (the pager keeps all four pages). */
    private static RecyclerView firstPage(View view) {
        // Any RecyclerView on the page is cast to ParamSortAdapter; a list with another adapter
        // throws ClassCastException.
        if (view instanceof RecyclerView && ((ParamSortAdapter) ((RecyclerView) view).getAdapter()).getTabIndex() == 0) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = firstPage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when no list for tab 0 is under view.
        return null;
    }

    private static boolean flagOf(List<ParamItem> items, String name) {
        for (ParamItem item : items) {
            if (item.paramName.equals(name)) {
                return item.hasFlagOne();
            }
        }
        // A name that is not in the list fails the test with that name as the message.
        throw new AssertionError(name);
    }
}
