/*
 * Binds skin values to views and applies them. A SkinBuilder's committed value is stored on the
 * view under R.id.qmui_skin_value and at once resolved against ThemeManager's current theme.
 * resolve walks the builder's map of keys to attributes and sets the text color, background, image
 * source or tint. After a skin change, applySkin(view, theme) reads each stored String tag down
 * the whole view tree and resolves it again against the given theme. addSkinListener ties a
 * SkinCallback to QMUISkinManager and keeps it registered only while the view is attached.
 */
package com.support.skin.core;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.torvetor.support.skinmanage.QMUISkinManager;

import java.util.Map;

import app.ThemeManager;
import app.callback.skin.resource.util.SkinResourceUtils;
import common.skin.support.SkinCallback;
import lib.core.skin.builder.SkinBuilder;

/**
 * Gives views their skin values: a view keeps the SkinBuilder text under R.id.qmui_skin_value,
 * the values are resolved against the current skin's theme, and applySkin(view, theme) resolves
 * a whole view tree again after the skin changes.
 */
public class SkinUtils {

    public static void applySkin(View view, SkinBuilder builder) {
        // The tag is stored before resolving so that a later tree-wide applySkin(view, theme) can
        // rebuild the builder from it; that pass only acts when the stored tag is a non-empty
        // String.
        view.setTag(R.id.qmui_skin_value, builder.commit());
        resolve(view, builder, ThemeManager.getCurrentTheme());
    }

    /**
     * These four methods behave exactly as applySkin(view, builder).
     */
    public static void apply(View view, SkinBuilder builder) { applySkin(view, builder); }
    public static void applyBuilder(View view, SkinBuilder builder) { applySkin(view, builder); }
    public static void applyTextSkin(View view, SkinBuilder builder) { applySkin(view, builder); }
    public static void setSkinValue(View view, SkinBuilder builder) { applySkin(view, builder); }

    /** Stores a skin text on the view ("" clears it) and resolves it. */
    public static void setSkin(View view, String tagValue) {
        // Storing the text before resolving lets a later tree-wide pass redo it; an empty text
        // makes that pass skip this view from then on.
        view.setTag(R.id.qmui_skin_value, tagValue);
        resolve(view, SkinBuilder.create().setTagValue(tagValue), ThemeManager.getCurrentTheme());
    }

    /** The image of the view follows the attribute. */
    public static void setSkin(View view, int srcAttr) { applySkin(view, SkinBuilder.create().src(srcAttr)); }
    public static void applyImageAttr(View view, int srcAttr) { applySkin(view, SkinBuilder.create().src(srcAttr)); }

    /** Resolves the view tree again against the theme. */
    public static void applySkin(View view, Resources.Theme theme) {
        Object tag = view.getTag(R.id.qmui_skin_value);
        // A view with no tag, a non-String tag or an empty one keeps its look, but its children
        // are still visited below.
        if (tag instanceof String && !((String) tag).isEmpty()) {
            resolve(view, SkinBuilder.create().setTagValue((String) tag), theme);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses depth-first, parent before children, so every descendant of a ViewGroup is
            // resolved against the same theme.
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), theme);
            }
        }
    }

    public static void applySkin(View view) { applySkin(view, ThemeManager.getCurrentTheme()); }

    public static void refreshSkin(View view) { applySkin(view, ThemeManager.getCurrentTheme()); }

    public static Drawable getDrawable(View view, int attr) {
        // The drawable is read from the current theme at call time and does not follow later skin
        // changes.
        return SkinResourceUtils.getAttrDrawable(view.getContext(), ThemeManager.getCurrentTheme(), attr);
    }

    public static Drawable getSkinDrawable(View view, int attr) { return getDrawable(view, attr); }

    /** Calls back on each skin change; a view bound again replaces its earlier callback. */
    public static void addSkinListener(View view, SkinCallback callback) {
        QMUISkinManager manager = QMUISkinManager.getInstance(view.getContext());
        // The listener held under R.id.skin_callback also marks that this view was bound before.
        Object old = view.getTag(R.id.skin_callback);
        if (old instanceof QMUISkinManager.OnSkinChangeListener) {
            // Removing the old listener first keeps one callback per view; without this, a view
            // bound twice would be called twice on each change.
            manager.removeSkinChangeListener((QMUISkinManager.OnSkinChangeListener) old);
        }
        // The lambda passes the manager's current theme along with the new skin, so the callback
        // can resolve values at once.
        QMUISkinManager.OnSkinChangeListener listener = (m, oldSkin, newSkin) -> callback.onSkinChanged(view, newSkin, m.getCurrentTheme());
        view.setTag(R.id.skin_callback, listener);
        // Registers now only if attached; otherwise the attach listener below registers it when
        // the view attaches.
        if (view.isAttachedToWindow()) {
            manager.addSkinChangeListener(listener);
        }
        // A view bound before already has the attach listener, which reads the tag at each event,
        // so adding another would register the new callback twice.
        if (old instanceof QMUISkinManager.OnSkinChangeListener) {
            return;
        }
        // One attach listener a view, for whichever callback its tag holds then.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Reading the tag at event time makes the latest callback bound to the view the
                // one that is added or removed.
                manager.addSkinChangeListener((QMUISkinManager.OnSkinChangeListener) v.getTag(R.id.skin_callback));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                manager.removeSkinChangeListener((QMUISkinManager.OnSkinChangeListener) v.getTag(R.id.skin_callback));
            }
        });
    }

    public static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    private static void resolve(View view, SkinBuilder builder, Resources.Theme theme) {
        // Each entry pairs a skin key with a theme attribute; keys not handled below fall to
        // default and are skipped.
        for (Map.Entry<String, Integer> e : builder.getValues().entrySet()) {
            int attr = e.getValue();
            switch (e.getKey()) {
                case SkinBuilder.TEXT_COLOR:
                    setTextColor(view, SkinResourceUtils.getAttrColor(theme, attr));
                    break;
                case SkinBuilder.BACKGROUND: {
                    // A background prefers a drawable; if the attribute yields none, the same
                    // attribute is read as a color instead.
                    Drawable d = SkinResourceUtils.getAttrDrawable(view.getContext(), theme, attr);
                    if (d != null) {
                        view.setBackground(d);
                    } else {
                        view.setBackgroundColor(SkinResourceUtils.getAttrColor(theme, attr));
                    }
                    break;
                }
                case SkinBuilder.SRC:
                    // Image source and tint apply only to ImageViews; other views ignore them, as
                    // setTextColor does for views that are not TextViews.
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(SkinResourceUtils.getAttrDrawable(view.getContext(), theme, attr));
                    }
                    break;
                case SkinBuilder.TINT:
                    if (view instanceof ImageView) {
                        ((ImageView) view).setColorFilter(SkinResourceUtils.getAttrColor(theme, attr), PorterDuff.Mode.SRC_IN);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
