package d.g.q;

import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

/** The home page's root takes the background of the current look. */
public final class HomeBackground {
    private HomeBackground() {
    }

    public static void apply(View root) {
        if (root != null) {
            boolean black = ThemeManager.getInstance().getLookFace() == LookFace.BLACK;
            root.setBackgroundColor(root.getResources().getColor(black ? R.color.black : R.color.white));
        }
    }
}
