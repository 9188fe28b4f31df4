/*
 * Binds the login settings layout, a LinearLayout with four check boxes, four row containers and a
 * safe-setting text, to typed final fields. There is no inflate here, so the caller must already
 * have the view tree and pass its root to bind. bind resolves the children in a fixed order, check
 * boxes first and rows after. It stops at the first id it cannot find by throwing a
 * NullPointerException with that id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;

public final class LoginSettingsBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RelativeLayout defaultPinLayout;

    @NonNull
    public final RelativeLayout rememberAccountLayout;

    @NonNull
    public final RelativeLayout rememberPinLayout;

    @NonNull
    public final RelativeLayout switchServerLayout;

    @NonNull
    public final CheckBox defaultPinCheck;

    @NonNull
    public final CheckBox protectAccountCheck;

    @NonNull
    public final CheckBox rememberAccountCheck;

    @NonNull
    public final CheckBox rememberPinCheck;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView safeSettingText;

    /**
     * Parameters run check boxes first and rows second, unlike the field declarations, so a new
     * call must follow this order. The checks share one type and the rows another, so a swapped
     * pair would still compile.
     */
    public LoginSettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull CheckBox defaultPinCheck,
            @NonNull CheckBox protectAccountCheck,
            @NonNull CheckBox rememberAccountCheck,
            @NonNull CheckBox rememberPinCheck,
            @NonNull RelativeLayout defaultPinLayout,
            @NonNull RelativeLayout rememberAccountLayout,
            @NonNull RelativeLayout rememberPinLayout,
            @NonNull RelativeLayout switchServerLayout,
            @NonNull LinearLayout layout,
            @NonNull TextView safeSettingText

    ) {
        this.rootView = rootView;
        this.defaultPinCheck = defaultPinCheck;
        this.protectAccountCheck = protectAccountCheck;
        this.rememberAccountCheck = rememberAccountCheck;
        this.rememberPinCheck = rememberPinCheck;
        this.defaultPinLayout = defaultPinLayout;
        this.rememberAccountLayout = rememberAccountLayout;
        this.rememberPinLayout = rememberPinLayout;
        this.switchServerLayout = switchServerLayout;
        this.layout = layout;
        this.safeSettingText = safeSettingText;
    }

    @NonNull
    public static LoginSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.cbDefaultPin;
            CheckBox cbDefaultPin = rootView.findViewById(id);
            if (cbDefaultPin == null) {
                break missingId;
            }

            id = R.id.cbProtectAccount;
            CheckBox cbProtectAccount = rootView.findViewById(id);
            if (cbProtectAccount == null) {
                break missingId;
            }

            id = R.id.cbRememberAccount;
            CheckBox cbRememberAccount = rootView.findViewById(id);
            if (cbRememberAccount == null) {
                break missingId;
            }

            id = R.id.cbRememberPin;
            CheckBox cbRememberPin = rootView.findViewById(id);
            if (cbRememberPin == null) {
                break missingId;

            }

            id = R.id.rlDefaultPin;
            RelativeLayout rlDefaultPin = rootView.findViewById(id);
            if (rlDefaultPin == null) {
                break missingId;
            }

            id = R.id.rlRememberAccount;
            RelativeLayout rlRememberAccount = rootView.findViewById(id);
            if (rlRememberAccount == null) {
                break missingId;
            }

            id = R.id.rlRememberPin;
            RelativeLayout rlRememberPin = rootView.findViewById(id);
            if (rlRememberPin == null) {
                break missingId;
            }

            id = R.id.rlSwitchServer;
            RelativeLayout rlSwitchServer = rootView.findViewById(id);
            if (rlSwitchServer == null) {
                break missingId;
            }

            // The root is cast here, before the safe-setting text is looked up. A root that is not
            // a LinearLayout therefore fails with ClassCastException even when that text is also
            // missing.
            LinearLayout view = (LinearLayout) rootView;

            id = R.id.tvSafeSetting;
            TextView safeSettingText = rootView.findViewById(id);
            if (safeSettingText == null) {
                break missingId;
            }

            // view is passed twice, so rootView and layout are the same LinearLayout, and a change
            // made through either field shows through the other.
            return new LoginSettingsBinding(view, cbDefaultPin, cbProtectAccount, cbRememberAccount, cbRememberPin, rlDefaultPin, rlRememberAccount, rlRememberPin, rlSwitchServer, view, safeSettingText);
        }
        // getResourceName turns the failing id into its full resource name for the message. For
        // example, a layout without rlSwitchServer stops after the four check boxes and three rows
        // are found, and reports that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
