/*
 * Builds one styled text from an optional source part and an optional content part, and limits it
 * to a number of lines with an ellipsis at the end. Each text setter restyles its part and
 * rebuilds the whole text. The line limit is applied by setMaxLineCount, by setExpandable and by
 * taps, and a tap switches between the limit and no limit only while the view is expandable.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A wrapping line of a news item: a source part and a content part, each in its own size and colour, shown in at
 * most maxLineCount lines; when expandable, a tap shows all lines and a second tap folds them again.
 */
public class AutoLineTextView extends AppCompatTextView {
    private CharSequence source;
    private CharSequence content;
    /**
     * Until it is set, the limit is Integer.MAX_VALUE, so nothing is cut.
     */
    private int maxLineCount = Integer.MAX_VALUE;
    private boolean expandable;
    private boolean expanded;

    public AutoLineTextView(Context context) {
        this(context, null);
    }

    public AutoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (expandable) {
                expanded = !expanded;
                applyLines();
            }
        });
        // Setting the click listener makes the view clickable; turning that off here keeps it from
        // taking taps until setExpandable(true).
        setClickable(false);
    }

    public void setSourceText(String text, int textSizePx, int color) {
        source = styled(text, textSizePx, color);
        show();
    }

    public void setContentText(String text, int textSizePx, int color) {
        content = styled(text, textSizePx, color);
        show();
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    public void setMaxLineCount(int count) {
        maxLineCount = count;
        applyLines();
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        // Changing the mode always starts folded, at the maxLineCount limit.
        expanded = false;
        setClickable(expandable);
        applyLines();
    }

    private static CharSequence styled(String text, int textSizePx, int color) {
        // Empty or null text gives null, which show() leaves out, so that part is dropped along
        // with its separator.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new AbsoluteSizeSpan(textSizePx), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(color), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private void show() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (source != null) {
            sb.append(source);
        }
        if (content != null) {
            // The three-space gap goes in only when a source came first, so content on its own
            // gets no leading gap.
            if (sb.length() > 0) {
                sb.append("   ");
            }
            sb.append(content);
        }
        setText(sb);
    }

    private void applyLines() {
        // When expanded there is no line limit and no ellipsis; when folded the text stops at
        // maxLineCount lines with an ellipsis at the end.
        setMaxLines(expanded ? Integer.MAX_VALUE : maxLineCount);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
    }
}
