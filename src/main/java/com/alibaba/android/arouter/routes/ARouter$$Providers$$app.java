/*
 * Maps the TorvetorFrameworkMvpApi interface name to its implementation, so ARouter can find the
 * provider by class without a path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import app.api.FrameworkMvpApiImpl;

/** The app's services by interface name (ARouter.navigation(Class)), as arouter-compiler writes them. */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The key is the fully qualified interface name, and the RouteMeta repeats the path and
        // group that the group table registers, so the lookup by class and the lookup by path both
        // reach FrameworkMvpApiImpl.
        providers.put("com.torvetor.framework.mvp.api.TorvetorFrameworkMvpApi", RouteMeta.build(RouteType.PROVIDER, FrameworkMvpApiImpl.class,
                "/torvetor_framework_mvp/TorvetorFrameworkMvpApi", "torvetor_framework_mvp", null, -1, Integer.MIN_VALUE));
    }
}
