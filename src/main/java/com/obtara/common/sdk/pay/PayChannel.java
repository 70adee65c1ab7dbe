package com.obtara.common.sdk.pay;

import java.io.Serializable;

/**
 * One way to pay offered by the server (Alipay, WeChat Pay …): its id, its name, and whether it is
 * the one to suggest.
 */
public class PayChannel implements Serializable {

    private int id;
    private String nickname;
    private boolean recommend;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isRecommend() {
        return recommend;
    }
}
