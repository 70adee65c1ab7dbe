/*
 * Gson model of the token response: a list of entries, each holding an upload key and token.
 */
package app.logreport;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadTokens {
    @SerializedName("a")
    public List<Entry> entries;

    public final class Entry {
        @SerializedName("a")
        public String key;
        @SerializedName("b")
        public String token;
    }
}
