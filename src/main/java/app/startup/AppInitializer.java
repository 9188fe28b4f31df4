/*
 * Runs startup components listed as meta-data of the InitializationProvider entry in the manifest.
 * discoverAndInitialize reads that entry's meta-data. initializeFromMetadata collects each key
 * whose value equals the androidx_startup string and whose class extends
 * MarginEntrustPresenterBase. doInitialize then creates each component after its dependencies,
 * depth first. Results are cached in initialized, so a component already created is returned from
 * the cache rather than built again, while a per-pass initializing set catches dependency cycles.
 */
package app.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.startup.R;
import androidx.startup.StartupException;

import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer {
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null INSTANCE also sees its finished fields.
     */
    public static volatile  AppInitializer INSTANCE;
    public static final  Object LOCK = new Object();

    public final Context context;
    /**
     * Components found in meta-data; the set only grows across calls.
     */
    public final Set<Class<? extends MarginEntrustPresenterBase<?>>> discovered;
    public final Map<Class<?>, Object> initialized;

    public AppInitializer( Context context) {
        this.context = context.getApplicationContext();
        this.discovered = new HashSet<>();
        this.initialized = new HashMap<>();
    }

    public static AppInitializer getInstance( Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new AppInitializer(context);
                }
            }
        }
        return INSTANCE;
    }

    public void discoverAndInitialize() {
        try {
            Trace.beginSection("Startup");
              ComponentName provider =
                    new ComponentName(
                            context.getPackageName(), InitializationProvider.class.getName());
              ProviderInfo providerInfo =
                    context
                            .getPackageManager()
                            .getProviderInfo(provider, PackageManager.GET_META_DATA);
              // metaData may be null when the entry has none; initializeFromMetadata then does
              // nothing.
              Bundle metadata = providerInfo.metaData;
            initializeFromMetadata(metadata);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            Trace.endSection();
        }
    }

    public void initializeFromMetadata(Bundle metadata) {
          String startup = context.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                 Set<Class<?>> initializing = new HashSet<>();
                 Set<String> keys = metadata.keySet();
                for ( String key : keys) {
                     String value = metadata.getString(key, null);
                    // Only keys whose value is the startup marker count. The key itself is the
                    // class name loaded by Class.forName, and a missing class ends the pass with
                    // StartupException.
                    if (startup.equals(value)) {
                        // noinspection unchecked
                         Class<MarginEntrustPresenterBase<?>> component =
                                  (Class<MarginEntrustPresenterBase<?>>) Class.forName(key);
                        if (MarginEntrustPresenterBase.class.isAssignableFrom(component)) {
                            this.discovered.add(component);
                        }
                    }
                }

                for ( Class<? extends MarginEntrustPresenterBase<?>> component : discovered) {
                    // Initialize the initializer, and all its dependencies.
                    doInitialize(component, initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    public final <T> T doInitialize(
             Class<? extends MarginEntrustPresenterBase<?>> component,
             Set<Class<?>> initializing) {
        boolean traceEnabled = Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // A component met again while it is still initializing means a cycle. For A depending
            // on B and B on A: A enters the set, then B enters, then B's dependency A is found in
            // the set and this throws; the outer call's catch then wraps it in StartupException.
            if (initializing.contains(component)) {
                 String message =
                        String.format(
                                "Cannot initialize %s. Cycle detected.", component.getName()
                        );
                throw new IllegalStateException(message);
            }
            Object result;
            if (!initialized.containsKey(component)) {
                 initializing.add(component);
                try {
                      // Each component needs a no-argument constructor; any failure here or in
                      // create becomes StartupException.
                      Object instance = component.getDeclaredConstructor().newInstance();
                      MarginEntrustPresenterBase<?> initializer = (MarginEntrustPresenterBase<?>) instance;
                      List<Class<? extends MarginEntrustPresenterBase<?>>> dependencies =
                            initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for ( Class<? extends MarginEntrustPresenterBase<?>> dependency : dependencies) {
                            // Dependencies already created are skipped; the rest are created
                            // first, so their results are cached before this component's create
                            // runs.
                            if (!initialized.containsKey(dependency)) {
                                doInitialize(dependency, initializing);
                            }
                        }
                    }
                    result = initializer.create(context);
                    // Leaving the initializing set only after create returns keeps the cycle check
                    // valid for the whole dependency walk.
                    initializing.remove(component);
                    initialized.put(component, result);
                } catch ( Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                // An already created component returns its cached result without a new instance.
                result = initialized.get(component);
            }
            // noinspection unchecked
            return (T) result;
        } finally {
            Trace.endSection();
        }
    }
}
