/*
 * Holds a photo id string together with an UploadAvatorBean stored as upinfo, both set and read
 * through plain accessors.
 */
package com.obtara.module.im.group.bean;

import java.io.Serializable;

public class UploadAvatorWrapperBean implements Serializable {

  private String photoid;
  /**
   * Null until set; the getter returns this same object rather than a copy.
   */
  private UploadAvatorBean upinfo;

  public String getPhotoid() {
    return photoid;
  }

  public UploadAvatorBean getUpinfo() {
    return upinfo;
  }

  public void setPhotoid(String photoid) {
    this.photoid = photoid;
  }

  public void setUpinfo(UploadAvatorBean upinfo) {
    this.upinfo = upinfo;
  }
}
