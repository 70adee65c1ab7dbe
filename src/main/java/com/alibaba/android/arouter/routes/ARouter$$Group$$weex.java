package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obtara.module.weex.service.impl.WeexServiceImpl;

import java.util.Map;

/**
 * Route table of group "weex" (the one @Route of module weex), as ARouter's compiler writes it.
 */
public class ARouter$$Group$$weex implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/weex/service/WeexService", RouteMeta.build(RouteType.PROVIDER, WeexServiceImpl.class, "/weex/service/weexservice", "weex", null, -1, -2147483648));
  }
}
