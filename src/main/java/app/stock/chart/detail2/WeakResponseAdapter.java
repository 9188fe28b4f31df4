/*
 * Forwards network callbacks to a weakly held listener, dropping them when the activity is gone or
 * finishing or the listener has been collected. Each callback re-reads both references at call
 * time, so the adapter never keeps either object reachable.
 */
package app.stock.chart.detail2;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.ui.model.RequestAdapter;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.packet.ResponseListener;

import java.lang.ref.WeakReference;

public class WeakResponseAdapter extends RequestAdapter {
        public final WeakReference<ResponseListener> listenerRef;
        public final WeakReference<FragmentActivity> activityRef;

        public WeakResponseAdapter(ResponseListener listener, FragmentActivity activity) {
            listenerRef = new WeakReference<>(listener);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * The activity check comes first, so a live listener still gets nothing once its activity
         * is finishing.
         */
        @Override
        public void handleResponseEx(NetRequest2 request, NetResponse response) {
            // 1. 检查 Activity 生命周期
            FragmentActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // 2. 获取真实的 Listener
            ResponseListener listener = listenerRef.get();
            if (listener != null) {
                listener.handleResponse(request, response);
            }
        }

        @Override
        public void handleTimeoutEx(NetRequest2 request) {
            FragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ResponseListener listener = listenerRef.get();
                if (listener != null) listener.handleTimeout(request);
            }
        }

        @Override
        public void netExceptionEx(NetRequest2 request, Exception e) {
            FragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ResponseListener listener = listenerRef.get();
                if (listener != null) listener.netException(request, e);
            }
        }
    }
