/*
 * Maps numeric topic codes to enum constants, each with a Chinese display name. Codes 0 to 2 and
 * 90 come first, followed by codes from 100 upward, and VIP_STEWARD uses 10101. getType turns a
 * stored code back into a constant.
 */
package com.obtara.module.im.message.models;

public enum TopicType {
    COMMON_CHAT(0, "群组"),
    USERS_CHAT(1, "私信"),
    CLUB_CHAT(2, "家族"),
    FAMILY_NONE_JOINED_NOTICE(90, "加入群组"),
    //通知类型
    COMMON_NOTICE(100,"声呓团队"),
    COMMENT_REPLY(101,"评论提醒"),
    GREET(102,"打招呼"),
    GIFT(104,"礼物"),
    CHORUS_INVITATTION(105,"合唱消息"),
    GAME_TOPIC(106,"游戏消息"),
    FAMILY_APP_NOTICE(107,"群组申请"),

    OFFICIAL_NOTICE(108,"官方公告"),
    INVITE_FAMILY(109,"群组邀请"),
    COMMON_REPORT(110,"公众帐号"),
    FAMILY_RECOMMEND(112,"群组推荐"),
    MAISONG(114,"麦颂"),
    LISTEN(115,"听歌"),
    FRIEND_RECOMMEND(116,"好友推荐"),
    BOARD(117,"上榜提醒"),
    CIRCLE(118,"圈子"),
    CLUB(119,"家族通知"),
    PK(120,"作品消息"),
    /**
     * Declared out of numeric order. getType scans every constant, so order does not affect lookup
     * while all codes stay distinct.
     */
    VIP_STEWARD(10101,"VIP小管家"),
    NOTICE_SING_LIST(125,"唱单推荐"),
    NOTICE_YAOCHANG(126,"邀唱"),
    NOTICE_FANS(128,"粉丝"),
    NOTICE_LIKE_WORK(129,"点赞");

    /**
     * The code that getType matches on. If two constants ever shared a value, the one declared
     * first would always win.
     */
    private int value;
    private String topicName;

    public String getTopicName() {
        return topicName;
    }

    public int getValue() {
        return value;
    }

    TopicType(int value, String topicName) {
        this.value = value;
        this.topicName = topicName;
    }

    /**
     * Linear scan over values(). A code that no constant uses, such as 103 or 111, falls back to
     * COMMON_NOTICE, so this method never returns null.
     */
    public static TopicType getType(int value) {
        for (TopicType topicType : TopicType.values()) {
            if (topicType.value == value) {
                return topicType;
            }
        }
        return TopicType.COMMON_NOTICE;
    }
}
