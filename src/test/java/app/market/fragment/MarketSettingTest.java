package app.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketSettingActivity;
import com.torvetor.market.tip.SettingTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The chart settings as the stock detail's function panel opens them (设置: Functions.openSettings):
// the minute-chart page and the K-line page write each change to KChartParamManager at once; a question mark opens its tip.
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
        shadowOf(Looper.getMainLooper()).idle();
        KChartParamManager params = KChartParamManager.getInstance();

        CustomImgview buySellPoint = screen.findViewById(R.id.cb_buy_sell_point);
        boolean shown = params.isShowBuySellPoint();
        assertEquals(shown, buySellPoint.isChecked());
        buySellPoint.performClick();
        assertEquals(!shown, params.isShowBuySellPoint());
        assertEquals(!shown, buySellPoint.isChecked());

        ((ViewGroup) screen.findViewById(R.id.rg_call_auction)).getChildAt(4).performClick();
        assertEquals(3, params.getShowMoneyMode());

        screen.findViewById(R.id.question_price_box).performClick();
        Intent tip = shadowOf(screen).getNextStartedActivity();
        SettingTipActivity tipScreen = Robolectric.buildActivity(SettingTipActivity.class, tip).setup().get();
        assertEquals(screen.getString(R.string.price_box_name), ((TextView) tipScreen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(screen.getString(R.string.torvetor_3x_price_box_tip), ((TextView) tipScreen.findViewById(R.id.tv_tips)).getText().toString());

        ((ViewPager) screen.findViewById(R.id.vp_setting)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        CustomImgview gap = screen.findViewById(R.id.cb_display_gap);
        boolean gapShown = params.isShowGap();
        gap.performClick();
        assertEquals(!gapShown, params.isShowGap());
    }
}
