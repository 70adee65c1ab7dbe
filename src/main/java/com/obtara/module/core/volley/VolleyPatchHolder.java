/*
 * Empty RequestTag implementation; RequestFactory's BaseVolleyHandler builders give each new
 * ApiRequest its own instance.
 */
package com.obtara.module.core.volley;

import com.meituan.robust.ChangeQuickRedirect;

public class VolleyPatchHolder implements com.android.volley.jsonrequest.RequestTag {
    public static ChangeQuickRedirect changeQuickRedirect;
}
