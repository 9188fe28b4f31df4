/*
 * Maps the views of the transaction settings screen into final, typed fields, so screen code reads
 * and updates each setting without its own lookups. inflate builds the layout detached, adds it to
 * the parent only on request, and passes the root to bind. bind checks each id in declaration
 * order and builds the instance only once all are found. When a lookup fails, the local id carries
 * the failing resource into a NullPointerException whose message holds its full name. Several
 * settings have a container field, a tips field and a line field, each bound from its own id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.widget.FlowLayout;

/**
 * Typed references to every view in torvetor_fragment_transaction_settings that this screen reads. An
 * instance from bind or inflate never holds a null field, because bind throws before construction
 * if any of the 28 ids is absent. Fields are final, so an inflated copy of the layout needs its
 * own binding.
 */
public final class TransactionSettingsBinding {
    /**
     * 账户设置-图标
     */
    public final AppCompatImageView accountSettingsIcon;
    /**
     * 账户设置
     */
    public final AppCompatTextView accountSettingsTips;
    /**
     * 北交所新股申购提醒
     */
    public final ImageView beijingNewStockSubscriptionReminder;
    /**
     * Bound from beijing_new_stock_subscription_reminder_layout. It and the ImageView above are
     * separate lookups, so both ids must exist in the layout.
     */
    public final RelativeLayout beijingNewStockSubscriptionReminderLayout;
    /**
     * 北交所新股申购提醒-下划线
     */
    public final View beijingNewStockSubscriptionReminderLine;
    /**
     * Typed AppCompatTextView; a plain TextView at this id passes the null check in bind but fails
     * the typed assignment with ClassCastException.
     */
    public final AppCompatTextView beijingNewStockSubscriptionReminderTips;
    /**
     * 生物识别登录-图标
     */
    public final AppCompatImageView biometricIdentificationLoginIcon;
    /**
     * Paired with biometricIdentificationLoginIcon. bind checks the icon id first, so when both
     * are absent the exception names the icon.
     */
    public final AppCompatTextView biometricIdentificationLoginTips;
    /**
     * 修改交易密码
     */
    public final RelativeLayout changeTransactionPassword;
    /**
     * Bound from change_transaction_password_tips and looked up right after the RelativeLayout at
     * change_transaction_password.
     */
    public final AppCompatTextView changeTransactionPasswordTips;
    /**
     * 默认页进入
     */
    public final AppCompatTextView defaultPageEntryTips;
    /**
     * 删除保存账号
     */
    public final RelativeLayout deleteSaveAccount;
    /**
     * 指纹登录
     */
    public final RelativeLayout fingerprintLogin;
    /**
     * Bound from fingerprint_login_tips. The fingerprint-related fields are checked one by one,
     * each with its own id, ending with tvFingerStatus.
     */
    public final AppCompatTextView fingerprintLoginTips;
    /**
     * Declared LinearLayout while fingerprintLogin is a RelativeLayout, so the two ids must point
     * at views of those classes or their subclasses.
     */
    public final LinearLayout llFingerprintLogin;
    /**
     * 登录时长
     */
    public final AppCompatTextView loginDuration;
    /**
     * 仓位
     */
    public final AppCompatTextView position;
    /**
     * 保护价限价设置
     */
    public final RelativeLayout protectionPriceLimitSetting;
    /**
     * 保护价限价设置-下划线
     */
    public final View protectionPriceLimitSettingLine;
    /**
     * Third of the protection price fields; bind looks up the container, its line and these tips
     * in that order.
     */
    public final AppCompatTextView protectionPriceLimitSettingTips;
    /**
     * 查询配置
     */
    public final FlowLayout queryConfiguration;
    /**
     * 预留信息设置
     */
    public final RelativeLayout reservedInformationSettings;
    /**
     * 预留信息设置-下划线
     */
    public final View reservedInformationSettingsLine;
    /**
     * Bound from reserved_information_settings_tips, the last of the three reserved information
     * fields that bind resolves.
     */
    public final AppCompatTextView reservedInformationSettingsTips;
    /**
     * seek bar
     */
    public final SeekBar seekBar;
    /**
     * Bound from seek_bar_value and looked up directly after seekBar. The binding only holds the
     * two references and sets up no listener between them.
     */
    public final AppCompatTextView seekBarValue;
    /**
     * 交易首页
     */
    public final AppCompatTextView tradeHome;
    /**
     * The only plain TextView field here; since AppCompatTextView extends TextView, either class
     * at tv_finger_status satisfies it.
     */
    public final TextView tvFingerStatus;
    /**
     * Holds the view given to bind, after the cast; getRoot and getRootView both return this same
     * reference.
     */
    public final ConstraintLayout rootView;

    /**
     * Assigns every argument to its field without checks, so the no-null rule rests on bind.
     * Twelve parameters share the type AppCompatTextView, so a reordered call still compiles and
     * silently swaps those fields.
     */
    public TransactionSettingsBinding(ConstraintLayout rootView, AppCompatImageView accountSettingsIcon,
                                       AppCompatTextView accountSettingsTips,
                                       ImageView beijingNewStockSubscriptionReminder,
                                       RelativeLayout beijingNewStockSubscriptionReminderLayout,
                                       View beijingNewStockSubscriptionReminderLine,
                                       AppCompatTextView beijingNewStockSubscriptionReminderTips,
                                       AppCompatImageView biometricIdentificationLoginIcon,
                                       AppCompatTextView biometricIdentificationLoginTips,
                                       RelativeLayout changeTransactionPassword,
                                       AppCompatTextView changeTransactionPasswordTips,
                                       AppCompatTextView defaultPageEntryTips,
                                       RelativeLayout deleteSaveAccount,
                                       RelativeLayout fingerprintLogin,
                                       AppCompatTextView fingerprintLoginTips,
                                       LinearLayout llFingerprintLogin,
                                       AppCompatTextView loginDuration,
                                       AppCompatTextView position,
                                       RelativeLayout protectionPriceLimitSetting,
                                       View protectionPriceLimitSettingLine,
                                       AppCompatTextView protectionPriceLimitSettingTips,
                                       FlowLayout queryConfiguration,
                                       RelativeLayout reservedInformationSettings,
                                       View reservedInformationSettingsLine,
                                       AppCompatTextView reservedInformationSettingsTips, SeekBar seekBar,
                                       AppCompatTextView seekBarValue, AppCompatTextView tradeHome,
                                       TextView tvFingerStatus) {
        this.rootView = rootView;
        this.accountSettingsIcon = accountSettingsIcon;
        this.accountSettingsTips = accountSettingsTips;
        this.beijingNewStockSubscriptionReminder = beijingNewStockSubscriptionReminder;
        this.beijingNewStockSubscriptionReminderLayout = beijingNewStockSubscriptionReminderLayout;
        this.beijingNewStockSubscriptionReminderLine = beijingNewStockSubscriptionReminderLine;
        this.beijingNewStockSubscriptionReminderTips = beijingNewStockSubscriptionReminderTips;
        this.biometricIdentificationLoginIcon = biometricIdentificationLoginIcon;
        this.biometricIdentificationLoginTips = biometricIdentificationLoginTips;
        this.changeTransactionPassword = changeTransactionPassword;
        this.changeTransactionPasswordTips = changeTransactionPasswordTips;
        this.defaultPageEntryTips = defaultPageEntryTips;
        this.deleteSaveAccount = deleteSaveAccount;
        this.fingerprintLogin = fingerprintLogin;
        this.fingerprintLoginTips = fingerprintLoginTips;
        this.llFingerprintLogin = llFingerprintLogin;
        this.loginDuration = loginDuration;
        this.position = position;
        this.protectionPriceLimitSetting = protectionPriceLimitSetting;
        this.protectionPriceLimitSettingLine = protectionPriceLimitSettingLine;
        this.protectionPriceLimitSettingTips = protectionPriceLimitSettingTips;
        this.queryConfiguration = queryConfiguration;
        this.reservedInformationSettings = reservedInformationSettings;
        this.reservedInformationSettingsLine = reservedInformationSettingsLine;
        this.reservedInformationSettingsTips = reservedInformationSettingsTips;
        this.seekBar = seekBar;
        this.seekBarValue = seekBarValue;
        this.tradeHome = tradeHome;
        this.tvFingerStatus = tvFingerStatus;
    }

    /**
     * Returns rootView, the same object that getRootView returns.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so the call returns the layout root rather than parent,
     * while parent still supplies layout params. When attachToParent is true, parent must be
     * non-null. The view is added before bind runs, so a missing id leaves it attached to parent.
     */
    public static TransactionSettingsBinding inflate(LayoutInflater inflater,
                                                              ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_fragment_transaction_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup nests inside the previous success, so every found view stays in scope for the
     * final constructor call. The local id is assigned before each lookup. On a null result,
     * control leaves the labeled block with id naming the first missing view in declaration order.
     * Example: if position and seek_bar are both absent, the message names only position, and
     * seek_bar is never searched.
     */
    public static TransactionSettingsBinding bind(View rootView) {
        // Declared outside the block so the throw can still read it after the break.
        int id;
        missingId:
        {
            id = R.id.account_settings_icon;
            // findViewById checks rootView and its descendants and returns the first match, so a
            // duplicated id binds whichever view occurs first in the tree.
            AppCompatImageView accountSettingsIcon = rootView.findViewById(id);
            if (accountSettingsIcon != null) {
                id = R.id.account_settings_tips;
                AppCompatTextView accountSettingsTips = rootView.findViewById(id);
                if (accountSettingsTips != null) {
                    id = R.id.beijing_new_stock_subscription_reminder;
                    ImageView beijingNewStockSubscriptionReminder = rootView.findViewById(id);
                    if (beijingNewStockSubscriptionReminder != null) {
                        id = R.id.beijing_new_stock_subscription_reminder_layout;
                        RelativeLayout beijingNewStockSubscriptionReminderLayout = rootView.findViewById(id);
                        if (beijingNewStockSubscriptionReminderLayout != null) {
                            id = R.id.beijing_new_stock_subscription_reminder_line;
                            // Declared as plain View, so only presence is checked. The same holds
                            // for the protection price and reserved information line fields.
                            View beijingNewStockSubscriptionReminderLine = rootView.findViewById(id);
                            if (beijingNewStockSubscriptionReminderLine != null) {
                                id = R.id.beijing_new_stock_subscription_reminder_tips;
                                AppCompatTextView beijingNewStockSubscriptionReminderTips = rootView.findViewById(id);
                                if (beijingNewStockSubscriptionReminderTips != null) {
                                    id = R.id.biometric_identification_login_icon;
                                    AppCompatImageView biometricIdentificationLoginIcon = rootView.findViewById(id);
                                    if (biometricIdentificationLoginIcon != null) {
                                        id = R.id.biometric_identification_login_tips;
                                        AppCompatTextView biometricIdentificationLoginTips = rootView.findViewById(id);
                                        if (biometricIdentificationLoginTips != null) {
                                            id = R.id.change_transaction_password;
                                            // Typed RelativeLayout like the other row containers
                                            // bound here, so each of those ids must point at that
                                            // class or a subclass.
                                            RelativeLayout changeTransactionPassword = rootView.findViewById(id);
                                            if (changeTransactionPassword != null) {
                                                id = R.id.change_transaction_password_tips;
                                                AppCompatTextView changeTransactionPasswordTips = rootView.findViewById(id);
                                                if (changeTransactionPasswordTips != null) {
                                                    id = R.id.default_page_entry_tips;
                                                    AppCompatTextView defaultPageEntryTips = rootView.findViewById(id);
                                                    if (defaultPageEntryTips != null) {
                                                        id = R.id.delete_save_account;
                                                        RelativeLayout deleteSaveAccount = rootView.findViewById(id);
                                                        if (deleteSaveAccount != null) {
                                                            id = R.id.fingerprint_login;
                                                            RelativeLayout fingerprintLogin = rootView.findViewById(id);
                                                            if (fingerprintLogin != null) {
                                                                id = R.id.fingerprint_login_tips;
                                                                AppCompatTextView fingerprintLoginTips = rootView.findViewById(id);
                                                                if (fingerprintLoginTips != null) {
                                                                    id = R.id.ll_fingerprint_login;
                                                                    LinearLayout llFingerprintLogin = rootView.findViewById(id);
                                                                    if (llFingerprintLogin != null) {
                                                                        id = R.id.login_duration;
                                                                        AppCompatTextView loginDuration = rootView.findViewById(id);
                                                                        if (loginDuration != null) {
                                                                            id = R.id.position;
                                                                            AppCompatTextView position = rootView.findViewById(id);
                                                                            if (position != null) {
                                                                                id = R.id.protection_price_limit_setting;
                                                                                RelativeLayout protectionPriceLimitSetting = rootView.findViewById(id);
                                                                                if (protectionPriceLimitSetting != null) {
                                                                                    id = R.id.protection_price_limit_setting_line;
                                                                                    View protectionPriceLimitSettingLine = rootView.findViewById(id);
                                                                                    if (protectionPriceLimitSettingLine != null) {
                                                                                        id = R.id.protection_price_limit_setting_tips;
                                                                                        AppCompatTextView protectionPriceLimitSettingTips = rootView.findViewById(id);
                                                                                        if (protectionPriceLimitSettingTips != null) {
                                                                                            id = R.id.query_configuration;
                                                                                            // Typed FlowLayout, so the view at
                                                                                            // query_configuration must be that class or a
                                                                                            // subclass for the assignment to succeed.
                                                                                            FlowLayout queryConfiguration = rootView.findViewById(id);
                                                                                            if (queryConfiguration != null) {
                                                                                                id = R.id.reserved_information_settings;
                                                                                                RelativeLayout reservedInformationSettings = rootView.findViewById(id);
                                                                                                if (reservedInformationSettings != null) {
                                                                                                    id = R.id.reserved_information_settings_line;
                                                                                                    View reservedInformationSettingsLine = rootView.findViewById(id);
                                                                                                    if (reservedInformationSettingsLine != null) {
                                                                                                        id = R.id.reserved_information_settings_tips;
                                                                                                        AppCompatTextView reservedInformationSettingsTips = rootView.findViewById(id);
                                                                                                        if (reservedInformationSettingsTips != null) {
                                                                                                            id = R.id.seek_bar;
                                                                                                            // A platform SeekBar type, so an AppCompatSeekBar at
                                                                                                            // seek_bar also satisfies it, since that class
                                                                                                            // extends SeekBar.
                                                                                                            SeekBar seekBar = rootView.findViewById(id);
                                                                                                            if (seekBar != null) {
                                                                                                                id = R.id.seek_bar_value;
                                                                                                                AppCompatTextView seekBarValue = rootView.findViewById(id);
                                                                                                                if (seekBarValue != null) {
                                                                                                                    id = R.id.trade_home;
                                                                                                                    AppCompatTextView tradeHome = rootView.findViewById(id);
                                                                                                                    if (tradeHome != null) {
                                                                                                                        id = R.id.tv_finger_status;
                                                                                                                        TextView tvFingerStatus = rootView.findViewById(id);
                                                                                                                        if (tvFingerStatus != null) {
                                                                                                                            // Arguments follow the constructor's parameter order
                                                                                                                            // exactly. The cast to ConstraintLayout runs only
                                                                                                                            // after all lookups succeed, so a wrong root type
                                                                                                                            // throws ClassCastException instead of the
                                                                                                                            // missing-id exception.
                                                                                                                            return new TransactionSettingsBinding((ConstraintLayout) rootView, accountSettingsIcon, accountSettingsTips, beijingNewStockSubscriptionReminder, beijingNewStockSubscriptionReminderLayout, beijingNewStockSubscriptionReminderLine, beijingNewStockSubscriptionReminderTips, biometricIdentificationLoginIcon, biometricIdentificationLoginTips, changeTransactionPassword, changeTransactionPasswordTips, defaultPageEntryTips, deleteSaveAccount, fingerprintLogin, fingerprintLoginTips, llFingerprintLogin, loginDuration, position, protectionPriceLimitSetting, protectionPriceLimitSettingLine, protectionPriceLimitSettingTips, queryConfiguration, reservedInformationSettings, reservedInformationSettingsLine, reservedInformationSettingsTips, seekBar, seekBarValue, tradeHome, tvFingerStatus);
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a null lookup; falling out of the block passes control to the
            // throw with id unchanged.
            break missingId;
        }
        // getResourceName yields the package:type/entry form, so the message shows the id's name,
        // not its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so a caller that recovers from a missing view must catch
        // that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Kept alongside getRoot; both return rootView.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }
}
