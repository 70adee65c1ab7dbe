package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in server: the sticker ("表情包") store of the chat keyboard. The catalogue is
 * two packages; a user buys (free) and deletes packages and likes single stickers (pname + index).
 * The package files are served under /emoji/<pname>/ (the config's emopa_url_prefix): logo, banner,
 * intro pictures, the description file and the package zip of sticker pictures.
 */
public final class StickerCalls {
    static final int STICKERS_PER_PACKAGE = 8;

    public static final class State {
        public final Map<String, Map<String, Object>> packages = new LinkedHashMap<>();
        /** user -> bought packages. */
        public final Map<String, Set<String>> owned = new ConcurrentHashMap<>();
        /** user -> liked stickers ("pname/index"). */
        public final Map<String, Set<String>> liked = new ConcurrentHashMap<>();
    }

    private StickerCalls() {
    }

    public static State state(Backend b) {
        return b.store.area("Sticker", () -> {
            State s = new State();
            addPackage(s, "catpaw", "猫爪日常", "小爪");
            addPackage(s, "meowmeow", "喵喵合唱团", "阿喵");
            return s;
        });
    }

    private static void addPackage(State s, String pname, String name, String designer) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("pname", pname);
        p.put("name", name);
        p.put("designer", designer);
        p.put("designer_desc", designer + "的原创表情");
        p.put("desc", name + "，一套" + STICKERS_PER_PACKAGE + "个表情");
        p.put("number", STICKERS_PER_PACKAGE);
        p.put("isnew", true);
        p.put("price_desc", "免费");
        p.put("member_price_desc", "免费");
        p.put("coins", "0");
        s.packages.put(pname, p);
    }

    public static void register(Backend b) {
        State state = state(b);
        b.register("chat.chatemoji.getallsmilepaster", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("emopa", new ArrayList<>(state.packages.values()));
            out.put("recommend", new ArrayList<>(state.packages.values()));
            return out;
        });
        b.register("chat.chatemoji.getsmileypasterinfo", call -> pkg(state, call.param("pname")));
        b.register("chat.chatemoji.buyemopa", call -> {
            pkg(state, call.param("pname"));
            set(state.owned, call.requireUser()).add(call.param("pname"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("errorcode", "ok");
            return out;
        });
        b.register("chat.chatemoji.delemopa", call -> {
            set(state.owned, call.requireUser()).remove(call.param("pname"));
            return "ok";
        });
        b.register("chat.chatemoji.getguideemoji", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String pname : state.packages.keySet()) {
                out.add(sticker(pname, "1"));
            }
            return out;
        });
        b.register("chat.chatemoji.getlikeemoji", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String key : set(state.liked, call.requireUser())) {
                out.add(sticker(key.substring(0, key.lastIndexOf('/')), key.substring(key.lastIndexOf('/') + 1)));
            }
            return out;
        });
        b.register("chat.chatemoji.likeemoji", call -> {
            set(state.liked, call.requireUser()).add(call.param("pname") + "/" + call.param("subname"));
            return "ok";
        });
        b.register("chat.chatemoji.unlikeemoji", call -> {
            set(state.liked, call.requireUser()).remove(call.param("pname") + "/" + call.param("subname"));
            return "ok";
        });
        b.registerPath("/emoji/", call -> {
            String[] parts = call.action.substring("/emoji/".length()).split("/");
            Map<String, Object> p = pkg(state, parts[0]);
            String file = parts.length > 1 ? parts[1] : "";
            switch (file) {
                case "motionpackage":
                    return zip(p);
                case "emopaname":
                    return String.valueOf(p.get("name"));
                default:
                    return png(file.hashCode());
            }
        });
    }

    /** A 48x48 picture of one colour (the colour follows the seed). */
    static byte[] png(int seed) throws ApiError {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = 0x808080 | (seed & 0x7f7f7f);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 48; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new ApiError("PNG", e.getMessage());
        }
    }

    private static Map<String, Object> sticker(String pname, String index) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pname", pname);
        m.put("index", index);
        m.put("type", "2");
        return m;
    }

    private static Map<String, Object> pkg(State state, String pname) throws ApiError {
        Map<String, Object> p = state.packages.get(pname);
        if (p == null) {
            throw new ApiError("NO_PACKAGE", "表情包不存在");
        }
        return p;
    }

    private static Set<String> set(Map<String, Set<String>> map, String user) {
        return map.computeIfAbsent(user, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** The package zip: the sticker pictures 1..N and the description file. */
    static byte[] zip(Map<String, Object> p) throws ApiError {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.setLevel(Deflater.DEFAULT_COMPRESSION);
                for (int i = 1; i <= STICKERS_PER_PACKAGE; i++) {
                    zip.putNextEntry(new ZipEntry(i + ".png"));
                    zip.write(png(i * 31 + p.get("pname").hashCode()));
                    zip.closeEntry();
                }
                zip.putNextEntry(new ZipEntry("emopaname"));
                zip.write(String.valueOf(p.get("name")).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new ApiError("ZIP", e.getMessage());
        }
    }
}
