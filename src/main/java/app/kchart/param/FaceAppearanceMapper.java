/*
 * Converts the app's LookFace theme into the chart library's Appearance. WHITE and BLACK map to
 * the matching constant, while null or any other value gives null, so callers must handle a null
 * result.
 */
package app.kchart.param;

import com.android.dazhihui.ui.screen.LookFace;
import com.obsarex.stockchart.constant.Appearance;

/**
 * 主题转换
 *
 */
public class FaceAppearanceMapper {
    public static Appearance toAppearance(LookFace lookFace) {
        if (lookFace == null) {
            return null;
        }

        switch (lookFace) {
            case WHITE:
                return Appearance.WHITE;

            case BLACK:
                return Appearance.BLACK;

            default:
                break;
        }

        return null;
    }
}
