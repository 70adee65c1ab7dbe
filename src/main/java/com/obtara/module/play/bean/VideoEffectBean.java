/*
 * Serializable video effect holding an id, name, count, cover path and file path, whose identity
 * rests on id and path alone.
 */
package com.obtara.module.play.bean;

import java.io.Serializable;
import java.util.Objects;

public class VideoEffectBean implements Serializable {
    private static final long serialVersionUID = -5678338451612948616L;

    public int id;

    public String name;

    /**
     * The constructor does not set num, so it stays 0 until assigned.
     */
    public int num;

    /**
     * 封面
     */
    public String coverPath;

    /**
     * 路径
     */
    public String path;

    public VideoEffectBean(int id, String name, String coverPath, String path) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || VideoEffectBean.class != o.getClass()) {
            return false;
        }
        VideoEffectBean that = (VideoEffectBean) o;
        // name, num and coverPath are ignored, so two effects with id 3 and the same path are
        // equal even if their names differ; two null paths also count as equal.
        return id == that.id && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, path);
    }
}
