/*
 * Copies the click-source entry from an Android Bundle into a new string map, so a caller gets a
 * map back even for a null bundle or one without that key.
 */
package app.analytics.source;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class ReportParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, String> extractClickSource(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 28821, new Class[]{Bundle.class}, Map.class);
        // When the patch proxy reports the call as supported, its result is returned and the body
        // below never runs.
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> map = new HashMap<>();
        // If the key is present but holds null or a non-string value, getString returns null and
        // the map gets a null entry.
        if (bundle != null && bundle.containsKey("clksrc")) {
            map.put("clksrc", bundle.getString("clksrc"));
        }
        return map;
    }
}
