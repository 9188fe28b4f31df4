/*
 * Lets the user switch each push-notification category on or off, keeping every switch's state in
 * the shared ThemeManager. init reads each stored state into an on/off switch image and hides the
 * rows that DeviceConfig reports as unsupported. onClick flips one stored state and its image
 * together. The watch-list warning switch needs a phone login first, and without one it opens a
 * dialog that can start the login. onResume reads two of the switches again when the screen
 * returns, and onStop calls save on the ThemeManager.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.ThemeManager;
import app.trade.TradeHelper;
import app.util.DeviceConfig;

public class MessageCenterSettingScreen extends BaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, View.OnClickListener {
    public View cloudStrategyLayout;
    public View cloudStrategyNotice;
    public ImageView cloudStrategyToggle;
    /**
     * Holds the dialog made by the most recent showLoginWarnDialog call. Each call replaces it,
     * and the dialog's buttons dismiss whatever this field points to when they are clicked.
     */
    public Dialog dialog;
    public DzhHeader header;
    public ImageView lotteryToggle;
    public View newStockLayout;
    public View newStockNotice;
    public ImageView newStockToggle;
    public View publicNewsLayout;
    public View publicNewsNotice;
    public ImageView publicMessageToggle;
    public View selfStockLayout;
    public View selfStockNewsLayout;
    public View selfStockNewsNotice;
    public View selfStockNotice;
    public ImageView selfStockToggle;
    public View stockWarnLayout;
    public View stockWarnNotice;
    public ImageView stockWarnToggle;
    public ImageView zixuanWarnToggle;
    /**
     * Every switch state this screen shows or changes is read from and written to this object.
     */
    public ThemeManager themeManager = ThemeManager.getInstance();

    /**
     * Static accessor that the anonymous button listeners in showLoginWarnDialog use to reach the
     * current dialog.
     */
    public static Dialog getDialog(MessageCenterSettingScreen messageCenterSettingScreen) {
        return messageCenterSettingScreen.dialog;
    }

    /**
     * Builds a new dialog around the given message text and shows it at once. Cancel only
     * dismisses it, while login starts TradeHelper.login and then dismisses it.
     */
    public void showLoginWarnDialog(String msg) {
        this.dialog = new Dialog(this, R.style.dialog_zixuan_warn);
        this.dialog.setContentView(R.layout.warn_zixuan_dialog);
        Button btn_cancel = (Button) this.dialog.findViewById(R.id.btn_exit_cancel);
        Button btn_login = (Button) this.dialog.findViewById(R.id.btn_exit_login);
        TextView textView = (TextView) this.dialog.findViewById(R.id.message);
        textView.setText(msg);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenterSettingScreen.getDialog(MessageCenterSettingScreen.this).dismiss();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login call does not change the watch-list warning switch. The switch image
                // is brought up to date in onResume once the screen becomes active again.
                TradeHelper.login(3, -1);
                MessageCenterSettingScreen.getDialog(MessageCenterSettingScreen.this).dismiss();
            }
        });
        this.dialog.show();
    }

    /**
     * Header back-button callback. A tag of 0 closes the screen, and every tag returns true, so
     * the click always counts as handled.
     */
    @Override
    public boolean OnChildClick(View backView) {
        int type = ((Integer) backView.getTag()).intValue();
        if (type == 0) {
            finish();
            return true;
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    if (this.header != null) {
                        this.header.applyLookFace(lookFace);
                        return;
                    }
                    return;
                case WHITE:
                    if (this.header != null) {
                        this.header.applyLookFace(lookFace);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        // The header uses type 40 with the push-setting title. getTitle is left empty.
        info.type = 40;
        info.title = getString(R.string.push_setting);
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.message_center_setting);
        this.header = (DzhHeader) findViewById(R.id.title);
        this.selfStockToggle = (ImageView) findViewById(R.id.setting_self_stock_toggle);
        this.stockWarnToggle = (ImageView) findViewById(R.id.setting_warn_stock_toggle);
        this.publicMessageToggle = (ImageView) findViewById(R.id.setting_public_message_toggle);
        this.lotteryToggle = (ImageView) findViewById(R.id.setting_lottery_toggle);
        this.zixuanWarnToggle = (ImageView) findViewById(R.id.setting_warn_zixuan_toggle);
        this.newStockToggle = (ImageView) findViewById(R.id.setting_new_stock_toggle);
        this.cloudStrategyToggle = (ImageView) findViewById(R.id.setting_cloud_strategy_toggle);
        this.cloudStrategyLayout = findViewById(R.id.rl_cloud_strategy);
        this.cloudStrategyNotice = findViewById(R.id.tv_cloud_strategy_notice);
        this.publicNewsNotice = findViewById(R.id.tv_public_news_notice);
        this.stockWarnNotice = findViewById(R.id.tv_stock_warn_notice);
        this.selfStockNewsLayout = findViewById(R.id.rl_self_stock_news);
        this.selfStockNewsNotice = findViewById(R.id.tv_self_stock_news_notice);
        this.selfStockLayout = findViewById(R.id.rl_self_stock);
        this.stockWarnLayout = findViewById(R.id.rl_stock_warn);
        this.publicNewsLayout = findViewById(R.id.rl_public_news);
        this.selfStockNotice = findViewById(R.id.tv_self_stock_notice);
        this.newStockLayout = findViewById(R.id.rl_new_stock);
        this.newStockNotice = findViewById(R.id.tv_new_stock_notice);
        this.header.setup(this, this);
        this.header.setOnHeaderButtonClickListener(this);
        this.selfStockToggle.setOnClickListener(this);
        this.stockWarnToggle.setOnClickListener(this);
        this.publicMessageToggle.setOnClickListener(this);
        this.lotteryToggle.setOnClickListener(this);
        this.zixuanWarnToggle.setOnClickListener(this);
        this.newStockToggle.setOnClickListener(this);
        this.cloudStrategyToggle.setOnClickListener(this);
        // The self-transaction flag controls the self-stock row, but the image it sets belongs to
        // the watch-list warning switch. That switch shows on only when the stored state is on and
        // a phone is logged in. For example, a stored on with no login still shows off.
        if (!DeviceConfig.isSelfTransactionPushSupported()) {
            this.selfStockLayout.setVisibility(View.GONE);
            this.selfStockNotice.setVisibility(View.GONE);
        } else if (this.themeManager.isZixuanWarnPushOn() && TradeHelper.isPhoneLoggedIn()) {
            this.zixuanWarnToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.zixuanWarnToggle.setImageResource(R.drawable.setting_switch_off);
        }
        // The stock-warning, public-news and new-stock blocks share one pattern. If the feature is
        // unsupported, the row and its notice are hidden and the image keeps its layout default.
        // Otherwise the image follows the stored state.
        if (!DeviceConfig.isStockWarnPushSupported()) {
            this.stockWarnNotice.setVisibility(View.GONE);
            this.stockWarnLayout.setVisibility(View.GONE);
        } else if (this.themeManager.isStockWarnPushOn()) {
            this.stockWarnToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.stockWarnToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (!DeviceConfig.isPublicNewsPushSupported()) {
            this.publicNewsNotice.setVisibility(View.GONE);
            this.publicNewsLayout.setVisibility(View.GONE);
        } else if (this.themeManager.isPublicMessagePushOn()) {
            this.publicMessageToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.publicMessageToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (!DeviceConfig.isNewStockFirstOpenPushSupported()) {
            this.newStockLayout.setVisibility(View.GONE);
            this.newStockNotice.setVisibility(View.GONE);
        } else if (this.themeManager.isNewStockPushOn()) {
            this.newStockToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.newStockToggle.setImageResource(R.drawable.setting_switch_off);
        }
        // Self-stock, lottery and cloud-strategy have no support check, so their images are always
        // set from the stored state.
        if (this.themeManager.isSelfStockPushOn()) {
            this.selfStockToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.selfStockToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (this.themeManager.isLotteryPushOn()) {
            this.lotteryToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.lotteryToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (this.themeManager.isCloudStrategyPushOn()) {
            this.cloudStrategyToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.cloudStrategyToggle.setImageResource(R.drawable.setting_switch_off);
        }
        // The cloud-strategy and self-stock-news rows and notices are hidden in every case, after
        // the other rows are handled. As a result, the cloud-strategy switch cannot be seen even
        // though its image was set above.
        this.cloudStrategyLayout.setVisibility(View.GONE);
        this.cloudStrategyNotice.setVisibility(View.GONE);
        this.selfStockNewsLayout.setVisibility(View.GONE);
        this.selfStockNewsNotice.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == this.zixuanWarnToggle) {
            // Without a phone login nothing is changed. Only the dialog is shown.
            if (!TradeHelper.isPhoneLoggedIn()) {
                showLoginWarnDialog("自选预警需要登录手机号后才能收到通知哦！");
                return;
            }
            if (this.themeManager.isZixuanWarnPushOn()) {
                this.themeManager.setZixuanWarnPushOn(false);
                this.zixuanWarnToggle.setImageResource(R.drawable.setting_switch_off);
                // The watch-list warning and new-stock switches also set a numeric flag, 0 for off
                // and 1 for on, next to the boolean. The other switches store only the boolean.
                ThemeManager.getInstance().setZixuanWarnFlag(0);
                return;
            }
            this.themeManager.setZixuanWarnPushOn(true);
            this.zixuanWarnToggle.setImageResource(R.drawable.setting_switch_on);
            ThemeManager.getInstance().setZixuanWarnFlag(1);
        } else if (v == this.newStockToggle) {
            if (this.themeManager.isNewStockPushOn()) {
                this.themeManager.setNewStockPushOn(false);
                this.newStockToggle.setImageResource(R.drawable.setting_switch_off);
                ThemeManager.getInstance().setNewStockFlag(0);
                return;
            }
            this.themeManager.setNewStockPushOn(true);
            this.newStockToggle.setImageResource(R.drawable.setting_switch_on);
            ThemeManager.getInstance().setNewStockFlag(1);
        } else if (v == this.selfStockToggle) {
            if (this.themeManager.isSelfStockPushOn()) {
                this.themeManager.setSelfStockPushOn(false);
                this.selfStockToggle.setImageResource(R.drawable.setting_switch_off);
                return;
            }
            this.themeManager.setSelfStockPushOn(true);
            this.selfStockToggle.setImageResource(R.drawable.setting_switch_on);
        } else if (v == this.stockWarnToggle) {
            if (this.themeManager.isStockWarnPushOn()) {
                this.themeManager.setStockWarnPushOn(false);
                this.stockWarnToggle.setImageResource(R.drawable.setting_switch_off);
                return;
            }
            this.themeManager.setStockWarnPushOn(true);
            this.stockWarnToggle.setImageResource(R.drawable.setting_switch_on);
        } else if (v == this.publicMessageToggle) {
            if (this.themeManager.isPublicMessagePushOn()) {
                this.themeManager.setPublicMessagePushOn(false);
                this.publicMessageToggle.setImageResource(R.drawable.setting_switch_off);
                return;
            }
            this.themeManager.setPublicMessagePushOn(true);
            this.publicMessageToggle.setImageResource(R.drawable.setting_switch_on);
        } else if (v == this.lotteryToggle) {
            if (this.themeManager.isLotteryPushOn()) {
                this.themeManager.setLotteryPushOn(false);
                this.lotteryToggle.setImageResource(R.drawable.setting_switch_off);
                return;
            }
            this.themeManager.setLotteryPushOn(true);
            this.lotteryToggle.setImageResource(R.drawable.setting_switch_on);
        } else if (v != this.cloudStrategyToggle) {
        } else {
            if (this.themeManager.isCloudStrategyPushOn()) {
                this.themeManager.setCloudStrategyPushOn(false);
                this.cloudStrategyToggle.setImageResource(R.drawable.setting_switch_off);
                return;
            }
            this.themeManager.setCloudStrategyPushOn(true);
            this.cloudStrategyToggle.setImageResource(R.drawable.setting_switch_on);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DeviceConfig.isSelfTransactionPushSupported() && this.themeManager.isZixuanWarnPushOn() && TradeHelper.isPhoneLoggedIn()) {
            this.zixuanWarnToggle.setImageResource(R.drawable.setting_switch_on);
        } else if (DeviceConfig.isSelfTransactionPushSupported()) {
            this.zixuanWarnToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (DeviceConfig.isNewStockFirstOpenPushSupported() && this.themeManager.isNewStockPushOn()) {
            this.newStockToggle.setImageResource(R.drawable.setting_switch_on);
        } else if (DeviceConfig.isNewStockFirstOpenPushSupported()) {
            this.newStockToggle.setImageResource(R.drawable.setting_switch_off);
        }
    }

    @Override
    public void onStop() {
        // The settings are saved before the base onStop runs.
        ThemeManager.getInstance().save();
        super.onStop();
    }
}
