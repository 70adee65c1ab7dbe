/*
 * Holds a lone static ChangeQuickRedirect field and nothing else.
 */
package app.patch.base;

import com.meituan.robust.ChangeQuickRedirect;

public class PatchHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
}
