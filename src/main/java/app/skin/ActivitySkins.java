package app.skin;

import android.app.Activity;
import android.app.Application;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.support.skin.core.SkinUtils;
import com.torvetor.support.skinmanage.QMUISkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import core.support.skin.handler.SkinChangeListener;

/**
 * The screens wear the theme of the skin in force (the skin styles that ThemeManager.apply registers): each
 * screen takes it when created (window ground, default text colours, card ground), and a skin change gives the
 * open screens the new skin's ground and turns the views that show the old skin's default colours to the new
 * ones; colours that the code sets stay. The views that restyle themselves (SkinChangeListener) are given the skin
 * in force when they first lie in a screen's laid out tree and again on each change.
 */
public final class ActivitySkins implements Application.ActivityLifecycleCallbacks, QMUISkinManager.OnSkinChangeListener {
    private static final ActivitySkins INSTANCE = new ActivitySkins();
    /** The theme attributes that the skins set as defaults: texts, hint, then the page ground. */
    private static final int[] DEFAULTS = {android.R.attr.textColorPrimary, android.R.attr.textColorSecondary,
            android.R.attr.textColorTertiary, android.R.attr.textColorHint, android.R.attr.colorBackground};

    /** The tag of the layouts' views that lie on the skin's page ground. */
    public static final String PAGE_GROUND = "page_ground";

    private final List<WeakReference<Activity>> open = new ArrayList<>();
    private final List<WeakReference<Application>> apps = new ArrayList<>();
    /** The screens' trees that are watched, and the skin each SkinChangeListener view was last given. */
    private final Set<View> watched = Collections.newSetFromMap(new WeakHashMap<>());
    private final Map<View, Integer> given = new WeakHashMap<>();
    private int blackStyle;
    private int whiteStyle;

    private ActivitySkins() {
    }

    /** Lets the app's screens follow the skin of the skin manager: blackStyle for skin 1, whiteStyle for 2. */
    public static void follow(Application app, int blackStyle, int whiteStyle) {
        INSTANCE.blackStyle = blackStyle;
        INSTANCE.whiteStyle = whiteStyle;
        for (WeakReference<Application> ref : INSTANCE.apps) {
            if (ref.get() == app) {
                return;
            }
        }
        INSTANCE.apps.add(new WeakReference<>(app));
        app.registerActivityLifecycleCallbacks(INSTANCE);
        QMUISkinManager manager = QMUISkinManager.getInstance(app);
        manager.addSkinChangeListener(INSTANCE);
        app.setTheme(INSTANCE.style(manager.getCurrentSkin()));
    }

    private int style(int skin) {
        return skin == QMUISkinManager.SKIN_WHITE ? whiteStyle : blackStyle;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // called at the end of Activity.onCreate's super part: before the screen sets its content
        activity.setTheme(style(QMUISkinManager.getInstance(activity).getCurrentSkin()));
        activity.getWindow().setBackgroundDrawable(windowGround(activity.getTheme()));
        open.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = open.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    @Override
    public void onSkinChange(QMUISkinManager manager, int oldSkin, int newSkin) {
        for (WeakReference<Application> ref : apps) {
            if (ref.get() != null) {
                ref.get().setTheme(style(newSkin));
            }
        }
        for (WeakReference<Activity> ref : new ArrayList<>(open)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isDestroyed()) {
                Resources.Theme old = activity.getResources().newTheme();
                old.setTo(activity.getTheme());
                activity.setTheme(style(newSkin));
                activity.getWindow().setBackgroundDrawable(windowGround(activity.getTheme()));
                recolour(activity.getWindow().getDecorView(), old, activity.getTheme());
                // the views that the code gave skin values (SkinUtils) take the new skin's ones
                SkinUtils.applySkin(activity.getWindow().getDecorView(), manager.getCurrentTheme());
                restyle(activity.getWindow().getDecorView());
            }
        }
    }

    /** Gives each SkinChangeListener view under root the skin in force, once for each skin. */
    private void restyle(View root) {
        QMUISkinManager manager = QMUISkinManager.getInstance(root.getContext());
        int skin = manager.getCurrentSkin();
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int n = 0; n < views.size(); n++) {
            View v = views.get(n);
            if (v instanceof SkinChangeListener) {
                Integer had = given.put(v, skin);
                if (had == null || had != skin) {
                    ((SkinChangeListener) v).onSkinChanged(manager, skin, manager.getCurrentTheme(), null);
                }
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
    }

    private static Drawable windowGround(Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    private static int[] defaults(Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(DEFAULTS);
        int[] colours = new int[DEFAULTS.length];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = a.getColor(i, 0);
        }
        a.recycle();
        return colours;
    }

    private static int cardGround(Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(null, com.android.dazhihui.R.styleable.CardView,
                com.android.dazhihui.R.attr.cardViewStyle, 0);
        try {
            return a.getColor(com.android.dazhihui.R.styleable.CardView_cardBackgroundColor, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * The views that show a default colour of the old skin (text, hint) take the new skin's one; the views that a
     * layout tags "page_ground" (laid on ?android:attr/colorBackground) take the new skin's page ground.
     */
    private static void recolour(View root, Resources.Theme oldTheme, Resources.Theme newTheme) {
        int[] from = defaults(oldTheme);
        int[] to = defaults(newTheme);
        int oldCard = cardGround(oldTheme);
        int newCard = cardGround(newTheme);
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int n = 0; n < views.size(); n++) {
            View v = views.get(n);
            if (PAGE_GROUND.equals(v.getTag())) {
                v.setBackgroundColor(to[4]);
            }
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                int text = index(from, t.getTextColors().getDefaultColor(), 3);
                if (text >= 0) {
                    t.setTextColor(to[text]);
                }
                if (t.getHintTextColors() != null && t.getHintTextColors().getDefaultColor() == from[3]) {
                    t.setHintTextColor(to[3]);
                }
            } else if (v instanceof CardView) {
                ColorStateList ground = ((CardView) v).getCardBackgroundColor();
                if (ground != null && ground.getDefaultColor() == oldCard) {
                    ((CardView) v).setCardBackgroundColor(newCard);
                }
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
    }

    private static int index(int[] colours, int colour, int count) {
        for (int i = 0; i < count; i++) {
            if (colours[i] == colour) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // the screen's content is set by now: each layout pass gives the views that came into its tree the skin
        View decor = activity.getWindow().peekDecorView();
        if (decor != null && watched.add(decor)) {
            decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> restyle(decor));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
