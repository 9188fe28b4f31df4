package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** ARouter's route table of the app's @Route classes, as arouter-compiler writes it (this build runs no annotation processor). */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("torvetor_framework_mvp", ARouter$$Group$$torvetor_framework_mvp.class);
    }
}
