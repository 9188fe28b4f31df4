/*
 * When ARouter loads the torvetor_framework_mvp group, this registers one path that maps to
 * FrameworkMvpApiImpl as a PROVIDER. The root table lists this class under the same group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import app.api.FrameworkMvpApiImpl;

/** The routes of group torvetor_framework_mvp, as arouter-compiler writes them from the @Route annotations. */
public class ARouter$$Group$$torvetor_framework_mvp implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // After the group come no parameter types (null), priority -1 and extra Integer.MIN_VALUE.
        // The key repeats the path stored inside the RouteMeta.
        atlas.put("/torvetor_framework_mvp/TorvetorFrameworkMvpApi", RouteMeta.build(RouteType.PROVIDER, FrameworkMvpApiImpl.class,
                "/torvetor_framework_mvp/TorvetorFrameworkMvpApi", "torvetor_framework_mvp", null, -1, Integer.MIN_VALUE));
    }
}
