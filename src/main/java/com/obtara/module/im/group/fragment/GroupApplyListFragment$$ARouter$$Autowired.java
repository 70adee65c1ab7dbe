/*
 * Copies routing arguments into GroupApplyListFragment. inject reads the "groupid" string from the
 * fragment's argument bundle into its groupId field, and it runs when the fragment calls ARouter's
 * inject on itself.
 */
package com.obtara.module.im.group.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.alibaba.android.arouter.launcher.ARouter;

public class GroupApplyListFragment$$ARouter$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (!PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 16131, new Class[]{Object.class}, Void.TYPE).isSupported) {
            this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
            GroupApplyListFragment substitute = (GroupApplyListFragment) target;
            // Requires the fragment to have an argument bundle. A missing "groupid" key leaves
            // groupId null.
            substitute.groupId = substitute.getArguments().getString("groupid");
        }
    }
}
