package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.util.PriceFormat;
import app.util.StockNavigator;
import stubs.servers.StubServers;

// The stock detail as a stock row opens it: StockNavigator -> StockChartScreen -> StockChartFragment.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class StockChartScreenTest {
    private StubServers servers;

    @Before
    public void startServers() throws IOException {
        servers = StubServers.start(0, 0, 0);
    }

    @After
    public void stopServers() throws IOException {
        servers.close();
    }

    @Test
    public void stockRowOpensChartWithServersData() throws InterruptedException {
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStock(row, new StockVo("贵州茅台", "SH600519", 1, false), null);
        Intent intent = shadowOf(row).getNextStartedActivity();
        assertEquals(StockChartScreen.class.getName(), intent.getComponent().getClassName());

        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class, intent).setup().get();
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0 && chart.getDataModel().getZxj() > 0);
        StockVo vo = chart.getDataModel();

        assertEquals("SH600519", vo.getCode());
        // 2939 gave the previous close and decimals, 2940 the price: within the day's 10% limit
        assertEquals(2, vo.getmDecimalLen());
        assertTrue(vo.getCp() > 0 && Math.abs(vo.getZxj() - vo.getCp()) <= vo.getCp() / 10 + 1);
        int[] lastMinute = vo.getMinData()[vo.getMinLength() - 1];
        assertTrue(lastMinute[0] >= 930 && lastMinute[0] <= 1500);
        assertTrue(Math.abs(lastMinute[1] - vo.getCp()) <= vo.getCp() / 10 + 1);
        // the price line and the detail rows as the screen draws them
        String drawn = drawnText(chart.getmDetailView());
        assertTrue(drawn, drawn.contains("|" + PriceFormat.formatPrice(vo.getZxj(), 2) + "|" + PriceFormat.formatRate(vo.getZxj(), vo.getCp()).replace("%", "")));
        assertTrue(drawn, drawn.contains("昨收|" + PriceFormat.formatPrice(vo.getCp(), 2) + "|"));
    }

    private static String drawnText(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(1, view.getMeasuredHeight()));
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
        }
        return text.toString();
    }

    /** Idles the main looper until the stand-in servers' replies made the condition true. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

}
