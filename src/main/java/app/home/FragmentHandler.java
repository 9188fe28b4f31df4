/*
 * Runs a StockChartFragment's timed refreshes on the main thread: the fragment posts messages, and
 * the what value picks which request method handleMessage calls. stop blocks further work and
 * drops queued messages. clearMessages drops them but lifts the block. release also clears the
 * fragment reference, so any later message does nothing.
 */
package app.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dazhihui.ui.screen.stock.StockChartFragment;

import java.lang.ref.WeakReference;

/**
 * 个股页的定时刷新：消息号即要重新发出的请求，页面只弱引用持有
 */
public class FragmentHandler extends Handler {
    /**
     * Weak, so queued messages do not keep a closed page in memory.
     */
    private WeakReference<StockChartFragment> fragmentRef;
    private boolean stopped;

    public FragmentHandler(StockChartFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        StockChartFragment fragment = fragmentRef.get();
        // With the fragment gone, every message is dropped; once stopped, only what 7 gets past
        // this check.
        if (fragment == null || stopped && msg.what != 7) {
            return;
        }
        switch (msg.what) {
            case 0: fragment.requestChartData(); break;
            case 1: fragment.requestLevel2Data(); break;
            case 2: fragment.requestKLineAuto(); break;
            case 5: fragment.registerPushRequest(); break;
            case 6: fragment.requestFiveDayData(true); break;
            case 129: fragment.requestStockInfo(); break;
            case 131: fragment.requestStockDetail(); break;
            case 132: fragment.requestConvertibleBondData(); break;
            case 310: fragment.requestStock3344Data(); break;
            case 400: fragment.startPeriodicRefresh(); break;
            case 401: fragment.requestAhPrice(); break;
            case 403: fragment.requestMinuteReverseData(); break;
            default: break;
        }
    }

    public void clearMessages() {
        // Unlike stop, this lets later messages run again.
        stopped = false;
        removeCallbacksAndMessages(null);
    }

    /** 页面不可见：停止定时刷新 */
    public void stop() {
        stopped = true;
        removeCallbacksAndMessages(null);
    }

    /** 页面销毁 */
    public void release() {
        removeCallbacksAndMessages(null);
        fragmentRef.clear();
    }
}
