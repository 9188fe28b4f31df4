/*
 * Gives typed access to the top menu and view pager of the market-setting layout. inflate builds
 * the tree detached, attaches it when asked, and passes it to bind. bind finds both children by id
 * or throws, naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.torvetor.market.widget.MarketSettingTopMenu;

/**
 * Holds the two views of R.layout.torvetor_market_setting_fragment under a LinearLayout root; bind
 * fills both or throws.
 */
public final class MarketSettingBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up under R.id.market_setting_menu; the field name differs from the id.
   */
  @NonNull
  public final MarketSettingTopMenu menu;

  /**
   * Looked up under R.id.vp_setting; any view there that is not a MyViewPager makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final MyViewPager pager;

  public MarketSettingBinding(@NonNull LinearLayout rootView,
      @NonNull MarketSettingTopMenu menu, @NonNull MyViewPager pager) {
    this.rootView = rootView;
    this.menu = menu;
    this.pager = pager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_market_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The menu is checked before the pager, so with both ids absent the message names
    // market_setting_menu.
    missingId: {
      id = R.id.market_setting_menu;
      MarketSettingTopMenu menu = (MarketSettingTopMenu) rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.vp_setting;
      MyViewPager pager = (MyViewPager) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      return new MarketSettingBinding((LinearLayout) rootView, menu, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
