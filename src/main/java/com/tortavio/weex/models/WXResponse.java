package com.tortavio.weex.models;

import com.google.gson.annotations.SerializedName;
import com.google.gson.m;

import java.io.Serializable;

public class WXResponse implements Serializable {

    /**
     * Keep this fixed so serialized instances stay readable.
     */
    private static final long serialVersionUID = 8217980077811063654L;

    /**
     * Filled from the "result" JSON key.
     */
    @SerializedName("result")
    private m result;

    /**
     * Filled from the "errorcode" JSON key.
     */
    @SerializedName("errorcode")
    private String status;

    public m getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setResult(m result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
