/*
 * Shared contract for list rows. Each row reports an int type from getItemType, chosen from the
 * constants declared here or in a sub-interface. Rows are Serializable, so they can go through
 * Java serialization.
 */
package com.obtara.module.claw.notice.recommend.entity;

import java.io.Serializable;

public interface SectionListItem extends Serializable {
    int TYPE_COMMON_CLICK_SECTION = 1;
    int TYPE_GAME_ITEM = 17;
    int TYPE_COMMON_SECTION = 16;
    int TYPE_YOUR_INTERESTED_PEOPLE = 49;
    int TYPE_YOUR_CONTACT_PEOPLE = 50;
    int TYPE_ADDRESS_BOOK_ACCESS = 51;
    int TYPE_COMMON_TEXT_EMPTY_SECTION = 52;
    int TYPE_CHANGBAFAMOUS_ITEM = 53;
    int TYPE_EMPTY_DIVIDER_SECTION = 3;
    int TYPE_HOTTEST_WORK = 33;
    int TYPE_RECOMMEND_TOPIC_TWO_ITEM = 34;
    int TYPE_HOTTEST_BOARD = 35;
    int TYPE_SEARCH_FEEDBACK = 18;
    int TYPE_SEARCH_EMPTY = 19;
    int TYPE_CHORUS_SONG = 145;
    int TYPE_STAR_COMPETITOR_DETAIL_ITEM = 72;
    int TYPE_BOARD_SONG_TWO_ITEM = 146;
    int TYPE_WISH_WALL_SONG = 84;
    int TYPE_SHOW_MORE = 82;
    int TYPE_NORMAL_SONG = 81;
    int TYPE_SHOW_TEXT_ICON = 83;
    int TYPE_LOACAL_SONG_HEADER_SECTION = 85;
    int TYPE_AUTO_RAP_NORMAL_SONG = 86;
    /**
     * A sub-interface that declares its own TYPE_EMPTY, as INoticeListItem does with 5, hides this
     * value for its implementers.
     */
    int TYPE_EMPTY = 146;
    int TYPE_FAMILY_MEMBERS = 147;
    int TYPE_COMMON_TEXT_SECTION = 128;
    int TYPE_PLAYLIST = 129;
    int TYPE_COMMON_USER = 97;
    int TYPE_MESSAGE_FRIEDNS = 257;
    int TYPE_FAMILY_LIST = 369;
    int TYPE_MEMBER_FUNCTION_SUBSETION = 65;
    /**
     * These codes are written in hex; for example, 0x111 is 273 and 0x121 is 289 in decimal.
     */
    int TYPE_BOARD_ITEM = 0x111;
    int TYPE_BOARD_TWO_ITEM = 0x121;
    int TYPE_CHORUS_FILTER_SWITCH = 0x201;
    int TYPE_AUTORAP_MUSIC = 0x200;
    int TYPE_SYNTHESIZE_SORT_TITLE = 0x202;
    int TYPE_TEACHING_MORE = 0x204;
    int TYPE_MUSIC_LESSON_SECTION = 0x205;
    int TYPE_MUSIC_LESSON = 0x206;
    int TYPE_HOT_RINGING = 0x207;
    int TYPE_CATEGORY_LIST = 0x180;
    int TYPE_CHAT_BUBBLE_SIMPLE = 0x162;
    int TYPE_CHAT_BUBBLE_ITEM = 0x163;

    int TYPE_PERSONAL_PEOFILE_PICTURE_SIMPLE = 0x164;
    int TYPE_PERSONAL_PEOFILE_PICTURE_ITEM = 0x165;



    int TYPE_GAME_GIFT_ITEM = 0x071;
    int TYPE_GAME_ACTIVITY_ITEM = 0x072;

    int TYPE_LIVE_ROOM_ITME = 0x131;
    int TYPE_LIVE_ROOM_RECOMMEND_USER_ITME = 0x132;
    int TYPE_NEARBY = 0x190;
    int TYPE_NEARBY_LIVE = 0x191;

    int TYPE_ARTIST_RELATED_COMPETITION = 0x250;
    int TYPE_ARTIST = 0x251;

    int TYPE_AUTORAP_SEARCH_LRC_TAB = 0x190;
    int TYPE_HOT_SING = 0x400;
    int TYPE_RECORD = 0x500;
    int TYPE_SEARCH_RECORD = 0x160;
    int TYPE_SEARCH_CLEAR = 0x161;
    int TYPE_LOCAL_SONG_CLEAR_SONG = 0x600;
    int TYPE_PLAY_SING_SONG = 0x700;

    /**
     * 777 comes right after the last club code, 776.
     */
    int MAN_FIX_WORK = 777;
    /**
     * Club codes start at 24 << 5, which is 768. Its low five bits are zero, so OR-ing in 1 to 8
     * gives 769 through 776.
     */
    int TYPE_CLUB_WORK = 24 << 5;
    int TYPE_CLUB_ONLINE_KTV = 24 << 5 | 1;
    int TYPE_CLUB_ANNOUNCE = 24 << 5 | 2;
    int TYPE_CLUB_TAG = 24 << 5 | 3;
    int TYPE_SONG_INFO_LOCATION = 24 << 5 | 4;
    int TYPE_EXPEND = 24 << 5 | 5;
    int TYPE_PK_SONG = 24 << 5 | 6;
    int TYPE_SEARCH_LRC_SONG = 24 << 5 | 7;
    int TYPE_SING_TAB_PLAYLIST = 24 << 5 | 8;

    /**
     * Each implementation returns one fixed constant.
     */
    int getItemType();
}
