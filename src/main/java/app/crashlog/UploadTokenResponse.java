/*
 * Gson-mapped token response, holding one name and upload URL per requested file.
 */
package app.crashlog;

import java.util.List;

public class UploadTokenResponse {
    public List<UploadEntry> entries;

    public final class UploadEntry {
        public String name;
        public String url;

        public UploadEntry() {
        }
    }
}
