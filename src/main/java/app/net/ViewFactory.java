package app.net;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * The tip views at the foot of the trade query pages. A page (its category) has a tip where the
 * string trade_bottom_tip_&lt;category&gt; is defined; without one it has none (null).
 */
public final class ViewFactory {

    public static View createBottomView(Activity activity, int category) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("trade_bottom_tip_" + category, "string", activity.getPackageName());
        if (id == 0) {
            return null;
        }
        TextView tip = new TextView(activity);
        int padding = res.getDimensionPixelSize(R.dimen.dip10);
        tip.setPadding(padding, padding, padding, padding);
        tip.setTextColor(res.getColor(R.color.gray));
        tip.setText(id);
        return tip;
    }
}
