/*
 * Shows a full-screen dialog whose title, body and behaviour come from the launching intent's
 * extras, with either plain text in a scroll view or a page loaded in a web view. onCreate runs
 * bindViews, then readIntentExtras, then bindClickListeners, because each later step uses the
 * views found by bindViews. When the dtqxxy extra is set, back is blocked and confirming records a
 * preference, may request the phone-state permission, initialises app components and hands off to
 * the main launcher activity. Otherwise both buttons just close the dialog.
 */
package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebVeiw;

import app.config.AppDatabase2;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.util.DeviceConfig;
import app.util.PermissionHelper;
import app.util.PrefsHelper;
import app.ui.statusbar.StatusBarHelper;

import java.util.List;

public class FullScreenDialogActivity extends Activity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, PermissionHelper.Callback {
    public Button cancelButton;
    public Button confirmButton;
    public TextView contentText;
    public String dialogTitle;
    public String encodeType;
    public DzhHeader header;
    public String nextUrl;
    public PermissionHelper permissionHelper;
    public ScrollView scrollView;
    public String type;
    public MyWebVeiw webView;
    public String content;
    /**
     * When true, back is ignored and confirm leads to app start-up instead of just closing.
     */
    public boolean dtqxxy = false;

    @Override
    public boolean OnChildClick(View view) {
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        // Uses the title read from the extras and routes header button events to this activity.
        info.style = 32;
        info.title = this.dialogTitle;
        info.buttonListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // The header hands itself back here, replacing the reference found in bindViews.
        this.header = dzhHeader;
    }

    /**
     * Must run before readIntentExtras and bindClickListeners, which use these views without null
     * checks.
     */
    public final void bindViews() {
        this.header = (DzhHeader) findViewById(R.id.addTitle);
        this.webView = (MyWebVeiw) findViewById(R.id.webview);
        this.webView.setWebViewLoadListener(new MyWebVeiw.WebViewLoadListener() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Page titles that are plain URLs are ignored in favour of the current title
                if (title != null && !TextUtils.isEmpty(title) && !title.startsWith("http://") && !title.startsWith("https://")) {
                    FullScreenDialogActivity.this.header.setTitle(title);
                    FullScreenDialogActivity.this.dialogTitle = title;
                    return;
                }
                FullScreenDialogActivity.this.header.setTitle(FullScreenDialogActivity.this.dialogTitle);
            }
        });
        this.scrollView = (ScrollView) findViewById(R.id.content_sv);
        this.contentText = (TextView) findViewById(R.id.content);
        this.confirmButton = (Button) findViewById(R.id.confirm);
        this.cancelButton = (Button) findViewById(R.id.cancel);
    }

    public final void readIntentExtras() {
        // With no extras every field stays null, so the header is hidden and neither content view
        // is chosen.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // When keys are absent, type defaults to "0" (text mode) and title, URL and content to
            // empty, while encode_type stays null.
            this.type = b.getString("type", "0");
            this.dialogTitle = b.getString("title", "");
            this.nextUrl = b.getString("nexturl", "");
            this.dtqxxy = b.getBoolean("dtqxxy", false);
            this.content = b.getString("content", "");
            this.encodeType = b.getString("encode_type");
        }
        // An empty title hides the header, and setup is needed before refresh draws it.
        if (!TextUtils.isEmpty(this.dialogTitle)) {
            this.header.setup(this, this);
            this.header.setVisibility(View.VISIBLE);
            this.header.refresh();
        } else {
            this.header.setVisibility(View.GONE);
        }
        // Applied before loadUrl below, so the page is decoded with the given charset.
        if (!TextUtils.isEmpty(this.encodeType)) {
            this.webView.getSettings().setDefaultTextEncodingName(this.encodeType);
        }
        if (!TextUtils.isEmpty(this.type)) {
            // "0" shows plain text content, "1" loads the next URL in the web view
            if (this.type.equals("0")) {
                this.webView.setVisibility(View.GONE);
                this.scrollView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.content)) {
                    this.contentText.setText(this.content);
                }
            } else if (this.type.equals("1")) {
                this.scrollView.setVisibility(View.GONE);
                this.webView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.nextUrl)) {
                    this.webView.loadUrl(this.nextUrl);
                }
            }
        }
        // Restyles the confirm button with a fixed colour and acknowledgement text.
        if (this.dtqxxy) {
            this.confirmButton.setBackgroundColor(-956893);
            this.confirmButton.setText("好的，我知道了");
            this.confirmButton.setTextColor(getResources().getColor(R.color.white_color));
        }
    }

    public final void bindClickListeners() {
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before start-up, and when a permission request is
                // made, the callbacks below finish start-up.
                if (FullScreenDialogActivity.this.dtqxxy) {
                    PrefsHelper.getInstance(FullScreenDialogActivity.this).putBoolean("KEY_SHAREDPREFERENCES_DTQXSM", true);
                    // The permission prompt happens only when the database flag is set and the
                    // channel id differs from 8618, otherwise start-up is immediate.
                    if (AppDatabase2.getInstance().isFlagSet() && DeviceConfig.getChannelId() != 8618) {
                        String[] permissions = {"android.permission.READ_PHONE_STATE"};
                        FullScreenDialogActivity fullScreenDialogActivity = FullScreenDialogActivity.this;
                        fullScreenDialogActivity.permissionHelper = new PermissionHelper(fullScreenDialogActivity, permissions, fullScreenDialogActivity);
                        // Start-up continues in onGranted or onDenied once the request is
                        // answered.
                        FullScreenDialogActivity.this.permissionHelper.request();
                        return;
                    }
                    DzhApplication.getApplicationInstance().initAppComponents();
                    FullScreenDialogActivity.this.launchMainActivity();
                    return;
                }
                // Without dtqxxy, confirm behaves like cancel.
                FullScreenDialogActivity.this.finish();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenDialogActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While dtqxxy is true back does nothing, so only the confirm button leaves the screen.
        if (!this.dtqxxy) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_dialog_layout);
        StatusBarHelper.with(this).applyDefaults().init();
        bindViews();
        readIntentExtras();
        bindClickListeners();
    }

    @Override
    public void onDenied(List<String> permission) {
        // Denial takes the same path as a grant, so start-up continues either way.
        onGranted(true, this.permissionHelper.permissionIndex);
    }

    @Override
    public void onGranted(boolean allGranted, int permissionGroupIndex) {
        DzhApplication.getApplicationInstance().initAppComponents();
        launchMainActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to the helper created in the confirm listener.
        this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void launchMainActivity() {
        // Dispatches a separate request first, and its return value is not used.
        RequestSender.dispatch(new FragmentTarget(null, null, null, 0, 5029));
        // Reuses the launching intent, extras included, turning it into a MAIN/LAUNCHER intent,
        // and makes a new one only if none exists.
        Intent intentn = getIntent();
        if (intentn == null) {
            intentn = new Intent();
        }
        intentn.setAction("android.intent.action.MAIN");
        intentn.addCategory("android.intent.category.LAUNCHER");
        // The Intent returned by RequestSender.dispatch is the one started, and finish then
        // removes this dialog from the back stack.
        startActivity(RequestSender.dispatch(new FragmentTarget(this, intentn, 1)));
        finish();
    }
}
