/*
 * Binds a LinearLayout root and its safe-setting text to final fields. bind needs an existing tree
 * because there is no inflate.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;

public final class SafeSettingBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView safeSettingText;

    public SafeSettingBinding(@NonNull LinearLayout rootView,
                               @NonNull LinearLayout layout,
                               @NonNull TextView safeSettingText
    ) {
        this.rootView = rootView;
        this.layout = layout;
        this.safeSettingText = safeSettingText;
    }

    @NonNull
    public static SafeSettingBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast runs before the lookup, so a root that is not a LinearLayout throws
            // ClassCastException before the text is checked.
            LinearLayout view = (LinearLayout) rootView;
            id = R.id.tvSafeSetting;
            TextView safeSettingText = rootView.findViewById(id);
            if (safeSettingText == null) {
                break missingId;
            }

            // rootView and layout receive the same object: the cast root is passed once directly
            // and once through view.
            return new SafeSettingBinding((LinearLayout) rootView, view, safeSettingText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
