/*
 * Gates app start behind acceptance of the privacy and service agreements. Cached agreement JSON
 * lives under the "TIP_JSON" preference. Startup either re-shows that cache as an update notice,
 * or seeds the cache from a bundled asset and asks a config endpoint for the current version. The
 * response handler then reuses the cache or downloads fresh JSON. Rendering goes through the older
 * Gson-based dialog or the newer "kjxy" page, depending on AppConfig.isNewAgreementEnabled.
 * Network errors, timeouts and parse failures fall back to the cache; accepting launches the main
 * screen and declining exits the app.
 */
package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import app.net.RequestSender;
import app.net.FragmentTarget;
import com.android.dazhihui.ui.widget.ChoiceDialog;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DialogFactory;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import app.util.PrefsHelper;
import com.android.dazhihui.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.config.AppDatabase2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for both HTTP requests, so every network callback has to work
 * out which request it belongs to by comparing references.
 */
public class PrivateAgreement extends Activity implements ResponseListener {
    /**
     * Created lazily by getLoadingDialog and shared by both requests; every callback dismisses it
     * before acting on the result.
     */
    private Dialog loadingDialog;
    /**
     * Set only when the older-style dialog is built; it stops parseTipJson and the fallback path
     * from stacking a second copy of that dialog. The newer page path does not read it.
     */
    private boolean agreementShown;

    /**
     * Filled only by parseTipJson from the first entry of each list in the Gson model;
     * showAgreementDialog lists privacyContent and then disclaimerContent.
     */
    private TipJson.Content privacyContent;
    private TipJson.Content disclaimerContent;
    private TipJson.Content serviceContent;

    /**
     * Held so handleResponse can route each response by reference equality with these two fields.
     */
    private HttpRequest tipRequest;
    private HttpRequest versionRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_agreement);
        // The layout is set before any dialog is shown, so every dialog has a live window to
        // attach to.
        checkAgreement();
    }

    /**
     * With the isExsitContent extra set, the cached JSON is shown again as an update notice and no
     * network call is made. Otherwise an empty cache is first seeded from the bundled
     * TIP_JSON.txt, so later fallbacks have text to render. If reading the asset fails, the error
     * is only logged; with the cache still empty, showCachedAgreement launches the main screen
     * directly.
     */
    private void checkAgreement() {
        Bundle args = getIntent().getExtras();
        // Missing extras count as false, which leads to the network path.
        boolean isExsit_content = args != null ? args.getBoolean("isExsitContent", false) : false;
        PrefsHelper store = PrefsHelper.getInstance(this);
        final String tip_json = store.getString("TIP_JSON");
        if (isExsit_content) {
            showUpdateDialog(tip_json);
            return;
        }
        if (TextUtils.isEmpty(tip_json)) {
            try {
                InputStream inputStream = PrivateAgreement.this.getAssets().open("TIP_JSON.txt");
                String json = Functions.readString(inputStream);
                store.putString("TIP_JSON", json);
            } catch (IOException e) {
                Functions.logException(e);
            }
        }
        // Runs whether or not seeding succeeded; the version check decides whether the cached copy
        // is current.
        requestVersion();
    }

    /**
     * The dialog cannot be cancelled, so the user has to confirm. Confirming always uses the newer
     * parser, whatever isNewAgreementEnabled returns.
     */
    private void showUpdateDialog(final String tip_json) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitleText("温馨提示");
        dialog.setContentText("隐私政策内容有更新，请重新阅读并接受协议！");
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                parseAgreements(tip_json);
            }
        });
        dialog.setCancelable(false);
        dialog.show(this);
    }

    private void requestVersion() {
        versionRequest = new HttpRequest();
        // The endpoint path is keyed by the channel id, and parseVersionData looks up the entry
        // under that same "<id>.json" key.
        String cmsVersionUrl = "http://config.example:8411/api/getLastVersionByName/" + AppConfig.getChannelId() + ".json";
        versionRequest.setUrl(cmsVersionUrl);
        versionRequest.setResponseListener(PrivateAgreement.this);
        // If this timeout expires, handleTimeout runs and renders from the cache instead.
        versionRequest.setTimeout(3000L);
        NetworkManager.getInstance().sendRequest(versionRequest);
        // Shown after sending and dismissed by whichever of the three callbacks fires.
        getLoadingDialog().show();
    }

    /**
     * Called from handleResponse when the cache is empty or its header version differs from the
     * server's; the result comes back through the tipRequest branch.
     */
    public void requestTipJson(String url) {
        tipRequest = new HttpRequest();
        tipRequest.setUrl(url);
        tipRequest.setResponseListener(PrivateAgreement.this);
        tipRequest.setTimeout(3000L);
        NetworkManager.getInstance().sendRequest(tipRequest);
        getLoadingDialog().show();
    }

    public Dialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createDialog(this, DialogFactory.DialogStyle.COMMON);
        }
        // Cancelable on every call, so the user can close the spinner; closing it does not stop
        // the pending request.
        loadingDialog.setCancelable(true);
        return loadingDialog;
    }

    /**
     * Older-style agreement dialog; its lists hold only what addContent accepts from
     * privacyContent and disclaimerContent, in that order.
     */
    private void showAgreementDialog() {
        agreementShown = true;
        ChoiceDialog dialog = new ChoiceDialog();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> infos = new ArrayList<>();

        addContent(names, infos, privacyContent);
        addContent(names, infos, disclaimerContent);

        String[] namesTemp = names.toArray(new String[names.size()]);
        // The check-state array is sized from names and starts all false, and the checkbox is
        // hidden, so agreeing needs no ticks.
        dialog.setItems(this, namesTemp, infos.toArray(new String[infos.size()]), new boolean[namesTemp.length]);
        dialog.setCancelable(false);
        dialog.setCheckBoxVisible(false);

        dialog.setNegativeButton("拒绝", new ConfirmDialog.ConfirmListener() {

            @Override
            public void onListener() {
                // Declining exits the whole application, not only this screen.
                DzhApplication.getInstance().exitApp();
                finish();
            }
        });
        dialog.setPositiveButton("同意", new ConfirmDialog.ConfirmListener() {

            @Override
            public void onListener() {
                AppDatabase2 settings = AppDatabase2.getInstance();
                // The older path records acceptance without the YSXY_VERSION value that
                // acceptAgreement writes.
                settings.putInt("YSXY", 1);
                launchMain();
            }
        });
        dialog.show(PrivateAgreement.this);
    }

    /**
     * A null content adds nothing. Names and infos are skipped independently when blank, so one
     * can be added without the other.
     */
    private void addContent(ArrayList<String> names, ArrayList<String> infos, TipJson.Content content) {
        if (content != null) {
            if (!TextUtils.isEmpty(content.getFlag_id())) {
                names.add(content.getFlag_id());
            }
            if (!TextUtils.isEmpty(content.getInfo())) {
                infos.add(content.getInfo());
            }
        }
    }

    /**
     * Unless the KEY_SHAREDPREFERENCES_DTQXSM preference is true, TradeManager.interceptLaunch
     * gets the first chance. If it returns true, this screen just finishes and the main screen is
     * not started here; otherwise app components are initialised before launching.
     */
    private void launchMain() {
        PrefsHelper store = PrefsHelper.getInstance(PrivateAgreement.this);
        boolean isShow = store.getBoolean("KEY_SHAREDPREFERENCES_DTQXSM", false);
        if (!isShow) {
            if (TradeManager.interceptLaunch(PrivateAgreement.this)) {
                finish();
                return;
            } else {
                DzhApplication.getInstance().initAppComponents();
            }
        }
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // The launching intent is reused with its extras and rewritten as a MAIN/LAUNCHER intent,
        // then passed through RequestSender with target code 1 to produce the intent to start.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(RequestSender.send(new FragmentTarget(PrivateAgreement.this, intent, 1)));
        finish();
    }

    /**
     * Expects an object shaped like {"data": {"<channelId>.json": {...}}}. A missing key throws
     * JSONException, which the caller catches and answers with the cached agreement.
     */
    private JSONObject parseVersionData(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        json = json.getJSONObject("data").getJSONObject(AppConfig.getChannelId() + ".json");
        return json;
    }

    /**
     * Both response branches treat a null response the same way as a network failure.
     */
    @Override
    public void handleResponse(Request request, Response response) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if (request == tipRequest) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                showCachedAgreement();
                return;
            }
            try {
                byte[] bytes = binaryResponse.getData();
                // The raw body is stored before parsing. If parsing throws, showCachedAgreement
                // reads this same new text rather than the previous cache.
                String json = new String(bytes, "UTF-8");
                PrefsHelper store = PrefsHelper.getInstance(this);
                store.putString("TIP_JSON", json);
                if (AppConfig.isNewAgreementEnabled()) {
                    parseAgreements(json);
                } else {
                    parseTipJson(json);
                }
            } catch (Exception e) {
                Functions.logException(e);
                showCachedAgreement();
            }
        } else if (request == versionRequest) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                showCachedAgreement();
                return;
            }
            byte[] bytes = binaryResponse.getData();
            try {
                String json = new String(bytes, "UTF-8");
                PrefsHelper store = PrefsHelper.getInstance(this);
                String oldJson = store.getString("TIP_JSON");
                // Both "vs" and "downloadUrl" are required; if either is missing, getString throws
                // and the catch falls back to the cache.
                JSONObject data = parseVersionData(json);
                String vs = data.getString("vs");
                String downloadUrl = data.getString("downloadUrl");
                if (TextUtils.isEmpty(oldJson)) {
                    requestTipJson(downloadUrl);
                } else {
                    // The cached JSON must be an array whose first element holds header.vs. For
                    // example, server "vs" "5" with cached "5" renders the cache with no download,
                    // while cached "4" downloads from downloadUrl.
                    JSONArray jsonArray = new JSONArray(oldJson);
                    JSONObject header = jsonArray.getJSONObject(0).getJSONObject("header");
                    if (vs.equals(header.getString("vs"))) {
                        if (AppConfig.isNewAgreementEnabled()) {
                            parseAgreements(oldJson);
                        } else {
                            parseTipJson(oldJson);
                        }
                    } else {
                        requestTipJson(downloadUrl);
                    }
                }
            } catch (Exception e) {
                Functions.logException(e);
                showCachedAgreement();
            }

        }
    }

    /**
     * Every failure ends in showCachedAgreement, so the user still gets an agreement, or the main
     * screen when nothing is cached.
     */
    @Override
    public void netException(Request request, Exception ex) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        showCachedAgreement();
    }

    /**
     * Handled exactly like a network exception.
     */
    @Override
    public void handleTimeout(Request request) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        showCachedAgreement();
    }

    /**
     * An empty cache skips the agreement entirely and launches the main screen. If parsing throws,
     * the older-style dialog is still shown once, possibly with empty lists. parseAgreements
     * catches its own errors, so only the Gson path can reach that catch.
     */
    private void showCachedAgreement() {
        String json = PrefsHelper.getInstance(this).getString("TIP_JSON");
        if (TextUtils.isEmpty(json)) {
            launchMain();
            return;
        }
        try {
            if (AppConfig.isNewAgreementEnabled()) {
                parseAgreements(json);
            } else {
                parseTipJson(json);
            }
        } catch (Exception e) {
            Functions.logException(e);
            if (!agreementShown) {
                showAgreementDialog();
            }
        }
    }

    //解析json
    private void parseTipJson(String json) {
        // Only the first element's data is read, and each of the three lists gives only its first
        // entry. Gson errors propagate to the caller, which catches them.
        List<TipJson> list = new Gson().fromJson(json, new TypeToken<List<TipJson>>() {
        }.getType());
        if (list != null && list.size() > 0) {
            if (list.get(0).getData().getYshy1() != null) {
                privacyContent = (TipJson.Content) list.get(0).getData().getYshy1().get(0);
            }
            if (list.get(0).getData().getMzsm1() != null) {
                disclaimerContent = (TipJson.Content) list.get(0).getData().getMzsm1().get(0);
            }
            if (list.get(0).getData().getYsfwxy() != null) {
                serviceContent = (TipJson.Content) list.get(0).getData().getYsfwxy().get(0);
            }
        }
        // The guard keeps a second parse, such as a fallback after a failed fresh parse, from
        // opening a duplicate dialog.
        if (!agreementShown) {
            showAgreementDialog();
        }

    }

   /**
    * Per-entry holder used only by getAgreementNames while it walks the "kjxy" array.
    */
   class TipItem {
        String value;
        String flag;
        String info;
        int required;
        int lbCode;
        String config;
    }


    /**
     * Walks data.kjxy. The entry flagged "tysm" supplies the main title, info, "lb" code and
     * "config" version. The entry flagged "tysm1" is kept for the second dialog shown after
     * declining, and every other entry becomes a list item. JSON errors are only logged, so a
     * broken document still opens a page built from whatever was read, possibly all empty strings.
     */
    private void parseAgreements(String json) {
        //新一版协议

        String tysm = "";
        String tysm_flag = "";
        String tysm_info = "";
        String tysm1 = "";
        String tysm1_flag = "";
        String tysm1_info = "";

        List<String> names = new ArrayList<>();
        List<String> infos = new ArrayList<>();
        List<String> flags = new ArrayList<>();

        String lb_code = "";
        String config = "";
        Map<String,String> states = new HashMap<>();

        try {
            JSONArray content = new JSONArray(json);
            JSONObject data = content.getJSONObject(0).getJSONObject("data");
            JSONArray kjxy = data.getJSONArray("kjxy");
            for (int i = 0; i < kjxy.length(); i++) {
                JSONObject jOjectItem = kjxy.getJSONObject(i);
                String value = jOjectItem.optString("value");
                String flag = jOjectItem.optString("flag");
                String info = jOjectItem.optString("info");
                // Records each flag's "rb" value, defaulting to "0". For the tysm flags, "1" means
                // info is a URL shown in a web view; for list items, any value other than "0"
                // pre-checks the item.
                states.put(flag,jOjectItem.optString("rb","0"));
                if (flag.equals("tysm")) {
                    tysm = value;
                    tysm_info = info;
                    tysm_flag = flag;
                    // The lb code comes only from the "tysm" entry and later decides whether the
                    // checkbox is shown and required.
                    lb_code = jOjectItem.optString("lb");
                    config = jOjectItem.optString("config");
                } else if (flag.equals("tysm1")) {
                    tysm1 = value;
                    tysm1_info = info;
                    tysm1_flag = flag;
                } else {
                    names.add(value);
                    flags.add(flag);
                    // Logs only the length of each item title.
                    Log.d("privateagreement",""+value.length());
                    infos.add(info);
                }
            }

        } catch (Exception e) {
            Functions.logException(e);
        }
        // The config string becomes the accepted-agreement version stored by acceptAgreement,
        // defaulting to "0.00" when the main entry gives none.
        if(TextUtils.isEmpty(config)) config = "0.00";
        showAgreementPage(tysm,tysm_info,tysm_flag,tysm1,tysm1_info,tysm1_flag,names,infos,flags,lb_code,states,config);
    }

    /**
     * Builds one of three layouts. With the main flag's rb equal to "1", the info is loaded as a
     * URL in a web view. With list items present, a checklist is shown. Otherwise the info is
     * plain text.
     */
    private void showAgreementPage(final String tysm, final String tysm_info, final String tysm_flag, final String nTysm, final String nTysm_info,
                                   final String n_tysm_flag, final List<String> names, final List<String> infos, final List<String> flags, final String lb_code,Map<String,String> states, final String config) {

        final ChoiceDialog dialog = new ChoiceDialog();

        dialog.setInfo(tysm_info);
        dialog.setShowInfo(true);
        dialog.setCancelable(false);

        if (states.get(tysm_flag)!=null&&states.get(tysm_flag).equals("1")) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(PrivateAgreement.this).inflate(R.layout.dialog_webview, null);
            MyWebVeiw webView = linearLayout.findViewById(R.id.webview);
            // Only this channel id forces GBK as the web view's default text encoding.
            if (8635 == AppConfig.getChannelId()) {
                webView.getSettings().setDefaultTextEncodingName("GBK");
            }
            webView.loadUrl(tysm_info);
            dialog.setCustomView(linearLayout);
            dialog.setCheckBoxVisible(false);
            dialog.setCheckRequired(false);
        } else {
            dialog.setTitleText(tysm);
            if (names.size() > 0) {
                dialog.setInfo(tysm_info);
                // Each item's pre-checked state comes from its flag's rb value; for example, flags
                // ["a","b"] with rb "1" and "0" give [true, false].
                boolean[] checkstatus = new boolean[names.size()];
                for(int i = 0 ;i < checkstatus.length;i++){
                    checkstatus[i] = states.get(flags.get(i))!=null&&!states.get(flags.get(i)).equals("0");
                }
                String[] namesTemp = names.toArray(new String[]{});
                String[] infosTemp = infos.toArray(new String[]{});
                // Channel 8646 uses the five-argument setItems with an extra true flag; every
                // other channel uses the four-argument form.
                if (AppConfig.getChannelId() == 8646) {
                    dialog.setItems(this, namesTemp, infosTemp, checkstatus, true);
                } else {
                    dialog.setItems(this, namesTemp, infosTemp, checkstatus);
                }
                // Only "0" hides the checkbox; any other value, including an empty string when
                // "lb" is absent, makes ticking required.
                if (lb_code.equals("0")) {
                    dialog.setCheckBoxVisible(false);
                    dialog.setCheckRequired(false);
                } else {
                    dialog.setCheckBoxVisible(true);
                    dialog.setCheckRequired(true);
                }
            } else {
                dialog.setContentText(tysm_info);
                dialog.setCheckBoxVisible(false);
                dialog.setCheckRequired(false);
            }
        }

        String right = "同意";
        String left = "不同意";

        // This runs after the layout branches, so channel 8657 drops the check requirement even
        // when lb_code asked for it.
        if (AppConfig.getChannelId() == 8657) {
            left = "我不同意";
            right = "同意并继续";
            dialog.setCheckRequired(false);
        } else if (AppConfig.getChannelId() == 8601) {
            left = "不同意";
            right = "同意并继续";
            // The names come from getAgreementNames, which re-reads the cached TIP_JSON instead of
            // using the lists passed in.
            String s = getAgreementNames();
            dialog.setAgreeText("我已阅读并同意"+s+"中所有条款");
            dialog.setUncheckedTip("请勾选\"我已阅读并同意"+s+"中所有条款\"");
            dialog.setUnreadTip("经检测您还未阅读相关协议，请点击打开"+s+"完成阅读");
        }

        // Channel 8657 shows a quit explanation, and channel 8661 keeps this dialog and shows the
        // "tysm1" text. Other channels exit when there is no "tysm1" entry, and otherwise open a
        // second-chance dialog built around it.
        dialog.setNegativeButton(left, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                if (AppConfig.getChannelId() == 8657) {
                    showQuitDialog();
                } else if (AppConfig.getChannelId() == 8661) {
                    dialog.setKeepShowing(true);
                    showInfoDialog(dialog,nTysm, nTysm_info,states);
                }else {
                    if (TextUtils.isEmpty(nTysm)) {
                        DzhApplication.getInstance().exitApp();
                        finish();
                    } else {
                        // The second dialog reuses the same list items, lb code, states and
                        // config, so accepting it stores the same version.
                        showChoiceDialog(nTysm, nTysm_info, n_tysm_flag, names, infos, flags, lb_code, states, config);
                    }
                }
            }
        });
        dialog.setPositiveButton(right, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {

                acceptAgreement(config);
            }
        });
        if (AppConfig.getChannelId() == 8661) {
            dialog.setButtonColor(getResources().getColor(R.color.orangered));
        }
        dialog.show(PrivateAgreement.this);
    }

    /**
     * Its single button always exits, so there is no path back to the agreement.
     */
    private void showQuitDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitleText("温馨提示");
        dialog.setContentText("根据《中华人民共和国网络安全法》相关规定，示例公司建议您同意签署《" + getResources().getString(R.string.app_name) + "APP隐私协议》。如您不同意，可选择示例公司网上交易、营业部现场交易及电话委托等方式继续使用示例公司相关服务。");
        dialog.setPositiveButton("我知道了", new ConfirmDialog.ConfirmListener() {

            @Override
            public void onListener() {
                DzhApplication.getInstance().exitApp();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show(PrivateAgreement.this);
    }

    /**
     * Called with the "tysm1" title as info and its info as url. If rb for "tysm1" is "1", url is
     * loaded in a web view; otherwise both are shown as title and text. Confirming only touches
     * the parent dialog's keep-showing flag and never exits.
     */
    private void showInfoDialog(final ConfirmDialog dialog, final String info, final String url, Map<String,String> states) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        if (states.get("tysm1")!=null&&states.get("tysm1").equals("1")) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(PrivateAgreement.this).inflate(R.layout.dialog_webview, null);
            MyWebVeiw webView = linearLayout.findViewById(R.id.webview);
            if (8635 == AppConfig.getChannelId()) {
                webView.getSettings().setDefaultTextEncodingName("GBK");
            }
            webView.loadUrl(url);
            confirmDialog.setCustomView(linearLayout);
        } else {
            confirmDialog.setTitleText(info);
            confirmDialog.setContentText(url);
        }
        confirmDialog.setPositiveButton("我知道了", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                dialog.setKeepShowing(true);
            }
        });
        if (AppConfig.getChannelId() == 8661) {
            confirmDialog.setButtonColor(getResources().getColor(R.color.orangered));
        }
        confirmDialog.show(PrivateAgreement.this);
    }

    /**
     * Second-chance dialog built from the "tysm1" entry with the same three layouts as
     * showAgreementPage. It has no channel label overrides, and declining here always exits.
     */
    private void showChoiceDialog(final String tysm, final String tysm_info, final String tysm_flag, List<String> names, List<String> infos, List<String> flags, String lb_code, Map<String,String> states, final String config) {
        final ChoiceDialog dialog = new ChoiceDialog();
        dialog.setCancelable(false);
        dialog.setInfo(tysm_info);
        dialog.setShowInfo(true);
        if (states.get(tysm_flag)!=null&&states.get(tysm_flag).equals("1")) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(PrivateAgreement.this).inflate(R.layout.dialog_webview, null);
            MyWebVeiw webView = linearLayout.findViewById(R.id.webview);
            if (8635 == AppConfig.getChannelId()) {
                webView.getSettings().setDefaultTextEncodingName("GBK");
            }
            webView.loadUrl(tysm_info);
            dialog.setCustomView(linearLayout);
            dialog.setCheckBoxVisible(false);
            dialog.setCheckRequired(false);
        } else {
            dialog.setTitleText(tysm);

            if (names.size() > 0) {
                dialog.setInfo(tysm_info);
                boolean[] checkstatus = new boolean[names.size()];
                for(int i = 0 ;i < checkstatus.length;i++){
                    checkstatus[i] = states.get(flags.get(i))!=null&&!states.get(flags.get(i)).equals("0");
                }
                String[] namesTemp = names.toArray(new String[]{});
                String[] infosTemp = infos.toArray(new String[]{});
                if (AppConfig.getChannelId() == 8646) {
                    dialog.setItems(this, namesTemp, infosTemp, checkstatus,true);
                } else {
                    dialog.setItems(this, namesTemp, infosTemp, checkstatus);
                }
                if (lb_code.equals("0")) {
                    dialog.setCheckBoxVisible(false);
                    dialog.setCheckRequired(false);
                } else {
                    dialog.setCheckBoxVisible(true);
                    dialog.setCheckRequired(true);
                }
                // Channel 8601's agreement texts are set only in the checklist layout here, while
                // showAgreementPage sets them for every layout.
                if(AppConfig.getChannelId() == 8601){
                    String s = getAgreementNames();
                    dialog.setAgreeText("我已阅读并同意"+s+"中所有条款");
                    dialog.setUncheckedTip("请勾选\"我已阅读并同意"+s+"中所有条款\"");
                    dialog.setUnreadTip("经检测您还未阅读相关协议，请点击打开"+s+"完成阅读");
                }
            } else {
                dialog.setContentText(tysm_info);
                dialog.setCheckBoxVisible(false);
                dialog.setCheckRequired(false);
            }
        }
        dialog.setNegativeButton("不同意并退出", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                DzhApplication.getInstance().exitApp();
                finish();
            }
        });
        dialog.setPositiveButton("同意", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                acceptAgreement(config);

            }
        });
        if (AppConfig.getChannelId() == 8661) {
            dialog.setButtonColor(getResources().getColor(R.color.orangered));
        }
        dialog.show(PrivateAgreement.this);
    }

    /**
     * For every channel except 8615, this stores acceptance and the agreement version. It always
     * sends the version in a bundle under target code 5021, then launches the main screen.
     */
    private void acceptAgreement(String version) {
        if (AppConfig.getChannelId() != 8615) {
            AppDatabase2 settings = AppDatabase2.getInstance();
            settings.putInt("YSXY", 1);
            settings.putString("YSXY_VERSION", version);
        }
        Bundle bundle = new Bundle();
        bundle.putString("version", version);
        // Unlike launchMain, the return value of this send is not used.
        RequestSender.send(new FragmentTarget(null, null, bundle, 0, 5021));
        launchMain();
    }

    //获取同意协议名着，多规则列表
    private String getAgreementNames(){
        // Joins the "value" of every entry other than "tysm" and "tysm1" in book-title brackets;
        // for example, entries A and B give "《A》《B》". If the "tysm" entry has rb 1, its name alone
        // is returned as soon as it is reached, even if other names were already collected. With
        // no other entries, the "tysm" name is used.
        PrefsHelper store = PrefsHelper.getInstance(this);
        String tip_json = store.getString("TIP_JSON");
        String names = "";
        String tysm = "";
        try {
            JSONArray content = new JSONArray(tip_json);
            JSONObject data = content.getJSONObject(0).getJSONObject("data");
            JSONArray kjxy = data.getJSONArray("kjxy");
            for (int i = 0; i < kjxy.length(); i++) {
                TipItem item = new TipItem();
                JSONObject jOjectItem = kjxy.getJSONObject(i);
                item.value = jOjectItem.optString("value");
                item.flag = jOjectItem.optString("flag");
                item.info = jOjectItem.optString("info");
                // Read as an int here, whereas parseAgreements keeps the same "rb" field as a
                // string and compares it to "0" and "1".
                item.required = jOjectItem.optInt("rb", 0);
                item.lbCode = jOjectItem.optInt("lb");
                item.config = jOjectItem.optString("config");
                if(item.flag.equals("tysm")){
                    tysm = "《"+item.value+"》";
                    if(item.required == 1){
                        return tysm;
                    }
                }else if(!item.flag.equals("tysm1")){
                    names+= "《"+item.value+"》";
                }

            }
            if(TextUtils.isEmpty(names)) names= tysm;
            return names;
        }catch (JSONException e){
            // On a parse failure, whatever names were gathered before the error are returned,
            // which may be an empty string.
            e.printStackTrace();
        }
        return names;
    }
}
