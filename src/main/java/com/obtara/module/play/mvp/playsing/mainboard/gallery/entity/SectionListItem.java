/*
 * Declares a set of integer codes that classify list entries, and one method through which each
 * implementing entry reports its code. Because the interface extends Serializable, every
 * implementer is serializable too. The codes are plain ints rather than an enum, so they can be
 * compared with == or used as switch case labels.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.entity;

import java.io.Serializable;

/**
 * 主页列表 item 类型
 */
public interface SectionListItem extends Serializable {
    /**
     * Interface fields are implicitly public static final compile-time constants, so their values
     * are copied into the classes that use them; changing a number means recompiling every user.
     * The values are neither contiguous nor sorted, so check any new code against the whole list.
     */
    int TYPE_COMMON_CLICK_SECTION = 1;              // 带点击的标题item
    int TYPE_EMPTY_DIVIDER_SECTION = 3;
    int TYPE_COMMON_SECTION = 16;                   // 普通标题， 只显示标题
    int TYPE_GAME_ITEM = 17;                        // 游戏的item
    int TYPE_SEARCH_FEEDBACK = 18;// 搜索结果 反馈结果
    int TYPE_SEARCH_EMPTY = 19;   // 搜索结果 空数据 item
    int TYPE_YOUR_INTERESTED_PEOPLE = 49;           // 可能感兴趣的人
    int TYPE_YOUR_CONTACT_PEOPLE = 50;             // 可能认识的人
    int TYPE_ADDRESS_BOOK_ACCESS = 51;             // 开通通讯录
    int TYPE_COMMON_TEXT_EMPTY_SECTION = 52;       // 通用的只有文字的item
    int TYPE_CHANGBAFAMOUS_ITEM = 53;               //名家绽放
    int TYPE_GAME_ACTIVITY_ITEM = 114;  //游戏的活动item
    int TYPE_GAME_GIFT_ITEM = 113;
    int TYPE_STAR_COMPETITOR_DETAIL_ITEM = 72;              //对战的信息
    int TYPE_TEACHING_MORE = 516;                   // 打开更多教学
    int TYPE_PK_SONG = 774;                        // PK歌曲歌曲
    int TYPE_MUSIC_LESSON_SECTION = 517;            // 音乐课堂section
    int TYPE_MUSIC_LESSON = 518;                    // 音乐课堂
    int TYPE_HOT_RINGING = 519;                     // 热门铃声
    /**
     * TYPE_NEARBY has the value 400, the same as TYPE_AUTORAP_SEARCH_LRC_TAB below. A switch over
     * getItemType() cannot list both as case labels, and an item reporting 400 matches either
     * name.
     */
    int TYPE_NEARBY = 400;                          // 附近的歌手
    int TYPE_NEARBY_LIVE = 401;                     // 附近的直播
    int TYPE_AUTORAP_MUSIC = 512;
    int TYPE_AUTORAP_SEARCH_LRC_TAB = 400;
    int TYPE_AUTO_RAP_NORMAL_SONG = 86;  //自动说唱的item
    int TYPE_COMMON_TEXT_SECTION = 128;             // 普通的文字section
    int TYPE_PLAYLIST = 129;
    int TYPE_CHORUS_SONG = 145;                     // 合唱歌曲
    /**
     * TYPE_EMPTY and TYPE_BOARD_SONG_TWO_ITEM on the next line both equal 146, so wherever codes
     * are compared the two are indistinguishable.
     */
    int TYPE_EMPTY = 146;                           // 空item
    int TYPE_BOARD_SONG_TWO_ITEM = 146;             // 两个排行榜歌曲
    int TYPE_FAMILY_MEMBERS = 147;
    int TYPE_HOTTEST_WORK = 33;                     // 最火作品
    int TYPE_HOTTEST_BOARD = 35;                    // 最火排行榜
    int TYPE_RECOMMEND_TOPIC_TWO_ITEM = 34;         // 推荐话题
    int TYPE_BOARD_ITEM = 273;                      // 排行榜单item
    int TYPE_BOARD_TWO_ITEM = 289;                  // 排行榜单item
    int TYPE_CHAT_BUBBLE_SIMPLE = 354;             // 聊天气泡 样式
    int TYPE_CHAT_BUBBLE_ITEM = 355;               // 聊天气泡 气泡
    int TYPE_PERSONAL_PEOFILE_PICTURE_SIMPLE = 356;// 个人主页照片 样式
    int TYPE_PERSONAL_PEOFILE_PICTURE_ITEM = 357;  // 个人主页照片 照片
    int TYPE_LIVE_ROOM_ITME = 305;                       // 直播间 item
    int TYPE_LIVE_ROOM_RECOMMEND_USER_ITME = 306;       // 直播间推荐歌手 item
    int TYPE_MESSAGE_FRIEDNS = 257;                 // 朋友列表
    int TYPE_MEMBER_FUNCTION_SUBSETION = 65;        // 会员功能
    int TYPE_SEARCH_LRC_SONG = 775;                 // 搜索到歌词的歌曲信息
    int TYPE_LOACAL_SONG_HEADER_SECTION = 85;       // 本地歌曲，头部功能栏
    int TYPE_NORMAL_SONG = 81;                 // 本地歌曲，普通的歌曲
    int TYPE_SHOW_MORE = 82;
    int TYPE_SHOW_TEXT_ICON = 83;
    int TYPE_WISH_WALL_SONG = 84;
    int TYPE_HOT_SING = 1024;                       // 热门演唱
    int TYPE_COMMON_USER = 97;
    int TYPE_CLUB_WORK = 768;                        // 作品
    int TYPE_CLUB_ONLINE_KTV = 769;                 // 联网K歌
    int TYPE_CLUB_ANNOUNCE = 770;                    // 公告
    int TYPE_SONG_INFO_LOCATION = 772;
    int TYPE_EXPEND = 773;
    int MAN_FIX_WORK = 777;
    int TYPE_SEARCH_RECORD = 352;
    int TYPE_SEARCH_CLEAR = 353;
    int TYPE_FAMILY_LIST = 369;
    int TYPE_CATEGORY_LIST = 384;
    int TYPE_CLUB_TAG = 771;                   // 歌队标签
    int TYPE_SING_TAB_PLAYLIST = 776;           // 唱一唱推荐歌单
    /**
     * 艺人相关比赛
     */
    int TYPE_ARTIST_RELATED_COMPETITION = 592;
    /**
     * 艺人
     */
    int TYPE_ARTIST = 593;
    /**
     * 播放唱唱（唱唱的header）
     */
    int TYPE_PLAY_SING_SONG = 1792;
    /**
     * 唱歌记录
     */
    int TYPE_RECORD = 1280;
    /**
     * 本地歌曲-清除歌曲
     */
    int TYPE_LOCAL_SONG_CLEAR_SONG = 1536;

    /**
     * This is the interface's only abstract method; each implementer reports the code that
     * classifies it. Since the return type is a bare int, nothing here restricts the result to the
     * constants declared above.
     */
    int getItemType();
}
