/*
 * Holds one emotion: its index, content, optional numeric id, type and a built-in flag. Equality
 * and hashing use only index and type, so two items that differ only in content or id are equal.
 * EmotionHistory relies on this when it removes a duplicate before adding an item. The class is
 * Serializable so lists of items can be written to the history file.
 */
package com.obtara.common.res.emoji.module;

import java.io.Serializable;

public class EmotionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String index;
    private String content;
    private int id;
    private EmotionType type;
    private boolean isBuildIn;

    public EmotionItem(String index, String content, EmotionType type) {
        super();
        this.index = index;
        this.content = content;
        this.type = type;
    }

    /**
     * The shorter constructor leaves id at 0.
     */
    public EmotionItem(int id, String index, String content, EmotionType type) {
        this(index, content, type);
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public int getID() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public EmotionType getType() {
        return type;
    }

    public boolean isBuildIn() {
        return isBuildIn;
    }

    public void setBuildIn(boolean buildIn) {
        isBuildIn = buildIn;
    }

    @Override
    public int hashCode() {
        // Index and type must both be non-null, or this throws a NullPointerException. equals uses
        // the same two fields.
        return index.hashCode() * 31 + type.hashCode();
    }

    @Override
    public String toString() {
        return "EmotionItem{" +
                "index='" + index + '\'' +
                ", content='" + content + '\'' +
                ", id=" + id +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires the exact class, so a subclass instance is never equal to an EmotionItem.
        if (obj == null || EmotionItem.class != obj.getClass())
            return false;

        EmotionItem item = (EmotionItem) obj;

        return index.equals(item.index)
                && type == item.type;
    }

    public enum EmotionType {
        /**
         * Each type carries a string tag, which getType returns.
         */
        TYPE_EMOJI("emoji"), TYPE_SYMBOL("symbol"), TYPE_CUSTOM("c_emote");

        private String eType;

        EmotionType(String eType) {
            this.eType = eType;
        }

        public String getType() {
            return eType;
        }
    }

}
