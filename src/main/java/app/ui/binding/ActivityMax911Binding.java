/*
 * Binds the views of layout torvetor_activity_max911 to typed final fields of one object. Callers
 * either inflate the layout through one of the two inflate overloads or pass an already inflated
 * root to bind. Both routes end in bind, which looks up each child by ID in a fixed sequence and
 * hands them all to the constructor in one call. If any lookup returns null, no instance is built
 * and a NullPointerException names the missing ID. The root must be a ConstraintLayout, because
 * bind casts it after the lookups. Apart from these view references, an instance holds no state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Holds references to the views of torvetor_activity_max911 that this class binds, so callers read
 * fields instead of repeating findViewById. Every field is final. Keeping an instance past its
 * screen's lifetime keeps the whole view tree reachable, along with the Context it was inflated
 * with.
 */
public final class ActivityMax911Binding {
  /**
   * The root view passed to bind, after its cast to ConstraintLayout. It is the view every child
   * below was found under, and getRoot returns this same reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each field below is assigned once in the constructor. For instances built by bind, each points
   * at the view found under the ID shown in bind. The field order here is also the constructor's
   * parameter order.
   */
  @NonNull
  public final Button btn3xAddrList;

  @NonNull
  public final Button btnCrashInfoUpload;

  @NonNull
  public final Button btnKillApp;

  /**
   * Found under R.id.btn_oppoToken, an ID not spelled like the field. The same split between ID
   * and field name holds for btnVivoToken, btnWebJump, btnXmToken, dzhHeader, screenRecording,
   * tvRegistrationId and tvSdkVersion, so search the layout by the ID shown in bind.
   */
  @NonNull
  public final Button btnOppoToken;

  @NonNull
  public final Button btnResetDelegateAddr;

  @NonNull
  public final Button btnResetMarketAddr;

  @NonNull
  public final Button btnReviseDelegateAddr;

  @NonNull
  public final Button btnReviseMarketAddr;

  @NonNull
  public final Button btnTradeLoginConsuming;

  @NonNull
  public final Button btnVivoToken;

  @NonNull
  public final Button btnWebJump;

  @NonNull
  public final Button btnWebviewTest;

  @NonNull
  public final Button btnXmToken;

  @NonNull
  public final DzhHeader dzhHeader;

  /**
   * The three EditText fields are the only text inputs bound here, and this class neither reads
   * nor writes their text.
   */
  @NonNull
  public final EditText etCurrentDelegateAddr;

  @NonNull
  public final EditText etCurrentMarketAddr;

  @NonNull
  public final EditText etWebviewUrl;

  @NonNull
  public final LinearLayout llCommonJsonAddr;

  @NonNull
  public final LinearLayout llCurrentDispatchAddr;

  @NonNull
  public final LinearLayout llDefaultSmDispatchAdds;

  @NonNull
  public final LinearLayout llDelegateAddrs;

  @NonNull
  public final LinearLayout llDispatchAdds;

  @NonNull
  public final LinearLayout llDomain2IpDispatchAddr;

  @NonNull
  public final LinearLayout llHomepageJsonAddr;

  @NonNull
  public final LinearLayout llHqpageJsonAddr;

  @NonNull
  public final LinearLayout llNewsJsonAddr;

  @NonNull
  public final LinearLayout llRegistrationId;

  @NonNull
  public final LinearLayout llSdkVersion;

  @NonNull
  public final LinearLayout llSmDispatchAdds;

  @NonNull
  public final LinearLayout llSmNsslAddr;

  @NonNull
  public final LinearLayout llSzDispathAdds;

  @NonNull
  public final LinearLayout llSzMarketAdds;

  @NonNull
  public final LinearLayout llXlauthAddr;

  @NonNull
  public final CheckBox recordScreenOn;

  @NonNull
  public final LinearLayout screenRecording;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCommonJsonAddr;

  @NonNull
  public final CustomTextView tvCurrentDelegateAddrName;

  @NonNull
  public final TextView tvCurrentDispatchAddr;

  @NonNull
  public final CustomTextView tvDebug;

  @NonNull
  public final TextView tvDefaultDispatchAdds;

  @NonNull
  public final CustomTextView tvDefaultDispatchAddsName;

  @NonNull
  public final TextView tvDefaultSmDispatchAdds;

  @NonNull
  public final TextView tvDelegateAddrs;

  @NonNull
  public final CustomTextView tvDensity;

  @NonNull
  public final CustomTextView tvDeviceId;

  @NonNull
  public final TextView tvDispatchAdds;

  @NonNull
  public final TextView tvDomain2IpDispatchAddr;

  @NonNull
  public final TextView tvHomepageJsonAddr;

  /**
   * Declared as Button, unlike the TextView and CustomTextView fields that share its tv prefix.
   * bind looks up R.id.tvHwToken with this type, so the view under that ID must be a Button or a
   * subclass.
   */
  @NonNull
  public final Button tvHwToken;

  @NonNull
  public final TextView tvMarketMenuJsonAddr;

  @NonNull
  public final TextView tvNewsMenuJsonAddr;

  @NonNull
  public final CustomTextView tvQsId;

  @NonNull
  public final CustomTextView tvRegistrationId;

  @NonNull
  public final CustomTextView tvSdkVersion;

  @NonNull
  public final TextView tvSmDispatchAdds;

  @NonNull
  public final CustomTextView tvSmNsslAddr;

  @NonNull
  public final CustomTextView tvSystemId;

  @NonNull
  public final TextView tvSzDispatchAdds;

  @NonNull
  public final TextView tvSzMarketAdds;

  @NonNull
  public final CustomTextView tvVersion;

  @NonNull
  public final CustomTextView tvVersionCode;

  @NonNull
  public final CustomTextView tvXlauthAddr;

  public ActivityMax911Binding(@NonNull ConstraintLayout rootView, @NonNull Button btn3xAddrList,
      @NonNull Button btnCrashInfoUpload, @NonNull Button btnKillApp, @NonNull Button btnOppoToken,
      @NonNull Button btnResetDelegateAddr, @NonNull Button btnResetMarketAddr,
      @NonNull Button btnReviseDelegateAddr, @NonNull Button btnReviseMarketAddr,
      @NonNull Button btnTradeLoginConsuming, @NonNull Button btnVivoToken,
      @NonNull Button btnWebJump, @NonNull Button btnWebviewTest, @NonNull Button btnXmToken,
      @NonNull DzhHeader dzhHeader, @NonNull EditText etCurrentDelegateAddr,
      @NonNull EditText etCurrentMarketAddr, @NonNull EditText etWebviewUrl,
      @NonNull LinearLayout llCommonJsonAddr, @NonNull LinearLayout llCurrentDispatchAddr,
      @NonNull LinearLayout llDefaultSmDispatchAdds, @NonNull LinearLayout llDelegateAddrs,
      @NonNull LinearLayout llDispatchAdds, @NonNull LinearLayout llDomain2IpDispatchAddr,
      @NonNull LinearLayout llHomepageJsonAddr, @NonNull LinearLayout llHqpageJsonAddr,
      @NonNull LinearLayout llNewsJsonAddr, @NonNull LinearLayout llRegistrationId,
      @NonNull LinearLayout llSdkVersion, @NonNull LinearLayout llSmDispatchAdds,
      @NonNull LinearLayout llSmNsslAddr, @NonNull LinearLayout llSzDispathAdds,
      @NonNull LinearLayout llSzMarketAdds, @NonNull LinearLayout llXlauthAddr,
      @NonNull CheckBox recordScreenOn, @NonNull LinearLayout screenRecording, @NonNull TextView tv,
      @NonNull TextView tvCommonJsonAddr, @NonNull CustomTextView tvCurrentDelegateAddrName,
      @NonNull TextView tvCurrentDispatchAddr, @NonNull CustomTextView tvDebug,
      @NonNull TextView tvDefaultDispatchAdds,
      @NonNull CustomTextView tvDefaultDispatchAddsName,
      @NonNull TextView tvDefaultSmDispatchAdds, @NonNull TextView tvDelegateAddrs,
      @NonNull CustomTextView tvDensity, @NonNull CustomTextView tvDeviceId,
      @NonNull TextView tvDispatchAdds, @NonNull TextView tvDomain2IpDispatchAddr,
      @NonNull TextView tvHomepageJsonAddr, @NonNull Button tvHwToken,
      @NonNull TextView tvMarketMenuJsonAddr, @NonNull TextView tvNewsMenuJsonAddr,
      @NonNull CustomTextView tvQsId, @NonNull CustomTextView tvRegistrationId,
      @NonNull CustomTextView tvSdkVersion, @NonNull TextView tvSmDispatchAdds,
      @NonNull CustomTextView tvSmNsslAddr, @NonNull CustomTextView tvSystemId,
      @NonNull TextView tvSzDispatchAdds, @NonNull TextView tvSzMarketAdds,
      @NonNull CustomTextView tvVersion, @NonNull CustomTextView tvVersionCode,
      @NonNull CustomTextView tvXlauthAddr) {
    // The fields are final, so these assignments are their only writes. Their order does not
    // matter because the constructor has no other logic.
    this.rootView = rootView;
    this.btn3xAddrList = btn3xAddrList;
    this.btnCrashInfoUpload = btnCrashInfoUpload;
    this.btnKillApp = btnKillApp;
    this.btnOppoToken = btnOppoToken;
    this.btnResetDelegateAddr = btnResetDelegateAddr;
    this.btnResetMarketAddr = btnResetMarketAddr;
    this.btnReviseDelegateAddr = btnReviseDelegateAddr;
    this.btnReviseMarketAddr = btnReviseMarketAddr;
    this.btnTradeLoginConsuming = btnTradeLoginConsuming;
    this.btnVivoToken = btnVivoToken;
    this.btnWebJump = btnWebJump;
    this.btnWebviewTest = btnWebviewTest;
    this.btnXmToken = btnXmToken;
    this.dzhHeader = dzhHeader;
    this.etCurrentDelegateAddr = etCurrentDelegateAddr;
    this.etCurrentMarketAddr = etCurrentMarketAddr;
    this.etWebviewUrl = etWebviewUrl;
    this.llCommonJsonAddr = llCommonJsonAddr;
    this.llCurrentDispatchAddr = llCurrentDispatchAddr;
    this.llDefaultSmDispatchAdds = llDefaultSmDispatchAdds;
    this.llDelegateAddrs = llDelegateAddrs;
    this.llDispatchAdds = llDispatchAdds;
    this.llDomain2IpDispatchAddr = llDomain2IpDispatchAddr;
    this.llHomepageJsonAddr = llHomepageJsonAddr;
    this.llHqpageJsonAddr = llHqpageJsonAddr;
    this.llNewsJsonAddr = llNewsJsonAddr;
    this.llRegistrationId = llRegistrationId;
    this.llSdkVersion = llSdkVersion;
    this.llSmDispatchAdds = llSmDispatchAdds;
    this.llSmNsslAddr = llSmNsslAddr;
    this.llSzDispathAdds = llSzDispathAdds;
    this.llSzMarketAdds = llSzMarketAdds;
    this.llXlauthAddr = llXlauthAddr;
    this.recordScreenOn = recordScreenOn;
    this.screenRecording = screenRecording;
    this.tv = tv;
    this.tvCommonJsonAddr = tvCommonJsonAddr;
    this.tvCurrentDelegateAddrName = tvCurrentDelegateAddrName;
    this.tvCurrentDispatchAddr = tvCurrentDispatchAddr;
    this.tvDebug = tvDebug;
    this.tvDefaultDispatchAdds = tvDefaultDispatchAdds;
    this.tvDefaultDispatchAddsName = tvDefaultDispatchAddsName;
    this.tvDefaultSmDispatchAdds = tvDefaultSmDispatchAdds;
    this.tvDelegateAddrs = tvDelegateAddrs;
    this.tvDensity = tvDensity;
    this.tvDeviceId = tvDeviceId;
    this.tvDispatchAdds = tvDispatchAdds;
    this.tvDomain2IpDispatchAddr = tvDomain2IpDispatchAddr;
    this.tvHomepageJsonAddr = tvHomepageJsonAddr;
    this.tvHwToken = tvHwToken;
    this.tvMarketMenuJsonAddr = tvMarketMenuJsonAddr;
    this.tvNewsMenuJsonAddr = tvNewsMenuJsonAddr;
    this.tvQsId = tvQsId;
    this.tvRegistrationId = tvRegistrationId;
    this.tvSdkVersion = tvSdkVersion;
    this.tvSmDispatchAdds = tvSmDispatchAdds;
    this.tvSmNsslAddr = tvSmNsslAddr;
    this.tvSystemId = tvSystemId;
    this.tvSzDispatchAdds = tvSzDispatchAdds;
    this.tvSzMarketAdds = tvSzMarketAdds;
    this.tvVersion = tvVersion;
    this.tvVersionCode = tvVersionCode;
    this.tvXlauthAddr = tvXlauthAddr;
  }

  /**
   * Returns the stored rootView reference with no lookup, so repeated calls yield the same
   * ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMax911Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout's root has no container to resolve its layout
    // attributes against and the result stays unattached. Use the three-argument form when a
    // container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMax911Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, because with true LayoutInflater returns parent
    // instead of the new view, and bind needs the layout's own root. parent is still passed so the
    // root's layout params are built for that container.
    View root = inflater.inflate(R.layout.torvetor_activity_max911, parent, false);
    // Attachment is done by hand after inflation, so attachToParent true requires a non-null
    // parent. With false, parent may be null and the returned root is left unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so the checks in bind apply to freshly inflated views just
    // as to a root passed in directly.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants by ID, so rootView must contain every listed child, and
   * the cast at the end also requires rootView itself to be a ConstraintLayout. Each lookup runs
   * once, and the instance keeps the views found, not the IDs.
   */
  @NonNull
  public static ActivityMax911Binding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // A labelled block replaces a chain of nested ifs. Any break jumps past the constructor call
    // to the throw below, while the normal path leaves through the return inside, so code after
    // the block runs only on failure.
    missingId: {
      // id is set before each lookup, so at a break it holds exactly the ID that came back null.
      // Java's definite-assignment rule is met because every break follows such an assignment.
      id = R.id.btn3xAddrList;
      // findViewById is generic, so the returned view is cast to the declared type at this
      // assignment. A view of another type under this ID fails here with ClassCastException rather
      // than with the missing-ID message.
      Button btn3xAddrList = rootView.findViewById(id);
      if (btn3xAddrList == null) {
        // Stops at the first null, and later IDs are not checked. When several views are missing,
        // only the earliest in this sequence is named, and adding it back may expose the next.
        break missingId;
      }

      id = R.id.btnCrashInfoUpload;
      Button btnCrashInfoUpload = rootView.findViewById(id);
      if (btnCrashInfoUpload == null) {
        break missingId;
      }

      id = R.id.btnKillApp;
      Button btnKillApp = rootView.findViewById(id);
      if (btnKillApp == null) {
        break missingId;
      }

      id = R.id.btn_oppoToken;
      Button btnOppoToken = rootView.findViewById(id);
      if (btnOppoToken == null) {
        break missingId;
      }

      id = R.id.btnResetDelegateAddr;
      Button btnResetDelegateAddr = rootView.findViewById(id);
      if (btnResetDelegateAddr == null) {
        break missingId;
      }

      id = R.id.btnResetMarketAddr;
      Button btnResetMarketAddr = rootView.findViewById(id);
      if (btnResetMarketAddr == null) {
        break missingId;
      }

      id = R.id.btnReviseDelegateAddr;
      Button btnReviseDelegateAddr = rootView.findViewById(id);
      if (btnReviseDelegateAddr == null) {
        break missingId;
      }

      id = R.id.btnReviseMarketAddr;
      Button btnReviseMarketAddr = rootView.findViewById(id);
      if (btnReviseMarketAddr == null) {
        break missingId;
      }

      id = R.id.btnTradeLoginConsuming;
      Button btnTradeLoginConsuming = rootView.findViewById(id);
      if (btnTradeLoginConsuming == null) {
        break missingId;
      }

      id = R.id.btn_vivoToken;
      Button btnVivoToken = rootView.findViewById(id);
      if (btnVivoToken == null) {
        break missingId;
      }

      id = R.id.btn_web_jump;
      Button btnWebJump = rootView.findViewById(id);
      if (btnWebJump == null) {
        break missingId;
      }

      id = R.id.btnWebviewTest;
      Button btnWebviewTest = rootView.findViewById(id);
      if (btnWebviewTest == null) {
        break missingId;
      }

      id = R.id.btn_xmToken;
      Button btnXmToken = rootView.findViewById(id);
      if (btnXmToken == null) {
        break missingId;
      }

      // Looked up like any other child; as with every typed lookup, the view under dzh_header must
      // be a DzhHeader or a subclass.
      id = R.id.dzh_header;
      DzhHeader dzhHeader = rootView.findViewById(id);
      if (dzhHeader == null) {
        break missingId;
      }

      id = R.id.etCurrentDelegateAddr;
      EditText etCurrentDelegateAddr = rootView.findViewById(id);
      if (etCurrentDelegateAddr == null) {
        break missingId;
      }

      id = R.id.etCurrentMarketAddr;
      EditText etCurrentMarketAddr = rootView.findViewById(id);
      if (etCurrentMarketAddr == null) {
        break missingId;
      }

      id = R.id.etWebviewUrl;
      EditText etWebviewUrl = rootView.findViewById(id);
      if (etWebviewUrl == null) {
        break missingId;
      }

      id = R.id.llCommonJsonAddr;
      LinearLayout llCommonJsonAddr = rootView.findViewById(id);
      if (llCommonJsonAddr == null) {
        break missingId;
      }

      id = R.id.llCurrentDispatchAddr;
      LinearLayout llCurrentDispatchAddr = rootView.findViewById(id);
      if (llCurrentDispatchAddr == null) {
        break missingId;
      }

      id = R.id.llDefaultSmDispatchAdds;
      LinearLayout llDefaultSmDispatchAdds = rootView.findViewById(id);
      if (llDefaultSmDispatchAdds == null) {
        break missingId;
      }

      id = R.id.llDelegateAddrs;
      LinearLayout llDelegateAddrs = rootView.findViewById(id);
      if (llDelegateAddrs == null) {
        break missingId;
      }

      id = R.id.llDispatchAdds;
      LinearLayout llDispatchAdds = rootView.findViewById(id);
      if (llDispatchAdds == null) {
        break missingId;
      }

      id = R.id.llDomain2IpDispatchAddr;
      LinearLayout llDomain2IpDispatchAddr = rootView.findViewById(id);
      if (llDomain2IpDispatchAddr == null) {
        break missingId;
      }

      id = R.id.llHomepageJsonAddr;
      LinearLayout llHomepageJsonAddr = rootView.findViewById(id);
      if (llHomepageJsonAddr == null) {
        break missingId;
      }

      id = R.id.llHqpageJsonAddr;
      LinearLayout llHqpageJsonAddr = rootView.findViewById(id);
      if (llHqpageJsonAddr == null) {
        break missingId;
      }

      id = R.id.llNewsJsonAddr;
      LinearLayout llNewsJsonAddr = rootView.findViewById(id);
      if (llNewsJsonAddr == null) {
        break missingId;
      }

      id = R.id.llRegistrationId;
      LinearLayout llRegistrationId = rootView.findViewById(id);
      if (llRegistrationId == null) {
        break missingId;
      }

      id = R.id.llSdkVersion;
      LinearLayout llSdkVersion = rootView.findViewById(id);
      if (llSdkVersion == null) {
        break missingId;
      }

      id = R.id.llSmDispatchAdds;
      LinearLayout llSmDispatchAdds = rootView.findViewById(id);
      if (llSmDispatchAdds == null) {
        break missingId;
      }

      id = R.id.llSmNsslAddr;
      LinearLayout llSmNsslAddr = rootView.findViewById(id);
      if (llSmNsslAddr == null) {
        break missingId;
      }

      id = R.id.llSzDispathAdds;
      LinearLayout llSzDispathAdds = rootView.findViewById(id);
      if (llSzDispathAdds == null) {
        break missingId;
      }

      id = R.id.llSzMarketAdds;
      LinearLayout llSzMarketAdds = rootView.findViewById(id);
      if (llSzMarketAdds == null) {
        break missingId;
      }

      id = R.id.llXlauthAddr;
      LinearLayout llXlauthAddr = rootView.findViewById(id);
      if (llXlauthAddr == null) {
        break missingId;
      }

      // The only CheckBox lookup; this class neither reads nor sets its checked state.
      id = R.id.recordScreenOn;
      CheckBox recordScreenOn = rootView.findViewById(id);
      if (recordScreenOn == null) {
        break missingId;
      }

      id = R.id.screen_recording;
      LinearLayout screenRecording = rootView.findViewById(id);
      if (screenRecording == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvCommonJsonAddr;
      TextView tvCommonJsonAddr = rootView.findViewById(id);
      if (tvCommonJsonAddr == null) {
        break missingId;
      }

      // TextView and CustomTextView lookups are mixed in one run. The declared type at each
      // assignment decides the cast, so changing a view's class in the layout needs a matching
      // type change here, in the field and in the constructor parameter.
      id = R.id.tvCurrentDelegateAddrName;
      CustomTextView tvCurrentDelegateAddrName = rootView.findViewById(id);
      if (tvCurrentDelegateAddrName == null) {
        break missingId;
      }

      id = R.id.tvCurrentDispatchAddr;
      TextView tvCurrentDispatchAddr = rootView.findViewById(id);
      if (tvCurrentDispatchAddr == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      CustomTextView tvDebug = rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvDefaultDispatchAdds;
      TextView tvDefaultDispatchAdds = rootView.findViewById(id);
      if (tvDefaultDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvDefaultDispatchAddsName;
      CustomTextView tvDefaultDispatchAddsName = rootView.findViewById(id);
      if (tvDefaultDispatchAddsName == null) {
        break missingId;
      }

      id = R.id.tvDefaultSmDispatchAdds;
      TextView tvDefaultSmDispatchAdds = rootView.findViewById(id);
      if (tvDefaultSmDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvDelegateAddrs;
      TextView tvDelegateAddrs = rootView.findViewById(id);
      if (tvDelegateAddrs == null) {
        break missingId;
      }

      id = R.id.tvDensity;
      CustomTextView tvDensity = rootView.findViewById(id);
      if (tvDensity == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      CustomTextView tvDeviceId = rootView.findViewById(id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tvDispatchAdds;
      TextView tvDispatchAdds = rootView.findViewById(id);
      if (tvDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvDomain2IpDispatchAddr;
      TextView tvDomain2IpDispatchAddr = rootView.findViewById(id);
      if (tvDomain2IpDispatchAddr == null) {
        break missingId;
      }

      id = R.id.tvHomepageJsonAddr;
      TextView tvHomepageJsonAddr = rootView.findViewById(id);
      if (tvHomepageJsonAddr == null) {
        break missingId;
      }

      // Asks for a Button under a tv-prefixed ID. Keep this type in step with the field and the
      // constructor parameter.
      id = R.id.tvHwToken;
      Button tvHwToken = rootView.findViewById(id);
      if (tvHwToken == null) {
        break missingId;
      }

      id = R.id.tvMarketMenuJsonAddr;
      TextView tvMarketMenuJsonAddr = rootView.findViewById(id);
      if (tvMarketMenuJsonAddr == null) {
        break missingId;
      }

      id = R.id.tvNewsMenuJsonAddr;
      TextView tvNewsMenuJsonAddr = rootView.findViewById(id);
      if (tvNewsMenuJsonAddr == null) {
        break missingId;
      }

      id = R.id.tvQsId;
      CustomTextView tvQsId = rootView.findViewById(id);
      if (tvQsId == null) {
        break missingId;
      }

      id = R.id.tv_registrationId;
      CustomTextView tvRegistrationId = rootView.findViewById(id);
      if (tvRegistrationId == null) {
        break missingId;
      }

      id = R.id.tv_sdk_version;
      CustomTextView tvSdkVersion = rootView.findViewById(id);
      if (tvSdkVersion == null) {
        break missingId;
      }

      id = R.id.tvSmDispatchAdds;
      TextView tvSmDispatchAdds = rootView.findViewById(id);
      if (tvSmDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvSmNsslAddr;
      CustomTextView tvSmNsslAddr = rootView.findViewById(id);
      if (tvSmNsslAddr == null) {
        break missingId;
      }

      id = R.id.tvSystemId;
      CustomTextView tvSystemId = rootView.findViewById(id);
      if (tvSystemId == null) {
        break missingId;
      }

      id = R.id.tvSzDispatchAdds;
      TextView tvSzDispatchAdds = rootView.findViewById(id);
      if (tvSzDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvSzMarketAdds;
      TextView tvSzMarketAdds = rootView.findViewById(id);
      if (tvSzMarketAdds == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      CustomTextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvVersionCode;
      CustomTextView tvVersionCode = rootView.findViewById(id);
      if (tvVersionCode == null) {
        break missingId;
      }

      // Last of the lookups; reaching the return below means all of them returned non-null views.
      id = R.id.tvXlauthAddr;
      CustomTextView tvXlauthAddr = rootView.findViewById(id);
      if (tvXlauthAddr == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. It runs after
      // every lookup, so a missing child is reported before a wrong root type. Arguments must stay
      // in constructor parameter order, which here matches the lookup sequence.
      return new ActivityMax911Binding((ConstraintLayout) rootView, btn3xAddrList,
          btnCrashInfoUpload, btnKillApp, btnOppoToken, btnResetDelegateAddr, btnResetMarketAddr,
          btnReviseDelegateAddr, btnReviseMarketAddr, btnTradeLoginConsuming, btnVivoToken,
          btnWebJump, btnWebviewTest, btnXmToken, dzhHeader, etCurrentDelegateAddr,
          etCurrentMarketAddr, etWebviewUrl, llCommonJsonAddr, llCurrentDispatchAddr,
          llDefaultSmDispatchAdds, llDelegateAddrs, llDispatchAdds, llDomain2IpDispatchAddr,
          llHomepageJsonAddr, llHqpageJsonAddr, llNewsJsonAddr, llRegistrationId, llSdkVersion,
          llSmDispatchAdds, llSmNsslAddr, llSzDispathAdds, llSzMarketAdds, llXlauthAddr,
          recordScreenOn, screenRecording, tv, tvCommonJsonAddr, tvCurrentDelegateAddrName,
          tvCurrentDispatchAddr, tvDebug, tvDefaultDispatchAdds, tvDefaultDispatchAddsName,
          tvDefaultSmDispatchAdds, tvDelegateAddrs, tvDensity, tvDeviceId, tvDispatchAdds,
          tvDomain2IpDispatchAddr, tvHomepageJsonAddr, tvHwToken, tvMarketMenuJsonAddr,
          tvNewsMenuJsonAddr, tvQsId, tvRegistrationId, tvSdkVersion, tvSmDispatchAdds,
          tvSmNsslAddr, tvSystemId, tvSzDispatchAdds, tvSzMarketAdds, tvVersion, tvVersionCode,
          tvXlauthAddr);
    }
    // Turns the numeric ID into its full resource name of the form package:id/entry, so for a
    // missing tv the message ends in :id/tv. An ID absent from the resources would make this call
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as an unchecked NullPointerException, so callers that handle an incomplete layout
    // must catch that type. No partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
