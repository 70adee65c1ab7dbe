/*
 * A spyglass Mentionable for a topic, shown as the topic wrapped in '#'. Only the topic string is
 * parcelled, and the suggestion id comes from it.
 */
package com.obtara.common.sdk.mention;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.linkedin.android.spyglass.mentions.Mentionable;

/** A topic in a text: shows as "#topic#" and is deleted whole. */
public class ClawTopicBean implements Mentionable {
    private final String topic;

    public static final Parcelable.Creator<ClawTopicBean> CREATOR = new Parcelable.Creator<ClawTopicBean>() {
        @Override
        public ClawTopicBean createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel writes.
            return new ClawTopicBean(in.readString());
        }

        @Override
        public ClawTopicBean[] newArray(int size) {
            return new ClawTopicBean[size];
        }
    };

    public ClawTopicBean(String topic) {
        this.topic = topic;
    }

    public String toTopicText() {
        // "music" becomes "#music#".
        return "#" + topic + "#";
    }

    @NonNull
    @Override
    public String getTextForDisplayMode(@NonNull MentionDisplayMode mode) {
        // Display mode NONE renders nothing; every other mode renders the wrapped topic.
        return mode == MentionDisplayMode.NONE ? "" : toTopicText();
    }

    @NonNull
    @Override
    public MentionDeleteStyle getDeleteStyle() {
        // Backspace removes the whole topic span at once.
        return MentionDeleteStyle.FULL_DELETE;
    }

    @Override
    public int getSuggestibleId() {
        // Equal topics get equal ids; a null topic gives 0.
        return topic == null ? 0 : topic.hashCode();
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return topic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the topic is written, matching CREATOR.
        dest.writeString(topic);
    }
}
