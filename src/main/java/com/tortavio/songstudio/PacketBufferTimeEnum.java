package com.tortavio.songstudio;

/**
 * How much of the accompaniment is decoded ahead before playing starts. Each playback break
 * raises the level by one step, up to all of it.
 */
public enum PacketBufferTimeEnum {
    TWENTY_PERCENT(0.2f),
    FORTY_PERCENT(0.4f),
    SIXTY_PERCENT(0.6f),
    EIGHTY_PERCENT(0.8f),
    HUNDRED_PERCENT(1.0f);

    private final float percent;

    PacketBufferTimeEnum(float percent) {
        this.percent = percent;
    }

    public float getPercent() {
        return percent;
    }

    /** The next level, or this one when it is already the highest. */
    public PacketBufferTimeEnum Upgrade() {
        PacketBufferTimeEnum[] values = values();
        return ordinal() + 1 < values.length ? values[ordinal() + 1] : this;
    }
}
