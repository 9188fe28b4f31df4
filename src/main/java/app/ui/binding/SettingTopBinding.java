/*
 * Binds a LinearLayout root holding two parallel groups, labelled first and second, each made of a
 * LinearLayout, an ImageView and a TextView. inflate creates the layout unattached, optionally
 * adds it to a parent, and hands the root to bind. bind checks all six children and returns a
 * binding only when every one is found. Otherwise it throws with the resource name of the first
 * gap. Callers reach the root through the public rootView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;

/**
 * 设置-顶部指标布局
 */
public final class SettingTopBinding {
    public final LinearLayout rootView;

    public final ImageView firstIndicator;

    public final ImageView secondIndicator;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final TextView firstName;

    public final TextView secondName;

    public SettingTopBinding(LinearLayout rootView, ImageView firstIndicator,
            ImageView secondIndicator, LinearLayout firstLayout, LinearLayout secondLayout,
            TextView firstName, TextView secondName) {
        this.rootView = rootView;
        this.firstIndicator = firstIndicator;
        this.secondIndicator = secondIndicator;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstName = firstName;
        this.secondName = secondName;
    }

    @NonNull
    public static SettingTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns this layout's own root rather than the parent,
        // which bind needs for its LinearLayout cast. A null parent is allowed only while
        // attachToParent is false, since addView would otherwise throw NullPointerException.
        View root = inflater.inflate(R.layout.torvetor_setting_top_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingTopBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its ID to report it.
        int id;
        // Lookups go indicators first, then layouts, then names, not first group then second
        // group. So if both tv_first_name and img_second_indicator are absent, the message names
        // img_second_indicator because it is checked earlier.
        missingId:
        {
            id = R.id.img_first_indicator;
            ImageView firstIndicator = rootView.findViewById(id);
            if (firstIndicator == null) {
                break missingId;
            }

            id = R.id.img_second_indicator;
            ImageView secondIndicator = rootView.findViewById(id);
            if (secondIndicator == null) {
                break missingId;
            }

            id = R.id.ll_first;
            LinearLayout firstLayout = rootView.findViewById(id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.ll_second;
            LinearLayout secondLayout = rootView.findViewById(id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.tv_first_name;
            TextView firstName = rootView.findViewById(id);
            if (firstName == null) {
                break missingId;
            }

            id = R.id.tv_second_name;
            TextView secondName = rootView.findViewById(id);
            if (secondName == null) {
                break missingId;
            }

            // This is reached only with all six children non-null. The cast throws
            // ClassCastException if the root is another ViewGroup type.
            return new SettingTopBinding((LinearLayout) rootView, firstIndicator, secondIndicator,
                    firstLayout, secondLayout, firstName, secondName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
