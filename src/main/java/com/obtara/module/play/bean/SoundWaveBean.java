/*
 * Serializable sound-wave entry holding two ids, a name and a resource id, compared by value over
 * those four fields.
 */
package com.obtara.module.play.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 音波数据
 */
public class SoundWaveBean implements Serializable {
    private static final long serialVersionUID = 7575941090643996905L;

    public int id;

    public int particleId;

    public String name;

    public int resId;

    /**
     * New entries start enabled; enable is left out of equals and hashCode, so toggling it never
     * changes equality or the hash of an entry.
     */
    public boolean enable = true;

    public SoundWaveBean(int id, int particleId, String name, int resId) {
        this.id = id;
        this.particleId = particleId;
        this.name = name;
        this.resId = resId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SoundWaveBean.class != o.getClass()) {
            return false;
        }
        SoundWaveBean that = (SoundWaveBean) o;
        // Two entries are equal only when id, particleId, resId and name all match.
        return id == that.id && particleId == that.particleId &&  resId == that.resId && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, particleId, name, resId);
    }
}
