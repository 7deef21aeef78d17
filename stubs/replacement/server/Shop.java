// Stands in for the work of the app's servers (see ReplacementServer): the catalog, product pages,
// designs, stores, surveys, legacy remote config and onboardings of the data file (and the products of
// the app's own catalogue that it lacks), and the orders,
// checkouts, user profiles, logs, attributions, push tokens, feed publications, Impact page loads and RPC calls
// the app sends, kept in memory.
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarera.services.remoteDatasource.attribution.AttributionDto;
import com.quarera.services.remoteDatasource.fcmtoken.FcmTokenTokenDto;
import com.quarera.services.remoteDatasource.features.FeatureDto;
import com.quarera.services.remoteDatasource.features.FeatureVariantDto;
import com.quarera.services.remoteDatasource.features.FeaturesDto;
import com.quarera.services.remoteDatasource.logs.LogDto;
import com.quarera.services.remoteDatasource.subscribe.SubscribeDto;
import com.quarera.services.remoteDatasource.logs.LogsDto;
import com.quarera.services.remoteDatasource.order.dto.CheckoutDto;
import com.quarera.services.remoteDatasource.order.dto.CheckoutItemDto;
import com.quarera.services.remoteDatasource.order.dto.OrderItemOutputDto;
import com.quarera.services.remoteDatasource.order.dto.OrderItemPagesLayerOutputDto;
import com.quarera.services.remoteDatasource.order.dto.OrderItemPagesOutputDto;
import com.quarera.services.remoteDatasource.order.dto.OrderOutputDto;
import com.quarera.services.remoteDatasource.userinfo.UserInfoDto;
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailDto;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * The replacement server's work. Request bodies of the backend API are read with the app's own
 * Moshi adapters; answers are written in the shapes those adapters read.
 */
public class Shop {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}");
    private static final int FEED_PAGE = 10;

    private final Moshi moshi = new Moshi.Builder().build();
    private final JsonAdapter<Object> json = moshi.adapter(Object.class);
    private final Gson gson = new Gson();
    private final Map<String, Object> data;

    private final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, UserInfoDto> profiles = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<LogDto> logs = new CopyOnWriteArrayList<>();
    private final List<AttributionDto> attributions = new CopyOnWriteArrayList<>();
    private final Map<String, FcmTokenTokenDto> pushTokens = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<JsonObject> publications = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> feedProfiles = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The pages the feed's articles link to ({server}/articles/NAME), by name, from the data file. */
    private final JsonObject articles;
    private final Map<String, JsonElement> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> images = new CopyOnWriteArrayList<>();
    private final List<JsonElement> trackings = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> variants = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, SubscribeDto> subscriptions = new ConcurrentHashMap<>();
    private final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> legacyOrders = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<JsonObject> pageLoads = new CopyOnWriteArrayList<>();
    /**
     * The products the app sells (its own catalogue, assets/products_android.json, put on the class path beside the
     * data file) by id, each as a product of the data file with one tier at the catalogue's price: the server knows
     * those the data file lacks (e.g. print_8x10) and prices them as it prices its own.
     */
    private final Map<String, Map<String, Object>> appProducts = new LinkedHashMap<>();

    /** An order as the app last sent it, with what the server worked out for it. */
    static class Order {
        OrderOutputDto sent;
        String device;
        long created;
        String status = "persisted";
        final List<Map<String, Object>> statuses = new ArrayList<>();
        Map<String, Object> price;
    }

    /** Thrown on a request that cannot be served as sent: answered 400. */
    static class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /** A status code and a JSON body. */
    public static class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }

        static Answer error(int code, String error, String message) {
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("code", error);
            dto.put("message", message);
            return new Answer(code, new Moshi.Builder().build().adapter(Object.class).toJson(dto));
        }
    }

    @SuppressWarnings("unchecked")
    Shop(String dataJson) throws IOException {
        data = (Map<String, Object>) json.fromJson(dataJson);
        // The feed's own publications (tips, quotes, inspirations, polls) come from the data file, newest first.
        JsonObject feed = JsonParser.parseString(dataJson).getAsJsonObject().getAsJsonObject("feed");
        if (feed != null) {
            for (JsonElement publication : feed.getAsJsonArray("publications")) publications.add(publication.getAsJsonObject());
            articles = feed.getAsJsonObject("articles");
        } else {
            articles = new JsonObject();
        }
        try (InputStream in = Shop.class.getResourceAsStream("/replacement-server/products_android.json")) {
            if (in == null) throw new IOException("replacement-server/products_android.json is not on the class path");
            for (Object sold : ((Map<String, Object>) json.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8))).values()) {
                Map<String, Object> product = pick(map(sold), "id");
                String id = (String) product.get("id");
                product.put("format", map(sold).get("size"));
                product.put("name", map(sold).get("size") + " " + id.substring(0, id.indexOf('_')));
                product.put("shortName", map(sold).get("size"));
                product.put("size", pick(map(sold), "min", "max"));
                Map<String, Object> tier = new LinkedHashMap<>();
                tier.put("from", 1);
                tier.put("unitPrice", map(sold).get("price"));
                product.put("tiers", Collections.singletonList(tier));
                appProducts.put(id, product);
            }
        }
    }

    static Shop fromDataFile() throws IOException {
        try (InputStream in = Shop.class.getResourceAsStream("/replacement-server/data.json")) {
            if (in == null) {
                throw new IOException("replacement-server/data.json is not on the class path");
            }
            return new Shop(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // ---- what the app sent, for a look from the same process

    public List<LogDto> logs() {
        return logs;
    }

    public List<AttributionDto> attributions() {
        return attributions;
    }

    /** The push token each device registered last, by device id. */
    public Map<String, FcmTokenTokenDto> pushTokens() {
        return pushTokens;
    }

    public Map<String, SubscribeDto> subscriptions() {
        return subscriptions;
    }

    public List<JsonObject> pageLoads() {
        return pageLoads;
    }

    // ---- backend API

    Answer api(String method, String[] p, Map<String, String> query, String body, String device) throws IOException {
        String route = method + " " + p[0] + "/" + (p.length > 1 ? p[1] : "");
        switch (route) {
            case "GET v2/catalogs":
                if (p.length == 4 && p[2].equals("product-pages")) return productPage(p[3]);
                if (p.length == 3) return catalog(p[2]);
                if (p.length == 4 && p[3].equals("homepage")) return homepage(p[2]);
                if (p.length == 5 && p[3].equals("categories")) return category(p[2], p[4]);
                break;
            case "GET v2/designs":
                if (p.length == 3) return design(p[2], query.get("productId"));
                break;
            case "PUT v6/orders":
                if (p.length == 3) return putOrder(p[2], body, device);
                break;
            case "POST v6/orders":
                if (p.length == 4 && p[3].equals("checkout")) return checkout(p[2], body);
                break;
            case "GET v1/orders":
                if (p.length == 2) return history(device);
                if (p.length == 3) return details(p[2]);
                if (p.length == 4 && p[3].equals("refund")) return refundPage(p[2]);
                break;
            case "POST v1/orders":
                if (p.length == 4 && p[3].equals("refund")) return refund(p[2]);
                break;
            case "GET v3/coupons":
                if (p.length == 3 && p[2].equals("recovery")) return recoverCoupon(query.get("coupon"));
                break;
            case "GET v1/products":
                if (p.length == 2) return products();
                break;
            case "GET v1/stores":
                // The stores around a place (the store step), and one store by id (the order details).
                if (p.length == 2) return nearbyStores(query.get("latitude"), query.get("longitude"));
                if (p.length == 3) return storeById(p[2]);
                break;
            case "GET v1/surveys":
                if (p.length == 2) return surveys(query.get("type"));
                break;
            case "GET v2/help_center":
                // The help centre (Zendesk's Help Center API, which the Zendesk stand-in reads).
                return helpArticles(p, query.get("query"));
            case "POST v1/features":
                if (p.length == 2) return features(moshi.adapter(FeaturesDto.class).fromJson(body), device);
                break;
            case "GET v1/upload":
                if (p.length == 3 && p[2].equals("urls")) return uploadUrls(query.get("hash"), query.get("byteSize"), query.get("mimeType"));
                break;
            case "POST v1/renberix":
                if (p.length == 3 && p[2].equals("subscribe")) return subscribe(moshi.adapter(SubscribeDto.class).fromJson(body), device);
                break;
            case "GET remoteConfig/":
                // The legacy app's remote config (RemoteConfigManager), from the data file.
                if (p.length == 1) return ok(data.get("remoteConfig"));
                break;
            case "GET 2/onboarding":
                if (p.length == 3) return onboarding(p[2]);
                if (p.length == 5 && p[2].equals("upgrade")) return upgradeOnboarding(Integer.parseInt(p[3]), Integer.parseInt(p[4]));
                break;
            case "POST messages/start":
                return chatStart(JsonParser.parseString(body).getAsJsonObject());
            case "POST messages/create":
                return chatCreate(JsonParser.parseString(body).getAsJsonObject());
            case "POST messages/get":
                return chatGet(JsonParser.parseString(body).getAsJsonObject());
            case "POST v1/fcm-token":
                // The device's push token (FcmTokenApi); a device's new token replaces its old one.
                if (p.length == 2) {
                    pushTokens.put(String.valueOf(device), moshi.adapter(FcmTokenTokenDto.class).fromJson(body));
                    System.out.println("push token received: " + body);
                    return new Answer(200, "");
                }
                break;
            case "POST v1/logs":
                List<LogDto> received = moshi.adapter(LogsDto.class).fromJson(body).getLogs();
                logs.addAll(received);
                List<String> events = new ArrayList<>();
                for (LogDto log : received) events.add(log.getEvent());
                System.out.println("logs received: " + events);
                return new Answer(200, "");
            case "POST v1/actions":
                if (p.length == 3 && p[2].equals("attribute")) {
                    attributions.add(moshi.adapter(AttributionDto.class).fromJson(body));
                    System.out.println("attribution received: " + body);
                    return new Answer(200, "");
                }
                if (p.length == 5 && p[2].equals("user-info") && p[4].equals("email")) {
                    return validateEmail(moshi.adapter(UserInfoEmailDto.class).fromJson(body).getEmail());
                }
                if (p.length == 4 && p[2].equals("user-info")) {
                    return validateUser(moshi.adapter(UserInfoDto.class).fromJson(body), device);
                }
                break;
        }
        return Answer.error(404, "not_found", method + " /api/" + String.join("/", p));
    }

    private Answer ok(Object dto) {
        return new Answer(200, json.toJson(dto));
    }

    private Answer catalog(String name) {
        Map<String, Object> catalog = find("catalogs", name);
        if (catalog == null) return Answer.error(404, "catalog_not_found", name);
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> c : where("categories", "catalog", name)) {
            categories.add(pick(c, "id", "section", "name", "previewUrl", "rank"));
        }
        Map<String, Object> dto = pick(catalog, "id", "name", "sections");
        dto.put("categories", categories);
        return ok(dto);
    }

    private Answer homepage(String name) {
        if (find("catalogs", name) == null) return Answer.error(404, "catalog_not_found", name);
        List<Object> homepages = new ArrayList<>();
        for (Map<String, Object> c : where("categories", "catalog", name)) {
            homepages.add(pick(c, "id", "previewUrl", "iconUrl", "name", "rank"));
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("id", name);
        dto.put("categoryHomepages", homepages);
        return ok(dto);
    }

    private Answer category(String name, String id) {
        Map<String, Object> category = find("categories", id);
        if (category == null || !name.equals(category.get("catalog"))) return Answer.error(404, "category_not_found", id);
        List<Object> pages = new ArrayList<>();
        for (Map<String, Object> page : where("productPages", "category", id)) {
            pages.add(pick(page, "id", "name", "previewUrl", "rank"));
        }
        Map<String, Object> dto = pick(category, "id", "name", "description", "rank", "previewUrl", "section");
        dto.put("productPages", pages);
        return ok(dto);
    }

    private Answer productPage(String id) {
        Map<String, Object> page = find("productPages", id);
        if (page == null) return Answer.error(404, "product_page_not_found", id);
        // One entry per format, in the order the data file lists the products.
        Map<String, List<Object>> byFormat = new LinkedHashMap<>();
        Map<String, Map<String, Object>> firstOfFormat = new LinkedHashMap<>();
        for (Map<String, Object> product : where("products", "page", id)) {
            String format = (String) product.get("format");
            byFormat.computeIfAbsent(format, f -> new ArrayList<>()).add(productOfPage(product));
            firstOfFormat.putIfAbsent(format, product);
        }
        List<Object> media = new ArrayList<>();
        List<Object> withFormat = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byFormat.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("format", e.getKey());
            m.put("designId", page.get("designId"));
            m.put("productSize", firstOfFormat.get(e.getKey()).get("size"));
            // One simulated preview per product of the format, and the page's picture as its detail.
            List<Object> simulations = new ArrayList<>();
            for (Object product : e.getValue()) {
                Map<String, Object> simulation = new LinkedHashMap<>();
                simulation.put("url", "{server}/img/" + map(product).get("id") + ".png");
                simulation.put("width", 600);
                simulation.put("position", simulations.size() + 1);
                simulations.add(simulation);
            }
            m.put("simulations", simulations);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("url", page.get("previewUrl"));
            detail.put("position", 1);
            m.put("productDetailsImages", Collections.singletonList(detail));
            media.add(m);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("format", e.getKey());
            w.put("products", e.getValue());
            withFormat.add(w);
        }
        Map<String, Object> dto = pick(page, "id", "name", "description", "tags");
        dto.put("media", media);
        dto.put("productsWithFormat", withFormat);
        return ok(dto);
    }

    /**
     * The product catalog: every product as a product page lists it, and one group per product
     * page (the first group and each group's first product are the defaults).
     */
    private Answer products() {
        List<Object> products = new ArrayList<>();
        for (Map<String, Object> product : list("products")) products.add(productOfPage(product));
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> page : list("productPages")) {
            List<Object> members = new ArrayList<>();
            for (Map<String, Object> product : where("products", "page", String.valueOf(page.get("id")))) {
                Map<String, Object> member = pick(product, "id");
                member.put("default", members.isEmpty());
                member.put("projectionUrl", "{server}/img/" + product.get("id") + ".png");
                members.add(member);
            }
            Map<String, Object> group = pick(page, "id");
            group.put("default", groups.isEmpty());
            group.put("labels", pick(page, "name"));
            group.put("products", members);
            group.put("projectionUrl", page.get("previewUrl"));
            groups.add(group);
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("products", products);
        dto.put("groups", groups);
        return ok(dto);
    }

    private Map<String, Object> productOfPage(Map<String, Object> product) {
        Map<String, Object> labels = pick(product, "name", "shortName");
        labels.put("size", product.get("format"));
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("currency", data.get("currency"));
        price.put("tiers", product.get("tiers"));
        Map<String, Object> specs = pick(product, "size", "dpi", "editMode", "pageCount", "bleedSize");
        specs.put("supportedOrientations", product.get("orientations"));
        Map<String, Object> dto = pick(product, "id");
        dto.put("labels", labels);
        dto.put("price", price);
        dto.put("specs", specs);
        return dto;
    }

    /** The design's pages, at the size of the product it is asked for (inches, short side first). */
    private Answer design(String id, String productId) {
        Map<String, Object> design = null;
        for (Map<String, Object> d : list("designs")) {
            if (id.equals(String.valueOf(((Number) d.get("id")).intValue()))) design = d;
        }
        Map<String, Object> product = productId == null ? null : find("products", productId);
        if (design == null) return Answer.error(404, "design_not_found", id);
        if (product == null) return Answer.error(404, "product_not_found", String.valueOf(productId));
        Map<String, Object> size = map(product.get("size"));
        Map<String, Object> dto = pick(design, "id", "pages");
        dto.put("width", size.get("min"));
        dto.put("height", size.get("max"));
        return ok(dto);
    }

    private Answer putOrder(String id, String body, String device) throws IOException {
        OrderOutputDto sent = moshi.adapter(OrderOutputDto.class).fromJson(body);
        if (!id.equals(sent.getId())) throw new BadRequest("order id " + sent.getId() + " sent to " + id);
        Map<String, Object> store = find("stores", sent.getStoreId());
        if (store == null) return Answer.error(404, "store_not_found", sent.getStoreId());
        for (OrderItemOutputDto item : sent.getItems()) {
            Map<String, Object> product = product(item.getProductId());
            if (!((List<?>) store.get("products")).contains(item.getProductId())) {
                return Answer.error(400, "product_not_in_store", product.get("name") + " is not made at " + store.get("name"));
            }
            // each photo's crop as the app sends it (fractions of the photo, the cropper's mode)
            for (OrderItemPagesOutputDto page : item.getPages() == null ? Collections.<OrderItemPagesOutputDto>emptyList() : item.getPages())
                for (OrderItemPagesLayerOutputDto layer : page.getLayers())
                    if (layer.getCrop() != null) System.out.println("order " + id + ": " + item.getProductId() + " " + layer.getCrop());
        }
        Order order = orders.get(id);
        if (order == null) {
            order = new Order();
            order.created = System.currentTimeMillis();
            order.device = device;
            order.statuses.add(status("persisted", order.created));
            orders.put(id, order);
        }
        order.sent = sent;
        order.price = price(sent.getItems(), sent.getCoupon());
        return ok(orderInput(order));
    }

    private Map<String, Object> orderInput(Order order) {
        Map<String, Object> store = find("stores", order.sent.getStoreId());
        List<Object> items = new ArrayList<>();
        for (OrderItemOutputDto item : order.sent.getItems()) {
            Map<String, Object> product = product(item.getProductId());
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("productId", item.getProductId());
            dto.put("product", productOfOrder(product));
            dto.put("quantity", item.getQuantity());
            dto.put("unitPrice", unitPrice(product, quantity(item)));
            dto.put("previewUrls", previewUrls(item));
            items.add(dto);
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("id", order.sent.getId());
        dto.put("user", user(order.sent));
        dto.put("items", items);
        dto.put("price", order.price);
        dto.put("dateCreation", order.created);
        dto.put("store", storeOfOrder(store));
        dto.put("estimatedPickupTime", pickupTime(order, store));
        return dto;
    }

    private Answer checkout(String id, String body) throws IOException {
        // The app's recap checks out its cart's items before the order is placed (OrderPlacer
        // puts it once paid for), so the price is computed from the items sent.
        Order order = orders.get(id);
        CheckoutDto checkout = moshi.adapter(CheckoutDto.class).fromJson(body);
        if (checkout.getSupportedPaymentPlatforms().isEmpty()) throw new BadRequest("no payment platform");
        Map<String, Object> coupon = coupon(checkout.getCoupon());
        // The code the app's order recap reads to reload the order without the coupon
        if (checkout.getCoupon() != null && coupon == null) {
            return Answer.error(400, "OS_INVALID_COUPON", checkout.getCoupon());
        }
        double pct = coupon == null ? 0 : ((Number) coupon.get("percentOff")).doubleValue();
        List<Object> detailed = new ArrayList<>();
        double raw = 0;
        for (CheckoutItemDto item : checkout.getItems()) {
            Map<String, Object> product = product(item.getProductId());
            double total = round(unitPrice(product, item.getQuantity()) * item.getQuantity());
            raw += total;
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("productId", item.getProductId());
            line.put("quantity", item.getQuantity());
            line.put("rawTotal", total);
            line.put("total", total);
            if (coupon != null) line.put("discountedTotal", round(total * (100 - pct) / 100));
            detailed.add(line);
        }
        raw = round(raw);
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("currency", data.get("currency"));
        dto.put("rawTotal", raw);
        dto.put("total", raw);
        if (coupon != null) {
            dto.put("discountedTotal", round(raw * (100 - pct) / 100));
            dto.put("coupon", pick(coupon, "code", "description"));
        }
        dto.put("remainingTotal", dto.containsKey("discountedTotal") ? dto.get("discountedTotal") : raw);
        dto.put("detailedPrice", detailed);
        // Payment is not rebuilt: no payment details, the first platform the app offers.
        dto.put("paymentPlatform", checkout.getSupportedPaymentPlatforms().get(0));
        if (order != null) order.price = price(order.sent.getItems(), checkout.getCoupon());
        return ok(dto);
    }

    private Answer history(String device) {
        List<Object> list = new ArrayList<>();
        synchronized (orders) {
            for (Order order : orders.values()) {
                if (device != null && order.device != null && !device.equals(order.device)) continue;
                int count = 0;
                List<String> previews = new ArrayList<>();
                for (OrderItemOutputDto item : order.sent.getItems()) {
                    count += quantity(item);
                    previews.addAll(previewUrls(item));
                }
                Map<String, Object> price = pick(order.price, "currency", "total", "discountedTotal");
                Map<String, Object> dto = new LinkedHashMap<>();
                dto.put("id", order.sent.getId());
                dto.put("dateCreation", order.created);
                dto.put("status", order.status);
                dto.put("itemCount", count);
                dto.put("price", price);
                dto.put("previewImages", previews);
                list.add(0, dto);
            }
        }
        return ok(Collections.singletonMap("orders", list));
    }

    private Answer details(String id) {
        Order order = orders.get(id);
        if (order == null) return Answer.error(404, "order_not_found", id);
        Map<String, Object> store = find("stores", order.sent.getStoreId());
        List<Object> items = new ArrayList<>();
        for (OrderItemOutputDto item : order.sent.getItems()) {
            Map<String, Object> product = product(item.getProductId());
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("productId", item.getProductId());
            dto.put("unitPrice", unitPrice(product, quantity(item)));
            dto.put("quantity", quantity(item));
            dto.put("previewUrls", previewUrls(item));
            dto.put("product", productOfOrder(product));
            dto.put("designId", item.getDesignId());
            dto.put("productPageId", item.getProductPageId());
            items.add(dto);
        }
        Map<String, Object> storeDto = storeOfOrder(store);
        storeDto.put("status", store.get("status"));
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("id", id);
        dto.put("dateCreation", order.created);
        dto.put("status", order.status);
        dto.put("estimatedPickupTime", pickupTime(order, store));
        dto.put("statuses", order.statuses);
        dto.put("price", order.price);
        dto.put("store", storeDto);
        dto.put("user", user(order.sent));
        dto.put("items", items);
        // A refund can be asked for (on the order's refund page) until one is.
        if (!order.status.startsWith("refund")) dto.put("refundUrl", "{server}/api/v1/orders/" + id + "/refund");
        return ok(dto);
    }

    /** The order's refund page (opened by the app in a web view): its button asks for the refund, then closes the page. */
    private Answer refundPage(String id) {
        if (!orders.containsKey(id)) return Answer.error(404, "order_not_found", id);
        return new Answer(200, "<html><body><h1>Refund of order " + id + "</h1>"
                + "<button onclick=\"fetch(location.href,{method:'POST'}).then(function(){Android.pictaClose()})\">Ask for a refund</button>"
                + "</body></html>");
    }

    /** A refund asked for on the refund page: the order's status becomes refund_pending. */
    private Answer refund(String id) {
        Order order = orders.get(id);
        if (order == null) return Answer.error(404, "order_not_found", id);
        order.status = "refund_pending";
        order.statuses.add(status("refund_pending", System.currentTimeMillis()));
        return ok(Collections.singletonMap("status", order.status));
    }

    /** The data file's coupon of the code asked for (any case), none when there is no such coupon. */
    private Answer recoverCoupon(String code) {
        if (code == null) throw new BadRequest("no coupon");
        List<Object> found = new ArrayList<>();
        Map<String, Object> coupon = coupon(code);
        if (coupon != null) found.add(pick(coupon, "code", "description"));
        return ok(Collections.singletonMap("coupons", found));
    }

    private Answer validateEmail(String email) {
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("isValid", EMAIL.matcher(email.trim()).matches());
        return ok(dto);
    }

    private Answer validateUser(UserInfoDto user, String device) {
        if (!EMAIL.matcher(user.getEmail().trim()).matches()) return Answer.error(400, "invalid_email", user.getEmail());
        if (user.getFirstName().trim().isEmpty()) return Answer.error(400, "invalid_first_name", "first name is empty");
        if (user.getLastName().trim().isEmpty()) return Answer.error(400, "invalid_last_name", "last name is empty");
        if (user.getPhoneNumber().replaceAll("\\D", "").length() < 7) return Answer.error(400, "invalid_phone_number", user.getPhoneNumber());
        profiles.put(String.valueOf(device), user);
        return new Answer(200, "");
    }

    /** The data file's surveys of the type asked for (all of them when none is). */
    private Answer surveys(String type) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> survey : list("surveys")) {
            if (type == null || type.equals(survey.get("type"))) found.add(pick(survey, "id", "html"));
        }
        return ok(Collections.singletonMap("surveys", found));
    }

    /** The help centre's articles: all, a section's, or those whose title holds the search words. */
    private Answer helpArticles(String[] p, String words) {
        String path = String.join("/", Arrays.copyOfRange(p, 2, p.length));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> article : list("helpArticles")) {
            String section = String.valueOf(((Number) article.get("section_id")).longValue());
            String title = String.valueOf(article.get("title")).toLowerCase(Locale.ROOT);
            if (path.equals("articles.json") || path.equals("sections/" + section + "/articles.json")
                    || path.equals("articles/search.json") && words != null && title.contains(words.toLowerCase(Locale.ROOT))) {
                found.add(article);
            }
        }
        if (found.isEmpty() && !path.equals("articles/search.json") && !path.equals("articles.json")) {
            return Answer.error(404, "not_found", "GET /api/v2/help_center/" + path);
        }
        return ok(Collections.singletonMap(path.equals("articles/search.json") ? "results" : "articles", found));
    }

    /**
     * The variants of the features the device sent: the first variant a device reports for a
     * feature stays its variant, so later batches are answered with it.
     */
    private Answer features(FeaturesDto sent, String device) {
        Map<String, String> assigned = variants.computeIfAbsent(String.valueOf(device), d -> new ConcurrentHashMap<>());
        List<FeatureDto> answer = new ArrayList<>();
        for (FeatureDto feature : sent.getFeatures()) {
            String variant = assigned.computeIfAbsent(feature.getId(), id -> feature.getVariant().getId());
            answer.add(new FeatureDto(feature.getId(), new FeatureVariantDto(variant)));
        }
        return new Answer(200, moshi.adapter(FeaturesDto.class).toJson(new FeaturesDto(answer)));
    }

    /** Subscribes the device's email and phone number to the Renberix messages. */
    private Answer subscribe(SubscribeDto subscription, String device) {
        if (!EMAIL.matcher(subscription.getEmail().trim()).matches()) return new Answer(400, json.toJson("invalid email " + subscription.getEmail()));
        subscriptions.put(String.valueOf(device), subscription);
        return new Answer(200, "");
    }

    /** Where the app uploads an image or a PDF of the given hash, size and type: {server}/upload/KEY. */
    private Answer uploadUrls(String hash, String byteSize, String mimeType) {
        if (hash == null || !hash.matches("[A-Za-z0-9_-]+")) throw new BadRequest("hash " + hash);
        if (byteSize == null || !byteSize.matches("\\d+") || Long.parseLong(byteSize) <= 0) throw new BadRequest("byteSize " + byteSize);
        boolean pdf = "application/pdf".equals(mimeType);
        if (mimeType == null || !(pdf || mimeType.startsWith("image/"))) return Answer.error(400, "unsupported_type", String.valueOf(mimeType));
        String key = hash + "." + (pdf ? "pdf" : mimeType.substring("image/".length()).replace("jpeg", "jpg"));
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("uploadableUrl", "{server}/upload/" + key);
        dto.put("storageKey", key);
        return ok(dto);
    }

    /** Keeps an uploaded image under its key (PUT /upload/KEY); false for a key no upload URL names. */
    boolean upload(String key, byte[] bytes) {
        if (!key.matches("[A-Za-z0-9_-]+\\.[a-z]+")) return false;
        uploads.put(key, bytes);
        return true;
    }

    /**
     * A part of a legacy upload from byte {@code first} on (the bytes stored before it kept); the
     * bytes now stored, null for a key that is no upload's.
     */
    byte[] uploadPart(String key, long first, byte[] part) {
        if (!key.matches("[A-Za-z0-9_-]+\\.[a-z]+")) return null;
        byte[] before = uploads.getOrDefault(key, new byte[0]);
        byte[] stored = Arrays.copyOf(before, (int) Math.min(first, before.length) + part.length);
        System.arraycopy(part, 0, stored, (int) Math.min(first, before.length), part.length);
        uploads.put(key, stored);
        return stored;
    }

    /** An uploaded image (GET /upload/KEY), null when none was uploaded under that key. */
    byte[] uploaded(String key) {
        return uploads.get(key);
    }

    // ---- pricing and order parts

    /** Totals of the items at the tier prices of their quantities, less the coupon if it is one. */
    private Map<String, Object> price(List<OrderItemOutputDto> items, String couponCode) {
        double raw = 0;
        for (OrderItemOutputDto item : items) {
            raw += round(unitPrice(product(item.getProductId()), quantity(item)) * quantity(item));
        }
        raw = round(raw);
        Map<String, Object> coupon = coupon(couponCode);
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("currency", data.get("currency"));
        price.put("total", raw);
        price.put("rawTotal", raw);
        double remaining = raw;
        if (coupon != null) {
            remaining = round(raw * (100 - ((Number) coupon.get("percentOff")).doubleValue()) / 100);
            price.put("discountedTotal", remaining);
        }
        price.put("remainingTotal", remaining);
        price.put("prepaidType", "none");
        return price;
    }

    private double unitPrice(Map<String, Object> product, int quantity) {
        for (Object t : (List<?>) product.get("tiers")) {
            Map<String, Object> tier = map(t);
            Number to = (Number) tier.get("to");
            if (quantity >= ((Number) tier.get("from")).intValue() && (to == null || quantity <= to.intValue())) {
                return ((Number) tier.get("unitPrice")).doubleValue();
            }
        }
        throw new BadRequest("no price of " + product.get("id") + " for quantity " + quantity);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static int quantity(OrderItemOutputDto item) {
        try {
            int quantity = Integer.parseInt(item.getQuantity().trim());
            if (quantity > 0) return quantity;
        } catch (NumberFormatException ignored) {
        }
        throw new BadRequest("quantity " + item.getQuantity() + " of " + item.getProductId());
    }

    private static List<String> previewUrls(OrderItemOutputDto item) {
        List<String> urls = new ArrayList<>();
        if (item.getPages() != null) {
            for (OrderItemPagesOutputDto page : item.getPages()) {
                for (OrderItemPagesLayerOutputDto layer : page.getLayers()) {
                    if (layer.getUrl() != null) urls.add(layer.getUrl());
                    else if (layer.getStorageKey() != null) urls.add("{server}/upload/" + layer.getStorageKey());
                }
            }
        }
        return urls;
    }

    private Map<String, Object> coupon(String code) {
        if (code == null) return null;
        for (Map<String, Object> c : list("coupons")) {
            if (code.trim().equalsIgnoreCase((String) c.get("code"))) return c;
        }
        return null;
    }

    private Map<String, Object> product(String id) {
        Map<String, Object> product = find("products", id);
        if (product == null) product = appProducts.get(id);
        if (product == null) throw new BadRequest("unknown product " + id);
        return product;
    }

    private static Map<String, Object> productOfOrder(Map<String, Object> product) {
        Map<String, Object> dto = pick(product, "id");
        dto.put("labels", pick(product, "name", "shortName"));
        return dto;
    }

    private static Map<String, Object> storeOfOrder(Map<String, Object> store) {
        Map<String, Object> dto = pick(store, "id", "phoneNumber", "brand", "name", "address", "coordinates", "timezone");
        dto.put("capabilities", Collections.singletonMap("products", store.get("products")));
        return dto;
    }

    private static Map<String, Object> user(OrderOutputDto sent) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("email", sent.getUser().getEmail());
        user.put("firstName", sent.getUser().getFirstName());
        user.put("lastName", sent.getUser().getLastName());
        user.put("phoneNumber", sent.getUser().getPhoneNumber());
        return user;
    }

    private static long pickupTime(Order order, Map<String, Object> store) {
        return order.created + ((Number) store.get("pickupHours")).longValue() * 3600_000L;
    }

    private static Map<String, Object> status(String status, long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("status", status);
        dto.put("date", format.format(new Date(time)));
        return dto;
    }

    // ---- the support chatbot (legacy ChatbotApiManager): one conversation, kept in memory; the bot's
    // intents (keywords, action, speech) and greetings come from the data file's "chatbot"

    /** The conversation since its first message; the bot greets first when it is empty. */
    private Answer chatStart(JsonObject sent) {
        synchronized (messages) {
            if (messages.isEmpty()) {
                Map<String, Object> greetings = map(map(data.get("chatbot")).get("greetings"));
                boolean product = sent.has("dialog_product_view") && sent.get("dialog_product_view").getAsBoolean();
                Object greeting = greetings.get(product ? "product" : "default");
                messages.add(chatMessage("steve", String.valueOf(greeting), null, null, "input.welcome", null, 1.0));
            }
            return chatAnswer(null, new ArrayList<>(messages));
        }
    }

    /**
     * Stores the user's message and the bot's answer: the intent of the data file with the largest
     * share of the text's words among its keywords (that share is the score); none matching gives
     * the fallback, score 0.
     */
    private Answer chatCreate(JsonObject sent) {
        String text = sent.has("text") ? sent.get("text").getAsString() : "";
        if (text.trim().isEmpty()) throw new BadRequest("no text");
        Map<String, Object> chatbot = map(data.get("chatbot"));
        String[] words = text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim().split(" ");
        Map<String, Object> best = map(chatbot.get("fallback"));
        double bestScore = 0;
        for (Object intent : (List<?>) chatbot.get("intents")) {
            List<?> keywords = (List<?>) map(intent).get("keywords");
            int hits = 0;
            for (String word : words) {
                if (keywords.contains(word)) hits++;
            }
            double score = words.length == 0 ? 0 : (double) hits / words.length;
            if (score > bestScore) {
                best = map(intent);
                bestScore = score;
            }
        }
        synchronized (messages) {
            JsonObject request = chatMessage("user", text, sent, null, null, null, 0);
            messages.add(request);
            JsonObject answer = chatMessage("steve", String.valueOf(best.get("speech")), sent, (String) best.get("action"),
                    String.valueOf(best.get("name")), text, bestScore);
            messages.add(answer);
            List<JsonObject> reply = new ArrayList<>();
            reply.add(answer);
            return chatAnswer(request, reply);
        }
    }

    /** The messages after last_msg_id, or from msg_id on. */
    private Answer chatGet(JsonObject sent) {
        boolean including = sent.has("msg_id");
        String id = (including ? sent.get("msg_id") : sent.get("last_msg_id")).getAsString();
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).get("id").getAsString().equals(id)) {
                    return chatAnswer(null, new ArrayList<>(messages.subList(including ? i : i + 1, messages.size())));
                }
            }
        }
        return Answer.error(404, "message_not_found", id);
    }

    private JsonObject chatMessage(String from, String text, JsonObject sent, String action, String intent, String query, double score) {
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("conversation_id", "conversation-1");
        message.addProperty("date_creation", String.valueOf(System.currentTimeMillis()));
        message.addProperty("from_id", from);
        message.addProperty("text", text);
        if (sent != null) {
            for (String key : new String[]{"category", "subcategory", "team"}) {
                if (sent.has(key)) message.add(key, sent.get(key));
            }
        }
        if (intent != null) {
            message.addProperty("detected_intent", intent);
            JsonObject result = new JsonObject();
            if (action != null) result.addProperty("action", action);
            if (query != null) result.addProperty("resolvedQuery", query);
            result.addProperty("score", score);
            JsonObject metadata = new JsonObject();
            metadata.addProperty("intentName", intent);
            result.add("metadata", metadata);
            JsonObject fulfillment = new JsonObject();
            fulfillment.addProperty("speech", text);
            result.add("fulfillment", fulfillment);
            JsonObject ai = new JsonObject();
            ai.addProperty("id", UUID.randomUUID().toString());
            ai.addProperty("lang", "en");
            ai.addProperty("timestamp", message.get("date_creation").getAsString());
            ai.add("result", result);
            message.add("ai_response", ai);
        }
        return message;
    }

    private static Answer chatAnswer(JsonObject request, List<JsonObject> list) {
        JsonObject result = new JsonObject();
        if (request != null) result.add("request_message", request);
        JsonArray array = new JsonArray();
        for (JsonObject message : list) array.add(message);
        result.add("messages", array);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return new Answer(200, answer.toString());
    }

    // ---- legacy onboardings (MarketingDialogApiManager, UpdateOnboardingManager): pages of the data file

    private Answer onboarding(String id) {
        Map<String, Object> onboarding = find("onboardings", id);
        if (onboarding == null) return Answer.error(404, "onboarding_not_found", id);
        return ok(page(onboarding));
    }

    /** An onboarding as the app reads it: a landing page (id, html) or a marketing dialog (id, title, label, button, action…). */
    private static Map<String, Object> page(Map<String, Object> onboarding) {
        Map<String, Object> page = new LinkedHashMap<>(onboarding);
        page.remove("version");
        return page;
    }

    /** The page of the newest version after {@code from} up to {@code to}: what the upgrade brought. */
    private Answer upgradeOnboarding(int from, int to) {
        Map<String, Object> newest = null;
        for (Map<String, Object> onboarding : list("onboardings")) {
            if (!(onboarding.get("version") instanceof Number)) continue;
            int version = ((Number) onboarding.get("version")).intValue();
            if (version > from && version <= to && (newest == null || version > ((Number) newest.get("version")).intValue())) {
                newest = onboarding;
            }
        }
        if (newest == null) return Answer.error(404, "no_onboarding", from + ".." + to);
        return ok(page(newest));
    }

    // ---- Impact page loads (ImpactService): an app opening from an affiliate link

    /** Keeps the page load and answers the click id an order carries later; a load without its page is refused. */
    Answer impact(String method, String path, String body) {
        if (!method.equals("POST") || !path.equals("PageLoad")) return Answer.error(404, "not_found", method + " /impact/" + path);
        JsonObject load = JsonParser.parseString(body).getAsJsonObject();
        JsonObject answer = new JsonObject();
        String page = load.has("PageUrl") ? load.get("PageUrl").getAsString() : "";
        answer.addProperty("landingPage", page);
        if (page.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("field", "PageUrl");
            error.addProperty("level", "ERROR");
            error.addProperty("message", "PageUrl is required");
            JsonArray errors = new JsonArray();
            errors.add(error);
            answer.add("errors", errors);
            return new Answer(200, answer.toString());
        }
        pageLoads.add(load);
        answer.addProperty("clickId", "click-" + pageLoads.size());
        return new Answer(200, answer.toString());
    }

    // ---- legacy RPC: the body is the JSON array of the method's arguments

    @SuppressWarnings("unchecked")
    Answer rpc(String method, String body, String device) {
        JsonArray args = JsonParser.parseString(body.isEmpty() ? "[]" : body).getAsJsonArray();
        switch (method) {
            case "echo":
                return new Answer(200, args.get(0).toString());
            case "getABFeatures":
                return new Answer(200, gson.toJson(data.get("abFeatures")));
            case "persistImage": {
                // A copy of the image (at the URL given, a Google photo, or its bytes in Base64) kept by the server,
                // answered with where it serves it.
                String key = "persisted-" + (images.size() + 1) + ".jpg";
                String image = args.get(0).getAsString();
                try (InputStream in = image.startsWith("http") ? new java.net.URL(image).openStream()
                        : new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(image))) {
                    uploads.put(key, in.readAllBytes());
                } catch (IOException | IllegalArgumentException e) {
                    return Answer.error(502, "image_unreachable", String.valueOf(e));
                }
                images.add(args.get(0).getAsString());
                System.out.println("image persisted: " + (image.startsWith("http") ? image : "(bytes)") + " as " + key + ", " + uploads.get(key).length + " bytes");
                return new Answer(200, gson.toJson("{server}/image.jpg?gs_filename=" + key));
            }
            case "registerDevice2":
                devices.put(String.valueOf(device), args.get(0));
                return new Answer(200, "");
            case "orderPrint3": {
                // The legacy order (PrintOrderMulti) as posted, kept as persisted by the server.
                JsonObject order = args.get(0).getAsJsonObject();
                if (!order.has("id")) throw new BadRequest("order without id");
                order.addProperty("status", "persisted");
                legacyOrders.put(order.get("id").getAsString(), order);
                return new Answer(200, order.toString());
            }
            case "getOrders":
            case "getOrders2": {
                // The posted legacy orders, all of them or those of the ids given (getOrders is
                // the older form, called by Orders.getFreshOrders/refreshOrder).
                JsonArray found = new JsonArray();
                JsonElement ids = args.size() > 0 ? args.get(0) : null;
                synchronized (legacyOrders) {
                    for (JsonObject order : legacyOrders.values()) {
                        if (ids == null || ids.isJsonNull() || ids.getAsJsonArray().contains(order.get("id"))) found.add(order);
                    }
                }
                return new Answer(200, found.toString());
            }
            case "cancelOrder": {
                JsonObject order = legacyOrders.get(args.get(0).getAsString());
                if (order == null) return Answer.error(404, "order_not_found", args.get(0).getAsString());
                // Canceled as PrintOrderMulti.cancelLocally does: failed permanently, error CANCELED (11).
                order.addProperty("status", "failed_permanently");
                order.addProperty("errorCode", 11);
                return new Answer(200, order.toString());
            }
            case "applyPrintCoupon7": {
                // The legacy coupon check (CouponResponse): the amounts are quantities by legacy
                // product id, priced as the order's items are; an unknown coupon answers an error.
                String code = args.get(0).getAsString();
                double raw = 0;
                for (Map.Entry<String, JsonElement> amount : args.get(1).getAsJsonObject().entrySet()) {
                    int quantity = amount.getValue().getAsInt();
                    raw += round(unitPrice(product(amount.getKey()), quantity) * quantity);
                }
                raw = round(raw);
                Map<String, Object> coupon = coupon(code);
                JsonObject answer = new JsonObject();
                answer.addProperty("originalPrice", raw);
                answer.add("promotedCoupons", new JsonArray());
                if (coupon == null) {
                    // a refused coupon is answered with the data file's coupons the user may take instead
                    for (Map<String, Object> offered : list("coupons")) {
                        JsonObject promoted = new JsonObject();
                        promoted.addProperty("code", String.valueOf(offered.get("code")));
                        promoted.addProperty("percentage", ((Number) offered.get("percentOff")).intValue());
                        promoted.addProperty("condition", String.valueOf(offered.get("description")));
                        answer.getAsJsonArray("promotedCoupons").add(promoted);
                    }
                    answer.addProperty("discount", 0);
                    answer.addProperty("errorMessage", "Unknown coupon '" + code + "'");
                } else {
                    int percentOff = ((Number) coupon.get("percentOff")).intValue();
                    answer.addProperty("discount", round(raw - round(raw * (100 - percentOff) / 100.0)));
                    JsonObject applied = new JsonObject();
                    applied.addProperty("coupon", code.trim().toLowerCase());
                    applied.addProperty("value", percentOff);
                    answer.add("coupon", applied);
                }
                return new Answer(200, answer.toString());
            }
            case "getUploadInfo3": {
                // Where a legacy upload goes (CloudStorageImage): the file already stored whole
                // answers its upload date, otherwise the URL to put it to and the bytes stored so far.
                String fileId = args.get(1).getAsString();
                long size = args.get(2).getAsLong();
                String type = args.get(3).isJsonNull() ? "" : args.get(3).getAsString();
                String key = fileId + "." + (type.startsWith("image/") ? type.substring("image/".length()).replace("jpeg", "jpg") : "bin");
                byte[] stored = uploads.get(key);
                JsonObject image = new JsonObject();
                image.addProperty("bucket", "uploads");
                image.addProperty("id", key);
                image.addProperty("length", size);
                if (stored != null && stored.length == size) {
                    image.addProperty("dateUploaded", Instant.ofEpochSecond(System.currentTimeMillis() / 1000).toString());
                } else {
                    JsonObject url = new JsonObject();
                    url.addProperty("value", "{server}/upload/" + key);
                    image.add("uploadUrl", url);
                    image.addProperty("range", stored == null ? 0 : stored.length);
                }
                return new Answer(200, image.toString());
            }
            case "getDuplexCardTemplates2":
                // The legacy cards' templates by celebration, and the default backs, from the data file.
                return new Answer(200, gson.toJson(data.get("cardTemplates")));
            case "getProducts": {
                // The legacy catalogue (PrintProduct by id): the data file's products (their ids are
                // the app's), priced at their first tier.
                JsonObject products = new JsonObject();
                for (Map<String, Object> product : list("products")) {
                    String id = String.valueOf(product.get("id"));
                    Map<String, Object> size = map(product.get("size"));
                    List<Object> tiers = (List<Object>) product.get("tiers");
                    Object price = map(tiers.get(0)).get("unitPrice");
                    JsonObject legacy = new JsonObject();
                    legacy.addProperty("id", id);
                    legacy.addProperty("size", String.valueOf(product.get("format")));
                    legacy.addProperty("min", (Number) size.get("min"));
                    legacy.addProperty("max", (Number) size.get("max"));
                    legacy.addProperty("price", (Number) price);
                    legacy.addProperty("priceB", (Number) price);
                    products.add(id, legacy);
                }
                return new Answer(200, products.toString());
            }
            case "getPrintStores6": {
                // The legacy store search (PrintStore): the stores of the data file around the
                // point, nearest first, with their products under their ids.
                JsonArray found = new JsonArray();
                for (Map<String, Object> store : storesAround(args.get(0).getAsDouble(), args.get(1).getAsDouble())) {
                    found.add(legacyStore(store));
                }
                return new Answer(200, found.toString());
            }
            case "reportAdjustTracking":
                trackings.add(args.get(0));
                return new Answer(200, "");
            case "help":
                // The contact form and the help dialog: the message, the email and the app's diagnostics.
                System.out.println("help received: " + args.get(0));
                return new Answer(200, "");
            default:
                return Answer.error(404, "no_such_method", method);
        }
    }

    // ---- feed: publications and the profiles of their authors

    Answer feed(String method, String[] p, Map<String, String> query, String body, String personId) {
        String route = method + " " + p[0];
        switch (route) {
            case "GET publications":
                return publications(query);
            case "POST publication":
                if (p.length == 1) {
                    JsonObject publication = JsonParser.parseString(body).getAsJsonObject();
                    if (!publication.has("id") || publication.get("id").getAsString().isEmpty()) {
                        publication.addProperty("id", UUID.randomUUID().toString());
                    }
                    publication.addProperty("publicationDateTimeStamp", System.currentTimeMillis());
                    // a post sent without a target (the app's own) is a user's post, listed with the community's
                    if (!publication.has("target")) publication.addProperty("target", "user");
                    publications.add(0, publication);
                    if (publication.has("personId") && feedProfiles.containsKey(publication.get("personId").getAsString())) {
                        JsonObject profile = feedProfiles.get(publication.get("personId").getAsString());
                        if (!profile.has("post_ids")) profile.add("post_ids", new JsonArray());
                        profile.getAsJsonArray("post_ids").add(publication.get("id"));
                    }
                    return new Answer(200, publication.toString());
                }
                if (p.length == 3 && p[2].equals("comment")) {
                    for (JsonObject publication : publications) {
                        if (publication.has("id") && publication.get("id").getAsString().equals(p[1])) {
                            JsonObject comment = JsonParser.parseString(body).getAsJsonObject();
                            comment.addProperty("id", UUID.randomUUID().toString());
                            comment.addProperty("date", System.currentTimeMillis());
                            if (!publication.has("comments")) publication.add("comments", new JsonArray());
                            publication.getAsJsonArray("comments").add(comment);
                            return new Answer(200, comment.toString());
                        }
                    }
                    return Answer.error(404, "publication_not_found", p[1]);
                }
                break;
            case "POST userProfil":
            case "PUT userProfil":
                if (personId == null) throw new BadRequest("no quarera-personId");
                JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
                JsonObject profile = feedProfiles.get(personId);
                if (profile == null) {
                    if (method.equals("PUT")) return Answer.error(404, "profile_not_found", personId);
                    profile = new JsonObject();
                    profile.addProperty("id", personId);
                    profile.addProperty("dateCreation", String.valueOf(System.currentTimeMillis()));
                    profile.addProperty("deleted", false);
                    profile.add("post_ids", new JsonArray());
                    feedProfiles.put(personId, profile);
                }
                if (sent.has("user_name")) profile.add("user_name", sent.get("user_name"));
                return new Answer(200, profile.toString());
            case "GET userProfil":
                JsonObject found = personId == null ? null : feedProfiles.get(personId);
                if (found == null) return Answer.error(404, "profile_not_found", String.valueOf(personId));
                JsonObject answer = found.deepCopy();
                JsonArray posts = new JsonArray();
                for (JsonObject publication : publications) {
                    if (publication.has("personId") && publication.get("personId").getAsString().equals(personId)) posts.add(publication);
                }
                answer.add("posts", posts);
                return new Answer(200, answer.toString());
        }
        return Answer.error(404, "not_found", method + " /" + String.join("/", p));
    }

    /** The HTML page of an article of the feed, or null where the data file has none of that name. */
    byte[] article(String name) {
        return articles.has(name) ? articles.get(name).getAsString().getBytes(StandardCharsets.UTF_8) : null;
    }

    /** Newest first, filtered by the given fields; the cursor is the index of the next page. */
    private Answer publications(Map<String, String> query) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject publication : publications) {
            if (matches(publication, "target", query.get("target")) && matches(publication, "category", query.get("category"))
                    && (query.get("tag") == null || (publication.has("tags") && publication.getAsJsonArray("tags").contains(gson.toJsonTree(query.get("tag")))))) {
                matching.add(publication);
            }
        }
        int from = query.containsKey("cursor") ? Integer.parseInt(query.get("cursor")) : 0;
        int to = Math.min(matching.size(), from + FEED_PAGE);
        JsonObject answer = new JsonObject();
        JsonArray feed = new JsonArray();
        for (int i = from; i < to; i++) feed.add(matching.get(i));
        answer.add("feed", feed);
        answer.addProperty("more", to < matching.size());
        if (to < matching.size()) answer.addProperty("next_cursor", String.valueOf(to));
        return new Answer(200, answer.toString());
    }

    private static boolean matches(JsonObject publication, String field, String value) {
        return value == null || (publication.has(field) && value.equals(publication.get(field).getAsString()));
    }

    // ---- stores: one list of the data file for the new API and the legacy RPC

    /** How far from a searched point a store is still listed. */
    private static final double STORE_RADIUS_KM = 80;

    /** The data file's stores within STORE_RADIUS_KM of the point, nearest first. */
    private List<Map<String, Object>> storesAround(double latitude, double longitude) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> store : list("stores")) {
            if (distanceKm(store, latitude, longitude) <= STORE_RADIUS_KM) found.add(store);
        }
        found.sort((a, b) -> Double.compare(distanceKm(a, latitude, longitude), distanceKm(b, latitude, longitude)));
        return found;
    }

    private static double distanceKm(Map<String, Object> store, double latitude, double longitude) {
        Map<String, Object> at = map(store.get("coordinates"));
        double lat1 = Math.toRadians(((Number) at.get("latitude")).doubleValue());
        double lat2 = Math.toRadians(latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude - ((Number) at.get("longitude")).doubleValue());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private Answer nearbyStores(String latitude, String longitude) {
        if (latitude == null || longitude == null) throw new BadRequest("latitude and longitude are required");
        List<Object> stores = new ArrayList<>();
        for (Map<String, Object> store : storesAround(Double.parseDouble(latitude), Double.parseDouble(longitude))) {
            stores.add(storeDto(store));
        }
        return ok(Collections.singletonMap("stores", stores));
    }

    private Answer storeById(String id) {
        Map<String, Object> store = find("stores", id);
        if (store == null) return Answer.error(404, "store_not_found", id);
        return ok(storeDto(store));
    }

    /** A store as the API gives it: pickup after its pickup hours from now, its opening hours this week. */
    private static Map<String, Object> storeDto(Map<String, Object> store) {
        Map<String, Object> dto = storeOfOrder(store);
        dto.put("status", store.get("status"));
        dto.put("estimatedPickupTime", System.currentTimeMillis() + ((Number) store.get("pickupHours")).longValue() * 3600_000L);
        if (store.get("note") != null) dto.put("note", store.get("note"));
        if (store.get("openTime") != null) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            day.setTimeZone(TimeZone.getTimeZone(String.valueOf(store.get("timezone"))));
            List<Object> hours = new ArrayList<>();
            for (int d = 0; d < 7; d++) {
                Map<String, Object> open = new LinkedHashMap<>();
                open.put("day", day.format(new Date(System.currentTimeMillis() + d * 86_400_000L)));
                open.put("openTime", store.get("openTime"));
                open.put("closeTime", store.get("closeTime"));
                hours.add(open);
            }
            dto.put("openingHours", hours);
        }
        return dto;
    }

    /**
     * A store as the legacy RPC gives it (PrintStore's fields); its pickup time is left to the app. Besides its products
     * it makes those of the app's catalogue that the data file lacks, of a kind it makes (a store that makes prints
     * makes the app's other print sizes).
     */
    @SuppressWarnings("unchecked")
    private JsonObject legacyStore(Map<String, Object> store) {
        Map<String, Object> address = map(store.get("address"));
        Map<String, Object> at = map(store.get("coordinates"));
        JsonObject legacy = new JsonObject();
        legacy.addProperty("id", String.valueOf(store.get("id")));
        legacy.addProperty("latitude", (Number) at.get("latitude"));
        legacy.addProperty("longitude", (Number) at.get("longitude"));
        legacy.addProperty("name", String.valueOf(store.get("name")));
        legacy.addProperty("address", String.valueOf(address.get("streetAddress")));
        legacy.addProperty("city", String.valueOf(address.get("city")));
        legacy.addProperty("state", String.valueOf(address.get("stateCode")));
        legacy.addProperty("zipCode", String.valueOf(address.get("zipCode")));
        legacy.addProperty("phone", String.valueOf(store.get("phoneNumber")));
        legacy.addProperty("timeZone", String.valueOf(store.get("timezone")));
        legacy.addProperty("status", "online".equals(store.get("status")) ? "ACTIVE" : "TEMPORARY_CLOSED");
        JsonArray products = new JsonArray();
        for (Object product : (List<Object>) store.get("products")) products.add(String.valueOf(product));
        for (String id : appProducts.keySet()) {
            String kind = id.substring(0, id.indexOf('_') + 1);
            if (find("products", id) == null && ((List<?>) store.get("products")).stream().anyMatch(made -> String.valueOf(made).startsWith(kind))) products.add(id);
        }
        legacy.add("supportedProducts", products);
        return legacy;
    }

    // ---- data file

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object list = data.get(key);
        return list == null ? Collections.emptyList() : (List<Map<String, Object>>) list;
    }

    private Map<String, Object> find(String key, String id) {
        for (Map<String, Object> item : list(key)) {
            if (String.valueOf(item.get("id")).equals(id)) return item;
        }
        return null;
    }

    /** The items whose field holds value, by rank where they have one. */
    private List<Map<String, Object>> where(String key, String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : list(key)) {
            if (value.equals(item.get(field))) found.add(item);
        }
        found.sort((a, b) -> Double.compare(rank(a), rank(b)));
        return found;
    }

    private static double rank(Map<String, Object> item) {
        Object rank = item.get("rank");
        return rank instanceof Number ? ((Number) rank).doubleValue() : 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String key : keys) {
            if (from.get(key) != null) picked.put(key, from.get(key));
        }
        return picked;
    }
}
