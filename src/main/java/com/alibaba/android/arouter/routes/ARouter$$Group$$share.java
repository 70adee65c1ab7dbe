package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obtara.module.share.service.ShareServiceImpl;

import java.util.Map;

/**
 * Route table of group "share" (the tree had none): the share service that play, claw and the
 * web view look up.
 */
public class ARouter$$Group$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/share/service/ShareService", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/share/service/ShareService", "share", null, -1, -2147483648));
  }
}
