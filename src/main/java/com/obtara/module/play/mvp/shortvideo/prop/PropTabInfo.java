/*
 * A read-only holder for one prop-panel category. The class has no setters and no constructor
 * arguments, so its four fields are filled only by whatever deserializes it; it is Serializable.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import java.io.Serializable;

/**
 * 道具面板的一个分类（服务器 resource.media.getVideoToyItem 返回）：key 用于拉取该分类下的道具，
 * version 变化时该分类显示红点
 */
public class PropTabInfo implements Serializable {
    private String key;
    private String name;
    private String version;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSelected() {
        return selected;
    }
}
