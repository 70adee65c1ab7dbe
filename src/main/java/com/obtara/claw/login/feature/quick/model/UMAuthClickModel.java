/*
 * Plain Gson target for the failure JSON given to the token listener; only code is read, to decide
 * whether a failure message is shown.
 */
package com.obtara.claw.login.feature.quick.model;

public class UMAuthClickModel {
    private String code;
    private boolean isChecked;

    public UMAuthClickModel() {
    }

    public String getCode() {
        return this.code;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
