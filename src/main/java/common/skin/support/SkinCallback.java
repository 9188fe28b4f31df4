package common.skin.support;

import android.content.res.Resources;
import android.view.View;

/** Hears a skin change for one view (SkinUtils.addSkinListener). */
public interface SkinCallback {
    void onSkinChanged(View view, int skinType, Resources.Theme theme);
}
