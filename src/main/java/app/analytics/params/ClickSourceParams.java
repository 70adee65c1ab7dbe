/*
 * Copies the "clksrc" entry of a Bundle into a new HashMap. A null Bundle, or one without that
 * key, yields an empty map.
 */
package app.analytics.params;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ClickSourceParams {

    public static Map<String,String> fromBundle(Bundle bundle){
        Map<String,String> params = new HashMap<String, String>();
        if(bundle != null){
            if(bundle.containsKey("clksrc")){
                params.put("clksrc", bundle.getString("clksrc"));
            }
        }
        return params;
    }
}
