/*
 * Requests upload credentials for crash log files. fetchCrashLogToken posts the comma-joined file
 * keys as the filenames form field and returns an rx.d stream whose item Gson deserializes into an
 * UploadTokenResponse.
 */
package app.crashlog;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.api.HttpApi;

import java.util.HashMap;
import java.util.Map;

public class CrashLogApi extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public rx.d<UploadTokenResponse> fetchCrashLogToken(String filenames) {
        Object[] changeQuickRedirectArr = {filenames};
        // An installed Robust patch can replace this body; when isSupported is set, the patch's
        // result is returned and no request is made.
        PatchProxyResult proxyResult = PatchProxy.proxy(changeQuickRedirectArr, this, changeQuickRedirect, false, 25200, new Class[]{String.class}, rx.d.class);
        if (proxyResult.isSupported) {
            return (rx.d) proxyResult.result;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("filenames", filenames);
        return postSingle(HttpApi.buildUrl("upload.work.getCrashLogQiniuToken"), paramMap, new TypeToken<UploadTokenResponse>() {
        }.getType());
    }
}
