package com.obtara.module.core.component.serverconfig;

import java.io.Serializable;

/** The ranking rule text the server returns for "work.rank.rule". */
public class Rule implements Serializable {
    private String rule;

    public String getRule() {
        return rule;
    }
}
