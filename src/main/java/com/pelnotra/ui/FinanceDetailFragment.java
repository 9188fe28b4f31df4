/*
 * Shows a column's introduction as plain text, with the screen's own header hidden. The text comes
 * from the "intruduce" argument, or a default message when there are no arguments or that key is
 * missing. A 【】 marker is put at the start of each CRLF-separated line and made invisible with a
 * transparent span, so the lines start with an indent the width of the marker.
 */
package com.pelnotra.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.R;

/**
 * 财经详情
 */
public class FinanceDetailFragment extends TradeTabViewBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_text, null);
        this.showIntroduction(view);
        // Called only after the view is built, so the base fragment sees a complete view.
        super.onViewReady();
        return view;
    }


    private void showIntroduction(View view) {
        DzhHeader header = (DzhHeader) view.findViewById(R.id.addTitle);
        header.setVisibility(View.GONE);
        TextView tvShow = (TextView) view.findViewById(R.id.show);
        // The single-argument setTextSize uses scaled pixels.
        tvShow.setTextSize(18.0f);
        tvShow.setTextColor(getResources().getColor(R.color.list_time));
        Bundle bundle = getArguments();
        String introduce = "暂无详情介绍";
        if (bundle != null) {
            introduce = bundle.getString("intruduce", introduce);
        }
        // Trims first, then marks the start of each line: "a\r\nb" becomes "【】a\r\n【】b". Lines
        // split only by "\n" get no marker.
        String text = "【】" + introduce.trim().replace("\r\n", "\r\n【】");
        SpannableStringBuilder style = new SpannableStringBuilder(text);

        // each 【】 marker gets a transparent span, then is masked so the next one is found
        while (true){
            if (!text.contains("【】"))
                break;
            int startMarker = text.indexOf("【】");
            if (startMarker >= text.length())
                break;
            // Color 0 is fully transparent, so the marker keeps its width but is not visible. Every
            // marker in text gets a span; the loop stops once none is left.
            ForegroundColorSpan rspan = new ForegroundColorSpan(0);
            style.setSpan(rspan, startMarker, startMarker + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text = replaceMarker(text, startMarker, startMarker + 2);
        }

        tvShow.setText(style);
    }

    /**
     * Swaps the two-character marker for two other characters, so the string keeps its length and
     * the indices found in text still line up with the positions in style.
     */
    private String replaceMarker(String text, int start, int end){
        StringBuffer buffer = new StringBuffer(text);
        buffer.replace(start, end, "==");
        return buffer.toString();
    }
}
