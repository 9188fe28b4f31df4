package com.android.dazhihui.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;

public class RichTextUtils {
    /** Html text (links, bold, images through the getter when given) as spans. */
    public static SpannableStringBuilder parse(Context context, String html, Html.ImageGetter imageGetter) {
        return new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html.replace("\n", "<br/>"), imageGetter, null));
    }
}
