/*
 * Pairs a tab title with the UserPersonalNumModel it was built from; only the title has a getter.
 */
package com.obtara.module.claw.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;

/**
 * 我的界面 Table数据
 *
 * @Package: com.obtara.module.claw.profile.model
 * @ClassName: PersonalTabData
 */
public class PersonalTabData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private UserPersonalNumModel personalNumModel;
    private String title;

    /**
     * Stores both arguments as given, with no null checks.
     */
    public PersonalTabData(UserPersonalNumModel model, String txt) {
        this.personalNumModel = model;
        this.title = txt;
    }

    public String getTitle() {
        return title;
    }
}
