/*
 * Carries a navigation target in one of two forms: an Intent built from a Context, extras Bundle
 * and flags, or a Fragment class with an argument array. The int type is stored alongside either
 * form and returned by getType. The getters fill in missing pieces lazily and keep them. The
 * application instance stands in for an absent context, a blank Intent is created on first use,
 * and the fragment is created from fragmentClass.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.DzhApplication;

public class FragmentTarget {
    public Context context;
    public Intent intent;
    public Bundle bundle;
    public int flags;
    public int type;

    public Fragment fragment = null;
    public Object[] args = null;
    public Class fragmentClass = null;

    public FragmentTarget(Context c, Intent intent, int t) {
        this.context = c;
        this.intent = intent;
        this.type = t;
    }

    public FragmentTarget(Context c, int t) {
        this.context = c;
        this.type = t;
    }

    public FragmentTarget(Context c, Intent intent, Bundle b, int flag, int t) {
        this.context = c;
        this.intent = intent;
        this.bundle = b;
        this.flags = flag;
        this.type = t;
    }

    public FragmentTarget(int t, Class fragmentClass, Object... args) {
        this.fragmentClass = fragmentClass;
        this.args = args;
        this.type = t;
    }

    /**
     * Uses the class's no-argument constructor; a null class or any exception thrown while
     * instantiating yields null.
     */
    public final Fragment createFragment(Class clazz) {
        if (clazz == null) return null;
        Object instance = null;
        try {
            instance = clazz.newInstance();
        } catch (Exception e) {
        }
        return instance == null ? null : (Fragment) instance;
    }

    public Context getContext() {
        if (context == null) {
            context = DzhApplication.getApplicationInstance();
        }
        return context;
    }

    /**
     * Caches the created fragment; when creation returned null it is attempted again on the next
     * call.
     */
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = createFragment(fragmentClass);
        }
        return fragment;
    }

    public Intent getIntent() {
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }

    public int getType() {
        return type;
    }

    /**
     * Keeps the bundle and also copies its extras into the Intent, creating the Intent first if
     * there is none.
     */
    public void setExtras(Bundle bundle) {
        this.bundle = bundle;
        getIntent().putExtras(bundle);
    }

    /**
     * A component name needs a context, so this falls back to the application instance through
     * getContext when none was given.
     */
    public void setTargetClass(Class<?> clazz) {
        getIntent().setClass(getContext(), clazz);
    }
}
