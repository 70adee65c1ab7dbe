/*
 * Requests upload tokens for a string of log file names and deserializes the single response into
 * UploadTokens through a Gson TypeToken.
 */
package app.logreport;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.base.BaseApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class CrashLogApi extends BaseApi {

    public Observable<UploadTokens> fetchCrashLogToken(String fileNames) {
        Map<String, Object> params = new HashMap<>();
        params.put("filenames", fileNames);
        Type type = new TypeToken<UploadTokens>() {
        }.getType();
        return fetchSingle(buildApiUrl("upload.work.getCrashLogQiniuToken"), params, type);
    }
}
