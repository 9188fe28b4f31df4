/*
 * Binds one row of the indicator sort list and handles its buttons. In main-chart mode the set
 * button switches the main indicator, and an extra button opens settings for overlay indicators.
 * In sub-chart mode the set button opens indicator settings, and the eye button toggles the item's
 * first flag. Click handlers read the item field at click time, so bind must have run before any
 * click. A touch down on the drag handle starts an ItemTouchHelper drag.
 */
package app.kchart.param;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamType;
import com.android.dazhihui.ui.widget.kchart.KParamUtil;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

import com.support.skin.core.SkinUtils;
import app.ThemeManager;
import app.click.FontScale;
import app.kline.indicator.dispatch.IndicatorSettingLauncher;

/**
 * ParamSortAdapter 的条目持有者，用于简化 View 的获取与绑定。
 */
public class KParamViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

    public ItemTouchHelper touchHelper;
    public TextView nameView;
    public ImageView setView;
    public ImageView dragView;
    public ImageView hideView;
    public ImageView mainSetView;
    public KChartContainer container;
    public ParamItem item;
    public boolean isMain;

    public KParamViewHolder(View itemView, Activity dialog, KChartContainer container, ParamSortAdapter adapter, ItemTouchHelper helper, boolean isMain, KParamPopup popup) {
        super(itemView);
        touchHelper = helper;
        this.container = container;
        this.isMain = isMain;
        nameView = itemView.findViewById(R.id.name);
        hideView = itemView.findViewById(R.id.hide);
        setView = itemView.findViewById(R.id.set);
        dragView = itemView.findViewById(R.id.drag);
        mainSetView = itemView.findViewById(R.id.main_set);
        // Drags start only from this handle, since ItemMoveCallback turns long-press dragging off.
        dragView.setOnTouchListener(this);
        //设置点击事件
        if (setView != null) {
            setView.setOnClickListener(view -> {
                if (isMain) {
                    KParam kParam = KParam.getKParam(item.paramName, KParamType.MAIN_INDEX);
                    KParam curKParam = KParamModel.getInstance().getMainParam();
                    // The toast blocks a tap on the main indicator that is already current, so one
                    // main indicator always stays selected.
                    if (KParamUtil.isMainIndex(item.paramName) && curKParam == kParam) {
                        //主图指标必须选择一个
                        Toast.makeText(dialog, "主图指标必须要开启一个", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (kParam != null) {
                        // The adapter redraws only when selectParam reports a change.
                        if (KParamUtil.selectParam(kParam, container, dialog, null)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    IndicatorSettingLauncher.Companion.openIndicatorSettings(dialog, item.paramName);
                }
            });
        }
        if (hideView != null) {
            hideView.setOnClickListener(view -> {
                KParam curKParam = KParamModel.getInstance().getParamByIndex(adapter.getTabIndex());
                boolean isHide = item.hasFlagOne();
                // The param currently shown in the adapter's tab cannot be toggled.
                if (TextUtils.equals(curKParam.name, item.paramName)) {
                    Toast.makeText(dialog, "该指标正在显示", Toast.LENGTH_SHORT).show();
                } else {
                    if (isHide) {
                        // Hiding requires adapter.hasMoreThanTwoFlagged() to return true;
                        // otherwise the toast says two sub-chart indicators must stay on. Showing
                        // always succeeds.
                        if (adapter.hasMoreThanTwoFlagged()) {
                            item.setFlagOne(false);
                        } else {
                            Toast.makeText(dialog, "副图指标必须要开启二个", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        item.setFlagOne(true);
                    }
                }
                // The row is redrawn even when a toast refused the change.
                adapter.notifyItemChanged(getAdapterPosition());
            });
        }
        if (mainSetView != null) {
            mainSetView.setOnClickListener(view -> {
                if (popup != null) {
                    // The popup is dismissed before the settings screen opens.
                    popup.dismiss();
                }
                IndicatorSettingLauncher.Companion.openIndicatorSettings(dialog, item.paramName);
            });
        }
    }

    public void bind(ParamItem item) {
        this.item = item;
        itemView.getResources();
        nameView.setText(getDisplayName(item));
        if (!isMain) {
            // Only sub-chart rows scale their text through FontScale from 16; main rows keep the
            // layout size.
            nameView.setTextSize(FontScale.getInstance().scaleBase(16.0F));
        }
        if (isMain) {
            // In main mode, flag two selects the open or closed icon, drawn black on the light
            // theme and white otherwise.
            boolean isOpen = item.hasFlagTwo();
            if (ThemeManager.isLightTheme()) {
                setView.setImageResource(isOpen ? R.drawable.ic_param_open_black : R.drawable.ic_param_close_black);
            } else {
                setView.setImageResource(isOpen ? R.drawable.ic_param_open_white : R.drawable.ic_param_close_white);
            }
            // The overlay settings button shows only for MA, BBI, BOLL and 黄金通道 rows, and only
            // when no container was given.
            if (isOverlayIndicator(item) && container == null) {
                mainSetView.setVisibility(View.VISIBLE);
            } else {
                mainSetView.setVisibility(View.GONE);
            }
        } else {
            // Rows whose name resolves as a THIRD_INDEX param get no settings button.
            if (KParam.getKParam(item.paramName, KParamType.THIRD_INDEX) != null) {
                setView.setVisibility(View.GONE);
            } else {
                setView.setVisibility(View.VISIBLE);
            }
            // Flag one selects the open or closed eye icon.
            if (item.hasFlagOne()) {
                SkinUtils.applyImageAttr(hideView, R.attr.skin_3x_mine_home_funds_eye);
            } else {
                SkinUtils.applyImageAttr(hideView, R.attr.skin_3x_mine_home_funds_eye_close);
            }
        }
    }

    public final String getDisplayName(ParamItem item) {
        // Only "MA" gets a longer label; every other name is shown as it is.
        return "MA".equals(item.paramName) ? "K线均线MA" : item.paramName;
    }

    public final boolean isOverlayIndicator(ParamItem item) {
        switch (item.paramName) {
            case "MA":
            case "BBI":
            case "BOLL":
            case "黄金通道":
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The drag starts on the first finger down, and returning false leaves the event to the
        // view's other handling.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchHelper.startDrag(this);
        }
        return false;
    }
}
