package app.ui.dialog;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.android.dazhihui.ui.widget.MyWebView;

import app.ThemeManager;

import java.util.HashMap;

import k.a.a.a.a.c_2;
import k.a.a.a.b.a;

import app.delegate.dispatch.DelegateDispatch;

public class AppInfoBridge {

    public Activity activity;
    public MyWebView webView;
    public final String softNameKey = "softName";
    public final String sysVerKey = "sysVer";
    public final String appVerKey = "appVer";
    public String softName = "DZH_H5";

    public AppInfoBridge(Activity paramActivity, MyWebView paramWebView)
    {
        this.activity = paramActivity;
        this.webView = paramWebView;
    }

    public String decryptString(String paramString)
    {
        return new String(c_2.c(a.c(paramString), false));
    }

    @JavascriptInterface
    public String getTorvetorInfoGuoxinWtH5()
    {
        HashMap localHashMap = new HashMap();
        localHashMap.put(softNameKey, softName);
        String osVersion = DelegateDispatch.getInstance().getSystemVersion();
        localHashMap.put(sysVerKey, osVersion);
        String appVersion = ThemeManager.getInstance().getAppVersion();
        localHashMap.put(appVerKey, appVersion);
        String result = d.b.b.a.toJSONString(localHashMap);
        return result;
    }

    @JavascriptInterface
    public String signStrGuoxinWtH5(String paramString)
    {
        String deviceId = decryptString(paramString);
        String cnid = DelegateDispatch.getInstance().getCnid();
        String resultId = deviceId + cnid;
        String result = decryptString(resultId);
        return result;
    }
}
