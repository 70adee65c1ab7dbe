package backend.calls;

import backend.Backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the app's log files after a crash. upload.work.getCrashLogQiniuToken
 * hands out one upload slot per requested file name ("uid/name", comma-separated), in the order
 * asked; the files then come to the upload host of {@link UploadCalls} and are kept there
 * (UploadCalls.state(b).files, key "crash/uid/name").
 */
public final class LogCalls {
    private LogCalls() {
    }

    public static void register(Backend b) {
        b.register("upload.work.getCrashLogQiniuToken", call -> {
            UploadCalls.State uploads = UploadCalls.state(b);
            List<Map<String, Object>> entries = new ArrayList<>();
            for (String name : call.param("filenames", "").split(",")) {
                if (name.isEmpty()) {
                    continue;
                }
                String key = "crash/" + name;
                // The app reads the slots under the names "a" (key) and "b" (token).
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("a", key);
                entry.put("b", UploadCalls.token(uploads, key));
                entries.add(entry);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("a", entries);
            return out;
        });
    }
}
