package app.core.base.ui.web;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.widget.MyWebView;

import org.json.JSONException;
import org.json.JSONObject;

/** Javascript interface "DzhAppJs" of MyWebView: gives the page the user and lets it set the title. */
public class AppJsBridge {
  private MyWebView webView;
  private View titleView;

  public void setWebView(MyWebView webView) {
    this.webView = webView;
  }

  public void setTitleView(View titleView) {
    this.titleView = titleView;
  }

  /** The logged-in user as a JSON object literal, passed to the page's setUser(). */
  public static String getUserInfo() {
    UserManager user = UserManager.getInstance();
    JSONObject json = new JSONObject();
    try {
      json.put("isLogin", user.isLogin());
      json.put("userName", user.isLogin() ? user.getUserName() : "");
      json.put("nickName", user.isLogin() ? user.getNickName() : "");
      json.put("token", user.isLogin() ? user.getToken() : "");
    } catch (JSONException ignored) {
    }
    return json.toString();
  }

  @JavascriptInterface
  public String getUser() {
    return getUserInfo();
  }

  @JavascriptInterface
  public void setTitle(final String title) {
    if (webView == null || !(titleView instanceof TextView)) return;
    webView.post(new Runnable() {
      @Override
      public void run() {
        ((TextView) titleView).setText(title);
      }
    });
  }
}
