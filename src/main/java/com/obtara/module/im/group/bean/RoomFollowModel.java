/*
 * Holds a page of RoomFansAndFollowModel entries under the JSON key data and an integer has_more
 * flag.
 */
package com.obtara.module.im.group.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomFollowModel implements Serializable {

  @SerializedName("data")
  private List<RoomFansAndFollowModel> dataList;
  /**
   * Kept as an int code, not a boolean, and no helper here reads it as one.
   */
  @SerializedName("has_more")
  private int hasMore;

  public List<RoomFansAndFollowModel> getDataList() {
    return dataList;
  }

  public int getHasMore() {
    return hasMore;
  }
}
