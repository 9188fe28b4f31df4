/*
 * Binds the system setting screen, a LinearLayout root holding a DzhHeader and a ListView, both
 * required. The one-argument inflate passes no parent and no attachment to the three-argument
 * form, which inflates, optionally attaches, then calls bind. bind throws a NullPointerException
 * naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class SystemSettingScreenBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DzhHeader customHeader;

  @NonNull
  public final ListView listviewFunc;

  public SystemSettingScreenBinding(@NonNull LinearLayout rootView,
      @NonNull DzhHeader customHeader, @NonNull ListView listviewFunc) {
    this.rootView = rootView;
    this.customHeader = customHeader;
    this.listviewFunc = listviewFunc;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemSettingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemSettingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.system_setting_screen, parent, false);
    // Adding the root by hand after inflating it unattached means it is added at most once; a null
    // parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemSettingScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.customHeader;
      DzhHeader customHeader = rootView.findViewById(id);
      if (customHeader == null) {
        break missingId;
      }

      id = R.id.listview_func;
      ListView listviewFunc = rootView.findViewById(id);
      if (listviewFunc == null) {
        break missingId;
      }

      // The LinearLayout cast happens after both lookups, so a root of another type passes the
      // checks and then throws ClassCastException.
      return new SystemSettingScreenBinding((LinearLayout) rootView, customHeader, listviewFunc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
