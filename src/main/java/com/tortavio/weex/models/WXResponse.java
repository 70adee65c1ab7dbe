/*
 * Gson model of a response envelope: the JSON object under "result" and the string under
 * "errorcode". It implements Serializable so it can be passed in serialized form.
 */
package com.tortavio.weex.models;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class WXResponse implements Serializable {

    private static final long serialVersionUID = 8217980077811063654L;

    @SerializedName("result")
    private JsonObject result;

    /**
     * The JSON key "errorcode" fills the field named status.
     */
    @SerializedName("errorcode")
    private String status;

    public JsonObject getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setResult(JsonObject result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
