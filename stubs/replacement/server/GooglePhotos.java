// Stands in for the Google Photos Library API (photoslibrary.googleapis.com/v1) and its partner API
// (photospartner.googleapis.com/v1), which cannot be had here: the albums, suggestions and media
// items of the data file's "googlePhotos", searched, listed and paged as those APIs do, and their
// images drawn at the size the app asks for. A call needs a bearer token (what Google's sign-in
// hands out); any token is taken as the data file's account.
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Google Photos side of the replacement server: paths under {@code /photoslibrary/v1/}
 * (setting {@code google.photos.library.url}) and {@code /photospartner/v1/}
 * ({@code google.photos.partner.url}); images at {@code /gphotos/ID=wW-hH}, the media items'
 * base URLs with the size the app appends. Page tokens are the index of the page's first entry.
 */
public class GooglePhotos {

    /** Largest side of a drawn image: the app asks for the photo's full size. */
    private static final int IMAGE_SIDE = 256;
    private static final Pattern SIZE = Pattern.compile("=w(\\d+)-h(\\d+)");

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, JsonObject> albums = new LinkedHashMap<>();
    private final Map<String, JsonObject> suggestions = new LinkedHashMap<>();

    GooglePhotos(JsonObject data) {
        if (data == null) return;
        for (JsonElement e : data.getAsJsonArray("mediaItems")) items.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("albums")) albums.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("suggestions")) suggestions.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
    }

    static GooglePhotos fromDataFile() throws IOException {
        try (InputStream in = GooglePhotos.class.getResourceAsStream("/replacement-server/data.json")) {
            if (in == null) throw new IOException("replacement-server/data.json is not on the class path");
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return new GooglePhotos(data.getAsJsonObject("googlePhotos"));
        }
    }

    /** A call of either API: {@code path} from {@code /photoslibrary/v1/} or {@code /photospartner/v1/} on. */
    Shop.Answer api(String method, String path, Map<String, String> query, String body, String authorization) {
        Shop.Answer answer = answer(method, path, query, body, authorization);
        System.out.println("google photos: " + method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body) + " -> " + answer.code);
        return answer;
    }

    private Shop.Answer answer(String method, String path, Map<String, String> query, String body, String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() == "Bearer ".length()) {
            return error(401, "UNAUTHENTICATED", "Request is missing required authentication credential.");
        }
        boolean library = path.startsWith("/photoslibrary/v1/");
        String p = path.substring(library ? "/photoslibrary/v1/".length() : "/photospartner/v1/".length());
        String call = (library ? "library " : "partner ") + method + " " + p;
        if (call.equals("library GET albums")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject album : albums.values()) list.add(album(album));
            return page("albums", list, query.get("pageToken"), query.get("pageSize"), 50);
        }
        if (call.equals("library POST mediaItems:search")) {
            return search(JsonParser.parseString(body).getAsJsonObject());
        }
        if (call.startsWith("library GET mediaItems/")) {
            JsonObject item = items.get(p.substring("mediaItems/".length()));
            return item == null ? error(404, "NOT_FOUND", "Requested entity was not found.") : new Shop.Answer(200, mediaItem(item).toString());
        }
        if (call.equals("partner GET suggestions")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject suggestion : suggestions.values()) {
                JsonObject dto = new JsonObject();
                dto.addProperty("id", suggestion.get("id").getAsString());
                dto.addProperty("title", suggestion.get("title").getAsString());
                dto.addProperty("coverPhotoBaseUrl", cover(suggestion));
                list.add(dto);
            }
            return page("suggestions", list, query.get("pageToken"), query.get("pageSize"), 50);
        }
        Matcher suggestionItems = Pattern.compile("partner GET suggestions/([^/]+)/mediaItems").matcher(call);
        if (suggestionItems.matches()) {
            JsonObject suggestion = suggestions.get(suggestionItems.group(1));
            if (suggestion == null) return error(404, "NOT_FOUND", "Requested entity was not found.");
            return page("mediaItems", mediaItems(suggestion.getAsJsonArray("mediaItems")), query.get("pageToken"), query.get("pageSize"), 100);
        }
        if (call.equals("partner GET mediaItems:keywordSearch")) {
            String keyword = query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : items.values()) {
                if (!keyword.isEmpty() && words(item).contains(keyword)) found.add(mediaItem(item));
            }
            return page("mediaItems", found, query.get("pageToken"), query.get("pageSize"), 100);
        }
        if (call.equals("partner GET histogramBuckets")) {
            return buckets(query.get("pageToken"));
        }
        return error(404, "NOT_FOUND", "Method not found: " + method + " " + path);
    }

    /** mediaItems:search: an album's items, or the photos whose day is in one of the date ranges. */
    private Shop.Answer search(JsonObject payload) {
        String pageToken = payload.has("pageToken") ? payload.get("pageToken").getAsString() : null;
        String pageSize = payload.has("pageSize") ? payload.get("pageSize").getAsString() : null;
        if (payload.has("albumId")) {
            if (payload.has("filters")) return error(400, "INVALID_ARGUMENT", "albumId cannot be set with filters.");
            JsonObject album = albums.get(payload.get("albumId").getAsString());
            if (album == null) return error(400, "INVALID_ARGUMENT", "Invalid album ID.");
            return page("mediaItems", mediaItems(album.getAsJsonArray("mediaItems")), pageToken, pageSize, 100);
        }
        JsonObject filters = payload.has("filters") ? payload.getAsJsonObject("filters") : new JsonObject();
        JsonArray ranges = filters.has("dateFilter") ? filters.getAsJsonObject("dateFilter").getAsJsonArray("ranges") : null;
        boolean photosOnly = filters.has("mediaTypeFilter") && filters.getAsJsonObject("mediaTypeFilter").toString().contains("PHOTO");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : newestFirst()) {
            if (photosOnly && item.has("video")) continue;
            if (ranges != null && !inRanges(item, ranges)) continue;
            found.add(mediaItem(item));
        }
        return page("mediaItems", found, pageToken, pageSize, 100);
    }

    /** The months holding photos, newest first, one bucket a page. */
    private Shop.Answer buckets(String pageToken) {
        TreeMap<String, Integer> months = new TreeMap<>();
        for (JsonObject item : items.values()) {
            months.merge(item.get("creationTime").getAsString().substring(0, 7), 1, Integer::sum);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> month : months.descendingMap().entrySet()) {
            int year = Integer.parseInt(month.getKey().substring(0, 4));
            int m = Integer.parseInt(month.getKey().substring(5, 7));
            JsonObject range = new JsonObject();
            range.add("startDate", date(year, m, 1));
            range.add("endDate", date(year, m, java.time.YearMonth.of(year, m).lengthOfMonth()));
            JsonObject bucket = new JsonObject();
            bucket.add("dateRange", range);
            bucket.addProperty("mediaItemsCount", month.getValue());
            list.add(bucket);
        }
        return page("buckets", list, pageToken, null, 1);
    }

    /** An image of the data file's item at the size asked ({@code =wW-hH}, drawn within IMAGE_SIDE). */
    void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/gphotos/".length());
        String id = name.contains("=") ? name.substring(0, name.indexOf('=')) : name;
        JsonObject item = items.get(id);
        if (item == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Matcher size = SIZE.matcher(name);
        boolean sized = size.find();
        double w = sized ? Integer.parseInt(size.group(1)) : item.get("width").getAsInt();
        double h = sized ? Integer.parseInt(size.group(2)) : item.get("height").getAsInt();
        double scale = Math.min(1, IMAGE_SIDE / Math.max(w, h));
        BufferedImage image = new BufferedImage(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color colour = new Color(id.hashCode() & 0x7f7f7f | 0x404040);
        // the auto-enhanced copy (the filter suffix) is drawn brighter
        g.setColor(name.contains("-fPhotosApiAutoEnhanceFilter") ? colour.brighter() : colour);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpeg", jpeg);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, jpeg.size());
        try (OutputStream out = exchange.getResponseBody()) {
            jpeg.writeTo(out);
        }
    }

    private JsonObject album(JsonObject album) {
        JsonObject dto = new JsonObject();
        String id = album.get("id").getAsString();
        dto.addProperty("id", id);
        dto.addProperty("title", album.get("title").getAsString());
        dto.addProperty("productUrl", "{server}/gphotos/album/" + id);
        dto.addProperty("totalMediaItems", album.getAsJsonArray("mediaItems").size());
        String cover = cover(album);
        if (cover != null) dto.addProperty("coverPhotoBaseUrl", cover);
        return dto;
    }

    /** The base URL of the first item of an album or suggestion; none for an empty one. */
    private String cover(JsonObject owner) {
        JsonArray ids = owner.getAsJsonArray("mediaItems");
        return ids.size() == 0 ? null : "{server}/gphotos/" + ids.get(0).getAsString();
    }

    private List<JsonObject> mediaItems(JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject item = items.get(id.getAsString());
            if (item != null) list.add(mediaItem(item));
        }
        return list;
    }

    /** A media item in the API's shape; a video has {@code mediaMetadata.video}. */
    private JsonObject mediaItem(JsonObject item) {
        String id = item.get("id").getAsString();
        boolean video = item.has("video");
        JsonObject dto = new JsonObject();
        dto.addProperty("id", id);
        dto.addProperty("description", item.get("description").getAsString());
        dto.addProperty("productUrl", "{server}/gphotos/item/" + id);
        dto.addProperty("baseUrl", "{server}/gphotos/" + id);
        dto.addProperty("mimeType", video ? "video/mp4" : "image/jpeg");
        dto.addProperty("filename", item.get("filename").getAsString());
        JsonObject metadata = new JsonObject();
        metadata.addProperty("creationTime", item.get("creationTime").getAsString());
        metadata.addProperty("width", item.get("width").getAsString());
        metadata.addProperty("height", item.get("height").getAsString());
        JsonObject photo = new JsonObject();
        if (item.has("qualityScore")) {
            JsonObject print = new JsonObject();
            print.addProperty("qualityScore", item.get("qualityScore").getAsString());
            photo.add("printMetadata", print);
        }
        metadata.add("photo", photo);
        if (video) {
            JsonObject v = new JsonObject();
            v.addProperty("status", "READY");
            metadata.add("video", v);
        }
        dto.add("mediaMetadata", metadata);
        return dto;
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> list = new ArrayList<>(items.values());
        list.sort((a, b) -> b.get("creationTime").getAsString().compareTo(a.get("creationTime").getAsString()));
        return list;
    }

    /** Words of an item's file name, description and labels, lower case. */
    private static List<String> words(JsonObject item) {
        List<String> words = new ArrayList<>();
        String text = item.get("filename").getAsString().replaceAll("\\.[a-z0-9]+$", "") + " " + item.get("description").getAsString();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) words.add(w);
        if (item.has("labels")) for (JsonElement l : item.getAsJsonArray("labels")) words.add(l.getAsString().toLowerCase(Locale.ROOT));
        return words;
    }

    /** Whether the item's day is in one of the ranges (a month or day of 0 leaves that part open, as the API does). */
    private static boolean inRanges(JsonObject item, JsonArray ranges) {
        String t = item.get("creationTime").getAsString();
        int day = Integer.parseInt(t.substring(0, 4)) * 10000 + Integer.parseInt(t.substring(5, 7)) * 100 + Integer.parseInt(t.substring(8, 10));
        for (JsonElement r : ranges) {
            JsonObject range = r.getAsJsonObject();
            if (day >= bound(range.getAsJsonObject("startDate"), false) && day <= bound(range.getAsJsonObject("endDate"), true)) return true;
        }
        return false;
    }

    private static int bound(JsonObject date, boolean end) {
        int month = date.has("month") ? date.get("month").getAsInt() : 0;
        int day = date.has("day") ? date.get("day").getAsInt() : 0;
        return date.get("year").getAsInt() * 10000 + (month == 0 ? (end ? 12 : 1) : month) * 100 + (day == 0 ? (end ? 31 : 1) : day);
    }

    private static JsonObject date(int year, int month, int day) {
        JsonObject date = new JsonObject();
        date.addProperty("year", year);
        date.addProperty("month", month);
        date.addProperty("day", day);
        return date;
    }

    /** One page of the list under {@code field}, and the next page's token while entries remain. */
    private Shop.Answer page(String field, List<JsonObject> list, String pageToken, String pageSize, int defaultSize) {
        int from;
        try {
            from = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken);
        } catch (NumberFormatException e) {
            return error(400, "INVALID_ARGUMENT", "Invalid page token.");
        }
        int size = pageSize == null ? defaultSize : Math.max(1, Integer.parseInt(pageSize));
        JsonObject dto = new JsonObject();
        JsonArray array = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) array.add(list.get(i));
        if (array.size() > 0) dto.add(field, array);
        if (from + size < list.size()) dto.addProperty("nextPageToken", String.valueOf(from + size));
        return new Shop.Answer(200, gson.toJson(dto));
    }

    /** An error in Google's shape ({@code error.code/message/status}), which GErrorContainer reads. */
    private static Shop.Answer error(int code, String status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("status", status);
        JsonObject dto = new JsonObject();
        dto.add("error", error);
        return new Shop.Answer(code, dto.toString());
    }
}
