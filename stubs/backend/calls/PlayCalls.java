package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;
import backend.Backend.Call;
import backend.Store;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in server: the play module's calls (song.song.*, work.work.*, search.search.*,
 * resource.media.*). It keeps a song catalogue (songs the server offers to sing and play along),
 * the works users publish ({@link UploadCalls} makes them), sing counts, likes and the media
 * resources; every answer is read from that state.
 */
public final class PlayCalls {
    /** Words a work title may not carry (the server's title check). */
    static final String[] BLOCKED_WORDS = {"广告", "加微信", "赌博"};
    static final int TITLE_MAX = 60;

    /** One song of the catalogue. */
    public static final class Song {
        public final String id;
        public final String name;
        public final String artist;
        public final String artistId;
        public final String lyric;
        public final int duration;
        public final int speed;
        public final String beat;
        public final String chord;
        public int singNum;

        Song(String id, String name, String artist, String artistId, String lyric, int duration, int speed, String beat, String chord) {
            this.id = id;
            this.name = name;
            this.artist = artist;
            this.artistId = artistId;
            this.lyric = lyric;
            this.duration = duration;
            this.speed = speed;
            this.beat = beat;
            this.chord = chord;
        }
    }

    /** The area's state. */
    public static final class State {
        public final Map<String, Song> songs = new LinkedHashMap<>();
        /** workid -> the work as the app reads it (WorkInfo's fields). */
        public final Map<String, Map<String, Object>> works = new ConcurrentHashMap<>();
        /** user -> users they liked on the match cards. */
        public final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
        /** resource.media lists, by method name. */
        public final Map<String, List<Map<String, Object>>> media = new ConcurrentHashMap<>();
        /** the instruments a song can be played with (song.song.getInstruments), with their rhythms' sound zips. */
        public final List<Map<String, Object>> instruments = new CopyOnWriteArrayList<>();
        /** files the server hosts (song accompaniments, instrument sounds, media), by path. */
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** the 弹唱 board's event cards (PlaySingActivityModel's fields): each opens its url through the app's router. */
        public final List<Map<String, Object>> activities = new CopyOnWriteArrayList<>();

        /** Publishes a work of this user and song; the work as the app reads it (WorkInfo's fields). */
        public synchronized Map<String, Object> addWork(String workId, Store.User user, Song song, String title, int isPrivate) {
            Map<String, Object> work = new LinkedHashMap<>();
            work.put("workid", workId);
            work.put("title", title);
            work.put("isPrivate", isPrivate);
            work.put("song", songBase(song));
            work.put("user", userBase(user));
            works.put(workId, work);
            return work;
        }

        public synchronized Song addSong(String name, String artist, String lyric, int duration, String chord) {
            String id = String.valueOf(1000 + songs.size() + 1);
            Song song = new Song(id, name, artist, "a" + Math.abs(artist.hashCode() % 1000), lyric, duration, 90, "4/4", chord);
            songs.put(id, song);
            files.put("/play/files/" + id + ".mp3", sound("accompaniment " + id));
            // the karaoke files: the lyrics (the app's XOR key is all zeros, so they are plain) and the accompaniment
            files.put("/play/files/" + id + "/lyric.zrce", lyric.getBytes(StandardCharsets.UTF_8));
            files.put("/play/files/" + id + "/music.wav", wav(duration));
            return song;
        }

        /** Hosts a file under a name made of its MD5 (the app keeps downloads under that name and reuses them while it matches). */
        public String host(String dir, byte[] data, String extension) {
            String path = "/play/files/" + dir + "/" + md5(data) + extension;
            files.put(path, data);
            return path;
        }
    }

    private PlayCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("Play", PlayCalls::newState);
    }

    /** The catalogue the server starts with, and the media resources it offers. */
    private static State newState() {
        State state = new State();
        state.addSong("小星星", "儿歌", lyric(new String[]{"一闪一闪亮晶晶", "满天都是小星星", "挂在天上放光明", "好像许多小眼睛"}, 1000, 4000), 17000, chords(1000, 2000, "C C F C G C G C"));
        state.addSong("送别", "李叔同", lyric(new String[]{"长亭外古道边", "芳草碧连天", "晚风拂柳笛声残", "夕阳山外山"}, 2000, 6000), 26000, chords(2000, 3000, "C F C G C F G C"));
        state.addSong("茉莉花", "民歌", lyric(new String[]{"好一朵美丽的茉莉花", "芬芳美丽满枝桠", "又香又白人人夸"}, 1500, 5500), 18000, chords(1500, 2000, "C Am F G C Am F G"));
        // the board's events: a song offered in each magic play-sing mode (1: the hand plays the chords, 2: the face)
        state.activities.add(magicEvent(state.songs.get("1003"), 1, "用手势弹出和弦"));
        state.activities.add(magicEvent(state.songs.get("1001"), 2, "用表情弹出和弦"));
        state.media.put("getVideoSpecialEffectResource", new CopyOnWriteArrayList<>(List.of(media(101, "闪光"), media(102, "雪花"))));
        state.media.put("getCorrugation", new CopyOnWriteArrayList<>(List.of(media(201, "声波"))));
        state.media.put("getVideoToy", new CopyOnWriteArrayList<>(List.of(media("toy1", "猫耳"))));
        state.media.put("getVideoToyItem", new CopyOnWriteArrayList<>(List.of(media("tab1", "热门"))));
        state.media.put("getMagicPlaySingResource", new CopyOnWriteArrayList<>(List.of(media("magic1", "比心"))));
        state.media.put("getFinishPageGif", new CopyOnWriteArrayList<>(List.of(media("gif1", "星空"))));
        for (List<Map<String, Object>> list : state.media.values()) {
            for (Map<String, Object> item : list) {
                item.put("url", state.host("media", zip(Map.of("config.json", "{}".getBytes(StandardCharsets.UTF_8))), ".zip"));
            }
        }
        for (Map<String, Object> gif : state.media.get("getFinishPageGif")) {
            // the complete page's official clips (OfficialSrcModel): a video and its cover
            gif.put("from", "official");
            gif.put("duration", 15);
            gif.put("path", state.host("media", sound("official clip " + gif.get("id")), ".mp4"));
            gif.put("coverPath", state.host("media", sound("official cover " + gif.get("id")), ".jpg"));
        }
        // The instruments' sounds: one zip per rhythm with a sound per chord (and the end rhythm's).
        Map<String, byte[]> chordSounds = new LinkedHashMap<>();
        for (Song song : state.songs.values()) {
            for (String item : song.chord.split(",")) {
                String chord = item.substring(item.indexOf('_') + 1);
                chordSounds.put(chord + ".mp3", sound("chord " + chord));
            }
        }
        for (String[] instrument : new String[][]{{"guitar", "吉他"}, {"piano", "钢琴"}}) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("instrumentid", instrument[0]);
            m.put("name", instrument[1]);
            m.put("type", "免费");
            m.put("needUnlock", 0);
            m.put("rhythm", List.of(
                    rhythm(1, "分解", 0, state.host("rhythm", zip(chordSounds), ".zip")),
                    rhythm(2, "结尾", 3, state.host("rhythm", zip(Map.of("C.mp3", sound("end C"))), ".zip"))));
            state.instruments.add(m);
        }
        return state;
    }

    /** An event card that opens the record screen for this song in this magic mode (extra_playsing_mode). */
    private static Map<String, Object> magicEvent(Song song, int mode, String how) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("activityid", "magic" + mode + "_" + song.id);
        event.put("title", "魔法弹唱");
        event.put("description", song.name + " · " + how);
        event.put("url", "/play/record?songid=" + song.id + "&extra_playsing_mode=" + mode);
        return event;
    }

    /** A song's chords as the app reads them: "begin_chord,…", one chord every step ms from first. */
    static String chords(int first, int step, String names) {
        StringBuilder out = new StringBuilder();
        String[] chord = names.split(" ");
        for (int i = 0; i < chord.length; i++) {
            out.append(i == 0 ? "" : ",").append(first + i * step).append('_').append(chord[i]);
        }
        return out.toString();
    }

    private static Map<String, Object> rhythm(int id, String name, int type, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rhythmid", id);
        m.put("name", name);
        m.put("type", type);
        m.put("selectable", 1);
        m.put("speed", 90);
        m.put("url", url);
        return m;
    }

    /** A stand-in sound file (the app plays it through the engine's stand-in, which doesn't decode it). */
    static byte[] sound(String name) {
        return ("ID3 stand-in sound: " + name).getBytes(StandardCharsets.UTF_8);
    }

    /** A quiet tone this long, as a mono 8 kHz 16-bit WAV (the engine's stand-in decodes WAV). */
    static byte[] wav(int millis) {
        int rate = 8000;
        int samples = rate / 1000 * millis;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * 330 * i / rate) * 2000));
        }
        return wav.array();
    }

    static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lyric text in the app's timed format: "[begin,duration]<offset,duration,0>字…", one line per sentence. */
    static String lyric(String[] sentences, int firstBegin, int lineLength) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sentences.length; i++) {
            String text = sentences[i];
            int begin = firstBegin + i * lineLength;
            int step = (lineLength - 500) / text.length();
            out.append('[').append(begin).append(',').append(lineLength - 500).append(']');
            for (int k = 0; k < text.length(); k++) {
                out.append('<').append(k * step).append(',').append(step).append(",0>").append(text.charAt(k));
            }
            out.append('\n');
        }
        return out.toString();
    }

    /** A media resource; the complete page's effects and sound waves have numeric ids (VideoEffectBean.id). */
    private static Map<String, Object> media(Object id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("key", String.valueOf(id));
        m.put("version", "1");
        m.put("name", name);
        return m;
    }

    public static void register(Backend b) {
        State state = state(b);
        b.registerPath("/play/files/", call -> {
            byte[] data = state.files.get(call.action);
            if (data == null) {
                throw new ApiError("NOT_FOUND", call.action);
            }
            return data;
        });
        b.register("song.song.getSong", call -> {
            String id = call.param("songid", "");
            if (!state.songs.containsKey(id) && id.length() > 1 && state.songs.containsKey(id.substring(0, id.length() - 1))) {
                // a segment's id: the song's id and the segment's number (1 verse, 2 chorus)
                Map<String, Object> segments = segments(b, song(state, id.substring(0, id.length() - 1)));
                return segments.get(id.endsWith("1") ? "verse" : "chorus");
            }
            Map<String, Object> info = songInfo(b, song(state, id));
            if ("ktv".equals(call.param("type", ""))) {
                // the karaoke record screen downloads the song's lyrics and accompaniment
                info.put("zrc", b.url() + "/play/files/" + id + "/lyric.zrce");
                info.put("music", b.url() + "/play/files/" + id + "/music.wav");
            }
            return info;
        });
        b.register("song.song.getPlaySingSongs", call -> segments(b, song(state, call.param("songid"))));
        b.register("song.song.getKtvSongList", call -> page(state.songs.values(), call, s -> ktvSong(b, s)));
        b.register("song.song.getCardPlaySongList", call -> page(state.songs.values(), call, PlayCalls::songBase));
        b.register("song.song.getRecommendPlaySingSongs", call -> {
            // the board's cards: its events, then each song that has a public work plays its newest one
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> event : state.activities) {
                cards.add(Map.of("type", "activity", "activity", event));
            }
            for (Song s : state.songs.values()) {
                if (!publicWorks(state, s.id).isEmpty()) {
                    Map<String, Object> info = songInfo(b, s);
                    info.put("recommendWork", publicWorks(state, s.id).get(0));
                    cards.add(Map.of("type", "playSingSongColor", "playSingSongColor", info));
                }
            }
            return page(cards, call, card -> card);
        });
        b.register("song.song.getHotPlaySingSongs", call -> {
            List<Song> hot = new ArrayList<>(state.songs.values());
            hot.sort(Comparator.comparingInt((Song s) -> -s.singNum));
            return page(hot, call, s -> feed(b, s));
        });
        b.register("song.song.addSongSingNum", call -> {
            Song song = song(state, call.param("songid"));
            synchronized (song) {
                return ++song.singNum;
            }
        });
        b.register("song.song.getInstruments", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> instrument : state.instruments) {
                out.add(withFileUrls(b, instrument));
            }
            return out;
        });
        b.register("song.song.getSongBaseListByArtist", call -> {
            // an artist's topic page: the artist's songs
            List<Object> songs = new ArrayList<>();
            for (Song s : state.songs.values()) {
                if (s.artist.equals(call.param("artist", ""))) {
                    songs.add(songBase(s));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", songs);
            out.put("info", "共" + songs.size() + "首歌曲");
            return out;
        });
        b.register("song.song.getSongInfoListByName", call -> byName(b, state, call, false));
        b.register("song.song.getKtvSongInfoListByName", call -> byName(b, state, call, true));
        b.register("search.search.searchSugs", call -> {
            String keyword = call.param("keyword", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Song s : state.songs.values()) {
                if (!keyword.isEmpty() && s.name.contains(keyword)) {
                    out.add(Map.of("keyword", s.name, "type", "song"));
                } else if (!keyword.isEmpty() && s.artist.contains(keyword)) {
                    out.add(Map.of("keyword", s.artist, "type", "artist"));
                }
            }
            return out;
        });
        b.register("search.search.searchSongModule", call -> {
            String keyword = call.param("keyword", "");
            List<Song> found = new ArrayList<>();
            for (Song s : state.songs.values()) {
                if (!keyword.isEmpty() && (s.name.contains(keyword) || s.artist.contains(keyword))) {
                    found.add(s);
                }
            }
            // one section of the module searched: play-sing songs, or karaoke cards
            boolean ktv = "KSong".equals(call.param("moduleType"));
            List<Object> items = page(found, call, s -> ktv ? Map.of("ktvSongInfo", ktvSong(b, s)) : feed(b, s));
            return items.isEmpty() ? items : List.of(Map.of("type", ktv ? "KSong" : "song", "data", items));
        });
        b.register("work.work.getWorkInfo", call -> work(state, call.param("workid")));
        b.register("work.work.getCardInfoByWorkid", call -> work(state, call.param("workid")));
        b.register("work.work.checkWorkTitle", call -> checkTitle(call.param("title", "")));
        b.register("work.work.getRecommendKtvWorkList", call -> {
            // The create tab's swipe cards: every public work, newest first, as a play task card.
            List<Map<String, Object>> works = publicWorks(state, null);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("dataList", page(works, call, w -> Map.of("type", "playTaskCard", "playTaskCard", w)));
            return out;
        });
        b.register("work.work.getMatchWork", call -> matches(state, call.param("workid")));
        b.register("work.work.getMatchPlayWork", call -> matches(state, call.param("workid")));
        b.register("work.work.likeMatchWork", call -> {
            String me = call.requireUser();
            String other = call.param("userid");
            if (other == null || b.store.user(other) == null) {
                throw new ApiError("USER_NOT_EXIST", "用户不存在");
            }
            state.likes.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet()).add(other);
            Set<String> back = state.likes.get(other);
            return Map.of("match", back != null && back.contains(me) ? 1 : 0);
        });
        for (String name : new String[]{"getVideoSpecialEffectResource", "getCorrugation", "getVideoToy", "getVideoToyItem",
                "getMagicPlaySingResource", "getFinishPageGif"}) {
            b.register("resource.media." + name, call -> {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> item : state.media.getOrDefault(name, List.of())) {
                    out.add(withFileUrls(b, item));
                }
                return out;
            });
        }
    }

    /** 0 when the title may be used; else the error the app shows. */
    static int checkTitle(String title) throws ApiError {
        String trimmed = title.trim();
        if (trimmed.isEmpty()) {
            throw new ApiError("TITLE_EMPTY", "请填写作品描述");
        }
        if (trimmed.codePointCount(0, trimmed.length()) > TITLE_MAX) {
            throw new ApiError("TITLE_TOO_LONG", "作品描述不能超过" + TITLE_MAX + "个字");
        }
        for (String word : BLOCKED_WORDS) {
            if (trimmed.contains(word)) {
                throw new ApiError("TITLE_SENSITIVE", "作品描述含有敏感词");
            }
        }
        return 0;
    }

    static Song song(State state, String id) throws ApiError {
        Song song = id == null ? null : state.songs.get(id);
        if (song == null) {
            throw new ApiError("SONG_NOT_EXIST", "歌曲不存在");
        }
        return song;
    }

    static Map<String, Object> work(State state, String id) throws ApiError {
        Map<String, Object> work = id == null ? null : state.works.get(id);
        if (work == null) {
            throw new ApiError("WORK_NOT_EXIST", "作品不存在");
        }
        return work;
    }

    private static List<Map<String, Object>> publicWorks(State state, String songId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : state.works.values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> song = (Map<String, Object>) w.get("song");
            if ("0".equals(String.valueOf(w.get("isPrivate"))) && (songId == null || songId.equals(song.get("songid")))) {
                out.add(w);
            }
        }
        out.sort(Comparator.comparing(w -> String.valueOf(w.get("workid")), Comparator.reverseOrder()));
        return out;
    }

    /** Other users' public works of the same song. */
    private static List<Map<String, Object>> matches(State state, String workId) throws ApiError {
        Map<String, Object> work = work(state, workId);
        @SuppressWarnings("unchecked")
        Map<String, Object> song = (Map<String, Object>) work.get("song");
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) work.get("user");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : publicWorks(state, String.valueOf(song.get("songid")))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> other = (Map<String, Object>) w.get("user");
            if (!String.valueOf(other.get("userid")).equals(String.valueOf(user.get("userid")))) {
                out.add(w);
            }
        }
        return out;
    }

    private static Object byName(Backend b, State state, Call call, boolean ktv) {
        String name = call.param("name", "");
        List<Object> cards = new ArrayList<>();
        for (Song s : state.songs.values()) {
            List<Map<String, Object>> demos = publicWorks(state, s.id);
            if (!name.isEmpty() && (s.name.contains(name) || s.artist.contains(name))) {
                if (demos.isEmpty()) {
                    continue;
                }
                // a card plays the song's newest public work
                if (ktv) {
                    Map<String, Object> demo = new LinkedHashMap<>(demos.get(0));
                    demo.put("ktvSong", ktvSong(b, s));
                    Map<String, Object> info = ktvSong(b, s);
                    info.put("recommendWork", demo);
                    cards.add(Map.of("ktvSongInfo", info));
                } else {
                    Map<String, Object> info = songInfo(b, s);
                    info.put("recommendWork", demos.get(0));
                    cards.add(Map.of("songInfo", info, "songBase", songBase(s)));
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("artistList", new ArrayList<>());
        out.put("songInfoList", cards);
        return out;
    }

    interface Mapper<T> {
        Object map(T item) throws ApiError;
    }

    /** The start/num (or cursor/num) window of a list. */
    static <T> List<Object> page(Collection<T> all, Call call, Mapper<T> mapper) throws ApiError {
        int start = call.intParam("start", call.intParam("cursor", 0));
        int num = call.intParam("num", 20);
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (T item : all) {
            if (i++ >= start && out.size() < num) {
                out.add(mapper.map(item));
            }
        }
        return out;
    }

    static Map<String, Object> songInfo(Backend b, Song s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("songid", Long.parseLong(s.id));
        m.put("name", s.name);
        m.put("artist", s.artist);
        m.put("artistid", s.artistId);
        m.put("lyric", s.lyric);
        m.put("simpleLyric", s.lyric.replaceAll("\\[[^]]*]|<[^>]*>", "").trim());
        m.put("chord", s.chord);
        m.put("magicChord", s.chord); // the chords of the magic modes (1, 2): the same here
        m.put("mp3", b.url() + "/play/files/" + s.id + ".mp3");
        m.put("duration", s.duration / 1000); // seconds, as the song lists and the record screen read it (start and end: ms)
        m.put("startTime", 0);
        m.put("endTime", s.duration);
        m.put("speed", s.speed);
        m.put("beat", s.beat);
        m.put("playType", 1);
        m.put("valid", 1);
        return m;
    }

    /** The whole song and its two halves (verse, chorus), as the segment choice offers them. */
    static Map<String, Object> segments(Backend b, Song s) {
        Map<String, Object> all = songInfo(b, s);
        Map<String, Object> verse = songInfo(b, s);
        verse.put("songid", Long.parseLong(s.id) * 10 + 1);
        verse.put("endTime", s.duration / 2);
        Map<String, Object> chorus = songInfo(b, s);
        chorus.put("songid", Long.parseLong(s.id) * 10 + 2);
        chorus.put("startTime", s.duration / 2);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("all", all);
        out.put("verse", verse);
        out.put("chorus", chorus);
        return out;
    }

    static Map<String, Object> songBase(Song s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("songid", s.id);
        m.put("name", s.name);
        m.put("artist", s.artist);
        m.put("artistId", s.artistId);
        m.put("duration", s.duration / 1000); // seconds
        m.put("simpleLyric", s.lyric.replaceAll("\\[[^]]*]|<[^>]*>", "").trim());
        return m;
    }

    static Map<String, Object> ktvSong(Backend b, Song s) {
        Map<String, Object> m = songBase(s);
        m.put("lyric", s.lyric);
        m.put("music", b.url() + "/play/files/" + s.id + ".mp3");
        m.put("playNum", s.singNum);
        m.put("startIndex", 0);
        m.put("endIndex", s.lyric.split("\n").length - 1);
        return m;
    }

    static Map<String, Object> feed(Backend b, Song s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", "song");
        m.put("feedid", "song_" + s.id);
        m.put("songBase", songBase(s));
        m.put("ktvSong", ktvSong(b, s));
        return m;
    }

    /** A copy whose file paths (also in nested lists) are full addresses of this server. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> withFileUrls(Backend b, Map<String, Object> item) {
        Map<String, Object> out = new LinkedHashMap<>(item);
        for (Map.Entry<String, Object> e : out.entrySet()) {
            if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("/play/files/")) {
                e.setValue(b.url() + e.getValue());
            } else if (e.getValue() instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object x : (List<Object>) e.getValue()) {
                    list.add(x instanceof Map ? withFileUrls(b, (Map<String, Object>) x) : x);
                }
                e.setValue(list);
            }
        }
        return out;
    }

    /** The user as a work shows them. */
    static Map<String, Object> userBase(Store.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", user.id);
        m.put("nickname", user.nickname);
        m.put("headphoto", user.headphoto);
        m.put("gender", user.gender);
        m.put("onlineStatus", UserCalls.onlineStatus(user));
        return m;
    }
}
