/*
 * Margin-trading debt reminder assembled through Builder. setActivity supplies the host activity,
 * parse turns a pipe-separated count string into styled text, and build hands both to a new
 * dialog. show displays the dialog only when that text is non-empty and the activity is a
 * FragmentActivity. The repay, credit and extension buttons each report a status code, record an
 * event if the check box is ticked, open their margin screen when the activity still exists, and
 * close the dialog; close does the same without navigating. A logout event also closes the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.trade.entrust.margin.MarginCommonStockCopy;
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x;

import app.event.LoginStatusChangeEvent;
import app.core.base.event.bus.registry.EventBusHelper;
import app.net.TradeConstants;
import app.trade.TradeHelper;
import app.ui.binding.DebtReminderBinding;
import com.blankj.utilcode.util.ScreenUtils;
import app.callback.skin.resource.util.SkinResourceUtils;
import trade.callback.BaseDialogFragment;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarginDebtDialog extends BaseDialogFragment {

    public static class Builder {

        /**
         * Held weakly; the navigation handlers check get() for null before starting a screen.
         */
        private WeakReference<Activity> activityRef;
        private SpannableStringBuilder debtText;

        public Builder setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            return this;
        }

        /**
         * Reads activityRef, so setActivity must be called first. Only the first two |-separated
         * segments are used: segment 0 for debts due today and segment 1 for debts due within five
         * days. Each segment holds comma-separated counts for financing, securities lending and
         * other debt. For example, "2,0,1,|0,0,0," gives the today heading plus lines for 2
         * financing and 1 other, while the second segment matches the all-zero string and is
         * skipped. Empty input leaves debtText null.
         */
        public Builder parse(String text) {
            if (TextUtils.isEmpty(text)) return this;
            String[] result = text.split("\\|");

            String[] name = new String[]{"融资负债", "融券负债", "其他负债"};
            int color = SkinResourceUtils.getSkinColor(QMUISkinManager.getInstance(activityRef.get()).getCurrentTheme(), R.attr.skin_3x_trade_interface_default_text_color);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < Math.min(2, result.length); i++) {
                // Only this exact string, trailing comma included, counts as all zero; any other
                // segment gets its heading even when every count in it is zero.
                if (TextUtils.equals(result[i], "0,0,0,")) continue;
                if (i == 0) {
                    builder.append("今日到期负债\n");
                    // The heading is 6 characters plus a newline, so the span from length-7 to
                    // length-1 covers the title and leaves the newline unstyled.
                    builder.setSpan(new ForegroundColorSpan(color), builder.length() - 7, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(1.1f), builder.length() - 7, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (i == 1) {
                    if (!TextUtils.isEmpty(builder.toString())) {
                        // A newline separates the second heading from the first section, but only
                        // when the first section was written.
                        builder.append("\n");
                    }
                    builder.append("五日内到期负债\n");
                    // This heading is 7 characters long, hence the offset of 8.
                    builder.setSpan(new ForegroundColorSpan(color), builder.length() - 8, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(1.1f), builder.length() - 8, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String[] item = result[i].split(",");
                for (int n = 0; n < item.length; n++) {
                    // Zero counts get no line; String.split drops trailing empty strings, so the
                    // trailing comma adds no entry.
                    if (TextUtils.equals(item[n], "0")) continue;
                    builder.append(name[n] + " " + item[n] + " 笔\n");
                }
            }
            this.debtText = builder;
            return this;
        }

        public MarginDebtDialog build() {
            MarginDebtDialog dialog = new MarginDebtDialog();
            dialog.activityRef = activityRef;
            dialog.debtText = debtText;
            return dialog;
        }
    }

    private DebtReminderBinding binding;
    private SpannableStringBuilder debtText;
    private WeakReference<Activity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle(DialogFragment.STYLE_NORMAL, R.style.TradeBaseStyle);
        // Sets the trade home screen's login-refresh-pending flag as soon as the dialog is
        // created.
        TradeHomeFragment3x.Companion.setLoginRefreshPending(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.content.setText(debtText);
        // Posted so that it runs after layout, when the scroll view has a measured height.
        binding.scroll.post(() -> adjustHeight());
        binding.repayment.setOnClickListener(this::onMarginStockClick);
        binding.repaymentVouchers.setOnClickListener(this::onMarginCreditClick);
        binding.extension.setOnClickListener(this::onContractClick);  //点击合约展期
        binding.cancel.setOnClickListener(this::onCloseClick);   //点击关闭
        // Registered here and unregistered in onDestroy, so login events reach the dialog from
        // view creation until it is destroyed.
        EventBusHelper.register(this);
    }

    private void adjustHeight() {
        // Caps the scroll area at two thirds of the screen height, for example 1280 px on a 1920
        // px screen; shorter content keeps its own height.
        if (binding.scroll.getHeight() > ScreenUtils.getScreenHeight() * 2 / 3) {
            ViewGroup.LayoutParams params = binding.scroll.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight() * 2 / 3;
            binding.scroll.setLayoutParams(params);
        }
    }

    /**
     * Opens MarginCommonStockCopy with trade_type 2 and tab_index 1; the credit handler below
     * differs only in its status code and trade_type 3.
     */
    private void onMarginStockClick(View v) {
        DzhApplication.getApplicationInstance().onStatusChanged(6035);
        Activity activity = this.activityRef.get();
        if (activity != null) {
            // The event is recorded only if the check box is ticked at the moment of the tap.
            if (binding.check.isChecked()) {
                TradeHelper.recordEvent(TradeHelper.accountId + "", TradeConstants.MODULE_ID, "0", "2");
            }
            Intent intent = new Intent(activity, MarginCommonStockCopy.class);
            Bundle bundle = new Bundle();
            bundle.putInt("trade_type", 2);
            bundle.putInt("tab_index", 1);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        // Dismisses even when the activity is gone and no screen was opened.
        dismissSelf();
    }

    private void onMarginCreditClick(View v) {
        DzhApplication.getApplicationInstance().onStatusChanged(6036);
        Activity activity = this.activityRef.get();
        if (activity != null) {
            if (binding.check.isChecked()) {
                TradeHelper.recordEvent(TradeHelper.accountId + "", TradeConstants.MODULE_ID, "0", "2");
            }
            Intent intent = new Intent(activity, MarginCommonStockCopy.class);
            Bundle bundle = new Bundle();
            bundle.putInt("trade_type", 3);
            bundle.putInt("tab_index", 1);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        dismissSelf();
    }

    private void onContractClick(View v) {
        DzhApplication.getApplicationInstance().onStatusChanged(6037);
        Activity activity = this.activityRef.get();
        if (activity != null) {
            if (binding.check.isChecked()) {
                TradeHelper.recordEvent(TradeHelper.accountId + "", TradeConstants.MODULE_ID, "0", "2");
            }
            activity.startActivity(new Intent(activity, MarginContractExtensionMain.class));
        }
        dismissSelf();
    }

    private void onCloseClick(View v) {
        DzhApplication.getApplicationInstance().onStatusChanged(6033);
        if (binding.check.isChecked()) {
            TradeHelper.recordEvent(TradeHelper.accountId + "", TradeConstants.MODULE_ID, "0", "2");
        }
        dismissSelf();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DebtReminderBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the Dialog exists only once the fragment has created it; this
        // blocks cancelling with the back key and with outside touches.
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is four fifths of the screen, for example 864 px on a 1080 px wide screen, and the
        // height follows the content.
        layoutParams.width = ScreenUtils.getScreenWidth() * 4 / 5;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(LoginStatusChangeEvent statusChangeEvent) {
        if (statusChangeEvent == null) {
            return;
        }
        if (!statusChangeEvent.getHasLogin()) {
            try {
                dismissSelf();
            } catch (Exception e) {
            }
        }
    }

    public void show() {
        // Returns without showing when parse was never called or produced no lines.
        if (TextUtils.isEmpty(debtText)) return;
        Activity activity = this.activityRef.get();
        if (activity instanceof FragmentActivity) {
            // The current time is used as the fragment tag, so each show uses a new tag.
            super.showDialog(((FragmentActivity) activity).getSupportFragmentManager(), System.currentTimeMillis() + "");
        }
    }
}
