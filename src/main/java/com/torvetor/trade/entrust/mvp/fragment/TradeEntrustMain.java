/*
 * Hosts one child entrust form beside a minute chart and a shareholder-account picker. onCreate
 * builds the display strings from TradeHelper.accounts. onCreateView inflates the binding, wires
 * the chart's data callback, and calls showFragment, which reuses the child tagged "Fragment" or
 * creates one from TradeHelper.entrustType. Choosing an account through the picker or selectItem
 * updates selectedIndex and notifies itemSelectListener, and a picker confirm also pushes the
 * account into the child. The child drives the chart and bottom bar through the
 * TradeEntrustCallback methods. selectedIndex indexes both items and TradeHelper.accounts, and the
 * two line up only if no accounts row was skipped.
 */
package com.torvetor.trade.entrust.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.torvetor.trade.entrust.base.EntrustBaseFragment;
import com.torvetor.trade.entrust.base.EntrustPositionBaseFragment;
import com.torvetor.trade.entrust.custom.NestedLinearLayout;
import com.torvetor.widget.dialog.ViewConvertListener;

import app.ui.binding.TradeEntrustMainBinding;
import app.stock.detail.MinuteDataRequester;
import app.trade.delegate.main.BaseTradeFragment;
import common.app.base.ui.trade.fragment.entrust.callback.TradeEntrustCallback;
import app.trade.TradeHelper;
import app.trade.margin.entrust2.MarginEntrustFragment;
import trade.entrust.order.TradeOrderFragment;
import app.dialog.BaseDialog;
import app.dialog.BaseDialog2;
import app.dialog.DialogViewHolder;

import torvetor.baseui.wheelpick.WheelPicker;

import java.util.ArrayList;

/**
 * @desc: 委托首页(买卖和两融切换)
 */
public class TradeEntrustMain extends BaseTradeFragment
        implements TradeEntrustCallback, NestedLinearLayout.NestedScrollListener {

    /**
     * Receives the display string of the account that was picked.
     */
    public interface ItemSelectListener{
        void onItemSelected(String show);
    }

    /**
     * Child inside R.id.content. It is cleared in onDestroyView and found again by tag in
     * showFragment.
     */
    private Fragment currentFragment;
    /**
     * Position in items. It is also used as a row index into TradeHelper.accounts.
     */
    public int selectedIndex = 0;
    /**
     * Each entry is the account type name, a space, then the account's second column.
     */
    private ArrayList<String> items;
    private ItemSelectListener itemSelectListener;
    public TradeEntrustMainBinding binding;
    private WheelPicker wheelPicker;
    private BaseDialog pickerDialog;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check means the list is built once per instance. Later text changes arrive only
        // through replaceItem.
        if (items == null) {
            items = new ArrayList<>();
            if (TradeHelper.accounts != null) {
                for (int i = 0; i < TradeHelper.accounts.length; i++) {
                    // Null rows and rows shorter than two are skipped, which shifts later
                    // positions relative to TradeHelper.accounts.
                    if (TradeHelper.accounts[i] != null && TradeHelper.accounts[i].length >= 2) {
                        items.add(TradeHelper.getAccountTypeName(TradeHelper.accounts[i][0])
                                + " " + TradeHelper.accounts[i][1]);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TradeEntrustMainBinding.inflate(inflater,container,false);
        // The chart's fetched data is fed back into the same chart, and the boolean argument is
        // ignored.
        binding.tradeMinChartTreadPrice.setOnGetMinChartData(new MinuteDataRequester.DataCallback() {
            @Override public void onDataUpdated(boolean b, StockVo result) {
                binding.tradeMinChartTreadPrice.setStockVo(result);
            }
        });
        // The child is added into R.id.content inside the view returned below.
        showFragment();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes the next showFragment look the child up by tag again.
        currentFragment = null;
    }

    /**
     * When shown, onMinChartResume restarts the chart and shows the bottom bar. Both hide and show
     * are forwarded to the child.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onMinChartResume();
        }
        // the form child takes the stock that another tab handed over
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * entrustType 0 builds TradeOrderFragment and 1 builds MarginEntrustFragment. Both get this
     * fragment's arguments and use it as their chart controller.
     */
    public final Fragment createFragment() {
        EntrustPositionBaseFragment fragment;
        if (TradeHelper.entrustType == 0) {
            fragment = new TradeOrderFragment();
            fragment.setArguments(getArguments());
            fragment.setMinChartController(this);
        } else if (TradeHelper.entrustType == 1) {
            fragment = new MarginEntrustFragment();
            fragment.setArguments(getArguments());
            fragment.setMinChartController(this);
        } else {
            fragment = null;
        }
        fragment.setArguments(getArguments());
        return fragment;
    }

    /**
     * Replaces front with end in every item that contains it. If the changed item is the selected
     * one and a listener is set, selectItem re-sends the new text. For example, selectedIndex 0
     * with "X 123" and replaceItem("123", "456") sends "X 456".
     */
    public void replaceItem(String front, String end) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).contains(front)) {
                    items.set(i, items.get(i).replace(front, end));
                    if (selectedIndex == i) {
                        if (itemSelectListener != null) {
                            selectItem(selectedIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Notifies only when a listener is set and items is non-empty. index must lie within items.
     */
    public void selectItem(int index) {
        selectedIndex = index;
        if (itemSelectListener != null && items.size() > 0) {
            itemSelectListener.onItemSelected(items.get(index));
        }
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Reusing the tagged child prevents a second copy after a view rebuild. commit is
     * asynchronous, so the child is not yet attached when this method returns.
     */
    public final void showFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        currentFragment = fragmentManager.findFragmentByTag("Fragment");
        if (currentFragment == null) {
            currentFragment = createFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content, currentFragment, "Fragment");
            transaction.commit();
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in pickerDialog so onCancel can dismiss it.
     * The wheel opens at selectedIndex.
     */
    public void showPicker() {
        (pickerDialog = BaseDialog.newInstance()
                .setTitle("切换股东账号")
                .setLayoutId(R.layout.torvetor_entrustment_method_selector)
                .setConvertListener(new ViewConvertListener() {
                    @Override public void convertView(DialogViewHolder holder, final BaseDialog2 dialog) {
                        wheelPicker = (WheelPicker) holder.getView(R.id.wheel_picker);
                        wheelPicker.setCurtain(true);
                        wheelPicker.setCurtainColor(ContextCompat.getColor(getActivity(),R.color.color_F7F7FC));
                        wheelPicker.setAtmospheric(true);
                        wheelPicker.setData(items);
                        wheelPicker.setSelectedItemPosition(selectedIndex);
                    }
                })
                .setDialogListener(new BaseDialog.DatePickerDialogListener() {

                    @Override public void onCancel() {
                        pickerDialog.dismiss();
                    }

                    // With no listener set, the wheel position is discarded and only the dialog
                    // closes. Otherwise the position becomes selectedIndex and is passed to the
                    // child as an account when the row is valid.
                    @Override public void onConfirm(BaseDialog baseDialog) {
                        if (itemSelectListener != null) {
                            selectedIndex = wheelPicker.getCurrentItemPosition();
                            if (currentFragment instanceof EntrustBaseFragment) {
                                if (TradeHelper.accounts[selectedIndex] != null
                                        && TradeHelper.accounts[selectedIndex].length >= 2) {
                                    ((EntrustBaseFragment)currentFragment)
                                            .setAccount(TradeHelper.accounts[selectedIndex][0],
                                            TradeHelper.accounts[selectedIndex][1]);
                                }
                            }
                            itemSelectListener.onItemSelected(items.get(selectedIndex));
                        }
                        baseDialog.dismiss();
                    }
                })).show(getChildFragmentManager());
    }

    /**
     * A non-zero t equal to l hides the bottom bar, but the next check shows it again whenever l
     * is at least 0. So l = t = 120 ends visible, while l = t = -5 stays hidden.
     */
    @Override public void onScroll(NestedLinearLayout linearLayout, int l, int t) {
        if (t != 0) {
            if (l == t) {
                if (currentFragment instanceof EntrustBaseFragment) {
                    ((EntrustBaseFragment)currentFragment).binding.bottomLayout.setVisibility(View.GONE);
                }
            }
        }
        if (l >= 0) {
            if (currentFragment instanceof EntrustBaseFragment) {
                ((EntrustBaseFragment)currentFragment).binding.bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStockChanged(StockVo stockVo) {
        binding.tradeMinChartTreadPrice.requestStock(stockVo);
    }

    @Override
    public void onMinChartResume() {
        binding.tradeMinChartTreadPrice.startRefresh();
        if (currentFragment instanceof EntrustBaseFragment) {
            ((EntrustBaseFragment)currentFragment).binding.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the child's form to the top and makes its bottom bar visible.
     */
    @Override
    public void scrollToTop() {
       if ( currentFragment instanceof EntrustBaseFragment) {
           ((EntrustBaseFragment)currentFragment).binding.scrollView.scrollTo(0,0);
           ((EntrustBaseFragment)currentFragment).binding.bottomLayout.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public void onMinChartPause() {
        // Counterpart of startRefresh in onMinChartResume. It stops the chart's periodic refresh.
        binding.tradeMinChartTreadPrice.stopRefresh();
    }
}
