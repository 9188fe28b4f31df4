/*
 * Hosts one option minute-chart item for the stock code passed in its arguments and ties the
 * item's live refresh to the fragment lifecycle and to start or stop signals from the parent.
 * newInstance stores the code, onCreate reads it back, and onCreateView finds the item, gives it
 * the code and registers the parent listener. Resume starts refreshing, pause and stop halt it,
 * and destroy releases the item.
 */
package app.market.stockedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentResultListener;

import com.android.dazhihui.R;
import com.torvetor.market.option.view.OptionStockMoreMinuteItem;

import app.ui.base.BaseFragment;

/**
 * 展示期权分时条目的页面
 */
public class OptionIndexFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";

    public String stockCode;
    public OptionStockMoreMinuteItem minuteItem;

    /**
     * Passing the code through arguments rather than a constructor lets it survive re-creation of
     * the fragment by the system.
     */
    public static OptionIndexFragment newInstance(String param1) {
        OptionIndexFragment fragment = new OptionIndexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.torvetor_fragment_option_index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockCode = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        minuteItem = (OptionStockMoreMinuteItem) mRootView.findViewById(R.id.option_stock_more_minute_item);
        minuteItem.setStockInfo(stockCode);

        // 根据父级发来的结果开启或停止分时刷新
        getParentFragmentManager().setFragmentResultListener("option_index" + stockCode, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                if (result.getBoolean("open")) {
                    minuteItem.start();
                } else {
                    minuteItem.stop();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        minuteItem.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        minuteItem.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        minuteItem.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        minuteItem.stop();
    }
}
