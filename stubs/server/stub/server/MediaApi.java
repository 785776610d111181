// Stand-in for the school's web service (stub.server): the image, voice, video and file services —
// chunked uploads, avatars, picture MD5s — and the serving of the stored files at their media URLs.
// The four services share the host under the path prefixes image/, voice/, video/ and file/.
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

final class MediaApi extends Area {

    /** files being uploaded: which bytes have arrived */
    private final Map<String, BitSet> arrived = new HashMap<>();

    MediaApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("image/event/add_prepare_picture", q -> prepare(q, "picture", "picture_size", "picture_path", ".jpg"));
        r.on("image/event/add_picture", q -> chunk(q, "picture_path", "picture_data"));
        r.on("image/event/add_prepare_video_cover", q -> prepare(q, "picture", "video_cover_size", "video_cover_path", ".jpg"));
        r.on("image/event/add_video_cover", q -> chunk(q, "video_cover_path", "video_cover_data"));
        r.on("voice/event/add_prepare_voice", q -> prepare(q, "voice", "voice_size", "voice_path", ".mp3"));
        r.on("voice/event/add_voice", q -> chunk(q, "voice_path", "voice_data"));
        r.on("video/event/add_prepare_video", q -> prepare(q, "video", "video_size", "video_path", ".mp4"));
        r.on("video/event/add_video", q -> chunk(q, "video_path", "video_data"));
        r.on("image/event/add_remote_picture", q -> remote(q, "picture_url", "picture_path", "picture", ".jpg"));
        r.on("video/event/add_remote_video", q -> remote(q, "video_url", "video_path", "video", ".mp4"));
        r.on("video/event/add_video_tag", this::videoTag);
        r.on("image/teacher/upload_avatar", q -> avatar(q, "teachers", "teacher_id"));
        r.on("image/member/upload_avatar", q -> avatar(q, "students", "member_id"));
        r.on("file/user/get_image_md5", this::imageMd5);
    }

    // ------------------------------------------------------------------ storing

    private static String newPath(Store store, String kind, String ext) {
        return "media/" + kind + "/" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")) + "/" + store.newId() + ext;
    }

    /** stores a whole file and answers its path */
    static String storeFile(Store store, String kind, String ext, byte[] data) {
        String path = newPath(store, kind, ext);
        store.files.put(path, data);
        return path;
    }

    private Object prepare(Req q, String kind, String sizeParam, String pathKey, String ext) {
        q.user();
        long size;
        try {
            size = Long.parseLong(q.str(sizeParam).trim());
        } catch (Exception e) {
            throw new Fail("文件大小不正确");
        }
        if (size < 0 || size > Integer.MAX_VALUE - 8)
            throw new Fail("文件太大");
        String path = newPath(store, kind, ext);
        if (size == 0) {
            store.files.put(path, new byte[0]);
        } else {
            store.uploads.put(path, new Store.Upload((int) size));
            arrived.put(path, new BitSet((int) size));
        }
        return Json.obj(pathKey, store.url(path));
    }

    /** one chunk: start = offset in the file, offset = length of this chunk; answers the bytes taken */
    private Object chunk(Req q, String pathParam, String dataParam) {
        q.user();
        String path = store.pathOf(q.str(pathParam));
        if (path != null && store.files.containsKey(path))
            return Json.obj("bytes", q.num("offset", 0)); // already complete: a resent last chunk
        Store.Upload up = path == null ? null : store.uploads.get(path);
        if (up == null)
            throw new Fail("上传文件不存在");
        byte[] data;
        try {
            data = q.b64(dataParam);
        } catch (Exception e) {
            throw new Fail("文件数据不正确");
        }
        long start;
        try {
            start = Long.parseLong(q.str("start").trim());
        } catch (Exception e) {
            throw new Fail("起始位置不正确");
        }
        if (start < 0 || start + data.length > up.data.length)
            throw new Fail("文件数据超出大小");
        if (data.length == 0)
            throw new Fail("文件数据为空");
        System.arraycopy(data, 0, up.data, (int) start, data.length);
        BitSet got = arrived.get(path);
        got.set((int) start, (int) start + data.length);
        up.received = got.cardinality();
        if (up.received >= up.data.length) {
            store.uploads.remove(path);
            arrived.remove(path);
            store.files.put(path, up.data);
            Router.log("upload complete: /" + path + " (" + up.data.length + " bytes)");
        }
        return Json.obj("bytes", data.length);
    }

    /** a URL of this server is copied to a new path; any other is kept as it is (this stand-in fetches nothing outside) */
    private Object remote(Req q, String urlParam, String pathKey, String kind, String ext) {
        q.user();
        String url = q.decoded(urlParam);
        if (!url.startsWith("http://"))
            throw new Fail("链接不正确");
        String own = store.pathOf(url);
        if (own != null) {
            byte[] data = store.files.get(own);
            if (data == null)
                throw new Fail("文件不存在");
            return Json.obj(pathKey, store.url(storeFile(store, kind, ext, data)));
        }
        return Json.obj(pathKey, url);
    }

    /** a video named by a tag ("@…"): it gets a media path of its own, under which nothing is stored */
    private Object videoTag(Req q) {
        q.user();
        String tag = q.decoded("video_tag").replaceAll("^@+", "").replaceAll("[^A-Za-z0-9_-]", "_");
        if (tag.isEmpty())
            throw new Fail("视频标签不正确");
        return Json.obj("video_path", store.url("media/video/tag/" + tag + ".mp4"));
    }

    /** stores the avatar, sets it on the teacher (or student / parent) and answers its URL as a string */
    private Object avatar(Req q, String table, String idParam) {
        q.user();
        String id = q.str(idParam);
        JSONObject who = store.get(table, id);
        if (who == null && table.equals("students"))
            who = store.get("parents", id);
        if (who == null)
            throw new Fail("用户不存在");
        byte[] data;
        try {
            data = q.b64("picture_data");
        } catch (Exception e) {
            throw new Fail("图片数据不正确");
        }
        if (data.length == 0)
            throw new Fail("图片数据为空");
        String path = storeFile(store, "avatar", ".png", data);
        Json.put(who, "image_url", path);
        return store.url(path);
    }

    private Object imageMd5(Req q) {
        q.user();
        String path = store.pathOf(q.str("image_path"));
        byte[] data = path == null ? null : file(store, path);
        if (data == null)
            throw new Fail("图片不存在");
        return Json.obj("image_md5", Store.md5(data));
    }

    // ------------------------------------------------------------------ serving

    /** a stored file; the seed's pictures (media/seed/*.png) are drawn on first use, its videos (*.mp4) are one bundled clip */
    static byte[] file(Store store, String path) {
        synchronized (store) {
            byte[] data = store.files.get(path);
            if (data == null && path.startsWith("media/seed/") && path.endsWith(".png")) {
                data = placeholder(path);
                store.files.put(path, data);
            }
            if (data == null && path.startsWith("media/seed/") && path.endsWith(".mp4")) {
                try (InputStream in = MediaApi.class.getResourceAsStream("seed-video.mp4")) {
                    data = in.readAllBytes();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                store.files.put(path, data);
            }
            return data;
        }
    }

    private static byte[] placeholder(String name) {
        try {
            int h = name.hashCode();
            BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.9f));
            g.fillRect(0, 0, 160, 160);
            g.setColor(Color.getHSBColor(((h >> 8) & 0xff) / 255f, 0.6f, 0.6f));
            g.fillOval(40, 40, 80, 80);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String type(String path, byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P')
            return "image/png";
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8)
            return "image/jpeg";
        if (path.endsWith(".png"))
            return "image/png";
        if (path.endsWith(".jpg"))
            return "image/jpeg";
        if (path.endsWith(".mp3"))
            return "audio/mpeg";
        if (path.endsWith(".mp4"))
            return "video/mp4";
        return "application/octet-stream";
    }

    /** GET/HEAD of a media URL, with single byte ranges (for video seeking) */
    static void serve(Store store, HttpExchange ex, String path) throws Exception {
        String method = ex.getRequestMethod();
        byte[] data = file(store, path);
        if (data == null || !(method.equals("GET") || method.equals("HEAD"))) {
            Router.log(method + " /" + path + " -> 404");
            Router.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes());
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type(path, data));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0, to = data.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",") && data.length > 0) {
            try {
                String[] p = range.substring(6).trim().split("-", 2);
                if (p[0].isEmpty()) {
                    from = Math.max(0, data.length - Integer.parseInt(p[1].trim()));
                } else {
                    from = Integer.parseInt(p[0].trim());
                    if (!p[1].isEmpty())
                        to = Math.min(to, Integer.parseInt(p[1].trim()));
                }
                if (from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                code = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            } catch (NumberFormatException e) {
                from = 0;
                to = data.length - 1;
            }
        }
        int len = to - from + 1;
        if (method.equals("HEAD") || len <= 0) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(Math.max(len, 0)));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, len);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, from, len);
        }
    }
}
