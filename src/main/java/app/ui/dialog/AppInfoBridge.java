/*
 * Exposes two methods to a WebView page's JavaScript. One returns a JSON object holding a fixed
 * software name, the system version and the app version. The other returns a signature built from
 * MD5 digests of the page's string and the cnid value from DelegateDispatch.
 */
package app.ui.dialog;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.android.dazhihui.ui.widget.MyWebView;

import app.ThemeManager;

import java.util.HashMap;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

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
        // Returns the MD5 digest of the UTF-8 bytes of the input as 32 uppercase hex characters;
        // nothing is decrypted.
        return new String(Hex.encodeHex(DigestUtils.md5(paramString), false));
    }

    @JavascriptInterface
    public String getTorvetorInfoGuoxinWtH5()
    {
        // A HashMap gives no fixed key order in the JSON text, so the page must read the three
        // keys by name.
        HashMap localHashMap = new HashMap();
        localHashMap.put(softNameKey, softName);
        String osVersion = DelegateDispatch.getInstance().getSystemVersion();
        localHashMap.put(sysVerKey, osVersion);
        String appVersion = ThemeManager.getInstance().getAppVersion();
        localHashMap.put(appVerKey, appVersion);
        return com.alibaba.fastjson.JSON.toJSONString(localHashMap);
    }

    @JavascriptInterface
    public String signStrGuoxinWtH5(String paramString)
    {
        // The result is MD5(MD5(input) + cnid), each digest in uppercase hex; a null cnid is
        // appended as the text "null".
        String deviceId = decryptString(paramString);
        String cnid = DelegateDispatch.getInstance().getCnid();
        String resultId = deviceId + cnid;
        return decryptString(resultId);
    }
}
