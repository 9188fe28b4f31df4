/*
 * Exposes the views of one inflated layout under a second set of field names. Each field is an
 * alias of the matching field in an ActivityMax911Binding. inflate builds that binding from the
 * inflater, and the private constructor copies its view references across, so both objects point
 * at the very same views. A change made through either one shows in the other. getRoot returns the
 * wrapped binding's root, which is the view a caller puts on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of torvetor_activity_max911 under the names ScrectScreen reads them by; the layout is
 * inflated through ActivityMax911Binding, so both screens show the same rows.
 */
public final class ScrectBinding {
  /**
   * The wrapped binding is kept only to supply the root. Every view field is read from it once, in
   * the constructor.
   */
  @NonNull
  private final ActivityMax911Binding b;

  /**
   * The field names here differ from the ActivityMax911Binding names they copy; for example
   * serverAddressText holds tvDefaultDispatchAdds. Use the constructor as the map from each name
   * to its layout view. The fields are final, so each keeps the view present at inflation for the
   * binding's whole life.
   */
  public final TextView serverAddressText;
  public final TextView serverAddressLabel;
  public final LinearLayout secondaryAddressLayout;
  public final TextView secondaryAddressText;
  public final LinearLayout dispatchUrlListLayout;
  public final TextView dispatchUrlListText;
  public final LinearLayout dispatchTradeLayout;
  public final TextView dispatchTradeText;
  public final LinearLayout dispatchUrlLayout;
  public final TextView dispatchUrlText;
  public final LinearLayout marketSzLayout;
  public final TextView marketSzText;
  public final LinearLayout tradeServerListLayout;
  public final TextView tradeServerListText;
  public final LinearLayout tradeServerLayout;
  public final TextView tradeServerText;
  public final LinearLayout marketNoticeLayout;
  public final TextView marketNoticeText;
  public final EditText marketAddressEdit;
  public final EditText entrustAddressEdit;
  public final LinearLayout gatewayLayout;
  public final TextView gatewayAddressText;
  public final TextView gatewayLabel;
  public final LinearLayout gatewayInfoLayout;
  public final TextView gatewayInfoText;
  public final LinearLayout configInfoLayout;
  public final LinearLayout configExtraLayout;
  public final TextView configInfoText;
  public final TextView configExtraText;
  public final TextView displayInfoText;
  public final TextView displayDetailText;
  public final TextView appCodeText;
  public final TextView runtimeInfoText;
  public final TextView recordFlagText;
  public final TextView clientInfoText;
  public final TextView clientVersionText;
  public final TextView clientBuildText;
  public final TextView versionCodeText;
  public final LinearLayout extraDataLayout;
  public final TextView extraDataText;
  public final Button killAppButton;
  public final Button saveMarketAddressButton;
  public final Button saveEntrustAddressButton;
  public final Button clearEntrustAddressButton;
  public final Button clearDispatchAddressButton;
  public final Button crashTestButton;
  public final Button copyDispatchUrlButton;
  public final EditText dispatchUrlEdit;
  public final Button loginTimeButton;
  public final CheckBox recordScreenSwitch;

  /**
   * Each line copies one reference; no view is looked up by id here. Whether a field can be null
   * therefore depends only on what ActivityMax911Binding holds for it.
   */
  private ScrectBinding(@NonNull ActivityMax911Binding b) {
    this.b = b;
    serverAddressText = b.tvDefaultDispatchAdds;
    serverAddressLabel = b.tvDefaultDispatchAddsName;
    secondaryAddressLayout = b.llDefaultSmDispatchAdds;
    secondaryAddressText = b.tvDefaultSmDispatchAdds;
    dispatchUrlListLayout = b.llDispatchAdds;
    dispatchUrlListText = b.tvDispatchAdds;
    dispatchTradeLayout = b.llSmDispatchAdds;
    dispatchTradeText = b.tvSmDispatchAdds;
    dispatchUrlLayout = b.llSzDispathAdds;
    dispatchUrlText = b.tvSzDispatchAdds;
    marketSzLayout = b.llSzMarketAdds;
    marketSzText = b.tvSzMarketAdds;
    tradeServerListLayout = b.llDelegateAddrs;
    tradeServerListText = b.tvDelegateAddrs;
    tradeServerLayout = b.llCurrentDispatchAddr;
    tradeServerText = b.tvCurrentDispatchAddr;
    marketNoticeLayout = b.llDomain2IpDispatchAddr;
    marketNoticeText = b.tvDomain2IpDispatchAddr;
    marketAddressEdit = b.etCurrentMarketAddr;
    entrustAddressEdit = b.etCurrentDelegateAddr;
    gatewayLayout = b.llSmNsslAddr;
    gatewayAddressText = b.tvSmNsslAddr;
    // gatewayLabel takes the delegate-address name view, not a view from the llSmNsslAddr row it
    // is listed beside. The pairing is by these assignments alone, not by position in the layout.
    gatewayLabel = b.tvCurrentDelegateAddrName;
    gatewayInfoLayout = b.llXlauthAddr;
    gatewayInfoText = b.tvXlauthAddr;
    configInfoLayout = b.llCommonJsonAddr;
    configExtraLayout = b.llHomepageJsonAddr;
    configInfoText = b.tvCommonJsonAddr;
    configExtraText = b.tvHomepageJsonAddr;
    displayInfoText = b.tvMarketMenuJsonAddr;
    displayDetailText = b.tvNewsMenuJsonAddr;
    appCodeText = b.tvQsId;
    runtimeInfoText = b.tvVersion;
    recordFlagText = b.tvDebug;
    clientInfoText = b.tvSystemId;
    clientVersionText = b.tvDeviceId;
    clientBuildText = b.tvDensity;
    versionCodeText = b.tvVersionCode;
    extraDataLayout = b.llSdkVersion;
    extraDataText = b.tvSdkVersion;
    // Button names are matched to layout buttons only by these lines. For example,
    // clearDispatchAddressButton is btnResetMarketAddr and copyDispatchUrlButton is
    // btnWebviewTest, so check here before wiring a click handler.
    killAppButton = b.btnKillApp;
    saveMarketAddressButton = b.btnReviseMarketAddr;
    saveEntrustAddressButton = b.btnReviseDelegateAddr;
    clearEntrustAddressButton = b.btnResetDelegateAddr;
    clearDispatchAddressButton = b.btnResetMarketAddr;
    crashTestButton = b.btnCrashInfoUpload;
    copyDispatchUrlButton = b.btnWebviewTest;
    dispatchUrlEdit = b.etWebviewUrl;
    loginTimeButton = b.btnTradeLoginConsuming;
    recordScreenSwitch = b.recordScreenOn;
  }

  /**
   * The root belongs to the wrapped binding, so both bindings share one view tree and only one
   * needs to be attached.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return b.getRoot();
  }

  /**
   * The constructor is private, so this is the only way to get an instance, and each instance
   * wraps a freshly inflated ActivityMax911Binding.
   */
  @NonNull
  public static ScrectBinding inflate(@NonNull LayoutInflater inflater) {
    return new ScrectBinding(ActivityMax911Binding.inflate(inflater));
  }
}
