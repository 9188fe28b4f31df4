package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.dazhihui.AppState;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.model.stock.NewsTitleVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.WisdomInvestVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.FragmentProvider;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.android.dazhihui.ui.widget.TabPageIndicator;
import com.android.dazhihui.ui.widget.adv.AdvManager;
import com.android.dazhihui.ui.widget.image.util.StringEncoder;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import app.util.PrefsHelper;
import com.android.dazhihui.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewsListRight extends BaseFragment implements DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {
    public static int pageCount = 3;
    private HttpRequest investUserRequest;
    public WisdomInvestVo.InvestUser investUser;
    private HttpRequest touguRequest;
    public WisdomInvestVo.InvestList investList;
    private LinearLayout titleGroup;
    private List<Integer> navigationTypes;
    private HttpRequest newsTitleRequest;
    private NewsTitleVo newsTitleVo;
    private List<NewsTitleVo.NewsTitleItem> newsTitleItems = new ArrayList<>();
    private List<String> titles;
    private DzhHeader header;
    private PageLoadTip loadTip;
    private TabPageIndicator tabIndicator;
    private MyViewPager viewPager;
    private View rootView;
    private List<String> urls;
    private int currentPage2 = 0;
    private AdvManager.AdvListener advListener;
    private int badgeCount = 0;
    private View searchButton;
    private boolean hasSpecialTab = false;
    private int specialTabIndex = 0;
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NewsListRight.this.getActivity() != null) {
                Intent intent = new Intent(NewsListRight.this.getActivity(), SearchStockScreen.class);
                NewsListRight.this.startActivity(intent);
            }
        }
    };

    public NewsListRight() {
        loadNewsTitles();
    }

    public void loadNewsTitles() {
        NewsTitleVo builtTitleVo = DzhApplication.getInstance().getCacheStore().getObject("NewsTitleJson", new com.google.gson.reflect.TypeToken<NewsTitleVo>() {
        });
        if (builtTitleVo != null) {
            this.newsTitleVo = builtTitleVo;
            registerBadgeTabs();
        }
        // cached titles are refreshed once a day
        if (builtTitleVo == null || !builtTitleVo.isSameDay()) {
            requestNewsTitles(true);
        }
    }

    private void requestNewsTitles(boolean isDelay) {
        this.newsTitleRequest = new HttpRequest();
        this.newsTitleRequest.setExtraData(Boolean.valueOf(isDelay));
        this.newsTitleRequest.setUrl(AppConfig.getNewsTitleUrl());
        registRequestListener(this.newsTitleRequest);
        sendRequest(this.newsTitleRequest);
    }

    private void registerBadgeTabs() {
        if (this.newsTitleVo != null) {
            for (NewsTitleVo.NewsTitleItem newsTitleItem : this.newsTitleVo.getNewsTitleList()) {
                if (newsTitleItem.getMenuflag() == 3) {
                    // Only items with menuflag 3 are registered. Their keys must match the ones
                    // checked in updateTabMarks and cleared on page selection.
                    AdvManager.getInstance().addMark(11, new StringBuilder(String.valueOf(this.newsTitleVo.getVersion())).append(newsTitleItem.getCountid()).append(newsTitleItem.getNavigationname()).toString());
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (this.viewPager != null) {
            // Exceptions here are ignored, so a position outside the title list does not reach the
            // caller.
            try {
                if (position == this.viewPager.getCurrentItem()) {
                    if (!(this.newsTitleItems == null || this.newsTitleItems.size() == 0)) {
                        Functions.statisticsUserAction("", this.newsTitleItems.get(position).getCountid());
                    }
                }
                this.tabIndicator.setCurrentItem(position);
            } catch (Exception e) {
            }
        } else {
            // Before the view exists, the position is kept and applied by initTabs.
            this.currentPage2 = position;
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (request == this.newsTitleRequest) {
            BinaryResponse bytesRes = (BinaryResponse) response;
            // The extra data goes through String.valueOf before parsing, so a null extra reads as
            // false and the tabs are not rebuilt.
            boolean isFirstEnter = Boolean.valueOf(String.valueOf(((HttpRequest) request).getExtraData())).booleanValue();
            String jsonStr = new String(bytesRes.getData());
            try {
                NewsTitleVo builtTitleVo = new NewsTitleVo();
                // If decoding throws, the cache, the current titles and the tabs are all left as
                // they were.
                builtTitleVo.decode(jsonStr, true);
                DzhApplication.getInstance().getCacheStore().putObject("NewsTitleJson", builtTitleVo);
                this.newsTitleVo = builtTitleVo;
                saveNewStockUrl(builtTitleVo);
                registerBadgeTabs();
                // Every request sent in this class passes true, so a successful load always
                // dismisses the tip and rebuilds the tabs.
                if (isFirstEnter) {
                    this.loadTip.dismiss();
                    refreshTabs();
                }
            } catch (Exception e) {
                Functions.exceptionLog(e);
            }
        } else if (request == this.touguRequest) {
            handleTouguJson(new String(((BinaryResponse) response).getData()));
        } else if (request == this.investUserRequest) {
            handleUserJson(new String(((BinaryResponse) response).getData()));
        }
    }

    private void saveNewStockUrl(NewsTitleVo vo) {
        if (vo != null && vo.getNewsTitleList().size() > 0) {
            for (NewsTitleVo.NewsTitleItem title : vo.getNewsTitleList()) {
                // If several items match, the last link is the one stored.
                if (title.getNavigationtype() == 4 && title.getCountid() == 20113) {
                    String urlXgsg = title.getLinkurl();
                    PrefsHelper pf = PrefsHelper.getInstance(getActivity());
                    pf.putString("NEW_STOCK_URL", urlXgsg);
                }
            }
        }
    }

    private void showLoadError(String tip) {
        this.loadTip.showError(tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying passes true, so a successful response dismisses the tip and builds the
                // tabs.
                NewsListRight.this.requestNewsTitles(true);
            }
        });
    }

    @Override
    public void netException(Request request, Exception e) {
        Functions.log("NewsList", "netException--->" + e.getMessage());
        if (request == this.newsTitleRequest) {
            Boolean.valueOf(String.valueOf(((HttpRequest) request).getExtraData())).booleanValue();
        }
    }

    @Override
    public void handleTimeout(Request request) {
        Functions.log("NewsList", "handleTimeout--->");
        if (request == this.newsTitleRequest) {
            Boolean.valueOf(String.valueOf(((HttpRequest) request).getExtraData())).booleanValue();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator)).inflate(R.layout.layout_news_list, container, false);
        this.titleGroup = (LinearLayout) this.rootView.findViewById(R.id.title_up_group);
        this.loadTip = (PageLoadTip) this.rootView.findViewById(R.id.pageLoadTip);
        this.searchButton = this.rootView.findViewById(R.id.search_button);
        this.searchButton.setOnClickListener(this.searchClickListener);
        this.searchButton.setVisibility(0);
        initTabs();
        showInitialContent();
        registerAdvListener();
        return this.rootView;
    }

    private void showInitialContent() {
        if (this.newsTitleVo != null) {
            refreshTabs();
        } else {
            showLoadError("数据异常,点击重试!");
        }
    }

    private void registerAdvListener() {
        this.advListener = new AdvManager.AdvListener(60004) {
            @Override
            public void showMark() {
                int idx = NewsListRight.this.navigationTypes.indexOf(Integer.valueOf(3));
                // The mark is drawn only when the type 3 tab is at one of the first four
                // positions, 0 to 3.
                if (idx > -1 && idx <= 3) {
                    NewsListRight.this.tabIndicator.showTabMark(idx, 1);
                }
            }

            @Override
            public void hideMark() {
                int idx = NewsListRight.this.navigationTypes.indexOf(Integer.valueOf(3));
                if (idx > -1 && idx <= 3) {
                    NewsListRight.this.tabIndicator.hideTabMark(idx);
                }
            }
        };
        AdvManager.getInstance().registerListener(this.advListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener registered in onCreateView is removed here.
        AdvManager.getInstance().unregisterListener(this.advListener);
    }

    private void initTabs() {
        this.tabIndicator = (TabPageIndicator) this.rootView.findViewById(R.id.browser_tab);
        this.tabIndicator.setTabDisplayNumber(5);
        this.viewPager = (MyViewPager) this.rootView.findViewById(R.id.browser_pager);
        NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(adapter);
        this.tabIndicator.setViewPager(this.viewPager);
        this.tabIndicator.setChangeSelectedTextSize(false);
        this.tabIndicator.setOnPageChangeListener(this.pageChangeListener);
        this.tabIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                NewsListRight.this.refreshCurrentFragment();
                // Reselecting the type 5 tab also clears its mark.
                if (NewsListRight.this.navigationTypes.get(position).intValue() == 5) {
                    NewsListRight.this.clearSpecialTabMark();
                }
            }
        });
        // This applies a page chosen before the pager existed.
        if (this.currentPage2 != this.viewPager.getCurrentItem()) {
            this.tabIndicator.setCurrentItem(this.currentPage2);
        }
    }

    private void refreshTabs() {
        int i;
        this.newsTitleItems = this.newsTitleVo.getNewsTitleList();
        if (this.newsTitleItems == null || this.newsTitleItems.size() == 0) {
            // fall back to the titles bundled with the app
            String[] defaultTitles;
            this.titles = new ArrayList<>();
            this.urls = new ArrayList<>();
            this.navigationTypes = new ArrayList<>();
            this.newsTitleItems = new ArrayList<>();
            defaultTitles = getResources().getStringArray(R.array.news_title_name);
            String[] defaultUrls = getResources().getStringArray(R.array.news_title_url);
            int[] defaultTypes = getResources().getIntArray(R.array.news_title_type);
            for (i = 0; i < defaultTitles.length; i++) {
                this.titles.add(defaultTitles[i]);
                String url = defaultUrls[i];
                if (url.indexOf("https://mnews.example") == -1) {
                    url = new StringBuilder("https://mnews.example").append("/").append(defaultUrls[i]).toString();
                }
                this.urls.add(url);
                this.navigationTypes.add(Integer.valueOf(defaultTypes[i]));
                NewsTitleVo.NewsTitleItem temp = new NewsTitleVo.NewsTitleItem();
                temp.setNavigationname(defaultTitles[i]);
                temp.setLinkurl(url);
                // Items built from the bundled titles carry navigation type -1 in place of a
                // server type.
                temp.setNavigationtype(-1);
                this.newsTitleItems.add(temp);
            }
        } else {
            this.titles = new ArrayList<>();
            this.urls = new ArrayList<>();
            this.navigationTypes = new ArrayList<>();
            for (i = 0; i < this.newsTitleItems.size(); i++) {
                this.titles.add(this.newsTitleItems.get(i).getNavigationname());
                this.urls.add(this.newsTitleItems.get(i).getLinkurl());
                int navigationtype = this.newsTitleItems.get(i).getNavigationtype();
                this.navigationTypes.add(Integer.valueOf(navigationtype));
                // If several items have type 5, the last one becomes the special tab. With none,
                // the index stays 0.
                if (navigationtype == 5) {
                    this.hasSpecialTab = true;
                    this.specialTabIndex = i;
                }
            }
        }
        // pageCount is one more than the number of tabs. For example, 6 titles give pageCount 7.
        pageCount = this.titles.size() + 1;
        this.viewPager.getAdapter().notifyDataSetChanged();
        this.tabIndicator.notifyDataSetChanged();
        if (!(this.newsTitleItems == null || this.newsTitleItems.size() == 0)) {
            Functions.statisticsUserAction("", this.newsTitleItems.get(this.viewPager.getCurrentItem()).getCountid());
        }
        updateTabMarks();
    }

    private void updateTabMarks() {
        List<NewsTitleVo.NewsTitleItem> newsTitles = this.newsTitleVo.getNewsTitleList();
        for (int i = 0; i < newsTitles.size(); i++) {
            NewsTitleVo.NewsTitleItem vo = newsTitles.get(i);
            // This key must be built exactly as in registerBadgeTabs and the page change listener
            // (version, then countid, then name). Otherwise the read state never matches. For
            // example, version 7, countid 1210 and name "A" give "71210A".
            String advMark = new StringBuilder(String.valueOf(this.newsTitleVo.getVersion())).append(vo.getCountid()).append(vo.getNavigationname()).toString();
            int badgeLevel = vo.getMenuflag();
            // Level 2 marks are always shown. Level 3 marks are shown only until the key is marked
            // read. An index at or past pageCount is collected on the pageCount tab, and
            // badgeCount grows by one each time.
            if (badgeLevel == 2) {
                if (i < pageCount) {
                    this.tabIndicator.showTabMark(i, 2);
                }
            } else if (badgeLevel == 3 && !AdvManager.isMarkRead(11, advMark)) {
                if (i < pageCount) {
                    this.tabIndicator.showTabMark(i, 3);
                } else {
                    this.tabIndicator.showTabMark(pageCount, 1);
                    this.badgeCount++;
                }
            }
        }
    }

    public void refreshCurrentFragment() {
        Fragment currentFragment = ((NewsPagerAdapter) this.viewPager.getAdapter()).getPrimaryFragment();
        if (currentFragment != null && (currentFragment instanceof BaseFragment)) {
            ((BaseFragment) currentFragment).onLoadData();
        }
    }

    @Override
    public void resumeRequests() {
        if (this.viewPager != null) {
            ((NewsPagerAdapter) this.viewPager.getAdapter()).refreshFragments();
        }
        super.resumeRequests();
    }

    @Override
    public void configureHeader(Context context, DzhHeader.HeaderConfig config) {
        config.type = 10273;
        config.rightIcon = context.getResources().getDrawable(R.drawable.icon_refresh);
        config.title = context.getResources().getString(R.string.zixun);
        config.callback = this;
    }

    @Override
    public boolean onHeaderButtonClick(View view) {
        // Only the button tagged 2 is handled here. Returning false leaves other buttons to the
        // header. The tag must be an Integer.
        if (((Integer) view.getTag()).intValue() != 2) {
            return false;
        }
        this.header.setMoreRefresh(true);
        refreshCurrentFragment();
        return true;
    }

    @Override
    public void setHeader(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void onThemeChanged(ScreenEvent winOp) {
        super.onThemeChanged(winOp);
        if (isAdded() && winOp != null) {
            this.tabIndicator.changeTheme();
            switch (winOp) {
                case BLACK:
                    this.titleGroup.setBackgroundColor(-13750218);
                    break;
                case WHITE:
                    this.titleGroup.setBackgroundColor(-14072189);
                    break;
                default:
                    break;
            }
            // The theme is passed on only to a primary page that is a BrowserFragment for which
            // isVisible() holds.
            if (!(this.viewPager == null || this.viewPager.getAdapter() == null || !(this.viewPager.getAdapter() instanceof NewsPagerAdapter))) {
                Fragment fragment = ((NewsPagerAdapter) this.viewPager.getAdapter()).getPrimaryFragment();
                if (fragment != null && (fragment instanceof BrowserFragment) && fragment.isVisible()) {
                    ((BrowserFragment) fragment).onThemeChanged(winOp);
                }
            }
        }
    }

    private void handleUserJson(String jsonStr) {
        WisdomInvestVo.InvestUser user = (WisdomInvestVo.InvestUser) new com.google.gson.Gson().fromJson(jsonStr, new com.google.gson.reflect.TypeToken<WisdomInvestVo.InvestUser>() {
        }.getType());
        if (user == null) {
            return;
        }
        // The adviser list is fetched only when the user's first state value is missing or
        // unchanged. An empty old state, or a first value that differs from the previous one,
        // marks the special tab instead.
        if (this.investUser != null) {
            if (user.data.state == null || user.data.state.size() <= 0) {
                requestInvestData(1);
            } else if (this.investUser.data.state == null || this.investUser.data.state.size() <= 0) {
                markSpecialTabNew();
            } else if (!user.data.state.get(0).value.equals(this.investUser.data.state.get(0).value)) {
                markSpecialTabNew();
            } else {
                requestInvestData(1);
            }
        } else if (user.data.state == null || user.data.state.size() <= 0) {
            requestInvestData(1);
        } else {
            markSpecialTabNew();
        }
        // The new user replaces the old one only after the comparison above, so the next response
        // is compared against this one.
        this.investUser = user;
        // Both cached objects are keyed by user name, so each account keeps its own copy.
        DzhApplication.getInstance().getCacheStore().putObject(new StringBuilder("InvestUser--").append(UserManager.getInstance().getUserName()).toString(), user);
    }

    private void handleTouguJson(String jsonStr) {
        WisdomInvestVo.InvestList investList = (WisdomInvestVo.InvestList) new com.google.gson.Gson().fromJson(jsonStr, new com.google.gson.reflect.TypeToken<WisdomInvestVo.InvestList>() {
        }.getType());
        if (!(investList == null || investList.data.tougu == null || investList.data.tougu.size() <= 0)) {
            // When the user follows no one, the list is only cached. The tab is never marked on
            // this path.
            if (this.investUser.data.tgArr == null || this.investUser.data.tgArr.size() <= 0) {
                this.investList = investList;
                DzhApplication.getInstance().getCacheStore().putObject(new StringBuilder("InvestList--").append(UserManager.getInstance().getUserName()).toString(), investList);
                return;
            }
            // advisers the user follows
            List<WisdomInvestVo.ListItem> mTouguList = new ArrayList<>();
            // Each followed entry takes the first list item whose i equals its tgid. An entry
            // listed twice in tgArr is added twice.
            for (WisdomInvestVo.TouguItem t1 : this.investUser.data.tgArr) {
                for (WisdomInvestVo.ListItem t2 : investList.data.tougu) {
                    if (t2.i.equals(t1.tgid)) {
                        mTouguList.add(t2);
                        break;
                    }
                }
            }
            if (mTouguList.size() > 0) {
                if (this.investList == null || this.investList.data.tougu == null || this.investList.data.tougu.size() == 0) {
                    markSpecialTabNew();
                } else {
                    // The tab is marked once, on the first followed adviser that is new or whose s
                    // value changed. The break stops further marks for this response.
                    for (WisdomInvestVo.ListItem item : mTouguList) {
                        WisdomInvestVo.ListItem oldItem = null;
                        for (WisdomInvestVo.ListItem old : this.investList.data.tougu) {
                            if (old.i.equals(item.i)) {
                                oldItem = old;
                                break;
                            }
                        }
                        if (oldItem == null || !oldItem.s.equals(item.s)) {
                            markSpecialTabNew();
                            break;
                        }
                    }
                }
            }
            this.investList = investList;
            DzhApplication.getInstance().getCacheStore().putObject(new StringBuilder("InvestList--").append(UserManager.getInstance().getUserName()).toString(), investList);
        }
    }

    private void markSpecialTabNew() {
        this.tabIndicator.showTabMark(this.specialTabIndex, 1);
        // The mark under group 12 is keyed by the current time, so each call adds a new key.
        AdvManager.getInstance().addMark(12, String.valueOf(System.currentTimeMillis()));
    }

    private void clearSpecialTabMark() {
        this.tabIndicator.hideTabMark(this.specialTabIndex);
        // The whole group 12 is cleared along with the tab mark.
        AdvManager.getInstance().clearMark(12);
    }

    private void requestInvestData(int flag) {
        // Flag 0 fetches the user's own file. Any other value fetches the shared adviser list.
        if (flag == 0) {
            this.investUserRequest = new HttpRequest();
            String uid = UserManager.getInstance().getUserName();
            String url;
            try {
                // the user file lives in folders named after the last characters of the encoded user name
                String uidHash = StringEncoder.encode(new String(uid.getBytes("UTF-8"), "UTF-8").toLowerCase(Locale.getDefault())).toLowerCase(Locale.getDefault());
                int length = uidHash.length();
                int endIndex = length - 2;
                url = new StringBuilder("http://tfile.example/cdn/back_jptg/").append(uidHash.substring(length - 4, endIndex)).append("/").append(uidHash.substring(endIndex, length)).append("/").append(uidHash).append(".json").toString();
            } catch (UnsupportedEncodingException e) {
                Functions.exceptionLog(e);
                // If the encoding is rejected, the request still goes out, but to the bare folder
                // with no file name.
                url = "http://tfile.example/cdn/back_jptg/";
            }
            this.investUserRequest.setUrl(url);
            registRequestListener(this.investUserRequest);
            sendRequest(this.investUserRequest);
            return;
        }
        this.touguRequest = new HttpRequest();
        this.touguRequest.setUrl("http://tfile.example/cdn/back_jptg/tougu.json");
        registRequestListener(this.touguRequest);
        sendRequest(this.touguRequest);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // A position equal to pageCount is only logged under its own id, and nothing else
            // happens.
            if (position == NewsListRight.pageCount) {
                Functions.statisticsUserAction("", 1311);
                return;
            }
            String title = NewsListRight.this.titles.get(position);
            int navigationType = NewsListRight.this.navigationTypes.get(position).intValue();
            // With no title items, statistics fall back to fixed ids chosen by type and title.
            // Otherwise the item's countid is used.
            if (NewsListRight.this.newsTitleItems == null || NewsListRight.this.newsTitleItems.size() == 0) {
                if (navigationType == 1) {
                    if (title.equals("头条")) {
                        Functions.statisticsUserAction("", 1210);
                    } else if (title.equals("披露")) {
                        Functions.statisticsUserAction("", 1212);
                    }
                } else if (navigationType == 2) {
                    Functions.statisticsUserAction("", 1211);
                } else if (navigationType == 3) {
                    Functions.statisticsUserAction("", 1213);
                }
            } else {
                Functions.statisticsUserAction("", NewsListRight.this.newsTitleItems.get(position).getCountid());
            }
            if (navigationType == 3) {
                AdvManager.getInstance().clearMark(60004);
            }
            if (navigationType == 5) {
                NewsListRight.this.clearSpecialTabMark();
            }
            NewsTitleVo.NewsTitleItem vo = NewsListRight.this.newsTitleVo.getNewsTitleList().get(position);
            String advMark = new StringBuilder(String.valueOf(NewsListRight.this.newsTitleVo.getVersion())).append(vo.getCountid()).append(vo.getNavigationname()).toString();
            if (vo.getMenuflag() == 3 && !AdvManager.isMarkRead(11, advMark)) {
                NewsListRight.this.tabIndicator.hideTabMark(position);
                AdvManager.getInstance().setMarkRead(11, advMark);
            }
            // This URL rewriting must stay the same as in createFragment, so the page opened here
            // and the page built in the pager point to the same address.
            if (navigationType == 4 || navigationType == 5) {
                // the link carries how it is opened and the url itself
                String[] splitInfos = Navigator.splitLinkUrl(NewsListRight.this.urls.get(position), "");
                String url = splitInfos[1];
                String openWay = splitInfos[0];
                if (navigationType == 5) {
                    url = SelfSelectedStockManager.getInstance().appendSpecialBrowseStockVector(url);
                } else if (navigationType == 4 && title.equals("新股") && !NewsListRight.this.getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_MARKET)) {
                    // The flag is appended as a query parameter. For example, "a.html" becomes
                    // "a.html?kjsg=1" and "a.html?x=1" becomes "a.html?x=1&kjsg=1".
                    if (url.contains("?")) {
                        url = new StringBuilder(String.valueOf(url)).append("&kjsg=1").toString();
                    } else {
                        url = new StringBuilder(String.valueOf(url)).append("?kjsg=1").toString();
                    }
                }
                // Open way "0" uses the in-app browser activity and "1" sends a VIEW intent. After
                // 500 ms both move the pager back to the last page shown inside it, so it does not
                // stay on the empty placeholder.
                if (openWay.equals("0")) {
                    Intent intent = new Intent(NewsListRight.this.getActivity(), BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", url);
                    intent.putExtras(bundle);
                    NewsListRight.this.startActivity(intent);
                    NewsListRight.this.tabIndicator.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NewsListRight.this.tabIndicator.setCurrentItem(NewsListRight.this.currentPage2);
                        }
                    }, 500);
                } else if (openWay.equals("1")) {
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    it.setData(Uri.parse(url));
                    NewsListRight.this.startActivity(it);
                    NewsListRight.this.tabIndicator.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NewsListRight.this.tabIndicator.setCurrentItem(NewsListRight.this.currentPage2);
                        }
                    }, 500);
                } else {
                    // Only pages shown inside the pager become the page to return to.
                    NewsListRight.this.currentPage2 = position;
                    if (navigationType == 4 && title.equals("新股")) {
                        Fragment tmpFragment = ((NewsPagerAdapter) NewsListRight.this.viewPager.getAdapter()).getPrimaryFragment();
                        if (tmpFragment != null && (tmpFragment instanceof BrowserFragment) && tmpFragment.isVisible()) {
                            ((BrowserFragment) tmpFragment).onThemeChanged(AppState.getInstance().getCurrentScreenEvent());
                        }
                    }
                }
            } else {
                NewsListRight.this.currentPage2 = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    public class NewsPagerAdapter extends PagerAdapter implements FragmentProvider {
        private FragmentManager fragmentManager;
        private Fragment primaryFragment = null;
        private FragmentTransaction transaction = null;

        public NewsPagerAdapter(FragmentManager fm) {
            this.fragmentManager = fm;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return NewsListRight.this.titles.get(position);
        }

        public Fragment createFragment(int position) {
            int navigationType = NewsListRight.this.navigationTypes.get(position).intValue();
            String navigationName = NewsListRight.this.titles.get(position);
            if (navigationType == 4 || navigationType == 5) {
                String url = NewsListRight.this.urls.get(position);
                String[] splitInfos = Navigator.splitLinkUrl(url, "");
                url = splitInfos[1];
                String openWay = splitInfos[0];
                if (navigationType == 5) {
                    url = SelfSelectedStockManager.getInstance().appendSpecialBrowseStockVector(url);
                } else if (navigationType == 4 && navigationName.equals("新股") && !NewsListRight.this.getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_MARKET)) {
                    if (url.contains("?")) {
                        url = new StringBuilder(String.valueOf(url)).append("&kjsg=1").toString();
                    } else {
                        url = new StringBuilder(String.valueOf(url)).append("?kjsg=1").toString();
                    }
                }
                // links opened outside the pager get an empty placeholder page
                Fragment fragment = new Fragment();
                if (openWay.equals("0") || openWay.equals("1")) {
                    return fragment;
                }
                return BrowserFragment.newInstance(url, NewsListRight.this.titles.get(position), null, 0, false);
            }
            NewsListFragment fragment2 = NewsListFragment.newInstance(navigationType, NewsListRight.this.urls.get(position), NewsListRight.this.titles.get(position), true);
            fragment2.setHeader(NewsListRight.this.header);
            return fragment2;
        }

        public Fragment getPrimaryFragment() {
            return this.primaryFragment;
        }

        @Override
        public int getItemPosition(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            // With no titles loaded yet, this returns 0.
            if (NewsListRight.this.titles == null) {
                return 0;
            }
            return NewsListRight.this.titles.size();
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        public void refreshFragments() {
            // Only pages already created are flagged. Positions with no tagged fragment are
            // skipped.
            for (int i = 0; i < getCount(); i++) {
                String name = pageTag(i);
                Fragment fragment = this.fragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    if (fragment instanceof NewsListFragment) {
                        ((NewsListFragment) fragment).setNeedRefresh(true);
                    } else if (fragment instanceof BrowserFragment) {
                        ((BrowserFragment) fragment).setNeedRefresh(true);
                    }
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (this.transaction == null) {
                this.transaction = this.fragmentManager.beginTransaction();
            }
            // Fragments are found by a tag made only from the position. For example, position 2
            // gives "dzh:zhixun:2", so a page keeps its fragment while its position is unchanged.
            String name = pageTag(position);
            Fragment fragment = this.fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                this.transaction.show(fragment);
            } else {
                fragment = createFragment(position);
                this.transaction.add(container.getId(), fragment, name);
            }
            // Only the primary fragment gets true from both calls. Every other fragment gets
            // false.
            if (fragment != this.primaryFragment) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (this.transaction == null) {
                this.transaction = this.fragmentManager.beginTransaction();
            }
            this.transaction.hide((Fragment) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Switching the primary fragment sets the old one to false and the new one to true.
            // Passing the same fragment again changes nothing.
            if (fragment != this.primaryFragment) {
                if (this.primaryFragment != null) {
                    this.primaryFragment.setMenuVisibility(false);
                    this.primaryFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                this.primaryFragment = fragment;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // The pending transaction is finished and reset here, so the next pass opens a new
            // one.
            if (this.transaction != null) {
                this.transaction.commitAllowingStateLoss();
                this.transaction = null;
                this.fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        private String pageTag(int position) {
            return new StringBuilder("dzh:zhixun:").append(position).toString();
        }
    }
}
