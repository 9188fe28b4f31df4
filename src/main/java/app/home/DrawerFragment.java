/*
 * Builds and runs the app's side drawer menu. onCreateView finds the header, footer and list
 * views, then initMenu chooses a title layout, loads the row labels and the two icon maps, and
 * installs FuncAdapter with an item click listener. That listener dispatches on the tapped row's
 * text by comparing it with string resources. Toggle rows (skin, large font, elder version, SM,
 * short wizard) write shared state held by ThemeManager, SkinTheme, AppDatabase2, TypeFaceManager,
 * AppCache and LoginStateManager, then repaint through changeLookFace or notifyDataSetChanged. The
 * customer hotline row fetches its number over the network on first use, and handleResponse
 * parses, stores and dials it.
 */
package app.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.UserDataStorageManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.android.dazhihui.ui.screen.stock.SettingThirdScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.dazhihui.util.Functions;

import app.DispatchManager;
import app.AppCache;
import app.ThemeManager;
import app.config.AppConstants;
import app.config.AppDatabase2;
import app.event.TypeFaceEvent;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.notification.PushManager;
import app.net.packet.ByteResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.packet.ResponseListener;
import app.skin.SkinTheme;
import app.sm.support.LoginStateManager;
import app.sm.support.SmSupportCallbacks;
import app.trade.TradeHelper;
import app.ui.base.BaseFragment;
import app.ui.dialog.BaseDialog;
import app.ui.font.TypeFaceManager;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.util.PrefsHelper;
import app.util.StockNavigator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own network response listener for the hotline request, its own login listener for
 * the phone label, and its own click listener for delayed drawer closing.
 */
public class DrawerFragment extends BaseFragment implements View.OnClickListener, ResponseListener,
        PushManager.RequestListener, ILoginListener {
    /**
     * Notified after the short wizard setting is toggled, either from a row tap or from that row's
     * checkbox.
     */
    public interface MenuStateListener {
        public void onStateChanged();
    }

    /**
     * Saved in onCreateView and reused by FuncAdapter.getView to inflate rows, so it must be set
     * before the list first draws.
     */
    public LayoutInflater inflater;

    /**
     * Both version labels receive the same "V" plus version name text in initMenu and the same
     * color in changeLookFace.
     */
    public TextView versionText;
    public TextView versionTextAlt;
    public ListView funcList;
    public FuncAdapter funcAdapter;
    /**
     * updatePhoneNumber writes the masked number to phoneTextAlt when FeatureConfig.getFlag() is
     * 8624 and to phoneText otherwise.
     */
    public TextView phoneText;
    public TextView phoneTextAlt;
    public TextView icpText;
    public ImageView logoView;
    public View deliverTop;
    public View deliverBottom;
    public LinearLayout bottomLayout;
    /**
     * handleResponse compares the incoming request with this field by identity, so only a reply to
     * the most recently sent hotline request is handled.
     */
    public NetRequest hotlineRequest;
    /**
     * Stays null until a hotline reply parses successfully; while it is null, tapping the hotline
     * row sends a request instead of dialing.
     */
    public String hotline = null;
    public LinearLayout titleLayout;
    public LinearLayout elderTitleLayout;
    public View rootView;
    /**
     * Holds the elder version confirmation dialog so that the button lambdas in
     * showElderSwitchDialog can dismiss it.
     */
    public BaseDialog dialog;

    // 左侧菜单功能名
    public ArrayList<String> funcNames = new ArrayList<String>();

    /**
     * Maps each menu label to the icon used when SkinTheme.isDark() is true. Keys are display
     * strings, so a label renamed in resources must match in both maps and in funcNames.
     */
    public HashMap<String, Integer> funcWhiteIcons = new HashMap<String, Integer>();

    /**
     * Maps each menu label to the icon used when the skin is not dark; getView sets an icon only
     * when a label is present in both maps.
     */
    public HashMap<String, Integer> funcBlackIcons = new HashMap<String, Integer>();

    /**
     * Both footer labels stay null unless initBottomInfo inflated the bottom block, which is why
     * changeLookFace checks them before recoloring.
     */
    public TextView bottomHeadText;
    public TextView bottomFootText;

    public ThemeManager appState = ThemeManager.getInstance();

    /**
     * Called after every skin change made from this drawer, whether from a row tap, the skin
     * checkbox, or switching to the elder version.
     */
    public SystemSetingScreen.SettingCallback settingCallback;
    public MenuStateListener menuStateListener;

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById. Every
     * binding in getView must reset the fields it uses.
     */
    public class FuncViewHolder
    {
        public TextView nameText;
        public ImageView iconView;
        public ImageView arrowView;
        public CheckBox checkBox;
        public View dividerView;
    }

    /**
     * initMenu reads every view found here, so the lookups must come first; refresh runs after
     * initMenu so funcAdapter already exists when it may notify it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.home_menu, null);
        logoView = (ImageView) rootView.findViewById(R.id.imgText);
        versionText = (TextView) rootView.findViewById(R.id.tv_version);
        versionTextAlt = (TextView) rootView.findViewById(R.id.tv_version1);
        funcList = (ListView) rootView.findViewById(R.id.listview_func);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        phoneTextAlt = (TextView) rootView.findViewById(R.id.tv_phone1);
        icpText = (TextView) rootView.findViewById(R.id.tv_drawer_ICP_NO);
        deliverTop = (View) rootView.findViewById(R.id.deliver1);
        deliverBottom = (View) rootView.findViewById(R.id.deliver2);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.layTitle);
        elderTitleLayout = (LinearLayout) rootView.findViewById(R.id.layTitle1);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_setting_fragment_bottom);
        initMenu();
        refresh();
        return rootView;
    }

    // 关闭抽屉时间回调
    private class CloseDrawerHandler extends Handler {
        /**
         * Casts the host activity to MainScreen and closes the drawer with argument 1; onClick
         * posts the message after a 300 ms delay.
         */
        public void handleMessage(Message msg) {
            ((MainScreen) getActivity()).closeDrawer(1);
        }

    }

    /**
     * A value of -1 means no report is pending. setPendingIndex arms it and reportPageState
     * disarms it after one report.
     */
    public int pendingIndex = -1;

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    /**
     * Reports only when the fragment is user-visible, resumed and armed, and resets pendingIndex
     * first, so one arming yields one report. For example, after setPendingIndex(3), onResume
     * sends onRangeChanged(1001, 1) and sets pendingIndex to -1, so the next onPause reports
     * nothing.
     */
    public void reportPageState(int state) {
        if (this.getUserVisibleHint() && isResumed()) {
            if (pendingIndex >= 0) {
                pendingIndex = -1;
                DzhApplication.getApplicationInstance().onRangeChanged(1001, state);
            }
        }
    }

    /**
     * The font mode changes which rows exist (elder mode drops ChangeLook and LargeSwitch), so the
     * label list is rebuilt. notifyDataSetChanged is needed because the adapter reads the replaced
     * list.
     */
    @Override
    public void onTypeFaceChange(TypeFaceEvent event) {
        super.onTypeFaceChange(event);
        loadFuncNames();
        funcAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // State 2 is sent when leaving (onPause, beforeHidden) and state 1 when showing (onResume,
        // show).
        reportPageState(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageState(1);
    }

    @Override
    public void show() {
        super.show();
        reportPageState(1);
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        reportPageState(2);
    }

    /**
     * Adds a newly inflated footer block to bottomLayout on each call, so it must run once per
     * view creation; initMenu is its only caller here.
     */
    public final void initBottomInfo() {
        if (DeviceUtils.isBottomInfoEnabled()) {
            bottomLayout.setVisibility(View.VISIBLE);
            // funcList is passed only to resolve layout parameters; with attachToRoot false the
            // block is attached to bottomLayout on the following lines.
            View view = getLayoutInflater().inflate(R.layout.layout_setting_bottom_8671haitong,funcList,false);
            bottomHeadText = (TextView)view.findViewById(R.id.tv_head);
            bottomFootText = (TextView)view.findViewById(R.id.tv_foot);
            bottomHeadText.setText(getResources().getString(R.string.drawer_bottom_haitong_head));
            bottomFootText.setText(getResources().getString(R.string.drawer_bottom_haitong_foot));
            bottomHeadText.setLineSpacing(1.0f,1.2f);
            bottomFootText.setLineSpacing(1.0f,1.2f);
            bottomLayout.addView(view);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the header, row data, adapter and click dispatch, and must run after onCreateView
     * has found all views. With flag 8624 the elder title layout is shown; otherwise the normal
     * title is shown, and a non-empty ICP string replaces the phone label with a clickable ICP
     * label.
     */
    public final void initMenu() {

        // 标题
        if (FeatureConfig.getFlag() == 8624) {
            titleLayout.setVisibility(View.GONE);
            elderTitleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            elderTitleLayout.setVisibility(View.GONE);
            if(TextUtils.isEmpty(getResources().getString(R.string.drawer_ICP_NO))){
                icpText.setVisibility(View.GONE);
            }else {
                phoneText.setVisibility(View.GONE);
                icpText.setVisibility(View.VISIBLE);
                icpText.setText(getResources().getString(R.string.drawer_ICP_NO));
                icpText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String icp_url = getString(R.string.drawer_ICP_URL);
                        StockNavigator.openWebPage(getActivity(), icp_url, "");
                    }
                });
            }
        }

        // Labels and icon maps are filled before the adapter is attached, so the first getCount
        // and getView calls already see data.
        loadFuncNames();
        fillIconMaps();
        pendingIndex = -1;
        versionText.setText("V" + ThemeManager.getInstance().getVersionName());
        versionTextAlt.setText("V" + ThemeManager.getInstance().getVersionName());

        // 功能列表
        funcAdapter = new FuncAdapter();
        // Default dividers are removed because each row draws its own divider view, colored per
        // skin in getView.
        funcList.setDivider(null);
        funcList.setSelector(R.drawable.main_left_item_bg_white);
        funcList.setAdapter(funcAdapter);
        funcList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dispatch uses the text shown in the tapped row rather than
                // funcNames.get(position), compared by equality with each menu string resource; a
                // row whose text matches no branch only closes the drawer.
                String name = ((TextView) view.findViewById(R.id.tv)).getText().toString();

                // 客服热线
                if (name.equals(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline))) {
                    // The first tap only sends the request; dialing happens in handleResponse once
                    // the number arrives.
                    if (hotline == null) {
                        sendHotlineRequest(FeatureConfig.getKfrxUrl());
                    } else {
                        // 部分版本先弹框确认再拨打
                        if (FeatureConfig.getFlag() == 8647 || FeatureConfig.getFlag() == 8680 || FeatureConfig.getFlag() == 8627) {
                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                            dialog.setContent("欢迎拨打" + FeatureConfig.getBrokerName() + "客服热线 " + "电话:" + hotline);
                            dialog.setConfirmAction("拨打电话", new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {
                                    dialHotline(hotline);
                                }
                            });
                            dialog.setCancelAction("取消", null);
                            dialog.showFrom(getActivity());
                        } else {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline));
                            startActivity(intent);
                        }
                    }
                }
                // 预警设置
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings))) {
                    // Early warning settings and My Message open the same MessageCenterList
                    // screen; only the "type" extra differs, 1 here and 2 for messages.
                    Intent intent = new Intent(getActivity(), MessageCenterList.class);
                    Bundle b = new Bundle();
                    b.putByte("type", (byte) 1);
                    intent.putExtras(b);
                    startActivity(intent);
                }
                // 开户
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_OpenAccount))) {
                    RequestSender.send(new FragmentTarget(getActivity(), 5000));
                }
                // 信息中心
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_MyMessage))) {
                    Intent i = new Intent(getActivity(), MessageCenterList.class);
                    Bundle b = new Bundle();
                    b.putByte("type", (byte) 2);
                    i.putExtras(b);
                    startActivity(i);
                }
                // 营业网点
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets))) {
                    openBusinessOutlets();
                }
                // 换肤
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook))) {
                    // Flips the skin: black becomes white (SkinTheme 2, stored value 1) and white
                    // becomes black (SkinTheme 1, stored value 0). mLookFace is updated before
                    // setLookFace and changeLookFace so those render the new skin.
                    AppDatabase2 db = AppDatabase2.getInstance();
                    if (mLookFace == LookFace.BLACK) {
                        ThemeManager.getInstance().setLookFace(LookFace.WHITE);
                        SkinTheme.setTheme(2);
                        db.putInt("dzh_look_face", 1);
                        db.noop();
                        mLookFace = LookFace.WHITE;
                    } else {
                        ThemeManager.getInstance().setLookFace(LookFace.BLACK);
                        SkinTheme.setTheme(1);
                        db.putInt("dzh_look_face", 0);
                        db.noop();
                        mLookFace = LookFace.BLACK;
                    }
                    setLookFace();
                    if (settingCallback != null)
                        settingCallback.onLookFaceChanged();
                    // changeLookFace ends with notifyDataSetChanged, which also re-checks the skin
                    // row's checkbox to match the new skin.
                    changeLookFace(mLookFace);
                }
                // 系统设置
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_SystemSetting))) {
                    Intent intent = new Intent(getActivity(), SystemSetingScreen.class);
                    startActivity(intent);
                }
                // 公司简介
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile))) {
                    StockNavigator.openWebPage(getActivity(), getResources().getString(R.string.CompanyProfileUrl), name);
                }
                // 重要公告
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice))) {
                    StockNavigator.openWebPage(getActivity(), getResources().getString(R.string.ImportantNoticeUrl), name);
                }
                // 常见问题
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_CommonProblem))) {
                    StockNavigator.openWebPage(getActivity(), getResources().getString(R.string.CommonProblemUrl), name);
                }
                // 风险提示
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_RiskWarning))) {
                    // With flag 8646 the risk warning opens a web page; otherwise it opens
                    // SettingThirdScreen with screenType 3, the same screen the Disclaimer row
                    // uses.
                    if(FeatureConfig.getFlag() == 8646) {
                        StockNavigator.openWebPage(getActivity(), getResources().getString(R.string.RiskWarningUrl), name);
                    } else {
                        Intent intent = new Intent(getActivity(), SettingThirdScreen.class);
                        intent.putExtra("screenType", 3);
                        startActivity(intent);
                    }
                }
                // 在线咨询
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_OnlineService))) {
                    if(FeatureConfig.getFlag() == 8646) {
                        RequestSender.send(new FragmentTarget(getActivity(), null, new Bundle(), 0, 5051));
                    } else {
                        StockNavigator.openWebPage(getActivity(), getResources().getString(R.string.OnlineServiceUrl), name);
                    }
                }
                // 附近营业部
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets))) {
                    openBusinessOutlets();
                }
                // 免责声明
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_Disclaimer))) {
                    Intent intent = new Intent(getActivity(), SettingThirdScreen.class);
                    intent.putExtra("screenType", 3);
                    startActivity(intent);
                }
                // 在线营业厅
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall))) {
                    TradeHelper.openOnlineBusinessHall(getActivity(), 1, null, null,33);
                }
                // 账号管理
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_AccountManagement))) {
                    RequestSender.send(new FragmentTarget(getActivity(), 5005));
                }
                //开通商城
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall))) {
                    String url = "https://mall.example:18412/mpay-trader/jsp/pay/product/index.jsp";
                    StockNavigator.openWebPageWithMode(getActivity(), url, "", 1);
                }
                // 意见反馈
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_SuggesttionFeedback))) {
                    // An empty feedback URL opens nothing, but the drawer still closes below.
                    String url = DispatchManager.getInstance().getFeedbackUrl();
                    if (!TextUtils.isEmpty(url)) {
                        StockNavigator.openWebPageWithMode(getActivity(), url, "", 1);
                   }
                }
                // 大字号
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch))) {
                    // The row toggles between normal and large font; its checkbox binding in
                    // getView reads TypeFaceManager again on the next redraw.
                    if (TypeFaceManager.isNormal()) {
                        TypeFaceManager.instance.setLarge();
                    } else {
                        TypeFaceManager.instance.setNormal();
                    }
                }
                // 短线精灵
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_ShortWizard))) {
                    // The new value is the inverse of the cached one. Action code 20378 is
                    // reported when turning on and 20374 when turning off, the change is pushed to
                    // user data storage, and the rows are redrawn so the checkbox follows.
                    boolean enabled = !AppCache.getInstance().isShortWizardEnabled();
                    if (enabled) {
                        Functions.reportUserAction("", 20378);
                    } else {
                        Functions.reportUserAction("", 20374);
                    }
                    AppCache.getInstance().setShortWizardEnabled(enabled);
                    UserDataStorageManager.getInstance().dataStoragePush();
                    funcAdapter.notifyDataSetChanged();
                    if (menuStateListener != null) {
                        menuStateListener.onStateChanged();
                    }
                }
                // 成本计算
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_CostPrice))){
                    // Only flag 8635 opens a page for this row; any other flag does nothing apart
                    // from closing the drawer.
                    if (FeatureConfig.getFlag() == 8635){
                        StockNavigator.openWebPage(getActivity(), "http://files.example/news/20200323/19.shtml", name);
                    }
                }
                //联系我们
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_ContactUs))) {
                    // Flag 8606 opens a fixed page. Other flags build the URL from a base path
                    // plus the flag number plus ".html", so flag 8646 ends in "8646.html".
                    if (FeatureConfig.getFlag() == 8606){
                        StockNavigator.openWebPage(getActivity(), "http://files.example/news/20220421/150.shtml", name);
                    }else {
                        String url = "https://info.example/wap/news/intro/qsxx/lxwm/";
                        StockNavigator.openWebPage(getActivity(), url + FeatureConfig.getFlag() + ".html", name);
                    }
                }
                //更多委托方式
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_MoreEntrustWay))){
                    String url = getResources().getString(R.string.SystemSettingMenu_MoreEntrustWays_Url);
                    StockNavigator.openWebPage(getActivity(), url, name);
                }
                //配置服务器
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_Setting_server))){
                     String url = getResources().getString(R.string.SystemSettingMenu_Setting_server_Url);
                    StockNavigator.openWebPage(getActivity(), url, name);
                }
                //信息公示
                else if (name.equals(getResources().getString(R.string.DrawerSettingMenu_InformationPublicity))){
                    String url = getResources().getString(R.string.DrawerSettingMenu_InformationPublicity_Url);
                    StockNavigator.openWebPage(getActivity(), url, name);
                }
                else if(name.equals(getResources().getString(R.string.DrawerSettingMenu_TSQD))){
                    String url = "http://notice.example/notice/tslc_notice.htm";
                    StockNavigator.openWebPage(getActivity(), url, name);
                }

                // Every tap closes the drawer, except ChangeLook so the skin change is seen in
                // place; this happens only when the host is a MainScreen.
                if (getActivity() instanceof MainScreen) {
                    if (!name.equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook))) {
                        ((MainScreen) getActivity()).closeDrawer(1);
                    }
                }
            }
        });
        initBottomInfo();
    }

    /**
     * Fills both maps with the same key set so each label has an icon in either skin. TSQD reuses
     * the feedback icons, and Setting_server uses one drawable for both skins.
     */
    public final void fillIconMaps() {
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline), R.drawable.kfrx_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings), R.drawable.yjsz_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_MyMessage), R.drawable.wdxx_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets), R.drawable.yywd_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_SystemSetting), R.drawable.xtsz_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_ChangeLook), R.drawable.hf_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_OpenAccount), R.drawable.open_account_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_OnlineService), R.drawable.zxkf_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile), R.drawable.ow_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets), R.drawable.fjyyb_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice), R.drawable.zygg_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_CommonProblem), R.drawable.cjwt_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_RiskWarning), R.drawable.fxts_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_Disclaimer), R.drawable.mzsm_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall), R.drawable.wt_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_AccountManagement), R.drawable.am_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall),R.drawable.sc_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_SuggesttionFeedback), R.drawable.yjfk_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch), R.drawable.dazi_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_ShortWizard), R.drawable.dxjl_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_CostPrice), R.drawable.costprice_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_ContactUs), R.drawable.contact_us_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_MoreEntrustWay), R.drawable.more_wt_way_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_ElderVersion), R.drawable.torvetor_home_set_elder_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_SM), R.drawable.sm_white);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_Setting_server), R.drawable.torvetor_setting_server);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_InformationPublicity), R.drawable.torvetor_left_setting_information_publicity);
        funcWhiteIcons.put(getResources().getString(R.string.DrawerSettingMenu_TSQD), R.drawable.yjfk_white);

        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline), R.drawable.kfrx);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings), R.drawable.yjsz);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_MyMessage), R.drawable.wdxx);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets), R.drawable.yywd);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_SystemSetting), R.drawable.xtsz);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_ChangeLook), R.drawable.hf);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_OpenAccount), R.drawable.open_account);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_OnlineService), R.drawable.zxkf);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile), R.drawable.ow_black);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets), R.drawable.fjyyb);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice), R.drawable.zygg);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_CommonProblem), R.drawable.cjwt);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_RiskWarning), R.drawable.fxts);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_Disclaimer), R.drawable.mzsm);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall), R.drawable.wt);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_AccountManagement), R.drawable.am);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall),R.drawable.sc);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_SuggesttionFeedback), R.drawable.yjfk_black);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch), R.drawable.dazi_black);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_ShortWizard), R.drawable.dxjl_black);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_CostPrice), R.drawable.costprice_black);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_ContactUs), R.drawable.contact_us);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_MoreEntrustWay), R.drawable.more_wt_way);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_ElderVersion), R.drawable.torvetor_home_set_elder_black);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_SM), R.drawable.sm_black);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_Setting_server), R.drawable.torvetor_setting_server);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_InformationPublicity),R.drawable.torvetor_left_setting_information_publicity_white);
        funcBlackIcons.put(getResources().getString(R.string.DrawerSettingMenu_TSQD), R.drawable.yjfk_black);
    }

    // 拨打客服电话
    public final void dialHotline(String hotline) {
        // Opens the dialer with a tel: URI built from the given number; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline));
        startActivity(intent);
    }

    // 请求客服热线
    public final void sendHotlineRequest(String url) {
        // Each call creates a new request and replaces the field, and the listener is registered
        // before sending so the reply reaches handleResponse.
        hotlineRequest = new NetRequest();
        hotlineRequest.setRequestValue(url);
        registRequestListener(hotlineRequest);
        sendRequest(hotlineRequest);
    }

    // 打开营业网点页面
    public final void openBusinessOutlets() {
        // Flags 8661 and 8635 open the outlets web page; other flags open FragmentTarget 5002.
        // Both outlet rows use this method.
        if( FeatureConfig.getFlag() == 8661 || FeatureConfig.getFlag() == 8635){
            StockNavigator.openWebPage(getActivity(), getResources().getString(R.string.BusinessOutletsUrl),
                    getActivity().getString(R.string.DrawerSettingMenu_BusinessOutlets));
        }else
            RequestSender.send(new FragmentTarget(getActivity(), 5002));
    }

    /**
     * Starts each time from the DrawerSettingMenu array resource, so repeated calls never
     * accumulate rows. When elder support is on, LargeSwitch is removed, ChangeLook is also
     * removed in elder mode, and ElderVersion is appended. SM is appended when enabled unless the
     * flag is 8638. remove drops only the first match and does nothing if absent. For example, [A,
     * LargeSwitch, ChangeLook, B] in elder mode becomes [A, B, ElderVersion].
     */
    public final void loadFuncNames() {
        funcNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.DrawerSettingMenu)));
        if (FeatureConfig.isElderVersionSupported()) {
            funcNames.remove(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch));
            if (TypeFaceManager.isElder()) {
                funcNames.remove(getResources().getString(R.string.DrawerSettingMenu_ChangeLook));
            }
            funcNames.add(getResources().getString(R.string.DrawerSettingMenu_ElderVersion));
        }
        if (LoginStateManager.getInstance().isSmEnabled()) {
            if (FeatureConfig.getFlag() != 8638)
                funcNames.add(getResources().getString(R.string.DrawerSettingMenu_SM));
        }
    }

    /**
     * Reads funcNames live from the fragment, so any replacement of that list needs
     * notifyDataSetChanged. Item ids are simply positions.
     */
    public class FuncAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return funcNames.size();
        }

        @Override
        public Object getItem(int position) {
            return funcNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every branch below sets checkbox visibility and replaces its
            // listener, keeping a reused row from carrying another row's toggle.
            FuncViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.homemenu_func_layout, null);
                holder = new FuncViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv);
                holder.iconView = (ImageView) convertView.findViewById(R.id.img);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.img_arrow);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.dividerView = (View) convertView.findViewById(R.id.deliver3);
                convertView.setTag(holder);
            } else {
                holder = (FuncViewHolder) convertView.getTag();
            }
            holder.nameText.setText(funcNames.get(position));
            // The icon is set only when the label is in both maps.
            if (position < funcNames.size() && funcWhiteIcons.containsKey(funcNames.get(position))
                    && funcBlackIcons.containsKey(funcNames.get(position))) {
                // The dark skin uses the white icon set and the light skin uses the black set.
                if (SkinTheme.isDark()) {
                    holder.iconView.setImageResource(funcWhiteIcons.get(funcNames.get(position)));
                } else {
                    holder.iconView.setImageResource(funcBlackIcons.get(funcNames.get(position)));
                }
            }
            holder.arrowView.setVisibility(View.GONE);
            // Divider, text color and row background follow the fragment's mLookFace, not
            // SkinTheme.
            switch (mLookFace) {
            case WHITE:
                holder.dividerView.setBackgroundColor(0xff345580);
                holder.nameText.setTextColor(0xff333333);
                convertView.setBackgroundResource(R.drawable.bg_white);
                break;
            case BLACK:
                holder.dividerView.setBackgroundColor(0xff243348);
                holder.nameText.setTextColor(0xff979898);
                convertView.setBackgroundResource(R.drawable.left_selector_black);
                break;
            default:
                break;
            }

            // For the skin row, checked means the black skin.
            if (funcNames.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppDatabase2 db = AppDatabase2.getInstance();
                        // isPressed separates a user tap from the setChecked calls made while
                        // binding, so only a tap changes the skin, and only when the new check
                        // state disagrees with mLookFace.
                        if (buttonView.isPressed()) {
                            if (isChecked && mLookFace == LookFace.WHITE) {
                                ThemeManager.getInstance().setLookFace(LookFace.BLACK);
                                SkinTheme.setTheme(1);
                                db.putInt("dzh_look_face", 0);
                                db.noop();
                                mLookFace = LookFace.BLACK;
                            } else if (!isChecked && mLookFace == LookFace.BLACK) {
                                ThemeManager.getInstance().setLookFace(LookFace.WHITE);
                                SkinTheme.setTheme(2);
                                db.putInt("dzh_look_face", 1);
                                db.noop();
                                mLookFace = LookFace.WHITE;
                            }
                        }
                        // These repaint steps follow every check change on this row, whether or
                        // not the skin changed above.
                        setLookFace();
                        if (settingCallback != null)
                            settingCallback.onLookFaceChanged();
                        changeLookFace(mLookFace);
                    }
                });
            } else if (funcNames.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // For the large font row, checked means the font is not normal.
                if (TypeFaceManager.isNormal()) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            // The new mode comes from the current TypeFaceManager mode, not from
                            // isChecked.
                            if (TypeFaceManager.isNormal()) {
                                TypeFaceManager.instance.setLarge();
                            } else if (TypeFaceManager.isLarge()) {
                                TypeFaceManager.instance.setNormal();
                            }
                        }
                    }
                });
            } else if (funcNames.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_ElderVersion))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // For the elder row, checked mirrors TypeFaceManager.isElder().
                holder.checkBox.setChecked(TypeFaceManager.isElder());
                holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (buttonView.isPressed()) {
                        // Entering elder mode first asks for confirmation. When already elder, the
                        // uncheck goes straight to switchElderVersion with isChecked false, which
                        // restores the normal font.
                        if (!TypeFaceManager.isElder()) {
                            showElderSwitchDialog(buttonView, isChecked);
                        } else {
                            switchElderVersion(buttonView, isChecked);
                        }
                    }
                });
            } else if (funcNames.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_SM))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // For the SM row, checked mirrors LoginStateManager.isSmSwitchOn().
                holder.checkBox.setChecked(LoginStateManager.getInstance().isSmSwitchOn());
                holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (buttonView.isPressed()) {
                        // The new value inverts the stored switch rather than reading isChecked.
                        // Turning off stops SM before switchSm is asked to apply it.
                        boolean enabled = !LoginStateManager.getInstance().isSmSwitchOn();
                        LoginStateManager.getInstance().setSmSwitchOn(enabled);
                        if (!enabled) {
                            LoginStateManager.getInstance().stopSm();
                        }
                        // 切换失败时恢复原状态
                        SmSupportCallbacks callbacks = new SmSupportCallbacks() {
                            @Override
                            public void initialize() {
                                // Reverses the attempted change: SM is restarted if it was being
                                // turned off, the switch is set back, and the checkbox is
                                // re-synced from the stored value.
                                if (!enabled) {
                                    LoginStateManager.getInstance().startSm();
                                }
                                LoginStateManager.getInstance().setSmSwitchOn(!enabled);
                                holder.checkBox.setChecked(LoginStateManager.getInstance().isSmSwitchOn());
                            }

                            @Override
                            public void release() {

                            }
                        };
                        // Passes the new state with the callbacks; only initialize does any work,
                        // restoring the earlier state.
                        LoginStateManager.getInstance().switchSm(enabled, callbacks);
                    }
                });
            } else if (funcNames.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_ShortWizard))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (AppCache.getInstance().isShortWizardEnabled()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            // Writes the cache only when the tap disagrees with the cached value,
                            // then pushes user data after any press. The listener below is
                            // notified on every check change, including programmatic ones.
                            boolean enabled = AppCache.getInstance().isShortWizardEnabled();
                            if (isChecked && !enabled) {
                                AppCache.getInstance().setShortWizardEnabled(true);
                            } else if (!isChecked && enabled) {
                                AppCache.getInstance().setShortWizardEnabled(false);
                            }
                            UserDataStorageManager.getInstance().dataStoragePush();
                        }
                        if (menuStateListener != null) {
                            menuStateListener.onStateChanged();
                        }
                    }
                });
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            return convertView;
        }

        // 切换老年版：选中时换成白色皮肤并启用老年版字体，否则恢复普通字体
        public final void switchElderVersion(CompoundButton buttonView, boolean isChecked) {
            // A checked switch forces the white skin using the same steps as the skin toggle, then
            // enables the elder font, asks MainScreen to refresh for it, and closes the drawer
            // with argument 0. An unchecked switch only restores the normal font.
            AppDatabase2 db = AppDatabase2.getInstance();
            if (isChecked) {
                //切换到白色
                ThemeManager.getInstance().setLookFace(LookFace.WHITE);
                SkinTheme.setTheme(2);
                db.putInt("dzh_look_face", 1);
                mLookFace = LookFace.WHITE;
                setLookFace();
                if (settingCallback != null)
                    settingCallback.onLookFaceChanged();
                changeLookFace(mLookFace);

                TypeFaceManager.instance.setElder();
                ((MainScreen) getActivity()).refreshForElderVersion();
                ((MainScreen) getActivity()).closeDrawer(0);
            } else {
                TypeFaceManager.instance.setNormal();
            }
        }

        // 弹框确认是否切换到老年版
        public final void showElderSwitchDialog(CompoundButton buttonView, boolean isChecked) {
            // The dialog is kept in a field so both button lambdas can dismiss it. Confirming
            // calls switchElderVersion; declining unchecks the box, and that programmatic
            // setChecked is ignored by the row listener because the button is not pressed.
            dialog = new BaseDialog();
            dialog.setCustomView(LayoutInflater.from(getContext()).inflate(R.layout.torvetor_dialog_home_set_elder_switch, null));
            dialog.getCustomView().findViewById(R.id.tvSwitch).setOnClickListener(view -> {
                dialog.dismiss();
                switchElderVersion(buttonView, isChecked);
            });
            dialog.getCustomView().findViewById(R.id.tvNotSwitch).setOnClickListener(view -> {
                dialog.dismiss();
                buttonView.setChecked(false);
            });
            dialog.showFrom(getActivity());
        }
    }

    /**
     * Stores the callback invoked after each skin change made from this drawer.
     */
    public void setSettingCallback(SystemSetingScreen.SettingCallback settingCallback) {
        this.settingCallback = settingCallback;
    }

    /**
     * Stores the listener notified when the short wizard setting changes.
     */
    public void setMenuStateListener(MenuStateListener menuStateListener) {
        this.menuStateListener = menuStateListener;
    }

    @Override
    public void onStateChanged(byte pushType) {

    }

    @Override
    public void onStateReset(byte pushType) {

    }

    /**
     * Runs once from onCreateView and again whenever the base class calls it. With flag 8646 it
     * registers for login events and updates the phone label. When SM trading is supported and the
     * SM row is present, the rows are redrawn so the SM checkbox shows the current switch.
     */
    @Override
    public void refresh() {
        if(FeatureConfig.getFlag() == 8646) {
            UserManager.getInstance().addLoginListener(this);
            updatePhoneNumber();
        }
        if (FeatureConfig.isSmTradeSupported()) {
            // The size and null checks cover calls before initMenu has built the labels and
            // adapter.
            if (funcNames.size() != 0 && funcAdapter != null) {
                if (funcNames.contains(getResources().getString(R.string.DrawerSettingMenu_SM))) {
                    funcAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Masks a number to its first three and last four digits, so "12345678901" becomes
     * "123****8901". Flag 8624 reads AppConstants.phoneNumbers[0] into phoneTextAlt and makes it
     * invisible when absent. Other flags read the stored PHONE_NUMBER only while logged in, and
     * hide phoneText when logged out.
     */
    public final void updatePhoneNumber() {
        if (FeatureConfig.getFlag()== 8624){
            if(phoneTextAlt != null && AppConstants.phoneNumbers != null && AppConstants.phoneNumbers.length > 0 && !TextUtils.isEmpty(AppConstants.phoneNumbers[0])){
              String phoneNumber = AppConstants.phoneNumbers[0];
                phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                phoneTextAlt.setText("手机号  " + phoneNumber);
                phoneTextAlt.setVisibility(View.VISIBLE);
            }else{
                phoneTextAlt.setVisibility(View.INVISIBLE);
            }
        }else if (phoneText != null && UserManager.getInstance().isLogin()) {
             AppDatabase2 db = AppDatabase2.getInstance();
             String mPhoneNumber = db.getString("PHONE_NUMBER");
            db.noop();
            if(!TextUtils.isEmpty(mPhoneNumber)) {
                mPhoneNumber = mPhoneNumber.substring(0, 3) + "****" + mPhoneNumber.substring(mPhoneNumber.length() - 4, mPhoneNumber.length());
                phoneText.setText("手机号  " + mPhoneNumber);
                phoneText.setVisibility(View.VISIBLE);
            }
        } else {
            phoneText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginStatusChanged(final LoginStatus status) {//登录回调
        // Only END_LOGIN refreshes the label; other login statuses are ignored.
        if (status == LoginStatus.END_LOGIN) {
            updatePhoneNumber();
        }
    }

    /**
     * Applies a skin to the header, background, logo, dividers, version labels, footer and ICP
     * label, then redraws the rows so getView picks up the colors for mLookFace. The list selector
     * is the same drawable in both skins.
     */
    @Override
    public void changeLookFace(LookFace f) {
        switch (f) {
            case WHITE:
                titleLayout.setBackgroundResource(R.drawable.menu_bg);
                elderTitleLayout.setBackgroundResource(R.drawable.menu_bg);
                rootView.setBackgroundColor(getResources().getColor(R.color.white));
                logoView.setImageResource(R.drawable.left_menu_white);
                funcList.setSelector(R.drawable.main_left_item_bg_white);
                deliverTop.setBackgroundResource(R.color.theme_white_main_screen_left_deliver1);
                deliverBottom.setBackgroundResource(R.color.theme_white_main_screen_left_deliver2);
                versionText.setTextColor(Color.parseColor("#f9f9f9"));
                versionTextAlt.setTextColor(Color.parseColor("#f9f9f9"));
                if (bottomHeadText != null) {
                    bottomHeadText.setTextColor(0xff333333);
                }
                if (bottomFootText != null) {
                    bottomFootText.setTextColor(0xff333333);
                }
                if(icpText !=null)
                    icpText.setTextColor(getResources().getColor(R.color.titleColor));
                funcAdapter.notifyDataSetChanged();
                break;
            case BLACK:
                titleLayout.setBackgroundResource(R.drawable.menu_bg_black);
                elderTitleLayout.setBackgroundResource(R.drawable.menu_bg_black);
                rootView.setBackgroundColor(0xff1a2430);
                logoView.setImageResource(R.drawable.left_menu_black);
                funcList.setSelector(R.drawable.main_left_item_bg_white);
                deliverTop.setBackgroundResource(R.color.theme_black_main_screen_left_deliver1);
                deliverBottom.setBackgroundResource(R.color.theme_black_main_screen_left_deliver2);
                versionText.setTextColor(Color.parseColor("#a4a4a4"));
                versionTextAlt.setTextColor(Color.parseColor("#a4a4a4"));
                if (bottomHeadText != null) {
                    bottomHeadText.setTextColor(Color.parseColor("#a4a4a4"));
                }
                if (bottomFootText != null) {
                    bottomFootText.setTextColor(Color.parseColor("#a4a4a4"));
                }
                if(icpText !=null)
                    icpText.setTextColor(Color.parseColor("#a4a4a4"));
                funcAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Only the reply to the latest hotline request is handled, and it is read as a
        // ByteResponse; a null response is ignored and hotline stays null.
        if (request == hotlineRequest) {
            ByteResponse r = (ByteResponse) response;
            if (r == null) {
                return;
            }
            try {
                // The body is decoded as UTF-8 and parsed as a JSON array, and the number is the
                // first entry of the first object's "phone" array: [{"phone":["123"]}] yields
                // "123". An empty array or a missing key throws JSONException, which is caught and
                // leaves hotline unchanged.
                byte[] data = r.getBytes();
                String text = new String(data, "UTF-8");
                JSONArray root = new JSONArray(text);
                String phone = root.getJSONObject(0).getJSONArray("phone").getString(0);
                hotline = phone;
                // 保存客服热线
                PrefsHelper.getInstance(getContext()).putString("SP_SAVE_KF_HOT_LINE", hotline);
                // 部分版本先弹框确认再拨打
                if ((FeatureConfig.getFlag() == 8647) ||
                        (FeatureConfig.getFlag() == 8680)  ||
                        (FeatureConfig.getFlag() == 8627)) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                    dialog.setContent("欢迎拨打" + FeatureConfig.getBrokerName() + "客服热线 " + "电话:" + hotline);
                    dialog.setConfirmAction("拨打电话", new BaseDialog.ActionListener() {

                        @Override
                        public void onListener() {
                            dialHotline(hotline);
                        }
                    });
                    dialog.setCancelAction("取消", null);
                    dialog.showFrom(getActivity());
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline));
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
            } catch (JSONException e) {
            }
        }
    }

    /**
     * A timeout changes nothing, so hotline stays null and the next hotline tap sends a new
     * request.
     */
    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    /**
     * A network error likewise leaves hotline null, so the next tap retries.
     */
    @Override
    public void netException(NetRequest2 request, Exception e) {

    }

      @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts an empty message to a new CloseDrawerHandler with a 300 ms delay. The no-argument
     * Handler binds to the calling thread's looper, so the drawer closes on that thread.
     */
    @Override
    public void onClick(View v) {
        CloseDrawerHandler handler = new CloseDrawerHandler();
        Message m = Message.obtain();
        handler.sendMessageDelayed(m, 300);
    }

}
