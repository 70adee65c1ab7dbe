/*
 * Copies launch Intent extras into the routed fields of a GroupMemberSearchActivity; the activity
 * starts this from initData through ARouter.getInstance().inject(this), before it reads those
 * fields.
 */
package com.obtara.module.im.group.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupMemberSearchActivity$$ARouter$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 16303, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a GroupMemberSearchActivity, otherwise this cast throws
        // ClassCastException.
        GroupMemberSearchActivity substitute = (GroupMemberSearchActivity) target;
        substitute.mKeyword = substitute.getIntent().getStringExtra("keyword");
        substitute.enterSource = substitute.getIntent().getStringExtra("enterSource");
        substitute.groupId = substitute.getIntent().getStringExtra("groupId");
        // An int extra falls back to the field's current value, so a missing "type" or "ownerRole"
        // keeps 0 on a fresh activity; a missing string extra yields null.
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
        substitute.ownerRole = substitute.getIntent().getIntExtra("ownerRole", substitute.ownerRole);
    }
}
