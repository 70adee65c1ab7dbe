/*
 * Serializable value holder for a sound wave entry, pairing an id, a particle id, a name and a
 * resource id, with equality and hashing taken over all four fields.
 */
package com.tortavio.record.complete.bean;

import java.io.Serializable;
import java.util.Objects;

public class SoundWaveBean implements Serializable {

    private static final long serialVersionUID = 7575941090643996905L;

    public int id;

    public int particleId;

    public String name;

    public int resId;

    public SoundWaveBean(int id, int particleId, String name, int resId) {
        this.id = id;
        this.particleId = particleId;
        this.name = name;
        this.resId = resId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SoundWaveBean.class != o.getClass()) return false;
        SoundWaveBean that = (SoundWaveBean) o;
        return id == that.id &&
                particleId == that.particleId &&
                resId == that.resId &&
                name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal beans always produce equal
        // hash codes.
        return Objects.hash(id, particleId, name, resId);
    }
}
