package com.android.dazhihui.ui.screen.stock;

import android.view.View;
import android.widget.ScrollView;

import com.android.dazhihui.ui.screen.SingleFragmentScreen;

/**
 * A PDF document of a trade query row: "TITLE" names it, "NUMBER" is the document's address the
 * row gives; with "IS_DOWNLOAD" the file is downloaded first (PDFView always keeps it in the cache).
 */
public class PDFActivity extends SingleFragmentScreen {

    @Override
    protected String getScreenTitle() {
        String title = getIntent().getStringExtra("TITLE");
        return title != null ? title : "";
    }

    @Override
    protected View createContentView() {
        ScrollView scroll = new ScrollView(this);
        PDFView pdfView = new PDFView(this);
        scroll.addView(pdfView);
        pdfView.setPdfUrl(getIntent().getStringExtra("NUMBER"));
        return scroll;
    }
}
