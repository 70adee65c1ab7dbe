/*
 * Keeps per-user search history in memory and in app preferences, one history per
 * SearchRecordType. Each type has its own static map keyed by user id, whose lists hold keywords
 * oldest first. Each type also has its own preference key, a fixed prefix plus the user id, under
 * which the list is stored as a JSON string array. Lists are read from preferences on first use,
 * addRecord and clearRecords write the whole list back after every change, and getRecords hands
 * out a reversed copy so callers see the newest keyword first. FAMILY has no branch of its own, so
 * it falls through to the SONG map and key.
 */
package com.obtara.module.core.component.searchbar.search.record;

import com.obtara.common.sdk.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchRecordCache {
    /**
     * One map per history type; the lists inside are shared by addRecord, getRecords, loadRecords
     * and clearRecords, so an edit made through one method is seen by the others.
     */
    private static Map<String, ArrayList<String>> globalRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> songRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> friendRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> chorusRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> workRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> autoRapRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> ringRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> playSingRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> kSongRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> peopleRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> roomSongRecords = new ConcurrentHashMap<>();
    private static Map<String, ArrayList<String>> groupMemberRecords = new ConcurrentHashMap<>();

    /**
     * 添加搜索历史记录
     */
    public static void addRecord(String userId, String keyword, SearchRecordType type) {
        ArrayList<String> records = null;
        switch (type) {
            case GLOBAL:
                records = globalRecords.get(userId);
                break;
            case SONG:
                records = songRecords.get(userId);
                break;
            case FRIEND:
                records = friendRecords.get(userId);
                break;
            case CHORUSSONG:
                records = chorusRecords.get(userId);
                break;
            case WORK:
                records = workRecords.get(userId);
                break;
            case AUTORAP:
                records = autoRapRecords.get(userId);
                break;
            case RING:
                records = ringRecords.get(userId);
                break;
            case PLAYSING:
                records = playSingRecords.get(userId);
                break;
            case KSONG:
                records = kSongRecords.get(userId);
                break;
            case PEOPLE:
                records = peopleRecords.get(userId);
                break;
            case ROOMSONG:
                records = roomSongRecords.get(userId);
                break;
            case GROUPMEMBER:
                records = groupMemberRecords.get(userId);
                break;
            // FAMILY reaches this branch and so shares the song history.
            default:
                records = songRecords.get(userId);
                break;
        }

        if (records == null) {
            // Not read yet in this process: read the saved history into the map, then add to it.
            loadRecords(userId, type);
            // The retry finds the list that loadRecords has just put in the map, so it recurses
            // only once.
            addRecord(userId, keyword, type);
            return;
        }
        // Moving an existing keyword to the end keeps one copy and marks it newest; for example
        // [a, b, c] plus b becomes [a, c, b].
        if (records.contains(keyword)) {
            records.remove(keyword);
        }
        records.add(keyword);
        // Caps the history at 20 by dropping the oldest entry at index 0: a 21st distinct keyword
        // evicts the first one added, while re-adding an existing keyword never grows the list.
        if (records.size() > 20) {
            records.remove(0);
        }
        // The whole list is written back after every addition.
        saveRecords(userId, type);
    }

    /**
     * 获取搜索历史记录
     */
    public static ArrayList<String> getRecords(String userId, SearchRecordType type) {
        ArrayList<String> records = null;
        switch (type) {
            case GLOBAL:
                records = globalRecords.get(userId);
                // Unlike addRecord, a miss here creates and caches an empty list, so the reload
                // below fills that same instance.
                if (records == null) {
                    records = new ArrayList<String>();
                    globalRecords.put(userId, records);
                }
                break;
            case FRIEND:
                records = friendRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    friendRecords.put(userId, records);
                }
                break;
            case CHORUSSONG:
                records = chorusRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    chorusRecords.put(userId, records);
                }
                break;
            case WORK:
                records = workRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    workRecords.put(userId, records);
                }
                break;
            case AUTORAP:
                records = autoRapRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    autoRapRecords.put(userId, records);
                }
                break;
            case RING:
                records = ringRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    ringRecords.put(userId, records);
                }
                break;
            case PLAYSING:
                records = playSingRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    playSingRecords.put(userId, records);
                }
                break;
            case KSONG:
                records = kSongRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    kSongRecords.put(userId, records);
                }
                break;
            case PEOPLE:
                records = peopleRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    peopleRecords.put(userId, records);
                }
                break;
            case ROOMSONG:
                records = roomSongRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    roomSongRecords.put(userId, records);
                }
                break;
            case GROUPMEMBER:
                records = groupMemberRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    groupMemberRecords.put(userId, records);
                }
                break;
            default:
                records = songRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    songRecords.put(userId, records);
                }
                break;
        }

        // The result is a new list, so callers can change it without touching the cache.
        ArrayList<String> recordsTmp = new ArrayList<>();
        // An empty list triggers a read from preferences; loadRecords appends into the list that
        // is now in the map, so the copy below sees the loaded keywords.
        if (records.size() == 0) {
            loadRecords(userId, type);
        }
        ListIterator<String> it = records.listIterator();
        while (it.hasNext()) {
            recordsTmp.add(it.next());
        }
        // The cache is oldest first, so reversing gives newest first: a cached [a, b, c] is
        // returned as [c, b, a].
        Collections.reverse(recordsTmp);
        return recordsTmp;
    }

    public static void loadRecords(String userId, SearchRecordType type) {
        // A null user id is ignored and the maps stay untouched.
        if (userId == null) return;
        // Each case finds or creates the cached list and reads the JSON string saved under that
        // type's key, or null when nothing is saved.
        ArrayList<String> records = null;
        String str = null;
        switch (type) {
            case GLOBAL:
                records = globalRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    globalRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("global_search_record" + userId, null);
                break;
            case FRIEND:
                records = friendRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    friendRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("search_record_friend" + userId, null);
                break;
            case CHORUSSONG:
                records = chorusRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    chorusRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("search_record_chorus" + userId, null);
                break;
            case WORK:
                records = workRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    workRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("search_record_work" + userId, null);
                break;
            case AUTORAP:
                records = autoRapRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    autoRapRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("search_auto_rap_lrc" + userId, null);
                break;
            case RING:
                records = ringRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    ringRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("search_ring" + userId, null);
                break;
            case PLAYSING:
                records = playSingRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    playSingRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("search_record_shortsong" + userId, null);
                break;
            case KSONG:
                records = kSongRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    kSongRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("search_record_shortsong_k" + userId, null);
                break;
            case PEOPLE:
                records = peopleRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    peopleRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("key_search_people" + userId, null);
                break;
            case ROOMSONG:
                records = roomSongRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    roomSongRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("key_search_room_songs" + userId, null);
                break;
            case GROUPMEMBER:
                records = groupMemberRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    groupMemberRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("key_search_group_member" + userId, null);
                break;
            default:
                records = songRecords.get(userId);
                if (records == null) {
                    records = new ArrayList<String>();
                    songRecords.put(userId, records);
                }
                str = AppPrefs.getPrefs().getString("search_record" + userId, null);
                break;
        }

        // Parsed keywords are appended to whatever the list already holds; the callers in this
        // class invoke this only when the list is missing or empty.
        ArrayList<String> list = parseRecords(str);
        if (list != null && list.size() > 0) {
            records.addAll(list);
        }
    }

    public static void saveRecords(String userId, SearchRecordType type) {
        // Writes the cached list as a JSON array under the same key loadRecords reads; the keys in
        // both switches must stay identical or saved history will not be found.
        if (userId == null) return;
        switch (type) {
            case GLOBAL:
                String str = serializeRecords(globalRecords.get(userId));
                AppPrefs.getPrefs().putString("global_search_record" + userId, str);
                break;
            case FRIEND:
                String str1 = serializeRecords(friendRecords.get(userId));
                AppPrefs.getPrefs().putString("search_record_friend" + userId, str1);
                break;
            case CHORUSSONG:
                String str2 = serializeRecords(chorusRecords.get(userId));
                AppPrefs.getPrefs().putString("search_record_chorus" + userId, str2);
                break;
            case WORK:
                String str3 = serializeRecords(workRecords.get(userId));
                AppPrefs.getPrefs().putString("search_record_work" + userId, str3);
                break;
            case AUTORAP:
                String str4 = serializeRecords(autoRapRecords.get(userId));
                AppPrefs.getPrefs().putString("search_auto_rap_lrc" + userId, str4);
                break;
            case RING:
                String str5 = serializeRecords(ringRecords.get(userId));
                AppPrefs.getPrefs().putString("search_ring" + userId, str5);
                break;
            case PLAYSING:
                String str6 = serializeRecords(playSingRecords.get(userId));
                AppPrefs.getPrefs().putString("search_record_shortsong" + userId, str6);
                break;
            case KSONG:
                String str7 = serializeRecords(kSongRecords.get(userId));
                AppPrefs.getPrefs().putString("search_record_shortsong_k" + userId, str7);
                break;
            case PEOPLE:
                String str8 = serializeRecords(peopleRecords.get(userId));
                AppPrefs.getPrefs().putString("key_search_people" + userId, str8);
                break;
            case ROOMSONG:
                String str9 = serializeRecords(roomSongRecords.get(userId));
                AppPrefs.getPrefs().putString("key_search_room_songs" + userId, str9);
                break;
            case GROUPMEMBER:
                AppPrefs.getPrefs().putString("key_search_group_member" + userId, serializeRecords(groupMemberRecords.get(userId)));
                break;
            default:
                String str10 = serializeRecords(songRecords.get(userId));
                AppPrefs.getPrefs().putString("search_record" + userId, str10);
                break;
        }
    }

    /**
     * 清空搜索历史记录
     */
    public static void clearRecords(String userId, SearchRecordType type) {

        if (userId == null) return;

        ArrayList<String> records = null;
        switch (type) {
            case GLOBAL:
                records = globalRecords.get(userId);
                break;
            case FRIEND:
                records = friendRecords.get(userId);
                break;
            case CHORUSSONG:
                records = chorusRecords.get(userId);
                break;
            case WORK:
                records = workRecords.get(userId);
                break;
            case AUTORAP:
                records = autoRapRecords.get(userId);
                break;
            case RING:
                records = ringRecords.get(userId);
                break;
            case PLAYSING:
                records = playSingRecords.get(userId);
                break;
            case KSONG:
                records = kSongRecords.get(userId);
                break;
            case PEOPLE:
                records = peopleRecords.get(userId);
                break;
            case ROOMSONG:
                records = roomSongRecords.get(userId);
                break;
            case GROUPMEMBER:
                records = groupMemberRecords.get(userId);
                break;
            default:
                records = songRecords.get(userId);
                break;
        }
        // Emptying in place keeps the map entry, so a later getRecords sees an empty list and
        // rereads preferences, which saveRecords below has already overwritten.
        if (records != null) {
            records.clear();
        }

        // Saving runs even when nothing was cached; serializeRecords then returns an empty string,
        // which replaces whatever history was stored under the key.
        saveRecords(userId, type);
    }

    private static ArrayList<String> parseRecords(String content) {
        // Returns null when nothing was stored. When the text is not a JSON array it returns an
        // empty list, because the JSONArray constructor throws before any element is added.
        if (content == null) return null;
        ArrayList<String> records = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(content);
            for (int idx = 0; idx < array.length(); ++idx) {
                // optString turns non-string elements into their text form rather than failing.
                String keyword = array.optString(idx);
                records.add(keyword);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return records;
    }

    private static String serializeRecords(ArrayList<String> records) {
        // A missing list is stored as an empty string, not as an empty JSON array.
        if (records == null) return "";
        JSONArray array = new JSONArray();
        for (int idx = 0; idx < records.size(); ++idx) {
            String item = records.get(idx);
            array.put(item);
        }
        return array.toString();
    }

    /**
     * Selects which history a call reads or writes. Each constant gets a fixed code, and
     * declaration order does not follow it (KSONG, code 10, comes before PEOPLE, code 8), so
     * ordinal() and the code differ.
     */
    public enum SearchRecordType {

        GLOBAL(-1),         // 全局搜索
        SONG(0),      // 歌曲
        FRIEND(1),      // 好友
        CHORUSSONG(2),   // 合唱歌曲
        WORK(3),      // 录音
        AUTORAP(4),      // 智能说唱歌词
        FAMILY(5),      // 家族
        RING(6),      //铃声
        PLAYSING(7),      //玩儿吧库
        KSONG(10),      //K歌网点歌记录
        PEOPLE(8),      //找人
        ROOMSONG(9),    //包房点歌
        GROUPMEMBER(11);    //群成员

        private int code;

        SearchRecordType(int code) {
            this.code = code;
        }

        /**
         * Ignores the constant it is called on and maps the argument to the same number its
         * constructor received; for example SONG.value(RING) returns 6.
         */
        public int value(SearchRecordType type) {
            switch (type) {
                case GLOBAL:
                    return -1;
                case FRIEND:
                    return 1;
                case CHORUSSONG:
                    return 2;
                case WORK:
                    return 3;
                case AUTORAP:
                    return 4;
                case RING:
                    return 6;
                case PLAYSING:
                    return 7;
                case PEOPLE:
                    return 8;
                case ROOMSONG:
                    return 9;
                case KSONG:
                    return 10;
                case GROUPMEMBER:
                    return 11;
                case FAMILY:
                    return 5;
                case SONG:
                default:
                    return 0;
            }
        }
    }
}
