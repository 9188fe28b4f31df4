/*
 * Adds to ConfirmDialog a row or column of agreement names; tapping one marks it read and opens
 * its text in FullScreenDialogActivity. In show(), everything set earlier is turned into
 * ConfirmDialog content: info becomes the text, the names the custom view, plus the check box and
 * an agree button. The agree button's listener refuses to close the box while a required name is
 * unread. Because keepShowing is set, that listener also closes the box itself.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.ui.screen.FullScreenDialogActivity;

/**
 * 协议选择框：a ConfirmDialog listing agreements by name. Tapping a name opens its text (a URL in
 * a web page, otherwise the text itself); names marked as required must be opened before
 * agreeing, and with the check box required it must be ticked too.
 */
public class ChoiceDialog extends ConfirmDialog {
    private String[] names = new String[0];
    private String[] infos = new String[0];
    private boolean[] mustRead = new boolean[0];
    /**
     * Holds one flag per name, reset to all false by setItems and set when that name is tapped.
     */
    private boolean[] read = new boolean[0];
    private boolean oneLinePerItem;
    private String info;
    private boolean showInfo;
    private boolean checkBoxVisible = true;
    private boolean checkRequired;
    private String agreeText = "我已阅读并同意以上协议";
    private String uncheckedTip = "请先勾选同意协议";
    private String unreadTip = "请先阅读相关协议";
    /**
     * Zero means unset, and the names then use the default blue.
     */
    private int buttonColor;
    private String agreeButtonText;
    private ConfirmListener agreeListener;

    public void setItems(Activity activity, String[] names, String[] infos, boolean[] mustRead) {
        setItems(activity, names, infos, mustRead, false);
    }

    /** With oneLinePerItem each name takes its own line, else the names run on in one line. */
    public void setItems(Activity activity, String[] names, String[] infos, boolean[] mustRead, boolean oneLinePerItem) {
        this.names = names;
        this.infos = infos;
        this.mustRead = mustRead;
        this.read = new boolean[names.length];
        this.oneLinePerItem = oneLinePerItem;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public void setCheckBoxVisible(boolean visible) {
        this.checkBoxVisible = visible;
    }

    public void setCheckRequired(boolean required) {
        this.checkRequired = required;
    }

    public void setAgreeText(String text) {
        this.agreeText = text;
    }

    public void setUncheckedTip(String tip) {
        this.uncheckedTip = tip;
    }

    public void setUnreadTip(String tip) {
        this.unreadTip = tip;
    }

    /**
     * This overrides ConfirmDialog.setButtonColor, so the colour goes to the agreement names and
     * the dialog's own buttons keep their default colour.
     */
    public void setButtonColor(int color) {
        this.buttonColor = color;
    }

    @Override
    public void setPositiveButton(String text, ConfirmListener listener) {
        agreeButtonText = text;
        agreeListener = listener;
    }

    @Override
    public void show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(oneLinePerItem ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView link = new TextView(activity);
            link.setText("《" + names[i] + "》");
            link.setTextColor(buttonColor != 0 ? buttonColor : Color.rgb(0x1E, 0x6F, 0xD9));
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    read[index] = true;
                    // A name with no matching info entry opens with empty text.
                    openText(activity, names[index], index < infos.length ? infos[index] : "");
                }
            });
            body.addView(link);
        }
        // Info that starts with "http" is not shown as text.
        if (showInfo && !TextUtils.isEmpty(info) && !info.startsWith("http")) {
            setContentText(info);
        }
        if (names.length > 0) {
            setCustomView(body);
        }
        if (checkBoxVisible) {
            setCheckOption(agreeText, uncheckedTip, false, checkRequired);
        }
        // Keeps ConfirmDialog from closing on agree, so that an unread agreement can keep the box
        // open.
        setKeepShowing(true);
        super.setPositiveButton(agreeButtonText, new ConfirmListener() {
            @Override
            public void onListener() {
                // ConfirmDialog has already checked the required tick before this runs. Here the
                // first required name that is still unread stops the agree and shows unreadTip. If
                // the two arrays differ in length, only the shorter length is compared.
                for (int i = 0; i < mustRead.length && i < read.length; i++) {
                    if (mustRead[i] && !read[i]) {
                        Toast.makeText(activity, unreadTip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dismiss();
                if (agreeListener != null) {
                    agreeListener.onListener();
                }
            }
        });
        super.show(activity);
    }

    private static void openText(Activity activity, String title, String text) {
        Intent intent = new Intent(activity, FullScreenDialogActivity.class);
        intent.putExtra("title", title);
        // With an "http" prefix the text is passed as nexturl with type "1". Anything else, null
        // included, is passed as content with type "0".
        if (text != null && text.startsWith("http")) {
            intent.putExtra("type", "1");
            intent.putExtra("nexturl", text);
        } else {
            intent.putExtra("type", "0");
            intent.putExtra("content", text);
        }
        activity.startActivity(intent);
    }
}
