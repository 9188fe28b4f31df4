/*
 * Shows an app-update prompt as a DialogFragment and, once a download runs, its progress. Callers
 * configure it through setters that onCreateView reads once: initView binds views and default
 * listeners, then updateButtons replaces the update button's action when an install listener
 * exists and the close icon's action when the update is forced. fetchApkSize measures the package
 * on a background thread and posts a size warning to the UI thread, while updateProgress is fed
 * byte counts from outside. Showing goes through showFragment, and cancel or dismiss notify the
 * callbacks and clear user data for a forced update.
 */
package app.ui.dialog;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.FileProviderUtil;

import app.DispatchManager;
import app.jump.ActivityLifecycleTracker;
import app.util.ApkUpdater;
import app.util.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

@TargetApi(11)
public class UpdateDialog extends DialogFragment {
    /**
     * Set by enableSizeFetch. When an install listener exists, it makes updateButtons start
     * fetchApkSize instead of hiding the tip.
     */
    public boolean fetchSize;
    /**
     * When true the dialog cannot be cancelled, and cancelling, dismissing or tapping the close
     * icon clears user data.
     */
    public boolean forceUpdate;
    public TextView questionView;
    public boolean downloaded;
    public Button updateButton;
    public ImageView cancelButton;
    public ProgressBar progressBar;
    public TextView percentView;
    private TextView tipView;
    public TextView speedView;
    public TextView sizeView;
    public TextView versionView;
    public TextView contentView;
    public CheckBox updateCheckBox;
    public LinearLayout hintLayout;
    public RelativeLayout progressLayout;
    private String version;
    public String updateContent;
    private String apkPath;
    /**
     * Written on the background thread in fetchApkSize as megabytes to one decimal with an "M"
     * suffix, e.g. "5.0M".
     */
    public String sizeInfo = "";
    public URL downloadUrl = null;
    private PrefsHelper preferences;
    private InstallListener installListener;
    public InstallListener cancelCallback;
    public DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss2();
    }

    public interface InstallListener {
        void onInstall();
    }

    /**
     * Caches the preferences and binds every view. The question text, close icon, update button
     * and checkbox get their default listeners here.
     */
    public final void initView(View v) {
        this.preferences = PrefsHelper.getInstance(getActivity());
        this.progressBar = (ProgressBar) v.findViewById(R.id.Pb);
        this.updateCheckBox = (CheckBox) v.findViewById(R.id.cbUpdate);
        this.cancelButton = (ImageView) v.findViewById(R.id.btnCancel);
        this.updateButton = (Button) v.findViewById(R.id.btnUpdate);
        this.tipView = (TextView) v.findViewById(R.id.tvTip);
        this.sizeView = (TextView) v.findViewById(R.id.tvSize);
        this.speedView = (TextView) v.findViewById(R.id.tvSpeed);
        this.versionView = (TextView) v.findViewById(R.id.tvVersion);
        this.percentView = (TextView) v.findViewById(R.id.tvPercent);
        this.contentView = (TextView) v.findViewById(R.id.tvUpdateContent);
        this.hintLayout = (LinearLayout) v.findViewById(R.id.layHint);
        this.progressLayout = (RelativeLayout) v.findViewById(R.id.relPb);
        this.questionView = (TextView) v.findViewById(R.id.question_tv);
        this.questionView.setText(Html.fromHtml("升级碰到问题，<font color='#3572f1'>点击这里</font>"));
        this.questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the update URL from DispatchManager in whichever app handles ACTION_VIEW.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(DispatchManager.getInstance().getUpdateUrl()));
                UpdateDialog.this.startActivity(intent);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
            }
        });
        // Default action: install the file at apkPath, then close. setApkPath must be called
        // first, and updateButtons replaces this listener when an install listener is set.
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileProviderUtil.installApk(new File(UpdateDialog.this.apkPath), DzhApplication.getApplicationInstance());
                UpdateDialog.this.dismiss();
            }
        });
        this.updateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (isChecked) {
                    UpdateDialog.this.preferences.putString("UPDATE_NOT_HINT", UpdateDialog.this.version);
                } else {
                    UpdateDialog.this.preferences.putString("UPDATE_NOT_HINT", "");
                }
            }
        });
    }

    /**
     * Formats with one decimal digit and drops a trailing ".0": 12.0 gives "12" and 3.46 gives
     * "3.5". The pattern requires no integer digit, so values under one lose the leading zero,
     * e.g. 0.5 gives ".5".
     */
    public final String formatSize(float v) {
        String str = new DecimalFormat(".0").format((double) v);
        return str.endsWith(".0") ? str.replace(".0", "") : str;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(1);
        getDialog().getWindow().setBackgroundDrawableResource(17170445);
        View updateDlg = inflater.inflate(R.layout.update_dialog, null);
        // initView must run before updateButtons, which reads the bound views and overrides some
        // of the listeners set there.
        initView(updateDlg);
        updateButtons();
        return updateDlg;
    }

    public void enableSizeFetch() {
        this.fetchSize = true;
    }

    // 非WiFi环境下获取安装包大小并提示流量消耗
    public final void fetchApkSize() {
        // Runs only when there is no connection or the network type code is anything other than 1;
        // otherwise the method does nothing.
        if (!NetworkManager.getInstance().isNetworkConnected() || NetworkManager.getInstance().getNetworkType() != 1) {
            try {
                // A malformed URL leaves downloadUrl unchanged and no size is fetched.
                this.downloadUrl = new URL(DispatchManager.getInstance().getUpdateUrl());
            } catch (MalformedURLException ignored) {
                return;
            }

            new Thread() {
                @Override
                public void run() {
                    try {
                        // Only the content length is read before disconnecting. An IOException
                        // leaves the tip text unchanged.
                        HttpURLConnection conn = (HttpURLConnection) UpdateDialog.this.downloadUrl.openConnection();
                        int contentLength = conn.getContentLength();
                        ApkUpdater.getInstance().lastTotalBytes = contentLength;
                        // Bytes are converted to megabytes at one decimal place: 5,242,880 bytes
                        // become 5.0, shown as "5.0M".
                        BigDecimal size = (new BigDecimal(contentLength)).divide(new BigDecimal(1048576), 1, 4);
                        conn.disconnect();
                        UpdateDialog.this.sizeInfo = size.toString() + "M";
                        // The text change has to run on the UI thread, and it is skipped when the
                        // fragment has no activity or the activity is finishing.
                        if (UpdateDialog.this.getActivity() != null && !UpdateDialog.this.getActivity().isFinishing()) {
                            UpdateDialog.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateDialog.this.tipView.setText("当前为非wifi环境，升级将消耗" + UpdateDialog.this.sizeInfo + "流量！");
                                }
                            });
                        }
                    } catch (IOException ignored) {
                    }

                }
            }.start();
        }
    }

    public void setInstallListener(InstallListener installListener) {
        this.installListener = installListener;
    }

    public void setCancelCallback(InstallListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Reads the configuration fields once, so setters called after the view exists do not change
     * labels or listeners. With an install listener the button delegates to it. Without one, the
     * tip reports a package already downloaded, worded by the UPDATE_WIFI preference, and the
     * button keeps initView's install action.
     */
    public final void updateButtons() {
        this.questionView.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(this.version)) {
            this.versionView.setText(this.version);
        }

        if (!TextUtils.isEmpty(this.updateContent)) {
            this.contentView.setText(this.updateContent);
        }

        if (this.installListener != null) {
            if (this.fetchSize) {
                this.fetchApkSize();
            } else {
                this.tipView.setVisibility(View.GONE);
            }

            this.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateDialog.this.installListener.onInstall();
                }
            });
            this.updateButton.setText("立即升级");
        } else {
            if (this.preferences.getBoolean("UPDATE_WIFI", false)) {
                this.tipView.setText("已在WI-FI下为您准备好新版的安装包");
            } else {
                this.tipView.setText("安装包已下载好，可直接升级覆盖");
            }

            this.updateButton.setText("现在安装");
        }

        // A forced or already downloaded update cannot be cancelled by back press or outside
        // touch, and its hint row is hidden. For a forced update, the close icon clears user data
        // instead of dismissing.
        if (this.forceUpdate || this.downloaded) {
            this.setCancelable(false);
            this.hintLayout.setVisibility(View.GONE);
            if (this.forceUpdate) {
                this.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DzhApplication.getApplicationInstance().clearUserData();
                    }
                });
            }
        }
    }

    public void markDownloaded() {
        this.downloaded = true;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setVersion(String version, boolean forceUpdate) {
        this.version = version;
        this.forceUpdate = forceUpdate;
    }

    public void setContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /**
     * Runs the same three steps as onDismiss, in the same order, when the dialog is cancelled.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.cancelCallback != null) {
            this.cancelCallback.onInstall();
        }

        if (this.dismissListener != null) {
            this.dismissListener.onDismiss2();
        }

        if (this.forceUpdate) {
            DzhApplication.getApplicationInstance().clearUserData();
        }

        super.onCancel(dialog);
    }

    /**
     * finished and pkgSize are byte counts, and speed is shown as KB per second. The call switches
     * the dialog to progress mode by hiding the button, hint and tip. Example: 3,145,728 of
     * 10,485,760 bytes shows "3MB/10MB" and 30%; a pkgSize of -1 shows the finished amount against
     * an unknown size and leaves the bar untouched.
     */
    public void updateProgress(int finished, int pkgSize, int speed) {
        this.progressLayout.setVisibility(View.VISIBLE);
        this.updateButton.setVisibility(View.GONE);
        this.hintLayout.setVisibility(View.GONE);
        this.tipView.setVisibility(View.GONE);
        this.questionView.setGravity(Gravity.RIGHT);
        String unit;
        float pkgSize2 = Float.valueOf(pkgSize + "").floatValue();
        float finishedBytes = Float.valueOf(finished + "").floatValue();
        float fSize2 = finishedBytes / 1024.0F;
        float fSize1 = fSize2 / 1024.0F;
        // Under one megabyte the finished amount is shown in KB, e.g. 512,000 bytes gives "500KB".
        if (fSize1 < 1.0F) {
            unit = "KB";
        } else {
            fSize2 = fSize1;
            unit = "MB";
        }

        if (speed < 1024) {
            speedView.setText(formatSize((float) speed) + "KB/s");
        } else {
            // This is integer division, so a speed of 1536 is shown as "1MB/s".
            speedView.setText(formatSize((float) (speed / 1024)) + "MB/s");
        }

        if ((double) pkgSize2 == -1.0D) {
            sizeView.setText(formatSize(fSize2) + unit + "/" + "未知大小");
        } else {
            // The percentage is truncated toward zero: 1,000 of 3,000 bytes gives 33.
            int result = (int) (finishedBytes / pkgSize2 * 100.0F);
            this.progressBar.setProgress(result);
            this.percentView.setText(result + "%");
            this.sizeView.setText(formatSize(fSize2) + unit + "/" + formatSize(pkgSize2 / 1024.0F / 1024.0F) + "MB");
        }
    }

    /**
     * Shows the dialog on the top BaseActivity with an empty tag, and does nothing when there is
     * none or it is finishing.
     */
    public void show() {
        BaseActivity activity = ActivityLifecycleTracker.getTopBaseActivity();
        if (activity != null && !activity.isFinishing()) {
            show(activity.getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.cancelCallback != null) {
            this.cancelCallback.onInstall();
        }

        if (this.dismissListener != null) {
            this.dismissListener.onDismiss2();
        }

        if (this.forceUpdate) {
            DzhApplication.getApplicationInstance().clearUserData();
        }

        super.onDismiss(dialog);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    // 通过反射重置对话框状态标记后再添加到事务中显示
    public void showFragment(FragmentManager manager, String tag) {
        // Sets DialogFragment's private mDismissed to false and mShownByMe to true, the flags its
        // own show sets. It then adds itself in a transaction committed with state loss allowed,
        // so showing after the activity saved its state does not throw. If a field is missing or
        // inaccessible, that step is silently skipped.
        try {
            Field fieldDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            fieldDismissed.setAccessible(true);
            fieldDismissed.set(this, Boolean.valueOf(false));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        try {
            Field fieldShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            fieldShownByMe.setAccessible(true);
            fieldShownByMe.set(this, Boolean.valueOf(true));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        FragmentTransaction trans = manager.beginTransaction();
        trans.add(this, tag);
        trans.commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Every show with a manager, including show(), goes through showFragment.
        this.showFragment(manager, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 80% of the screen width, e.g. 1080 pixels gives 864, and the height
            // wraps the content.
            this.getDialog().getWindow().setLayout((int) ((double) dm.widthPixels * 0.8D), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void dismiss() {
        // Nothing happens when the dialog is not attached to a manager. On API 26 and up, once
        // state is saved, dismissAllowingStateLoss avoids the exception a normal dismiss would
        // raise.
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isStateSaved()) {
                this.dismissAllowingStateLoss();
            } else {
                super.dismiss();
            }
        }

    }
}
