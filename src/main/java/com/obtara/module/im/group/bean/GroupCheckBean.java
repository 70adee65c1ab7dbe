/*
 * Wraps one integer flag and exposes it as a boolean.
 */
package com.obtara.module.im.group.bean;

import java.io.Serializable;

public class GroupCheckBean implements Serializable {

  private int is_invalid;

  /**
   * True only when is_invalid is exactly 1; an unset field holds 0, and 0, 2 or any other value
   * gives false.
   */
  public boolean contain() {
    if(getIs_invalid() == 1) {
      return true;
    }
    return false;
  }

  public int getIs_invalid() {
    return is_invalid;
  }

  public void setIs_invalid(int is_invalid) {
    this.is_invalid = is_invalid;
  }
}
