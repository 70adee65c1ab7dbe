package com.obtara.module.im.message.bean;

import java.io.Serializable;
import java.util.List;

/** What two matched users have in common, one line each, shown at the top of their chat. */
public class MatchSimilarity implements Serializable {
    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}
