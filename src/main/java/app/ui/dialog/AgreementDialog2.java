/*
 * Agreement confirmation dialog that will not accept confirm until a box is ticked. Tapping the
 * check image toggles the inherited checked flag, and setChecked sets a separate second flag.
 * handleClick accepts confirm when either flag is true. When neither flag is set, it shows an
 * alert quoting the hint text and keeps the dialog open through skipDismiss.
 */
package app.ui.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * 协议勾选确认弹窗
 */
public class AgreementDialog2 extends AgreementDialog {

    /**
     * Changed only by setChecked, independently of the checked flag that the check image toggles.
     */
    private boolean checked2 = false;

    @Override
    public void handleClick(View v) {
        if (v.getId() == R.id.confirm) {
            if (confirmListener != null) {
                // With no confirm listener, this check is skipped and the tap simply dismisses the
                // dialog.
                if (!checked && !checked2) {
                    skipDismiss = true;
                    showAlert("提示", "阅读完以上协议,请打钩“" + hintText.getText().toString() + "”");
                } else {
                    confirmListener.onListener();
                }
            }
        } else if (v.getId() == R.id.cancel) {
            if (cancelListener != null) {
                cancelListener.onListener();
            }
        }
        // skipDismiss is a one-shot flag: clearing it here means the next tap dismisses normally.
        if (skipDismiss) {
            skipDismiss = false;
        } else {
            dismiss();
        }
    }

    public void setChecked(boolean value) {
        this.checked2 = value;
    }

    @Override
    public void onBindViews(View view) {
        checkImage = (ImageView) view.findViewById(R.id.imgCheck);
        hintText = (TextView) view.findViewById(R.id.tvHint);
        if (!TextUtils.isEmpty(hint)) {
            // hint is treated as HTML markup, so its tags are rendered rather than shown as text.
            hintText.setText(Html.fromHtml(hint));
        }
        checkImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checked) {
                    checkImage.setBackgroundResource(R.drawable.news_comment_cbox_normal);
                    checked = false;
                } else {
                    checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                    checked = true;
                }
            }
        });
    }

}
