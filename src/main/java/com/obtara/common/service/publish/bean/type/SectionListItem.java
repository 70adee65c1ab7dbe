/*
 * Defines the integer codes that list rows use to say what kind of row they are, and the single
 * method getItemType through which each row reports its code. Rows are also Serializable, so they
 * can be serialized along with their data. Codes are compared as plain numbers, so the hex
 * spelling and padding of a constant make no difference, only its value.
 */
package com.obtara.common.service.publish.bean.type;

import java.io.Serializable;

public interface SectionListItem extends Serializable {
    /**
     * 0x0010 is decimal 16, one below TYPE_GAME_ITEM at 0x11, decimal 17.
     */
    int TYPE_COMMON_SECTION = 0x0010; //通用SectionItem

    /**
     * The only code written in plain decimal; its value is 1.
     */
    int TYPE_COMMON_CLICK_SECTION = 1;

    /**
     * The extra leading zeros change nothing: 0x000000003 is simply 3.
     */
    int TYPE_EMPTY_DIVIDER_SECTION = 0x000000003;//分隔线item

    int TYPE_GAME_ITEM = 0x00000011;
    int TYPE_SEARCH_FEEDBACK = 0x00000012;
    int TYPE_SEARCH_EMPTY = 0x00000013;
    int TYPE_GAME_GIFT_ITEM = 0x00000071;    //夺宝人气礼物
    int TYPE_GAME_ACTIVITY_ITEM = 0x00000072;

    //可唱列表
    int TYPE_COMMON_TEXT_SECTION = 0x00000080; //小标题
    int TYPE_COMMON_TEXT_EMPTY_SECTION = 0x00000034; //小标题
    int TYPE_YOUR_INTERESTED_PEOPLE = 0x00000031; //小标题
    int TYPE_YOUR_CONTACT_PEOPLE = 0x00000032; //小标题
    int TYPE_ADDRESS_BOOK_ACCESS = 0x00000033; //小标题
    int TYPE_COMMON_USER = 0x00000061;
    int TYPE_AUTO_RAP_NORMAL_SONG = 0x00000056; //AutoRap生成歌曲实体类型
    int TYPE_HOTTEST_WORK = 0x00000021; //热门作品
    int TYPE_RECOMMEND_TOPIC_TWO_ITEM = 0x00000022;  //推荐话题
    /**
     * Upper-case 0X is the same hex prefix as 0x, so this is 0x23, decimal 35.
     */
    int TYPE_HOTTEST_BOARD = 0X00000023; //热门排行榜
    int TYPE_BOARD_TWO_ITEM = 0x00000121; //榜单
    int TYPE_BOARD_ITEM = 0x00000111; //榜单
    int TYPE_HOT_SING = 0X00000400; //热唱歌曲
    int TYPE_CLUB_WORK = 0X00000300; //嗨唱作品
    int TYPE_CLUB_ONLINE_KTV = 0X00000301; // 嗨唱在线K歌
    int TYPE_CLUB_ANNOUNCE = 0X00000302; // 嗨唱公告
    int TYPE_CLUB_TAG = 0X00000303; // 嗨唱标签
    int TYPE_AUTORAP_MUSIC = 0x00000200;//玩，通用歌曲
    int TYPE_NORMAL_SONG = 0x00000051; //点播歌曲
    int TYPE_AUTORAP_SEARCH_LRC_TAB = 0x00000190;
    int TYPE_HOT_RINGING = 0x00000207;
    /**
     * Short hex without padding; 0x205 equals 0x00000205, decimal 517.
     */
    int TYPE_MUSIC_LESSON_SECTION = 0x205;
    int TYPE_MUSIC_LESSON = 0x206;
    int TYPE_TEACHING_MORE = 0x204;
    int TYPE_LOACAL_SONG_HEADER_SECTION = 0x00000055;
    int TYPE_WISH_WALL_SONG = 0x00000054;//心愿墙
    int TYPE_SHOW_TEXT_ICON = 0x00000053;//显示:查看更多。。。
    int MAN_FIX_WORK = 0X00000309;
    int TYPE_SHOW_MORE = 0x00000052;//显示:更多。。。
    int TYPE_PLAYLIST = 0x00000081;//收藏歌单
    int TYPE_PK_SONG = 0x00000306;//PK
    int TYPE_SEARCH_RECORD = 0X00000160;
    int TYPE_SEARCH_CLEAR = 0X00000161;
    int TYPE_CHAT_BUBBLE_SIMPLE = 0X00000162;
    int TYPE_CHAT_BUBBLE_ITEM = 0X00000163;
    int TYPE_PERSONAL_PEOFILE_PICTURE_SIMPLE = 0X00000164;
    int TYPE_PERSONAL_PEOFILE_PICTURE_ITEM = 0X00000165;

    int TYPE_NEARBY = 0x00000190; // 发现附近的K歌

    int TYPE_NEARBY_LIVE = 0x00000191; // 发现附近的直播

    int TYPE_CHANGBAFAMOUS_ITEM = 0x00000035; //个人资料。个人主页-名人
    int TYPE_STAR_COMPETITOR_DETAIL_ITEM = 0x00000048; //个人资料。个人主页-明星选手
    int TYPE_EXPEND = 0x00000305; //玩KTV展开功能窗格
    int TYPE_SONG_INFO_LOCATION = 0x00000304;//歌曲被查看位置
    int TYPE_SING_TAB_PLAYLIST = 0x00000308;
    int TYPE_CATEGORY_LIST = 0x00000180;
    int TYPE_SEARCH_LRC_SONG = 0x00000307;//自由选曲浏览模式面板，左侧列表item

    int TYPE_ARTIST_RELATED_COMPETITION = 0x00000250;
    int TYPE_ARTIST = 0x00000251;


    int TYPE_MESSAGE_FRIEDNS = 0x00000101; //最近联系人
    int TYPE_MEMBER_FUNCTION_SUBSETION = 0x00000041;
    int TYPE_FAMILY_LIST = 0x00000171; //门派
    int TYPE_FAMILY_MEMBERS = 0x00000093; //门派成员

    int TYPE_LIVE_ROOM_ITME = 0x00000131;
    int TYPE_LIVE_ROOM_RECOMMEND_USER_ITME = 0x00000132;

    //可唱独有
    int TYPE_CHORUS_SONG = 0x00000091; //点播独有歌曲
    int TYPE_BOARD_SONG_TWO_ITEM = 0x00000092;  //推荐歌曲
    int TYPE_EMPTY = 0x00000092;  //空列表
    int TYPE_LOCAL_SONG_CLEAR_SONG = 0x00000600;
    int TYPE_PLAY_SING_SONG = 0x00000700; //可唱

    /**
     * 0x500 is decimal 1280.
     */
    int TYPE_RECORD  = 0x00000500;//录音

    /**
     * Each row returns one of the codes above, so a list can choose how to treat the row from this
     * number alone.
     */
    int getItemType();
}
