package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups (see RouteIndex): each group whose table is in the build.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        for (String group : RouteIndex.GROUPS) {
            Class<? extends IRouteGroup> table = RouteIndex.groupTable(group);
            if (table != null) {
                routes.put(group, table);
            }
        }
    }
}
