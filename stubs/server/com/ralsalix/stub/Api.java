/*
 * Api: the /api/... part of the test STAND-IN for the app's REST server (see StubServer).
 * One instance holds all in-memory state, loaded from the classpath resource /seed.json;
 * every read reflects earlier writes. Only the endpoints the app's Retrofit interfaces call exist.
 */
package com.ralsalix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralsalix.stub.StubServer.HttpError;
import com.ralsalix.stub.StubServer.Req;
import com.ralsalix.stub.StubServer.Resp;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api {

    private static final String IMAGES = StubServer.BASE + "/images/";

    private final Map<String, JsonObject> publishers = new LinkedHashMap<>();
    private final Map<String, JsonObject> titles = new LinkedHashMap<>();
    private final Map<String, JsonObject> issues = new LinkedHashMap<>();   // file order = order within a title
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, JsonObject> parental = new LinkedHashMap<>();  // userId -> {ageLimit,isActive,passcode}
    private final List<JsonObject> bookshelf = new ArrayList<>();
    private final List<JsonObject> lists = new ArrayList<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final List<JsonObject> swipeGroups = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();            // token -> userId
    final JsonArray hits = new JsonArray();                                 // /track hits
    private int seq;

    Api() {
        JsonObject seed;
        try (InputStream in = Api.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("/seed.json is not on the classpath");
            seed = StubServer.GSON.fromJson(new String(StubServer.readAll(in), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object[] m : new Object[][]{{"publishers", publishers}, {"titles", titles}, {"issues", issues},
                {"users", users}, {"accessGroups", groups}}) {
            @SuppressWarnings("unchecked") Map<String, JsonObject> map = (Map<String, JsonObject>) m[1];
            for (JsonElement e : seed.getAsJsonArray((String) m[0])) map.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("parentalControls").entrySet()) {
            parental.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (Object[] l : new Object[][]{{"bookshelf", bookshelf}, {"customLists", lists}, {"ratings", ratings},
                {"swipeGroups", swipeGroups}}) {
            @SuppressWarnings("unchecked") List<JsonObject> list = (List<JsonObject>) l[1];
            for (JsonElement e : seed.getAsJsonArray((String) l[0])) list.add(e.getAsJsonObject());
        }
    }

    // ------------------------------------------------------------------------------------ routing

    Resp handle(Req r) {
        String[] s = Arrays.copyOfRange(r.seg, 1, r.seg.length);   // segments after "api"
        // users and authentication
        if (r.is("POST", "authenticate", 1)) return login(r);
        if (r.is("GET", "authenticate/user", 1)) return authenticatedUser(r);
        if (r.is("GET", "users/*", 1)) return Resp.ok(userJson(get(users, s[1], "user")));
        if (r.is("POST", "user/register/free", 1)) return register(r);
        if (r.is("POST", "user/password/reset", 1)) {
            if (findUserByEmail(r.p("email")) == null) throw new HttpError(404, "unknown e-mail");
            return Resp.ok(obj("message", "Password reset instructions were sent to " + r.p("email")));
        }
        // titles, issues, pages, publishers
        if (r.is("GET", "titles/all", 1)) return Resp.ok(arr(titles.values(), t -> titleJson(t, false)));
        if (r.is("GET", "titles/bypub/*", 1)) {
            get(publishers, s[2], "publisher");
            return Resp.ok(arr(filter(titles.values(), t -> s[2].equals(s(t, "publisherId"))), t -> titleJson(t, false)));
        }
        if (r.is("GET", "titles/*/issues", 1)) return Resp.ok(titleJson(get(titles, s[1], "title"), true));
        if (r.is("GET", "titles/*", 1)) return Resp.ok(titleJson(get(titles, s[1], "title"), false));
        if (r.is("GET", "m/titles", 1)) return titleGroups();
        if (r.is("GET", "m/titles/key/*", 1)) {
            String key = s[3].toLowerCase();
            return Resp.ok(arr(filter(sortedTitles(), t -> s(t, "titleSortName").toLowerCase().startsWith(key)),
                    t -> titleJson(t, false)));
        }
        if (r.is("GET", "issues", 1)) return Resp.ok(arr(issues.values(), this::issueJson));
        if (r.is("GET", "m/issues/free", 1)) return Resp.ok(arr(filter(issues.values(), i -> b(i, "isFree")), this::issueJson));
        if (r.is("GET", "issues/*", 1)) return Resp.ok(issueJson(get(issues, s[1], "issue")));
        if (r.is("GET", "issues/*/pages/reader/m", 1)) return pages(get(issues, s[1], "issue"));
        if (r.is("GET", "publishers", 1)) return Resp.ok(arr(publishers.values(), p -> publisherJson(p, false)));
        if (r.is("GET", "publishers/*", 1)) return Resp.ok(publisherJson(get(publishers, s[1], "publisher"), false));
        if (r.is("GET", "publishers/*/titles", 1)) return Resp.ok(publisherJson(get(publishers, s[1], "publisher"), true));
        // search
        if (r.is("POST", "m/search/*/series", 1)) return Resp.ok(arr(filter(titles.values(), t -> contains(s(t, "titleName"), r.p("q"))),
                t -> obj("id", s(t, "id"), "titleId", s(t, "id"), "titleName", s(t, "titleName"), "itemCoverImage", img(s(t, "cover")),
                        "itemType", "title", "ageLevel", n(t, "ageLevel"), "isPublished", b(t, "isPublished"))));
        if (r.is("POST", "m/search/*/issues", 1)) return Resp.ok(arr(filter(issues.values(), i -> contains(s(i, "issueName"), r.p("q"))),
                i -> obj("id", s(i, "id"), "issueId", s(i, "id"), "issueName", s(i, "issueName"), "itemCoverImage", img(s(i, "cover")),
                        "itemType", "issue", "ageLevel", ageLevel(i), "isPublished", b(i, "isPublished"))));
        // bookshelf: items/{id} and add are literals; {userId} vs {entryId}/issues differ in length
        if (r.is("GET", "bookshelf/items/*", 1)) return bookshelfItem(s[2]);
        if (r.is("POST", "bookshelf/add", 1)) return bookshelfAdd(r);
        if (r.is("GET", "bookshelf/*/issues", 1)) return bookshelfSeries(s[1]);
        if (r.is("GET", "bookshelf/*", 1)) {
            get(users, s[1], "user");
            return Resp.ok(obj("titles", shelfItems(shelf(s[1], "title")), "issues", shelfItems(shelf(s[1], "issue"))));
        }
        if (r.is("DELETE", "bookshelf/*", 1)) {
            if (!bookshelf.removeIf(e -> s[1].equals(s(e, "id")))) throw new HttpError(404, "bookshelf item not found: " + s[1]);
            return Resp.ok(obj("id", s[1], "message", "removed"));
        }
        // custom lists
        if (r.is("GET", "customlists/items/*", 1)) return customListItem(s[2]);
        if (r.is("POST", "customlists/*/create", 1)) return createList(r, s[1]);
        if (r.is("GET", "customlists/*/lists", 1)) {
            get(users, s[1], "user");
            return Resp.ok(arr(filter(lists, l -> s[1].equals(s(l, "fkUserId"))), this::listJson));
        }
        if (r.is("GET", "customlists/*", 1) || r.is("GET", "customlists/*/items", 1)) return Resp.ok(listJson(list(s[1])));
        if (r.is("POST", "customlists/*/items/add", 1)) return addListItem(r, list(s[1]));
        if (r.is("GET", "customlists/*/items/*", 1)) return listSeries(list(s[1]), s[3]);
        if (r.is("DELETE", "customlists/*/items/*", 1)) {
            if (!list(s[1]).getAsJsonArray("items").remove(listEntry(list(s[1]), s[3]))) throw new HttpError(404, "no such list item");
            return Resp.ok(obj("id", s[3], "message", "removed"));
        }
        if (r.is("POST", "customlists/*/update", 1)) {
            JsonObject l = list(s[1]);
            l.addProperty("customListName", r.need("customListName").trim());
            return Resp.ok(listJson(l));
        }
        if (r.is("DELETE", "customlists/*", 1)) {
            lists.remove(list(s[1]));
            return Resp.ok(obj("id", s[1], "message", "deleted"));
        }
        // ratings
        if (r.is("GET", "ratings/users/*", 1)) {
            get(users, s[2], "user");
            return Resp.ok(obj("ratings", arr(filter(ratings, x -> s[2].equals(s(x, "userId"))), JsonObject::deepCopy)));
        }
        if (r.is("POST", "ratings/add", 1)) {
            JsonObject x = obj("id", newId("rating"), "issueId", get(issues, r.need("issueId"), "issue").get("id"),
                    "userId", get(users, r.need("userId"), "user").get("id"), "rating", r.needInt("rating"), "comment", r.p("comment"));
            ratings.add(x);
            return Resp.ok(obj("id", s(x, "id")));
        }
        if (r.is("POST", "ratings/*/update", 1)) {
            JsonObject x = find(ratings, s[1], "rating");
            x.addProperty("rating", r.needInt("rating"));
            if (r.p("comment") == null) x.remove("comment"); else x.addProperty("comment", r.p("comment"));
            if (r.p("issueId") != null) x.addProperty("issueId", s(get(issues, r.p("issueId"), "issue"), "id"));
            if (r.p("userId") != null) x.addProperty("userId", s(get(users, r.p("userId"), "user"), "id"));
            return Resp.ok(x.deepCopy());
        }
        if (r.is("DELETE", "ratings/*", 1)) {
            ratings.remove(find(ratings, s[1], "rating"));
            return Resp.ok(obj("id", s[1], "message", "deleted"));
        }
        // parental controls: user/{userId}/profile/parentalcontrols[/...]
        if (s.length >= 4 && s[0].equals("user") && s[2].equals("profile") && s[3].equals("parentalcontrols")) {
            return parentalControls(r, s[1], String.join("/", Arrays.copyOfRange(s, 4, s.length)));
        }
        // access groups
        if (r.is("GET", "accessgroups", 1)) return Resp.ok(arr(groups.values(), JsonObject::deepCopy));
        if (r.is("GET", "accessgroups/byuser/*", 1)) {
            String gid = s(get(users, s[2], "user"), "accessGroupId");
            return Resp.ok(arr(filter(groups.values(), g -> s(g, "id").equals(gid)), JsonObject::deepCopy));
        }
        if (r.is("POST", "accessgroups/bygrouptype", 1)) {
            String type = r.need("accessGroupType");
            return Resp.ok(arr(filter(groups.values(), g -> type.equalsIgnoreCase(s(g, "type"))), JsonObject::deepCopy));
        }
        if (r.is("POST", "accessgroups/updatebalance", 1)) return updateBalance(r);
        if (r.is("GET", "accessgroups/*", 1)) return Resp.ok(get(groups, s[1], "access group").deepCopy());
        // home screen
        if (r.is("GET", "m/swipegroups", 1)) return Resp.ok(arr(swipeGroups, this::swipeGroupJson));
        throw new HttpError(404, "no such endpoint: " + r.method + " /" + String.join("/", r.seg));
    }

    // ------------------------------------------------------------------------------ users / auth

    private Resp login(Req r) {
        JsonObject u = findUserByEmail(r.p("username"));
        if (u == null || r.p("password") == null || !r.p("password").equals(s(u, "password"))) {
            throw new HttpError(401, "wrong e-mail or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, s(u, "id"));
        return Resp.ok(obj("token", token));
    }

    private Resp authenticatedUser(Req r) {
        String a = r.auth == null ? "" : r.auth.trim();
        String userId = a.regionMatches(true, 0, "Bearer ", 0, 7) ? tokens.get(a.substring(7).trim()) : null;
        if (userId == null || !users.containsKey(userId)) throw new HttpError(401, "not authenticated");
        return Resp.ok(userJson(users.get(userId)));
    }

    private Resp register(Req r) {
        String email = r.need("username").trim(), password = r.need("password");
        if (findUserByEmail(email) != null) throw new HttpError(409, "e-mail already registered");
        String id = newId("user");
        users.put(id, obj("id", id, "email", email, "password", password, "isActive", false, "isLimited", false));
        return Resp.ok(obj("id", id));
    }

    private JsonObject findUserByEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : users.values()) if (s(u, "email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private JsonObject userJson(JsonObject u) {
        String gid = s(u, "accessGroupId");
        return obj("id", s(u, "id"), "email", s(u, "email"), "isActive", b(u, "isActive"), "isLimited", b(u, "isLimited"),
                "subscriptionAccessGroup", gid == null ? null : get(groups, gid, "access group").deepCopy());
    }

    // ------------------------------------------------------------------- titles, issues, publishers

    private JsonObject titleJson(JsonObject t, boolean withIssues) {
        List<JsonObject> iss = issuesOf(s(t, "id"));
        JsonObject o = obj("id", s(t, "id"), "titleName", s(t, "titleName"), "titleSortName", s(t, "titleSortName"),
                "titleDescription", s(t, "titleDescription"), "titleCover", img(s(t, "cover")),
                "totalIssues", String.valueOf(iss.size()), "ageLevel", n(t, "ageLevel"), "isPublished", b(t, "isPublished"),
                "itemType", "title", "fkPublisherId", s(t, "publisherId"),
                "fkPublisher", publisherJson(get(publishers, s(t, "publisherId"), "publisher"), false));
        if (withIssues) o.add("issues", arr(iss, this::issueJson));
        return o;
    }

    private JsonObject issueJson(JsonObject i) {
        JsonObject next = nextIssue(i);
        String cover = img(s(i, "cover"));
        return obj("id", s(i, "id"), "issueId", s(i, "id"), "issueName", s(i, "issueName"), "issueNumber", s(i, "issueNumber"),
                "issueDescription", s(i, "issueDescription"), "issuePageCount", n(i, "pageCount"),
                "issueCover", cover, "itemCoverImage", cover, "itemType", "issue", "isFree", b(i, "isFree"),
                "ageLevel", ageLevel(i), "isPublished", b(i, "isPublished"), "titleId", s(i, "titleId"),
                "publisherId", s(titles.get(s(i, "titleId")), "publisherId"), "hasNextIssue", next != null,
                "nextIssueId", next == null ? null : s(next, "id"), "nextIssueIsFree", next != null && b(next, "isFree"),
                "isLastSeriesIssue", next == null);
    }

    private JsonObject publisherJson(JsonObject p, boolean withTitles) {
        JsonObject o = obj("id", s(p, "id"), "publisherName", s(p, "publisherName"), "publisherLogo", s(p, "publisherLogo"),
                "publisherBWLogo", img(s(p, "publisherBWLogo")), "publisherDescription", s(p, "publisherDescription"),
                "publisherUrl", s(p, "publisherUrl"), "isPublished", b(p, "isPublished"));
        if (withTitles) {
            o.add("titles", arr(filter(titles.values(), t -> s(p, "id").equals(s(t, "publisherId"))), t -> titleJson(t, false)));
        }
        return o;
    }

    private Resp titleGroups() {
        Map<String, List<JsonObject>> byKey = new TreeMap<>();
        for (JsonObject t : sortedTitles()) {
            byKey.computeIfAbsent(s(t, "titleSortName").substring(0, 1).toUpperCase(), k -> new ArrayList<>()).add(t);
        }
        JsonArray a = new JsonArray();
        byKey.forEach((k, ts) -> a.add(obj("key", k, "titles", arr(ts, t -> titleJson(t, false)))));
        return Resp.ok(a);
    }

    private Resp pages(JsonObject i) {
        JsonArray a = new JsonArray();
        for (int p = 1; p <= n(i, "pageCount"); p++) {
            a.add(obj("id", s(i, "id") + "-p" + p, "pageNumber", p, "imageWidth", 60, "imageHeight", 90,
                    "imageSignedUrl", img("page-" + ((p - 1) % 3 + 1) + ".png")));
        }
        return Resp.ok(a);
    }

    private List<JsonObject> sortedTitles() {
        return titles.values().stream().sorted(Comparator.comparing((JsonObject t) -> s(t, "titleSortName").toLowerCase()))
                .collect(Collectors.toList());
    }

    private List<JsonObject> issuesOf(String titleId) {
        return filter(issues.values(), i -> titleId.equals(s(i, "titleId")));
    }

    private JsonObject nextIssue(JsonObject i) {
        List<JsonObject> all = issuesOf(s(i, "titleId"));
        int k = all.indexOf(i);
        return k + 1 < all.size() ? all.get(k + 1) : null;
    }

    private int ageLevel(JsonObject issue) {
        return n(titles.get(s(issue, "titleId")), "ageLevel");
    }

    private JsonObject swipeGroupJson(JsonObject g) {
        return obj("id", s(g, "id"), "swipeGroupName", s(g, "swipeGroupName"), "swipeGroupType", s(g, "swipeGroupType"),
                "swipeGroupOrder", s(g, "swipeGroupOrder"), "isPublished", "true", "appViewPage", "home",
                "swipeGroupItems", arr(objects(g.getAsJsonArray("items")), e -> {
                    boolean isIssue = "issue".equals(s(e, "itemType"));
                    JsonObject i = isIssue ? get(issues, s(e, "itemId"), "issue") : null;
                    JsonObject t = get(titles, isIssue ? s(i, "titleId") : s(e, "itemId"), "title");
                    return obj("id", s(e, "id"), "itemType", isIssue ? "issue" : "title", "titleName", s(t, "titleName"),
                            "titleId", s(t, "id"), "issueId", isIssue ? s(i, "id") : null,
                            "itemCoverImage", img(s(isIssue ? i : t, "cover")), "totalIssues", issuesOf(s(t, "id")).size(),
                            "ageLevel", n(t, "ageLevel"), "isFree", isIssue && b(i, "isFree"),
                            "isPublished", b(isIssue ? i : t, "isPublished"), "issue", isIssue ? issueJson(i) : null);
                }));
    }

    // ------------------------------------------------------------------- bookshelf and custom lists

    /** Adds the content fields shared by bookshelf items and custom list items to o. */
    private JsonObject itemView(JsonObject o, String type, String itemId) {
        if ("issue".equals(type)) {
            JsonObject i = get(issues, itemId, "issue"), t = titles.get(s(i, "titleId")), next = nextIssue(i);
            return put(o, "titleId", s(t, "id"), "titleName", s(t, "titleName"), "publisherId", s(t, "publisherId"),
                    "issueId", s(i, "id"), "issueName", s(i, "issueName"), "issueNumber", s(i, "issueNumber"),
                    "ageLevel", n(t, "ageLevel"), "pageCount", n(i, "pageCount"), "itemDescription", s(i, "issueDescription"),
                    "isFree", b(i, "isFree"), "itemType", "issue", "itemCoverImage", img(s(i, "cover")),
                    "nextIssueId", next == null ? null : s(next, "id"), "nextIssueIsFree", next != null && b(next, "isFree"));
        }
        JsonObject t = get(titles, itemId, "title");
        return put(o, "titleId", s(t, "id"), "titleName", s(t, "titleName"), "publisherId", s(t, "publisherId"),
                "ageLevel", n(t, "ageLevel"), "pageCount", 0, "itemDescription", s(t, "titleDescription"), "isFree", false,
                "itemType", "title", "itemCoverImage", img(s(t, "cover")), "nextIssueIsFree", false);
    }

    /** Entries ({id,itemId,itemType}) -> items with order and next-in-list links. */
    private JsonArray listItems(List<JsonObject> entries, Function<JsonObject, JsonObject> extra, String orderKey) {
        JsonArray a = new JsonArray();
        for (int k = 0; k < entries.size(); k++) {
            JsonObject e = entries.get(k), o = itemView(obj("id", s(e, "id")), s(e, "itemType"), s(e, "itemId"));
            put(o, orderKey, k + 1, "hasNextInList", k + 1 < entries.size(),
                    "nextListItemId", k + 1 < entries.size() ? s(entries.get(k + 1), "id") : null);
            for (Map.Entry<String, JsonElement> x : extra.apply(o).entrySet()) o.add(x.getKey(), x.getValue());
            a.add(o);
        }
        return a;
    }

    private JsonArray shelfItems(List<JsonObject> entries) {
        return listItems(entries, o -> obj("isPrivate", false), "bsOrder");
    }

    private List<JsonObject> shelf(String userId, String type) {
        return filter(bookshelf, e -> userId.equals(s(e, "userId")) && type.equals(s(e, "itemType")));
    }

    private Resp bookshelfItem(String id) {
        JsonObject e = find(bookshelf, id, "bookshelf item");
        List<JsonObject> shelf = shelf(s(e, "userId"), s(e, "itemType"));
        return Resp.ok(shelfItems(shelf).get(shelf.indexOf(e)));
    }

    private Resp bookshelfSeries(String id) {
        JsonObject e = find(bookshelf, id, "bookshelf item");
        String titleId = "title".equals(s(e, "itemType")) ? s(e, "itemId") : s(get(issues, s(e, "itemId"), "issue"), "titleId");
        return Resp.ok(obj("titles", new JsonArray(), "issues", shelfItems(issueEntries(titleId))));
    }

    private Resp bookshelfAdd(Req r) {
        String userId = s(get(users, r.need("userId"), "user"), "id");
        String type = itemType(r), itemId = checkItem(type, r.need("itemId"));
        for (JsonObject e : shelf(userId, type)) if (itemId.equals(s(e, "itemId"))) return Resp.ok(obj("id", s(e, "id")));
        JsonObject e = obj("id", newId("bs"), "userId", userId, "itemId", itemId, "itemType", type);
        bookshelf.add(e);
        return Resp.ok(obj("id", s(e, "id")));
    }

    private JsonObject list(String id) {
        return find(lists, id, "custom list");
    }

    private JsonObject listEntry(JsonObject l, String itemId) {
        return find(objects(l.getAsJsonArray("items")), itemId, "list item");
    }

    private JsonArray listItemsOf(JsonObject l, List<JsonObject> entries) {
        return listItems(entries, o -> {
            o.remove("itemDescription");
            return obj("itemId", s(o, "issueId") != null ? s(o, "issueId") : s(o, "titleId"),
                    "itemName", "issue".equals(s(o, "itemType")) ? s(o, "issueName") : s(o, "titleName"),
                    "isPrivate", b(l, "isPrivate"), "customListId", s(l, "id"));
        }, "bsclItemOrder");
    }

    private List<JsonObject> entriesOf(JsonObject l, String type) {
        return filter(objects(l.getAsJsonArray("items")), e -> type.equals(s(e, "itemType")));
    }

    private JsonObject listJson(JsonObject l) {
        return listJson(l, entriesOf(l, "title"), entriesOf(l, "issue"));
    }

    private JsonObject listJson(JsonObject l, List<JsonObject> titleEntries, List<JsonObject> issueEntries) {
        return obj("id", s(l, "id"), "fkUserId", s(l, "fkUserId"), "customListName", s(l, "customListName"),
                "customListOrder", n(l, "customListOrder"), "isPrivate", b(l, "isPrivate"),
                "titles", listItemsOf(l, titleEntries), "issues", listItemsOf(l, issueEntries));
    }

    private Resp createList(Req r, String userId) {
        get(users, userId, "user");
        String name = r.need("customListName").trim();
        int order = 1;
        for (JsonObject l : lists) if (userId.equals(s(l, "fkUserId"))) order = Math.max(order, n(l, "customListOrder") + 1);
        JsonObject l = obj("id", newId("list"), "fkUserId", userId, "customListName", name, "customListOrder", order,
                "isPrivate", false, "items", new JsonArray());
        lists.add(l);
        return Resp.ok(listJson(l));
    }

    private Resp addListItem(Req r, JsonObject l) {
        String type = itemType(r), itemId = checkItem(type, r.need("itemId"));
        for (JsonObject e : entriesOf(l, type)) if (itemId.equals(s(e, "itemId"))) return Resp.ok(obj("id", s(e, "id")));
        JsonObject e = obj("id", newId("cli"), "itemId", itemId, "itemType", type);
        l.getAsJsonArray("items").add(e);
        return Resp.ok(obj("id", s(e, "id")));
    }

    private Resp customListItem(String listItemId) {
        for (JsonObject l : lists) {
            for (JsonObject e : objects(l.getAsJsonArray("items"))) {
                if (listItemId.equals(s(e, "id"))) {
                    List<JsonObject> same = entriesOf(l, s(e, "itemType"));
                    return Resp.ok(listItemsOf(l, same).get(same.indexOf(e)));
                }
            }
        }
        throw new HttpError(404, "list item not found: " + listItemId);
    }

    private Resp listSeries(JsonObject l, String listItemId) {
        JsonObject e = listEntry(l, listItemId);
        String titleId = "title".equals(s(e, "itemType")) ? s(e, "itemId") : s(get(issues, s(e, "itemId"), "issue"), "titleId");
        return Resp.ok(listJson(l, new ArrayList<>(), issueEntries(titleId)));
    }

    /** Pseudo entries for a series view: every issue of the title, id = issue id. */
    private List<JsonObject> issueEntries(String titleId) {
        get(titles, titleId, "title");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : issuesOf(titleId)) out.add(obj("id", s(i, "id"), "itemId", s(i, "id"), "itemType", "issue"));
        return out;
    }

    private static String itemType(Req r) {
        String type = r.need("itemType").trim().toLowerCase();
        if (!type.equals("title") && !type.equals("issue")) throw new HttpError(400, "itemType must be title or issue");
        return type;
    }

    private String checkItem(String type, String itemId) {
        return s(get(type.equals("title") ? titles : issues, itemId, type), "id");
    }

    // ----------------------------------------------------------------- parental controls, access

    private Resp parentalControls(Req r, String userId, String rest) {
        get(users, userId, "user");
        JsonObject pc = parental.computeIfAbsent(userId, k -> obj("ageLimit", 0, "isActive", false));
        String stored = s(pc, "passcode");
        if (r.method.equals("GET") && rest.isEmpty()) {
            return Resp.ok(obj("ageLimit", n(pc, "ageLimit"), "isActive", b(pc, "isActive"), "hasPasscode", stored != null));
        }
        if (!r.method.equals("POST")) throw new HttpError(404, "no such endpoint");
        switch (rest) {
            case "update":
                if (!matches(stored, r.p("passcode"))) throw new HttpError(403, "wrong passcode");
                put(pc, "ageLimit", r.needInt("ageLimit"), "isActive", r.needBool("isActive"));
                return Resp.ok(obj("ageLimit", n(pc, "ageLimit"), "isActive", b(pc, "isActive"), "hasPasscode", stored != null));
            case "passcode/create":
                if (stored != null) throw new HttpError(409, "a passcode is already set");
                pc.addProperty("passcode", r.need("passcode"));
                return Resp.ok(obj("message", "passcode created"));
            case "passcode/update":
                if (stored == null || !stored.equals(r.p("passcodeCurrent"))) throw new HttpError(403, "wrong current passcode");
                pc.addProperty("passcode", r.need("passcode"));
                return Resp.ok(obj("message", "passcode updated"));
            case "validatepasscode":
                if (stored == null || !stored.equals(r.p("passcode"))) throw new HttpError(403, "wrong passcode");
                return Resp.ok(obj("valid", true));
            default:
                throw new HttpError(404, "no such endpoint");
        }
    }

    /** With no stored passcode, only an empty or missing passcode matches. */
    private static boolean matches(String stored, String given) {
        return stored == null ? given == null || given.isEmpty() : stored.equals(given);
    }

    private Resp updateBalance(Req r) {
        JsonObject g = get(groups, r.need("accessGroupId"), "access group");
        JsonObject issue = get(issues, r.need("issueId"), "issue");
        JsonArray read = g.getAsJsonArray("issues");
        for (JsonObject x : objects(read)) if (s(issue, "id").equals(s(x, "issueId"))) return Resp.ok(g.deepCopy());
        if (n(g, "balance") <= 0) throw new HttpError(403, "no balance left");
        read.add(obj("issueId", s(issue, "id"), "issueName", s(issue, "issueName"), "readDate", LocalDate.now().toString()));
        g.addProperty("balance", n(g, "balance") - 1);
        return Resp.ok(g.deepCopy());
    }

    // ------------------------------------------------------------------------------------ helpers

    private String newId(String prefix) {
        return prefix + "-" + (++seq);
    }

    private static String img(String file) {
        return IMAGES + file;
    }

    private static boolean contains(String text, String q) {
        return q != null && !q.trim().isEmpty() && text.toLowerCase().contains(q.trim().toLowerCase());
    }

    private static JsonObject get(Map<String, JsonObject> m, String id, String what) {
        JsonObject o = id == null ? null : m.get(id);
        if (o == null) throw new HttpError(404, what + " not found: " + id);
        return o;
    }

    private static JsonObject find(List<JsonObject> l, String id, String what) {
        for (JsonObject o : l) if (id.equals(s(o, "id"))) return o;
        throw new HttpError(404, what + " not found: " + id);
    }

    private static <T> List<T> filter(Collection<T> items, Predicate<T> p) {
        return items.stream().filter(p).collect(Collectors.toList());
    }

    private static <T> JsonArray arr(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null || v instanceof JsonNull) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
