/*
 * Serializable description of a video effect, holding a display name, a badge number, and cover
 * and effect resource paths. Identity depends only on id and effect path, so two beans that differ
 * just in name, badge or cover compare equal.
 */
package com.tortavio.record.complete.bean;

import java.io.Serializable;
import java.util.Objects;

public class VideoEffectBean implements Serializable {

    private static final long serialVersionUID = -5678338451612948616L;

    public int id;

    /**
     * 特效名
     */
    public String name;

    /**
     * 角标数字
     */
    public int num;

    /**
     * 特效封面图片资源
     */
    public String coverPath;

    /**
     * 特效文件资源
     */
    public String path;

    /**
     * The badge number is not set here and stays zero until assigned.
     */
    public VideoEffectBean(int id, String name, String coverPath, String path) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || VideoEffectBean.class != o.getClass()) return false;
        VideoEffectBean that = (VideoEffectBean) o;
        // Objects.equals tolerates null paths, so two beans with the same id and both paths null
        // are equal.
        return id == that.id &&
                Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, path);
    }

}
