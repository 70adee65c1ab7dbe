/*
 * A spyglass Mentionable for one user. It is parcelled as userid then nickname, and CREATOR reads
 * them back in that same order. Its suggestion id comes from the userid alone.
 */
package com.obtara.common.sdk.mention;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.linkedin.android.spyglass.mentions.Mentionable;

/** A user mentioned in a text: shows as "@nickname" and is deleted whole. */
public class ClawAtMentionBean implements Mentionable {
    /**
     * May be null; getSuggestibleId then returns 0.
     */
    private final String userid;
    private final String nickname;

    public ClawAtMentionBean(String userid, String nickname) {
        this.userid = userid;
        this.nickname = nickname;
    }

    public String getUserid() {
        return userid;
    }

    @NonNull
    @Override
    public String getTextForDisplayMode(@NonNull MentionDisplayMode mode) {
        // Display mode NONE renders nothing; every other mode renders "@" plus the nickname, for
        // example "@Ann".
        return mode == MentionDisplayMode.NONE ? "" : "@" + nickname;
    }

    @NonNull
    @Override
    public MentionDeleteStyle getDeleteStyle() {
        // Backspace removes the whole mention span at once, not one character.
        return MentionDeleteStyle.FULL_DELETE;
    }

    @Override
    public int getSuggestibleId() {
        // Built from the userid's hash, so two beans for the same user share an id whatever their
        // nicknames.
        return userid == null ? 0 : userid.hashCode();
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CREATOR.
        dest.writeString(userid);
        dest.writeString(nickname);
    }

    public static final Parcelable.Creator<ClawAtMentionBean> CREATOR =
            new Parcelable.Creator<ClawAtMentionBean>() {
                @Override
                public ClawAtMentionBean createFromParcel(Parcel in) {
                    // Java evaluates arguments left to right, so the first readString is the
                    // userid.
                    return new ClawAtMentionBean(in.readString(), in.readString());
                }

                @Override
                public ClawAtMentionBean[] newArray(int size) {
                    return new ClawAtMentionBean[size];
                }
            };
}
