/*
 * Bridges a WebView page's JavaScript to native actions: opening screens, payments, sharing,
 * status bar styling and login. Most bridge methods answer by loading a javascript: URL that calls
 * a named page callback, and they post WebView and view work through runOnUiThread. A request for
 * account info goes straight to loadAccountData when logged in; otherwise it is saved in
 * pendingInfo and resumed by onAddress after the login screen. loadAccountData decrypts the page's
 * request with a public key from the assets, AES-encrypts an account JSON with a key taken from
 * that request, and returns the whole reply encrypted with the same public key. evokeDZHShare
 * stores the share fields that onClick later sends from the popup.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.MyWebView;

import app.delegate.dispatch.DelegateDispatch;
import app.trade.TradeHelper;
import app.net.RequestSender;
import app.net.FragmentTarget;
import app.net.TradeConstants;
import app.util.ShareHelper;
import app.util.CryptoUtil;
import app.util.StockNavigator;
import app.config.AppConstants;
import com.gyf.immersionbar.ImmersionBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to clicks from the share popup's buttons, and to the address callback that signals a
 * finished login so a saved request can resume.
 */
public class DzhWebBridge implements View.OnClickListener, DelegateDispatch.AddressListener {
	/** 绑定的Activity */
	public Activity activity;
	/** 绑定的WebView */
	public MyWebView webView;
	/** 分享URL */
	public String shareUrl = "";
	/** 分享标题 */
	public String shareTitle = "";
	/** 分享介绍 */
	public String shareIntroduction = "";
	/** 等待登录完成后处理的H5信息 */
	public String pendingInfo = "";
	/** 请求类型：0-返回登录账号信息，其他-返回应用数据信息 */
	public int requestMode = 0;
	/**
	 * Built on the first toggleSharePopup call and reused afterwards; shareView holds its inflated
	 * content.
	 */
	public PopupWindow sharePopup = null;
	public View shareView = null;
	/**
	 * Both arguments must be non-null, since every bridge method uses them without checks.
	 */
	public DzhWebBridge(Activity activity, MyWebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
	/** 关闭DZHWebView */
	@JavascriptInterface
	public void closeDZHWebView() {
		// WebView calls must run on the UI thread, while bridge methods are invoked on another
		// thread; the page receives '1' and then the Activity is finished.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl(String.format("javascript:closeDZHWebViewResult('%s')", "1"));
				activity.finish();
			}
		});
	}
	/**
	 * 加密
	 * 
	 * @param content 明文
	 * @param secretKey 秘钥
	 * @param iv 偏移
	 * @return 密文
	 * @throws Exception
	 */
	public static String aesEncrypt(String content, String secretKey, String iv) throws Exception {
		// A null key or IV gives null instead of an exception; a null content throws at getBytes.
		if (secretKey == null) {
			return null;
		}
		if (iv == null) {
			return null;
		}
		// After padding, both are 16 bytes long. For example, "abc" gains 13 spaces. A key with
		// multi-byte characters ends up with fewer than 16 chars and fails the length checks
		// below.
		secretKey = padKey(secretKey);
		iv = padKey(iv);
		// 判断Key是否为16位
		if (secretKey.length() != 16) {
			return null;
		}
		// 判断iv是否为16位
		if (iv.length() != 16) {
			return null;
		}
		byte[] byteContent = content.getBytes("utf-8");
		// 使用CBC模式,需要一个向量iv,可增加加密算法的强度
		SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes("utf-8"), "AES");
		Cipher cipher = null;
		// The key and IV are 16 bytes each, so this is AES-128. PKCS5 padding rounds the plaintext
		// up to the next 16 bytes: a 20-byte JSON becomes 32 bytes, or 44 Base64 characters.
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes("utf-8")));
		byte[] encrypted = cipher.doFinal(byteContent);
		return org.apache.commons.codec.binary.Base64.encodeBase64String(encrypted);
	}
	/**
	 * 解密
	 * 
	 * @param content 密文
	 * @param secretKey 秘钥
	 * @param iv 偏移
	 * @return 明文
	 * @throws Exception
	 */
	public static String aesDecrypt(String content, String secretKey, String iv) throws Exception {
		// Unlike aesEncrypt, every failure here is caught and turned into null, including a wrong
		// key, bad padding or malformed Base64.
		if (secretKey == null) {
			return null;
		}
		if (iv == null) {
			return null;
		}
		// 判断Key是否为16位
		try {
			secretKey = padKey(secretKey);
			iv = padKey(iv);
			if (secretKey.length() != 16) {
				return null;
			}
			// 判断iv是否为16位
			if (iv.length() != 16) {
				return null;
			}
			SecretKeySpec key = new SecretKeySpec(secretKey.getBytes("utf-8"), "AES");
			Cipher cipher = null;
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes("utf-8")));
			byte[] result = cipher.doFinal(org.apache.commons.codec.binary.Base64.decodeBase64(content));
			// The plaintext is decoded with the platform default charset, not explicitly as UTF-8.
			return new String(result);
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * Forces the key to 16 bytes. Longer keys are cut by truncateKey; shorter ones get trailing
	 * spaces. Sizes are counted with getBytes(), while the AES methods then compare
	 * String.length() with 16.
	 */
	public static String padKey(String secretKey) throws UnsupportedEncodingException {
		if (secretKey.getBytes().length > 16) {
			secretKey = truncateKey(secretKey);
		}
		int strLen = secretKey.getBytes().length;
		int key = 16 - strLen;
		String budkey = "";
		for (int i = 0; i < key; i++) {
			budkey += " ";
		}
		secretKey += budkey;
		return secretKey;
	}
	/**
	 * Drops one trailing character at a time until the text fits in 16 bytes. A multi-byte
	 * character is removed whole, so the result can fall below 16 bytes, and padKey then fills the
	 * gap.
	 */
	public static String truncateKey(String secretKey) {
		while (secretKey.getBytes().length > 16) {
			secretKey = secretKey.substring(0, secretKey.length() - 1);
		}
		return secretKey;
	}
	/**
	 * Writes two lowercase hex digits per byte, so the output is twice the array length.
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成字符串
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];
			// The byte is sign-extended to an int. For example, -1 gives "ffffffff", of which only
			// "ff" is kept, and 10 gives "a", which is padded to "0a".
			String tempStr = Integer.toHexString(digital);
			if (tempStr.length() > 3) {// 存在 0xffffffff转16进制
									   // 0xffffffff这样的情况,只取后两位
				md5str.append(tempStr.substring(tempStr.length() - 2));
			} else {
				if (tempStr.length() < 2) {// 存在0xa这样只有一位的情况
					md5str.append("0" + tempStr);
				} else {
					md5str.append(tempStr);
				}
			}
		}
		return md5str.toString();
	}
	@JavascriptInterface
	public void evokeDZHAlipayPayment(String payInfo) {
		Bundle extra = new Bundle();
		extra.putString("info", payInfo);
		// Passes the page's text unchanged under "info" to target code 5035; the page gets no
		// callback.
		RequestSender.send(new FragmentTarget(5035, null, activity, webView, extra));
	}
	@JavascriptInterface
	public void evokeDZHCommonWebView(String url, boolean isTitle) {
		Bundle bundle = new Bundle();
		bundle.putString("nexturl", url);
		bundle.putBoolean("ISSHOWTITLE", isTitle);
		bundle.putBoolean("isNeedVisibleRefresh", false);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, BrowserActivity.class);
		activity.startActivity(intent);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl(String.format("javascript:evokeDZHCommonWebViewResult('%s')", "1"));
			}
		});
	}
	@JavascriptInterface
	public void evokeDZHShare(String json) {
		try {
			// If the JSON fails to parse, the three fields keep their values from the previous
			// call, and the popup still toggles.
			JSONObject jsonObj = new JSONObject(json);
			shareUrl = jsonObj.optString("shareUrl");
			shareTitle = jsonObj.optString("shareTitle");
			shareIntroduction = jsonObj.optString("shareIntroduction");
		} catch (Exception e) {}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Toggling means a second call while the popup is showing closes it.
				toggleSharePopup();
			}
		});
		ShareHelper.setShareListener(new ShareHelper.ShareListener() {
		});
	}
	@JavascriptInterface
	public void evokeDZHWeixinPayment(String info) {
		Bundle extra = new Bundle();
		extra.putString("info", info);
		// Same hand-off as evokeDZHAlipayPayment, but with target code 5036.
		RequestSender.send(new FragmentTarget(5036, null, activity, webView, extra));
	}
	@JavascriptInterface
	public void getDZHAppLoginAccountInfo(String info) {
		// Mode 0 selects the MPN/ACCOUNT/PASSWORD payload and the getDZHAppLoginAccountInfoResult
		// callback in loadAccountData.
		requestMode = 0;
		if (TradeHelper.isLoggedIn()) {
			loadAccountData(info);
		} else {
			// Keeps the request so onAddress can finish it after login. The login bundle and
			// listener are set before gotoLogin so they are in place when login completes.
			pendingInfo = info;
			Bundle extar = new Bundle();
			extar.putString("gotoFlag", "login_deal_close");
			DelegateDispatch.getInstance().setLoginBundle(extar);
			DelegateDispatch.getInstance().setAddressListener(this);
			TradeHelper.gotoLogin(-1);
		}
	}
	@Override
	public void onAddress(String address) {
		// Acts only when a request was saved. loadAccountData clears pendingInfo first, so a
		// repeated callback sends nothing more. After a login started by resultLoginClientNumber,
		// nothing runs unless an earlier request is still pending.
		if (!TextUtils.isEmpty(pendingInfo)) {
			loadAccountData(pendingInfo);
		}
	}
	public final void loadAccountData(String info) {
		// Cleared up front so the same saved request is not processed twice.
		pendingInfo = "";
		String dout = "";
		String thePublicKey = "";
		try {
			/** 取公钥 */
			InputStream open = activity.getAssets().open("public_2048KeyMark.pem");
			// Lines of the key file are joined without newlines, so the key text has no line
			// breaks.
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(open));
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				reader.close();
			}
			thePublicKey = sb.toString();
			info = info.trim();
			byte[] infoBytes = info.getBytes();
			/** 用公钥解密H5传入的信息 */
			dout = new String(CryptoUtil.decryptByPublicKey(infoBytes, thePublicKey));
		} catch (Exception e) {
		}
		// If reading the key or decrypting failed, dout is still empty, the JSONObject constructor
		// throws, and the method returns without any page callback.
		String deskey = "";
		String time = "";
		String keyRandomStr = "";
		try {
			JSONObject object = new JSONObject(dout);
			deskey = object.getString("keyEncryptString");
			time = object.getString("serverTime");
			// generateRandomKey yields 32 hex characters, and the first 8 are appended. For
			// example, an 8-char keyEncryptString plus "3fa09c1e" gives a 16-char key; padKey
			// later cuts or pads other lengths.
			keyRandomStr = generateRandomKey().substring(0, 8);
			deskey += keyRandomStr;
		} catch (JSONException e) {
			return;
		}
		// Uses the first stored phone number, or "" when the array is null or empty.
		String MPN = AppConstants.phoneNumbers != null && AppConstants.phoneNumbers.length > 0 ? AppConstants.phoneNumbers[0] : "";
		JSONObject jsonObject = new JSONObject();
		try {
			if (requestMode == 0) {
				jsonObject.put("MPN", MPN);
				jsonObject.put("ACCOUNT", TradeConstants.account != null ? TradeConstants.account : "");
				jsonObject.put("PASSWORD", TradeConstants.password != null ? TradeConstants.password : "");
			} else {
				jsonObject.put("accessToken", "");
				jsonObject.put("fundAccount", TradeConstants.account != null ? TradeConstants.account : "");
				jsonObject.put("branchNo", AppConstants.branchInfo == null ? "" : AppConstants.branchInfo[0][1]);
				jsonObject.put("opStation", MPN);
				jsonObject.put("clientId", EarmarkedEitor.clientId);
				jsonObject.put("purchaser", TradeConstants.purchaserName != null ? TradeConstants.purchaserName : "");
				jsonObject.put("purchaserId", "");
				jsonObject.put("purchaserMobile", MPN);
				jsonObject.put("opEntrustWay", "8");
				jsonObject.put("pushid", "");
				jsonObject.put("riskNo", AppropriatenessMenu.riskNo != null ? AppropriatenessMenu.riskNo : "");
			}
		} catch (JSONException e1) {}
		String s = null;
		try {
			// The same text serves as both AES key and IV. If encryption fails or returns null, s
			// stays null and the markInfo key is left out of the reply JSON.
			s = aesEncrypt(jsonObject.toString(), deskey, deskey);
			String s1 = aesDecrypt(s, deskey, deskey);
			s1.trim();
		} catch (Exception e1) {}
		JSONObject j = new JSONObject();
		try {
			j.put("markInfo", s);
			j.put("ServerTime", time);
			j.put("keyRandomString", keyRandomStr);
		} catch (JSONException e) {}
		// Removes every backslash, which undoes the "\/" escapes org.json writes for slashes in
		// the Base64 text: "a\/b" becomes "a/b".
		String replaceStr = j.toString().replace("\\", "");
		String encrypted = "";
		try {
			// On failure, encrypted stays "" and the page still receives its callback, with an
			// empty string.
			encrypted = CryptoUtil.encryptByPublicKey(replaceStr, thePublicKey);
		} catch (Exception e) {
		}
		final String resultData = encrypted;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// requestMode is read when this runnable runs, not when it was posted.
				if (requestMode == 0) {
					webView.loadUrl(String.format("javascript:getDZHAppLoginAccountInfoResult('%s')", resultData));
				} else {
					webView.loadUrl(String.format("javascript:getDZHAppDataInfoResult('%s')", resultData));
				}
			}
		});
	}
	@JavascriptInterface
	public void jumpDZHMinuteView(String stockCode) {
		// The minute view opens only for a non-empty code, but the '1' callback is sent either
		// way.
		if (!TextUtils.isEmpty(stockCode)) {
			StockVo stockVo = new StockVo("", stockCode, 1, false);
			Bundle bundle = new Bundle();
			bundle.putString("code", stockCode);
			StockNavigator.openMinuteView(activity, stockVo, bundle);
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl(String.format("javascript:getDZHDownLoadURLResult('%s')", "1"));
			}
		});
	}
	/** 点击事件 */
	@Override
	public void onClick(View view) {
		// Both share buttons send the same bundle to target code 5037 and differ only in the
		// "friend" flag. Cancel toggles the popup, which dismisses it because it is showing.
		int id = view.getId();
		if (id == R.id.shareWeixing) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("title", shareTitle);
			bundle.putString("content", shareIntroduction);
			bundle.putString("url", shareUrl);
			bundle.putBoolean("friend", false);
			bundle.putBoolean("current", false);
			intent.putExtras(bundle);
			RequestSender.send(new FragmentTarget(activity, intent, 5037));
			sharePopup.dismiss();
		} else if (id == R.id.sharePengyou) {
			Intent intent1 = new Intent();
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", shareTitle);
			bundle1.putString("content", shareIntroduction);// 发送的内容
			bundle1.putString("url", shareUrl);
			bundle1.putBoolean("friend", true);
			bundle1.putBoolean("current", false);
			intent1.putExtras(bundle1);
			RequestSender.send(new FragmentTarget(activity, intent1, 5037));
			sharePopup.dismiss();
		} else if (id == R.id.cancelView) {
			toggleSharePopup();
		}
	}
	/**
	 * Must run on the UI thread. The popup is built once; two of its four share entries are
	 * hidden, leaving shareWeixing and sharePengyou.
	 */
	public void toggleSharePopup() {
		if (sharePopup == null) {
			sharePopup = new PopupWindow(activity);
			sharePopup.setBackgroundDrawable(new ColorDrawable(0x0));
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(true);
			shareView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popupwindow_share_new, null, false);
			TextView shareWeixing = (TextView) shareView.findViewById(R.id.shareWeixing);
			TextView shareFriend = (TextView) shareView.findViewById(R.id.sharePengyou);
			TextView shareSina = (TextView) shareView.findViewById(R.id.shareWeiBo);
			TextView shareQQ = (TextView) shareView.findViewById(R.id.share_friend);
			TextView shareCancel = (TextView) shareView.findViewById(R.id.cancelView);
			shareSina.setVisibility(View.GONE);
			shareQQ.setVisibility(View.GONE);
			shareWeixing.setOnClickListener(this);
			shareFriend.setOnClickListener(this);
			shareSina.setOnClickListener(this);
			shareCancel.setOnClickListener(this);
			sharePopup.setContentView(shareView);
			sharePopup.setWidth(LayoutParams.MATCH_PARENT);
			sharePopup.setHeight(LayoutParams.WRAP_CONTENT);
			sharePopup.setBackgroundDrawable(new ColorDrawable(0x0));
		}
		// The same call opens a closed popup at the bottom of the WebView and closes an open one.
		if (sharePopup.isShowing()) {
			sharePopup.dismiss();
		} else {
			sharePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	/**
	 * Each call creates a fresh 128-bit AES key, giving 16 random bytes and 32 hex characters.
	 */
	public final String generateRandomKey() {
		KeyGenerator keyGenerator = null;
		try {
			keyGenerator = KeyGenerator.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {}
		keyGenerator.init(128);
		SecretKey secretKey = keyGenerator.generateKey();
		byte[] raw = secretKey.getEncoded();
		return bytesToHex(raw);
	}
	@JavascriptInterface
	public void openWechatMiniProgram(String json) {
		try {
			// Sends the page's appID and path to target code 5055 under "appId" and "url"; invalid
			// JSON is ignored silently.
			JSONObject jsonObj = new JSONObject(json);
			String appid = jsonObj.optString("appID");
			String path = jsonObj.optString("path");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("appId", appid);
			bundle.putString("url", path);
			intent.putExtras(bundle);
			RequestSender.send(new FragmentTarget(activity, intent, 5055));
		} catch (Exception e) {}
	}
	@JavascriptInterface
	public void refreshPage() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Reloads on the UI thread because WebView calls must be made there.
				webView.reload();
			}
		});
	}
	@JavascriptInterface
	public void requestOpenFunction(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			String functionID = jsonObj.optString("funcID");
			String url = jsonObj.optString("funcUrl");
			// An empty funcUrl does nothing. Otherwise the URL is percent-decoded ("a%2Fb" becomes
			// "a/b") and opened in a BrowserActivity without a title bar.
			if (!TextUtils.isEmpty(url)) {
				Bundle bundle = new Bundle();
				bundle.putString("nexturl", Uri.decode(url));
				bundle.putBoolean("ISSHOWTITLE", false);
				bundle.putBoolean("isNeedVisibleRefresh", false);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(activity, BrowserActivity.class);
				activity.startActivity(intent);
			}
		} catch (Exception e) {}
	}
	@JavascriptInterface
	public void resultLoginClientNumber(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			String temp = jsonObj.optString("checkLogin");
			// Starts login only when the page asks with checkLogin "1" and the user is logged out;
			// in that case no reply is sent to the page.
			if (TextUtils.equals(temp, "1") && !TradeHelper.isLoggedIn()) {
				Bundle extar = new Bundle();
				extar.putString("gotoFlag", "login_deal_close");
				DelegateDispatch.getInstance().setLoginBundle(extar);
				DelegateDispatch.getInstance().setAddressListener(this);
				TradeHelper.gotoLogin(0);
			} else {
				// 仅返回登录状态和clientNumber，“loginStatus”：“0”未登录，“1”已登录；参数格式 {“loginStatus”:”0/1”,”clientNumber”:”” }，需要BASE64转码，不做加密处理
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("loginStatus", TradeHelper.isLoggedIn() ? "1" : "0");
				jsonObject.put("clientNumber", TradeConstants.account != null ? TradeConstants.account : "");
				// URL-safe Base64 uses '-' and '_' in place of '+' and '/', so the text can be
				// passed to the page without further escaping.
				final String encoded = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE);
				// 将=号移除
				final String encoded1 = encoded.replaceAll("=+$", "");
				activity.runOnUiThread(new Runnable() {
					public void run() {
						webView.loadUrl(String.format("javascript:getDZHAppDataInfoResult('%s')", encoded1));
					}
				});
			}
		} catch (Exception e) {}
	}
	@JavascriptInterface
	public void setDZHAppStatusBarBackgroundColor(final String color) {
		// The page's colour string is passed unchanged to ImmersionBar on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ImmersionBar.with(activity).statusBarColor(color).init();
			}
		});
	}
	@JavascriptInterface
	public void setDZHAppStatusBarColor(final String color) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// A value of "0" gives a light status-bar font; any other value, including null,
				// gives a dark font.
				ImmersionBar.with(activity).statusBarDarkFont(!"0".equals(color)).init();
			}
		});
	}
}
