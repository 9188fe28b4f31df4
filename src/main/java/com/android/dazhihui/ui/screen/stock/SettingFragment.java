/*
 * Builds the slide-out menu panel of the main screen: a logo, a version label, a masked phone
 * number and a list of rows whose titles come from a string array. A tap on a row is dispatched by
 * comparing the row's displayed text with string resources. It opens screens, web pages, the
 * dialer or permission-gated actions, then closes the menu on MainScreen. The hotline row fetches
 * a service number over HTTP once, caches it in serviceNumber and dials from handleResponse. The
 * theme toggle stores the choice in AppState and preferences and updates lookFace. applyTheme then
 * recolors the panel and drops the icon cache so MenuAdapter redraws rows with matching icons.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.AppState;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.data.store.PhoneNumberCache;
import app.util.PrefsHelper;
import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.service.status.NetworkStatusListener;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import app.net.RequestSender;
import app.net.FragmentTarget;
import com.android.dazhihui.ui.screen.AdvertBaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.ActivityResultDispatcher;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the response listener for its own HTTP request and as a network status listener,
 * though only handleResponse does any work.
 */
public class SettingFragment extends AdvertBaseFragment implements View.OnClickListener, ResponseListener, NetworkStatusListener
{
  private ImageView logoImage;
  private ImageView bgImage;
  private TextView versionText;
  private ListView listView;
  private TextView phoneText;
  private AppState appState = AppState.getInstance();
  /**
   * Stays null until the first successful hotline response. The null check in the row handler uses
   * it to decide between fetching and dialing, so once set it is reused for every later tap.
   */
  private String serviceNumber = null;
  private View rootView;
  /**
   * Told about each theme switch made from this panel, after the new theme is already stored. It
   * may be null, and callers check for that.
   */
  private SystemSetingScreen.ThemeListener themeListener;
  /**
   * Kept from onCreateView because MenuAdapter inflates its row layouts with it.
   */
  private LayoutInflater inflater;

  /**
   * The two separator views recolored by applyTheme for each theme.
   */
  private View deliverView1;

  private View deliverView2;

  /**
   * Filled lazily by getMenuTitles and never cleared. Row order and row count both follow this
   * array.
   */
  private String[] menuTitles;

  /**
   * Parallel to menuTitles, holding a drawable id per row for the current theme. applyTheme sets
   * it to null so the next getMenuIcon call rebuilds it.
   */
  private int[] menuIcons;

  private MenuAdapter menuAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.inflater = inflater;
    this.rootView = inflater.inflate(R.layout.home_menu, null);
    this.logoImage = ((ImageView)this.rootView.findViewById(R.id.img_logo));
    this.bgImage = ((ImageView)this.rootView.findViewById(R.id.img));
    this.versionText = ((TextView)this.rootView.findViewById(R.id.tv_version));
    this.listView = ((ListView)this.rootView.findViewById(R.id.listview_func));
    this.phoneText = ((TextView)this.rootView.findViewById(R.id.tv_phone));
    this.deliverView1 = this.rootView.findViewById(R.id.deliver1);
    this.deliverView2 = this.rootView.findViewById(R.id.deliver2);
    initMenu();
    refreshData();
    return this.rootView;
  }

  @Override
  public void refreshData()
  {
    refreshPhoneNumber();
  }

  // Shows the masked phone number only while a user is logged in
  private void refreshPhoneNumber()
  {
    if ((this.phoneText != null) && (AppConfig.getChannelId() == 8646))
    {
      PrefsHelper store = PrefsHelper.getInstance();
      String phoneNumber = store.getString("PHONE_NUMBER");
      store.commit();
      if (!TextUtils.isEmpty(phoneNumber))
      {
        String tempPhone = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
        if (UserManager.getInstance().isLoggedIn())
        {
          this.phoneText.setText("手机号  " + tempPhone);
          this.phoneText.setVisibility(View.VISIBLE);
        }
        else
        {
          this.phoneText.setVisibility(View.INVISIBLE);
        }
      }
      else
      {
        this.phoneText.setVisibility(View.INVISIBLE);
      }
    }
    else if ((this.phoneText != null) && (PhoneNumberCache.phoneNumbers != null) && (PhoneNumberCache.phoneNumbers.length > 0) && (!TextUtils.isEmpty(PhoneNumberCache.phoneNumbers[0])))
    {
      String phoneNumber = PhoneNumberCache.phoneNumbers[0];
      String tempPhone = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
      if (UserManager.getInstance().isLoggedIn())
      {
        this.phoneText.setText("手机号  " + tempPhone);
        this.phoneText.setVisibility(View.VISIBLE);
      }
      else
      {
        this.phoneText.setVisibility(View.INVISIBLE);
      }
    }
    else if (this.phoneText != null)
    {
      this.phoneText.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Sets up the header and list once per view creation. The item listener is what drives every
   * menu action.
   */
  private void initMenu()
  {
    if (AppConfig.getChannelId() == 8620)
    {
      this.logoImage.setVisibility(View.VISIBLE);
      this.logoImage.setImageResource(R.drawable.left_logo);
    }
    else
    {
      // The logo takes no space on other channels.
      this.logoImage.setVisibility(View.GONE);
    }
    String versionName = AppState.getInstance().getVersionName();
    // Falls back to the versionName string resource when AppState has none, then adds a "V"
    // prefix, e.g. "5.1" shows as "V5.1".
    if (TextUtils.isEmpty(versionName))
    {
      versionName = getResources().getString(R.string.versionName);
    }
    this.versionText.setText("V" + versionName);
    this.menuAdapter = new MenuAdapter();
    this.listView.setDivider(null);
    this.listView.setSelector(R.drawable.main_left_item_bg_white);
    this.listView.setAdapter(this.menuAdapter);
    // Rows are identified by the text in their R.id.tv label, not by position. Adding a menu entry
    // therefore needs both a string-array entry and a matching branch here.
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        String title = ((TextView)view.findViewById(R.id.tv)).getText().toString();
        Resources res = SettingFragment.this.getResources();

        if (title.equals(res.getString(R.string.DrawerSettingMenu_CustomeServiceHotline)))
        {
          // The first tap only sends the request, and handleResponse shows the dialog or dialer
          // when the number arrives. Taps after that use the cached number directly.
          if (SettingFragment.this.serviceNumber == null)
          {
            SettingFragment.this.requestServiceNumber(AppConfig.getServiceNumber());
          }
          else if ((AppConfig.getChannelId() == 8647) || (AppConfig.getChannelId() == 8627))
          {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setTitle(res.getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
            dialog.setMessage("欢迎拨打" + AppConfig.getCompanyName() + "客服热线 电话:" + SettingFragment.this.serviceNumber);
            dialog.setPositiveButton("拨打电话", new ConfirmDialog.ConfirmListener()
            {
              public void onListener()
              {
                SettingFragment.this.callNumber(SettingFragment.this.serviceNumber);
              }
            });
            dialog.setNegativeButton("取消", null);
            dialog.show(SettingFragment.this.getActivity());
          }
          else
          {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + SettingFragment.this.serviceNumber));
            SettingFragment.this.startActivity(intent);
          }
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_EarlyWarningSettings)))
        {
          // Opens MessageCenterList with byte extra "type" 1. The "my message" row opens the same
          // screen with type 2.
          Intent intent = new Intent(SettingFragment.this.getActivity(), MessageCenterList.class);
          Bundle bundle = new Bundle();
          bundle.putByte("type", (byte)1);
          intent.putExtras(bundle);
          SettingFragment.this.startActivity(intent);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_OpenAccount)))
        {
          // RequestSender.send returns an Intent here, and the hosting activity starts it.
          Intent intent = RequestSender.send(new FragmentTarget(SettingFragment.this.getActivity(), null, 5000));

          SettingFragment.this.getActivity().startActivity(intent);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_MyMessage)))
        {
          Intent intent = new Intent(SettingFragment.this.getActivity(), MessageCenterList.class);
          Bundle bundle = new Bundle();
          bundle.putByte("type", (byte)2);
          intent.putExtras(bundle);
          SettingFragment.this.startActivity(intent);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_BusinessOutlets)))
        {
          if (AppConfig.getChannelId() == 8615)
          {
            // On this channel the outlet row asks for both location permissions first. The result
            // callback sends the same 5002 target used by the nearby-outlets row. Other channels
            // open the BusinessOutletsUrl page instead.
            SettingFragment.this.permissionDispatcher = new ActivityResultDispatcher(SettingFragment.this, new String[] { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" }, new ActivityResultDispatcher.PermissionListener()
            {
              public void onPermissionResult(boolean success, int requestCode)
              {
                RequestSender.send(new FragmentTarget(SettingFragment.this.getActivity(), 5002));
              }

              public void onPermissionDenied(List<String> permissions)
              {
                // A denial triggers a second permission request through the same dispatcher, which
                // is why the dispatcher is kept in a field the callback can reach.
                SettingFragment.this.permissionDispatcher.requestPermissionsAgain(permissions, true);
              }
            });
            SettingFragment.this.permissionDispatcher.request();
          }
          else
          {
            Navigator.openUrl(SettingFragment.this.getActivity(), res.getString(R.string.BusinessOutletsUrl), title);
          }
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_ChangeLook)))
        {
          PrefsHelper store = PrefsHelper.getInstance();
          // A row tap always flips between BLACK and WHITE, while the checkbox only moves toward
          // its checked state. AppState and the "dzh_look_face" preference (1 for white, 0 for
          // black) are written first, then the field. applyTheme and getView both read this.lookFace,
          // so it must be updated before they run.
          if (SettingFragment.this.lookFace == ScreenEvent.BLACK)
          {
            AppState.getInstance().setTheme(ScreenEvent.WHITE);
            store.putInt("dzh_look_face", 1);
            store.commit();
            SettingFragment.this.lookFace = ScreenEvent.WHITE;
          }
          else
          {
            AppState.getInstance().setTheme(ScreenEvent.BLACK);
            store.putInt("dzh_look_face", 0);
            store.commit();
            SettingFragment.this.lookFace = ScreenEvent.BLACK;
          }
          refreshTheme();
          if (SettingFragment.this.themeListener != null)
          {
            SettingFragment.this.themeListener.onThemeChanged();
          }
          applyTheme(SettingFragment.this.lookFace);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_SystemSetting)))
        {
          Intent intent = new Intent(SettingFragment.this.getActivity(), SystemSetingScreen.class);
          SettingFragment.this.startActivity(intent);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_CompanyProfile)))
        {
          Navigator.openUrl(SettingFragment.this.getActivity(), res.getString(R.string.CompanyProfileUrl), title);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_ImportantNotice)))
        {
          Navigator.openUrl(SettingFragment.this.getActivity(), res.getString(R.string.ImportantNoticeUrl), title);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_CommonProblem)))
        {
          Navigator.openUrl(SettingFragment.this.getActivity(),  res.getString(R.string.CommonProblemUrl), title);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_RiskWarning)))
        {
          Navigator.openUrl(SettingFragment.this.getActivity(), res.getString(R.string.RiskWarningUrl), title);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_OnlineService)))
        {
          Navigator.openUrl(SettingFragment.this.getActivity(), res.getString(R.string.OnlineServiceUrl), title);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets)))
        {
          RequestSender.send(new FragmentTarget(SettingFragment.this.getActivity(), 5002));
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_Disclaimer)))
        {
          Intent intent = new Intent(SettingFragment.this.getActivity(), SettingThirdScreen.class);
          intent.putExtra("screenType", 3);
          SettingFragment.this.startActivity(intent);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_OnlineBusinessHall)))
        {
          TradeManager.open(SettingFragment.this.getActivity(), 1, null, null, 33);
        }
        else if (title.equals(res.getString(R.string.DrawerSettingMenu_AccountManagement)))
        {
          RequestSender.send(new FragmentTarget(SettingFragment.this.getActivity(), 5005));
        }else if (title.equals(res.getString(R.string.DrawerSettingMenu_Shopping_Mall)))
        {
            Navigator.openUrl(SettingFragment.this.getActivity(), "https://mall.broker.example:18412/mpay-trader/jsp/pay/product/index.jsp", "", 1);
        }

        // The menu closes after every action except the theme toggle, so the user sees the panel
        // recolor in place. The cast is guarded by the instanceof check.
        if (((SettingFragment.this.getActivity() instanceof MainScreen)) && 
          (!title.equals(res.getString(R.string.DrawerSettingMenu_ChangeLook))))
        {
          ((MainScreen)SettingFragment.this.getActivity()).closeMenu(1);
        }
      }
    });
  }

  /**
   * Replaces any earlier dispatcher with one that asks for CALL_PHONE. Its result callback starts
   * an ACTION_CALL intent, which dials immediately without showing the dialer.
   */
  private void callNumber(final String number)
  {
    this.permissionDispatcher = new ActivityResultDispatcher(this, new String[] { "android.permission.CALL_PHONE" }, new ActivityResultDispatcher.PermissionListener()
    {
      public void onPermissionResult(boolean success, int requestCode)
      {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
        SettingFragment.this.startActivity(intent);
      }

      public void onPermissionDenied(List<String> permissions)
      {
        SettingFragment.this.permissionDispatcher.requestPermissionsAgain(permissions, true);
      }
    });
    this.permissionDispatcher.request();
  }

  /**
   * Holds the last request sent, so handleResponse can ignore responses to anything else this
   * fragment sends.
   */
  HttpRequest request;
  /**
   * Registers this fragment as the listener before sending, so the reply reaches handleResponse.
   * Each call replaces the stored request.
   */
  private void requestServiceNumber(String url)
  {
    this.request = new HttpRequest();
    this.request.setParam(url);
    registRequestListener(this.request);
    sendRequest(this.request);
  }

  @Override
  public void handleResponse(Request request, Response response)
  {
    // Compared by identity, so only the most recent hotline request is handled.
    if (request == this.request)
    {
      BinaryResponse binResponse = (BinaryResponse)response;
      if (binResponse == null)
      {
        return;
      }
      try
      {
        // The body is decoded as UTF-8 JSON and the number is taken from the first "phone" entry
        // of the first object, e.g. [{"phone":["A","B"]}] yields "A". If parsing fails, the
        // exception is logged, serviceNumber keeps its old value and nothing is shown.
        byte[] body = binResponse.getBytes();
        String jsonStr = new String(body, "UTF-8");
        JSONArray array = new JSONArray(jsonStr);
        JSONObject obj = array.getJSONObject(0);
        JSONArray serviceNumbers = obj.getJSONArray("phone");
        this.serviceNumber = serviceNumbers.getString(0);

        // Uses the same channel split as the row handler, so the first tap ends the same way as
        // later taps.
        if ((AppConfig.getChannelId() == 8647) || (AppConfig.getChannelId() == 8627))
        {
          ConfirmDialog dialog = new ConfirmDialog();
          dialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
          dialog.setMessage("欢迎拨打" + AppConfig.getCompanyName() + "客服热线 电话:" + this.serviceNumber);
          dialog.setPositiveButton("拨打电话", new ConfirmDialog.ConfirmListener()
          {
            public void onListener()
            {
              SettingFragment.this.callNumber(SettingFragment.this.serviceNumber);
            }
          });
          dialog.setNegativeButton("取消", null);
          dialog.show(getActivity());
        }
        else
        {
          Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.serviceNumber));
          startActivity(intent);
        }
      }
      catch (UnsupportedEncodingException e)
      {
        Functions.logException(e);
      }
      catch (JSONException e)
      {
        Functions.logException(e);
      }
    }
  }

  /**
   * Timeouts and network errors are ignored. serviceNumber then stays null, so the next hotline
   * tap sends a fresh request.
   */
  @Override
  public void handleTimeout(Request request)
  {
  }

  @Override
  public void netException(Request request, Exception ex)
  {
  }

  @Override
  public void onTick(byte field)
  {
  }

  @Override
  public void onStop(byte cause)
  {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onClick(View v)
  {
    new Handler()
    {
      public void handleMessage(Message msg)
      {
        ((MainScreen)SettingFragment.this.getActivity()).closeMenu(1);
      }
    }.sendMessageDelayed(Message.obtain(), 300L);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onHiddenChanged(boolean isVisibleToUser)
  {
    super.onHiddenChanged(isVisibleToUser);
  }

  /**
   * Loads the DrawerSettingMenu array once and caches it. getCount, getItem and getView all index
   * into this same array.
   */
  private String[] getMenuTitles() {
    if (this.menuTitles == null)
    {
      this.menuTitles = getResources().getStringArray(R.array.DrawerSettingMenu);
    }
    return this.menuTitles;
  }

  // Icons are built lazily for the current theme; applyTheme clears the cache
  private int getMenuIcon(int position)
  {
    int result = R.drawable.icon;
    if (this.menuIcons == null)
    {
      getMenuTitles();
      this.menuIcons = new int[this.menuTitles.length];
      // Each title is compared against every menu string resource in order, and the first match
      // sets that row's icon.
      if ((this.lookFace == null) || (this.lookFace != ScreenEvent.WHITE)) {
        for (int i = 0; i < this.menuTitles.length; i++)
        {
          if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline)))
          {
            this.menuIcons[i] = R.drawable.kfrx;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings)))
          {
            this.menuIcons[i] = R.drawable.yjsz;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_MyMessage)))
          {
            this.menuIcons[i] = R.drawable.wdxx;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets)))
          {
            this.menuIcons[i] = R.drawable.yywd;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_SystemSetting)))
          {
            this.menuIcons[i] = R.drawable.xtsz;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook)))
          {
            this.menuIcons[i] = R.drawable.hf;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OpenAccount)))
          {
            this.menuIcons[i] = R.drawable.open_account;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OnlineService)))
          {
            this.menuIcons[i] = R.drawable.zxkf;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile)))
          {
            this.menuIcons[i] = R.drawable.gsjj;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets)))
          {
            this.menuIcons[i] = R.drawable.fjyyb;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice)))
          {
            this.menuIcons[i] = R.drawable.zygg;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CommonProblem)))
          {
            this.menuIcons[i] = R.drawable.cjwt;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_RiskWarning)))
          {
            this.menuIcons[i] = R.drawable.fxts;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_Disclaimer)))
          {
            this.menuIcons[i] = R.drawable.mzsm;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall)))
          {
            this.menuIcons[i] = R.drawable.wt;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_AccountManagement)))
          {
            this.menuIcons[i] = R.drawable.am;
          }else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall)))
          {
            this.menuIcons[i] = R.drawable.sc;
          }
        }
      }
      else {
        for (int i = 0; i < this.menuTitles.length; i++)
        {
          if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline)))
          {
            this.menuIcons[i] = R.drawable.kfrx_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings)))
          {
            this.menuIcons[i] = R.drawable.yjsz_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_MyMessage)))
          {
            this.menuIcons[i] = R.drawable.wdxx_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets)))
          {
            this.menuIcons[i] = R.drawable.yywd_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_SystemSetting)))
          {
            this.menuIcons[i] = R.drawable.xtsz_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook)))
          {
            this.menuIcons[i] = R.drawable.hf_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OpenAccount)))
          {
            this.menuIcons[i] = R.drawable.open_account_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OnlineService)))
          {
            this.menuIcons[i] = R.drawable.zxkf_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile)))
          {
            this.menuIcons[i] = R.drawable.gsjj_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets)))
          {
            this.menuIcons[i] = R.drawable.fjyyb_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice)))
          {
            this.menuIcons[i] = R.drawable.zygg_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CommonProblem)))
          {
            this.menuIcons[i] = R.drawable.cjwt_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_RiskWarning)))
          {
            this.menuIcons[i] = R.drawable.fxts_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_Disclaimer)))
          {
            this.menuIcons[i] = R.drawable.mzsm_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall)))
          {
            this.menuIcons[i] = R.drawable.wt_white;
          }
          else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_AccountManagement)))
          {
            this.menuIcons[i] = R.drawable.am_white;
          }else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall)))
          {
              this.menuIcons[i] = R.drawable.sc_white;
          }
        }
      }

    }

    if ((position >= 0) && (position < this.menuIcons.length))
    {
      result = this.menuIcons[position];
    }
    return result;
  }

  /**
   * Only one listener is kept, and a new call replaces the previous one.
   */
  public void setThemeListener(SystemSetingScreen.ThemeListener listener)
  {
    this.themeListener = listener;
  }

  @Override
  public void applyTheme(ScreenEvent theme) {
    switch (theme)
    {
    case BLACK:
      this.rootView.setBackgroundResource(R.drawable.main_left_bg_black);
      this.listView.setSelector(R.drawable.main_left_item_bg_white);
      this.deliverView1.setBackgroundResource(R.color.theme_black_main_screen_left_deliver1);
      this.deliverView2.setBackgroundResource(R.color.theme_black_main_screen_left_deliver2);
      this.menuIcons = null;
      this.menuAdapter.notifyDataSetChanged();
      break;
    case WHITE:
      this.rootView.setBackgroundResource(R.drawable.main_left_bg_white);
      this.listView.setSelector(R.drawable.main_left_item_bg_white);
      this.deliverView1.setBackgroundResource(R.color.theme_white_main_screen_left_deliver1);
      this.deliverView2.setBackgroundResource(R.color.theme_white_main_screen_left_deliver2);
      this.menuIcons = null;
      this.menuAdapter.notifyDataSetChanged();
      break;
    default:
      break;
  }
  }

  /**
   * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
   */
  class ViewHolder
  {
    TextView label;
    ImageView icon;
    ImageView arrow;
    CheckBox checkBox;
    View divider;
  }

  /**
   * Row count and row contents come from getMenuTitles, and item ids are simply the positions.
   */
  class MenuAdapter extends BaseAdapter
  {
    public int getCount()
    {
      return getMenuTitles().length;
    }

    public Object getItem(int index)
    {
      return getMenuTitles()[index];
    }

    public long getItemId(int id)
    {
      return id;
    }

    /**
     * Every bind resets the label, icon, arrow, divider, text color and checkbox. This matters
     * because recycled rows may carry the state of a different menu entry.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
      SettingFragment.ViewHolder holder;
      if (convertView == null) {
        convertView = SettingFragment.this.inflater.inflate(R.layout.homemenu_func_layout, null);

        holder = new SettingFragment.ViewHolder();
        holder.label = ((TextView)convertView.findViewById(R.id.tv));
        holder.icon = ((ImageView)convertView.findViewById(R.id.img));
        holder.arrow = ((ImageView)convertView.findViewById(R.id.img_arrow));
        holder.checkBox = ((CheckBox)convertView.findViewById(R.id.checkbox));
        holder.divider = convertView.findViewById(R.id.deliver3);

        convertView.setTag(holder);
      }
      else {
        holder = (SettingFragment.ViewHolder)convertView.getTag();
      }
      holder.label.setText(getMenuTitles()[position]);
      holder.icon.setImageResource(getMenuIcon(position));

      holder.arrow.setVisibility(View.GONE);

      // The divider colors are literal ARGB ints per theme, while the text colors come from
      // resources.
      switch (SettingFragment.this.lookFace)
      {
      case BLACK:
        holder.divider.setBackgroundColor(-14404792);
        holder.label.setTextColor(SettingFragment.this.getResources().getColor(R.color.homemenuText));
        break;
      case WHITE:
        holder.divider.setBackgroundColor(-13347456);
        holder.label.setTextColor(SettingFragment.this.getResources().getColor(R.color.homemenuTextWhite));
        break;
      default:
        break;
      }

      // Only the theme row shows a checkbox. It is checked for any theme other than BLACK, read
      // from AppState rather than lookFace.
      if (getMenuTitles()[position].equals(SettingFragment.this.getResources().getString(R.string.DrawerSettingMenu_ChangeLook)))
      {
        holder.checkBox.setVisibility(View.VISIBLE);
        if (AppState.getInstance().getTheme() == ScreenEvent.BLACK)
          holder.checkBox.setChecked(false);
        else {
          holder.checkBox.setChecked(true);
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
          // The theme changes only when the new check state differs from lookFace. Checking while
          // BLACK switches to WHITE, and unchecking while WHITE switches to BLACK. In every case
          // the theme refresh, the listener notification and applyTheme still run.
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
          {
            PrefsHelper store = PrefsHelper.getInstance();
            if ((isChecked) && (SettingFragment.this.lookFace == ScreenEvent.BLACK))
            {
              AppState.getInstance().setTheme(ScreenEvent.WHITE);
              store.putInt("dzh_look_face", 1);
              store.commit();
              SettingFragment.this.lookFace = ScreenEvent.WHITE;
            }
            else if ((!isChecked) && (SettingFragment.this.lookFace == ScreenEvent.WHITE))
            {
              AppState.getInstance().setTheme(ScreenEvent.BLACK);
              store.putInt("dzh_look_face", 0);
              store.commit();
              SettingFragment.this.lookFace = ScreenEvent.BLACK;
            }
            SettingFragment.this.refreshTheme();
            if (SettingFragment.this.themeListener != null)
            {
              SettingFragment.this.themeListener.onThemeChanged();
            }
            SettingFragment.this.applyTheme(SettingFragment.this.lookFace);
          }
        });
      }
      else
      {
        holder.checkBox.setVisibility(View.GONE);
      }

      return convertView;
    }
  }

  /**
   * Holds default settings as public mutable fields: a prompt text shown to the user, a width of
   * 640, a height of 480 and a timeout of 30.
   */
  public static class OpenAccountConfig
  {
	    public String text = "我已理解各协议,同意提交开户申请,拍摄时请用普通话大声朗读以下数字:";

	    public int width = 640;

	    public int height = 480;

	    public int timeout = 30;
  }
}
