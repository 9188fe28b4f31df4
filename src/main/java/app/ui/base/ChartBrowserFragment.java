package app.ui.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MyWebVeiw;

import app.ThemeManager;
import app.jump.UrlRouter;

/**
 * 网页页签：shows the page of "nexturl" inside a tab or a pager (the web tab of the bottom bar,
 * news and F10 pages) or in BrowserActivity. With ISSHOWTITLE the title ("names", then the
 * page's own) stands above it. The background follows
 * the skin: the white colour on the white skin, the black one otherwise.
 */
public class ChartBrowserFragment extends BaseFragment {
    private MyWebVeiw webView;
    private TextView titleView;
    private int whiteColor;
    private int blackColor;

    public static ChartBrowserFragment newInstance(Bundle bundle) {
        ChartBrowserFragment fragment = new ChartBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The background colours (resource ids) on the white and the black skin. */
    public void setColors(int whiteColorRes, int blackColorRes) {
        whiteColor = whiteColorRes;
        blackColor = blackColorRes;
        applyBackground();
    }

    public void setThemeBackground(int whiteColorRes, int blackColorRes) {
        setColors(whiteColorRes, blackColorRes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setText(args.getString("names"));
        titleView.setVisibility(args.getBoolean("ISSHOWTITLE", false) ? View.VISIBLE : View.GONE);
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView = new MyWebVeiw(inflater.getContext());
        webView.setWebViewLoadListener(new MyWebVeiw.WebViewLoadListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }

            /** App links of a page (torvetorFunctionId, torvetorJumpMode) open their screen or page. */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.contains("torvetorFunctionId") || link.contains("torvetorJumpMode")) {
                    UrlRouter.Companion.dispatch(link, view.getContext(), view);
                    return true;
                }
                return false;
            }
        });
        root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView = root;
        applyBackground();
        String url = args.getString("nexturl");
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        applyBackground();
    }

    /** Reloads the page. */
    @Override
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /** The host leaves (true) or comes back to (false) this page: the page pauses meanwhile. */
    public void onPageLeave(boolean leave) {
        if (webView == null) {
            return;
        }
        if (leave) {
            webView.onPause();
        } else {
            webView.onResume();
        }
    }

    private void applyBackground() {
        int color = ThemeManager.isBlack() ? blackColor : whiteColor;
        if (mRootView != null && color != 0) {
            mRootView.setBackgroundResource(color);
        }
    }
}
