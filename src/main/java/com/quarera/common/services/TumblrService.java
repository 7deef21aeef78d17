/*
 * Connects the app to Tumblr through an OpenSocial SimpleClient using three-legged OAuth, and
 * turns Tumblr JSON into the app's accounts, albums and photos. Login spans two requests:
 * getAuthorizationRequestURL stores the request token pair in the session, and
 * doAuthorizationCallback reads it back, exchanges the verifier for an access token and builds an
 * account from the primary blog. The one shared client carries the auth scheme that setCurrentUser
 * or the callback installed last, so later calls are signed as that user. Each Tumblr post is
 * treated as an album whose images are its photos. The stream fetch pages through a blog or a tag
 * until it hits a time, count, size or time-budget limit.
 */
package com.quarera.common.services;

import com.google.common.collect.Sets;
import com.google.web.bindery.autobean.shared.Splittable;
import com.google.web.bindery.autobean.vm.AutoBeanFactorySource;
import com.quarera.Config;
import com.quarera.common.CONST;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.json.Tumblr;
import com.quarera.common.services.interfaces.AppMultiLoginService;
import com.quarera.common.services.interfaces.AppStreamPhotoService;
import com.quarera.common.services.interfaces.AppTestAuth;
import com.quarera.common.services.interfaces.Service;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.server.CustomServlet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.opensocial.Request;
import org.opensocial.SimpleClient;
import org.opensocial.auth.OAuth3LeggedScheme;
import org.opensocial.providers.Provider;
import org.opensocial.providers.TumblrProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TumblrService implements Service, AppMultiLoginService, AppStreamPhotoService, AppTestAuth
{
    private final static Logger logger = LoggerFactory.getLogger(TumblrService.class.getPackage().getName());
    /**
     * Read once from configuration; both keys sign every scheme built here, and the API key is
     * also sent as the api_key parameter.
     */
    private final static String APIKEY = Config.getProperty("TUMBLR.API_KEY");
    private final static String SECRETKEY = Config.getProperty("TUMBLR.API_SECRET");

    public static final Set<String> nsfw = Sets.newHashSet(new String[]{"pussy", "nsfw", "porn", "cunt", "ass", "tits",
            "sex", "anal", "naked", "nude", "penis", "gay porn", "gay", "twink", "cock", "gay bdsm", "xxx", "adult",
            "cum", "boobs", "boobies", "analsex", "hot ass", "blowjob", "amateur", "milf", "cougar", "exhibitionist",
            "piss", "hairy", "scat", "bdsm", "bondage", "femdom", "strapon", "spanking", "fetish", "bukkake", "orgy",
            "gangbang", "creampie", "facials", "fucking", "wank", "wanking", "jizz", "sperm", "jizzed", "hentai",
            "shemale", "tranny", "squirting", "squirt", "masturbation", "handjob", "hand job", "fingering", "clitoris",
            "clit", "chubby", "bbw", "fatty", "plumper", "curvy", "bigtits", "dilf", "mature", "suck", "pissing",
            "peeing", "bigass", "thick", "asshole", "thong", "pov", "shaved", "doggystyle", "deepthroat", "bj",
            "oralsex", "ffm", "domination", "dildo", "stiffy", "erotic", "pornstar"});

    private Provider provider = new TumblrProvider();
    /**
     * Created with no auth scheme; setCurrentUser and doAuthorizationCallback replace it, and
     * every request in this class goes through this one client.
     */
    private SimpleClient client = new SimpleClient(provider, null);
    private Tumblr transcoder = new Tumblr(AutoBeanFactorySource.create(Tumblr.TumblrJsonFactory.class));
    /**
     * Scheme installed when setCurrentUser receives null.
     */
    private OAuth3LeggedScheme defaultScheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);

    /**
     * App id of the account whose token signs requests, or null when none is set; used only in
     * stream log lines.
     */
    private String me;

    public TumblrService()
    {
        // Gives the default scheme an access token whose token and secret are both null.
        defaultScheme.setAccessToken(new OAuth3LeggedScheme.Token(null, null));
    }

    @Override
    public String getIdentityRequestUrl(HttpServletRequest req, String process)
    {
        logger.warn("getIdentityRequestUrl not implemented yet");
        return null;
    }

    @Override
    public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities)
    {
        try {
            // A fresh scheme per login keeps this request token apart from the shared default
            // scheme.
            final OAuth3LeggedScheme scheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
            final String authorizationUrl = scheme.getAuthorizationUrl(null);

            // The callback arrives in a later request with a new scheme, so the request token and
            // secret are kept in the session for it.
            CustomServlet.setSessionObject(req, "request_token", scheme.getRequestToken().token);
            CustomServlet.setSessionObject(req, "request_token_secret", scheme.getRequestToken().secret);

            return authorizationUrl;
        } catch (Exception e) {
            logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
            return null;
        }
    }

    @Override
    public UserAccount doAuthorizationCallback(HttpServletRequest req)
    {
        try {
            logger.debug(req.toString());
            final OAuth3LeggedScheme scheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);

            String oauth_token = req.getParameter("oauth_token");
            String oauth_verifier = req.getParameter("oauth_verifier");
            String request_token = (String) CustomServlet.getSessionObject(req, "request_token");
            String request_token_secret = (String) CustomServlet.getSessionObject(req, "request_token_secret");

            logger.debug("request_token:" + request_token);
            // Restores the pair saved by getAuthorizationRequestURL before the verifier and
            // returned token are exchanged for an access token.
            scheme.setRequestToken(new OAuth3LeggedScheme.Token(request_token, request_token_secret));
            scheme.requestAccessToken(oauth_token, oauth_verifier, "GET");

            Request request = new Request("user/info", null, "GET");

            // Installs the new scheme on the shared client, so this and later calls run as the new
            // user until setCurrentUser changes it.
            client.setAuthScheme(scheme);
            final String response = client.submitJsonRequest(request);
            final Tumblr.Result result = transcoder.decode(response, Tumblr.Result.class);
            final Tumblr.User user = transcoder.decode(result.getResponse().get("user"), Tumblr.User.class);

            logger.debug("response:" + response);
            // The account is built from the user's primary blog
            for (Tumblr.Blog blog : user.getBlogs()) {
                if (blog.getPrimary()) {
                    final Tumblr.Blog b = blog;

                    // The account is keyed by the Tumblr user name, while guid and display name
                    // come from the primary blog.
                    UserAccount account = new UserAccount(APP.TUMBLR, user.getName());
                    account.setGuid(b.getName());
                    account.setUserName(b.getTitle());
                    account.setToken(scheme.getAccessToken().token);
                    account.setTokenSecret(scheme.getAccessToken().secret);
                    // Avatar address is derived from the blog name at size 128.
                    account.setBuddyIconUrl("http://api.tumblr.com/v2/blog/" + b.getName() + ".tumblr.com/avatar/128");
                    return account;
                }
            }
        } catch (Exception e) {
            logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
        }
        // Reached when no blog is primary or when any step above threw.
        return null;
    }

    @Override
    public APP getApp()
    {
        return APP.TUMBLR;
    }

    @Override
    public void setCurrentUser(UserAccount userAccount) throws PictException
    {
        // Null means no user: requests fall back to the default scheme.
        if (userAccount == null) {
            me = null;
            client.setAuthScheme(defaultScheme);
        } else {
            UserAccount callUserAccount = null;
            // A secondary blog carries its parent's app id and no token of its own (see
            // getOtherAccounts), so it is signed with the parent account's token.
            if (ToolString.isNotBlank(userAccount.getAppParentId())) {
                callUserAccount = userAccount.getOwner().getUserAccount(getApp(), userAccount.getAppParentId());
            }
            // Falls back to the account itself when it has no parent id or the owner has no
            // account with that id.
            if (callUserAccount == null) {
                callUserAccount = userAccount;
            }
            final OAuth3LeggedScheme tmpScheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
            tmpScheme.setAccessToken(new OAuth3LeggedScheme.Token(callUserAccount.getToken(), callUserAccount.getTokenSecret()));
            // For a secondary blog this is the parent's app id, not the blog's.
            me = callUserAccount.getAppId();
            client.setAuthScheme(tmpScheme);
        }
    }

    @Override
    public List<UserAccount> getOtherAccounts(UserAccount userAccount)
    {
        // Reads the blogs of whoever the client is currently signed as, so setCurrentUser must run
        // first; on error the list holds whatever was added before the failure.
        final ArrayList<UserAccount> userAccounts = new ArrayList<UserAccount>();
        try {
            Request request = new Request("user/info", null, "GET");
            final String response = client.submitJsonRequest(request);
            final Tumblr.Result result = transcoder.decode(response, Tumblr.Result.class);
            final Tumblr.User user = transcoder.decode(result.getResponse().get("user"), Tumblr.User.class);
            logger.debug("response:" + response);
            for (Tumblr.Blog blog : user.getBlogs()) {
                if (!blog.getPrimary()) {
                    final Tumblr.Blog b = blog;

                    // Non-primary blogs are keyed by blog name and get no token; the parent id set
                    // below lets setCurrentUser find the signing account.
                    UserAccount otherAccount = new UserAccount(APP.TUMBLR, b.getName());
                    otherAccount.setGuid(b.getName());
                    otherAccount.setUserName(b.getTitle());
                    otherAccount.setBuddyIconUrl("http://api.tumblr.com/v2/blog/" + b.getName() + ".tumblr.com/avatar/128");
                    otherAccount.setAppParentId(userAccount.getAppId());
                    userAccounts.add(otherAccount);
                }
            }
            logger.debug("subaccounts:" + userAccounts);
        } catch (Exception e) {
            logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
        }
        return userAccounts;
    }

    @Override
    public Result<Album> getAlbums(UserAccount userAccount, String appOwnerId) throws PictException
    {
        final List<Album> albums = new ArrayList<Album>();
        // Twenty posts per page and at most ten pages, so at most 200 posts are read.
        int per_page = 20;
        int page = 0;
        int fetched = 0;
        try {
            long start = System.currentTimeMillis();
            while (page < 10) {
                // Page 3 starts at offset 60.
                int startIndex = page * per_page;

                // Asks only for photo posts of the blog named by appOwnerId.
                Request request = new Request("blog/" + appOwnerId + ".tumblr.com/posts/photo", null, "GET");
                request.addParameter("api_key", APIKEY);
                request.addParameter("limit", "" + per_page);
                request.addParameter("offset", "" + startIndex);
                request.addParameter("filter", "text");
                final String response = client.submitJsonRequest(request);
                final Tumblr.Result result = transcoder.decode(response, Tumblr.Result.class);
                final Splittable posts = result.getResponse().get("posts");

                // Read as a double because the JSON number comes back that way; compared with
                // fetched below.
                double total_posts = result.getResponse().get("total_posts").asNumber();

                int size = posts.size();
                // An empty page ends paging even if total_posts claims more.
                if (size <= 0) {
                    break;
                }

                for (int i = 0; i < size; i++) {
                    Tumblr.Post post = transcoder.decode(posts.get(i), Tumblr.Post.class);
                    final Album album = transcoder.transcodeAlbum(post);
                    // Posts that yield no photos are dropped, but they still count toward fetched.
                    if (album.getSize() > 0) {
                        album.setAppOwnerId(appOwnerId);
                        albums.add(album);
                    }
                }
                fetched += size;

                // Fifty-second budget, checked after each page, so a slow page can push past it.
                if (System.currentTimeMillis() - start > 50 * 1000) {
                    // Time limit reached, return what we already have
                    logger.warn(userAccount + " stopping after fetching " + fetched + "/" + total_posts + " for " + appOwnerId);
                    break;
                } else if (fetched >= total_posts) {
                    break;
                }
                page++;
            }
        } catch (Exception e) {
            // On failure the albums already gathered are still returned.
            logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
        }
        return new Result<Album>(albums);
    }

    @Override
    public Result<Photo> getAlbumPhotos(UserAccount userAccount, String albumId, String albumOwnerId, Integer per_page, Integer page, String cursor) throws PictException
    {
        final List<Photo> photos = new ArrayList<Photo>();

        try {
            // Fetches the single post whose id is the album id, with notes included so likes can
            // be counted.
            Request request = new Request("blog/" + albumOwnerId + ".tumblr.com/posts", null, "GET");
            request.addParameter("api_key", APIKEY);
            request.addParameter("notes_info", "true");
            request.addParameter("reblog_info", "true");
            request.addParameter("filter", "text");
            request.addParameter("id", albumId);
            final String response = client.submitJsonRequest(request);
            final Tumblr.Result result = transcoder.decode(response, Tumblr.Result.class);

            // Only the first returned post is read.
            Tumblr.Post post = transcoder.decode(result.getResponse().get("posts").get(0), Tumblr.Post.class);

            int nbLikes = 0;

            // Each like note adds one; a failure while reading notes is logged and the photos are
            // still built with the count reached so far.
            if (post.getNote_count() > 0) {
                try {
                    List<Tumblr.Note> notes = post.getNotes();
                    if (notes != null) {
                        for (Tumblr.Note note : notes) {
                            if ("like".equals(note.getType())) {
                                nbLikes++;
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
                }
            }
            logger.debug("nbLikes:" + nbLikes);

            // Timestamps are in seconds; the long factor keeps 1,400,000,000 × 1000 from
            // overflowing int.
            Date postDate = new Date(post.getTimestamp() * 1000L);
            // Zero-based position of the image within the post, passed to the transcoder.
            int i = 0;
            for (Tumblr.Photo tumblrPhoto : post.getPhotos()) {
                final Photo photo = transcoder.transcodePhoto(albumId, post.getReblog_key(), i, tumblrPhoto);
                photo.setDateCreation(postDate);

                photo.setAppOwnerId(albumOwnerId);

                photo.setLikeCount(nbLikes);
                photos.add(photo);
                i++;
            }
        } catch (Exception e) {
            logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
        }
        return new Result<Photo>(photos);
    }

    @Override
    public List<Photo> getStreamPhotos(UserAccount userAccount, String appOwnerId, Long lastUnixTimestamp, String lastAppId) throws PictException
    {
        // Fetches a blog's posts newer than the given point, with no upper time bound or filter,
        // capped near CONST.NB_FEED_MAX photos.
        return getStreamPhotos("blog/" + appOwnerId + ".tumblr.com/posts", lastUnixTimestamp, lastAppId, null, null, CONST.NB_FEED_MAX, null);
    }

    /**
     * The url picks the mode: "#tag" queries that tag, "tagged" queries featured posts, and
     * anything else is a paged blog path; tag modes make a single request.
     */
    private List<Photo> getStreamPhotos(final String url, Long minUnixTimestamp, String minAppId, Long maxUnixTimestamp, String maxAppId, final int nbMax, PostFilter filter)
    {
        long start = System.currentTimeMillis();
        final List<Photo> photos = new ArrayList<Photo>();

        // Ids built here look like postId_reblogKey_img_n, so "987_k_img_2" yields since_id "987";
        // an id with no underscore is used whole.
        String since_id = null;
        if (minAppId != null) {
            if (minAppId.contains("_")) {
                since_id = minAppId.split("_")[0];
            } else {
                since_id = minAppId;
            }
        }

        logger.debug("url : " + url + ", minUnixTimestamp:" + minUnixTimestamp + ", since_id:" + since_id + ", maxUnixTimestamp:" + maxUnixTimestamp);
        String response = null;
        int nbFiltered = 0;
        try {
            int offset = 0;
            final int per_page = 20;

            loop: while (true) {
                Request request = new Request(url, null, "GET");
                // "#cats" becomes a tagged query for "cats"; every '#' in the string is removed.
                if (url.startsWith("#")) {
                    request = new Request("tagged", null, "GET");
                    request.addParameter("tag", url.replaceAll("#", ""));
                } else if (url.equals("tagged")) {
                    request.addParameter("tag", "featured");
                    if (minUnixTimestamp != null) {
                        // The minimum timestamp is sent so featured posts are fetched relative to
                        // it.
                        request.addParameter("featured_timestamp", "" + minUnixTimestamp);
                    }
                } else {
                    // Only blog paths are paged with limit and offset and narrowed by since_id.
                    request.addParameter("notes_info", "true");
                    request.addParameter("reblog_info", "true");
                    request.addParameter("limit", "" + per_page);
                    request.addParameter("offset", "" + offset);
                    if (since_id != null) {
                        request.addParameter("since_id", since_id);
                    }
                }
                request.addParameter("api_key", APIKEY);
                response = client.submitJsonRequest(request);
                if (Config.isTest()) {
                    logger.debug(new JSONObject(response).toString(2));
                }
                final Tumblr.Result result = transcoder.decode(response, Tumblr.Result.class);

                final Splittable posts;
                // The tagged endpoint returns the post array as the response itself, while blog
                // posts are wrapped under "posts".
                if (url.startsWith("#") || url.equals("tagged")) {
                    posts = result.getResponse();
                } else {
                    posts = result.getResponse().get("posts");
                }
                int size = posts.size();
                for (int k = 0; k < size; k++) {
                    Tumblr.Post post = transcoder.decode(posts.get(k), Tumblr.Post.class);
                    // Stops the whole fetch, not just this page, at the first post older than the
                    // minimum, which relies on posts arriving newest first.
                    if (minUnixTimestamp != null && post.getTimestamp() < minUnixTimestamp) {
                        logger.debug("break post.getTimestamp() < minUnixTimestamp : " + post.getTimestamp());
                        break loop;
                    }
                    // Posts newer than the maximum are skipped and not counted as filtered.
                    if (maxUnixTimestamp != null && post.getTimestamp() > maxUnixTimestamp) {
                        // not matching
                    } else if (filter == null || filter.accept(post)) {

                        String albumId;
                        // A numeric id goes through long so 123.0 becomes "123", matching since_id
                        // text.
                        if (post.getId().isNumber()) {
                            albumId = String.valueOf((long) post.getId().asNumber());
                        } else {
                            albumId = post.getId().asString();
                        }
                        // Meeting the already-known post means everything after it was fetched
                        // before.
                        if (albumId.equals(since_id)) {
                            // reached the last already known post
                            break loop;
                        }

                        int nbLikes = 0;
                        int nbReblogs = 0;

                        Date postDate = new Date(post.getTimestamp() * 1000L);

                        // Likes and reblogs are counted from the notes; a failure leaves the
                        // counts reached so far.
                        if (post.getNote_count() > 0) {
                            try {
                                List<Tumblr.Note> notes = post.getNotes();
                                if (notes != null) {
                                    for (Tumblr.Note note : notes) {
                                        if ("like".equals(note.getType())) {
                                            nbLikes++;
                                        } else if ("reblog".equals(note.getType())) {
                                            nbReblogs++;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
                            }
                        }

                        if (post.getType().equals("photo")) {
                            try {
                                int i = 0;
                                for (Tumblr.Photo tumblrPhoto : post.getPhotos()) {
                                    final Photo photo = transcoder.transcodePhoto(albumId, post.getReblog_key(), i, tumblrPhoto);
                                    // If the image has its own caption, only the description is
                                    // set from the post caption; otherwise the post title (or,
                                    // without one, the caption) becomes the title, and the caption
                                    // becomes the description only when a title exists.
                                    if (ToolString.isBlank(tumblrPhoto.getCaption())) {
                                        if (ToolString.isBlank(post.getTitle())) {
                                            photo.setTitle(htmlToText(post.getCaption()));
                                        } else {
                                            photo.setTitle(htmlToText(post.getTitle()));
                                            photo.setDescription(htmlToText(post.getCaption()));
                                        }
                                    } else {
                                        photo.setDescription(htmlToText(post.getCaption()));
                                    }
                                    photo.setDateCreation(postDate);
                                    photo.setLikeCount(nbLikes);
                                    photo.setReshareCount(nbReblogs);
                                    photo.setAppOwnerId(post.getBlog_name());
                                    photo.setAppOwner(transcoder.transcodeSimpleUser(post.getBlog_name()));
                                    photos.add(photo);
                                    i++;
                                }
                            } catch (Exception e) {
                                logger.error(e.getClass().getSimpleName() + " : " + post + "\n" + ToolException.stack2string(e));
                            }
                        } else {
                            // other post types: take the images found in the body
                            try {
                                // Other post types contribute the img tags found in their HTML
                                // body, one photo per image.
                                String body = post.getBody();

                                if (body != null) {
                                    Elements elements = Jsoup.parse(body).body().select("img");

                                    int i = 0;

                                    // Same title rule as for photo posts, computed once for every
                                    // image of the post.
                                    String title;
                                    String description = null;
                                    if (ToolString.isBlank(post.getTitle())) {
                                        title = htmlToText(post.getCaption());
                                    } else {
                                        title = htmlToText(post.getTitle());
                                        description = htmlToText(post.getCaption());
                                    }

                                    for (Element element : elements) {
                                        final String src = element.attr("src");
                                        Photo photo = new Photo();
                                        // Post 987 with reblog key k gives its second image the id
                                        // "987_k_img_1", the form since_id parsing splits.
                                        String appId = albumId + "_" + post.getReblog_key() + "_img_" + i;
                                        photo.setAppId(APP.TUMBLR, appId);
                                        photo.setAppParentId(albumId);
                                        photo.setTitle(post.getCaption());
                                        photo.setCommentCount(0);
                                        photo.addVersion(500, src);
                                        photo.setDateCreation(postDate);
                                        photo.setLikeCount(nbLikes);
                                        photo.setReshareCount(nbReblogs);
                                        photo.setAppOwnerId(post.getBlog_name());
                                        photo.setAppOwner(transcoder.transcodeSimpleUser(post.getBlog_name()));
                                        photo.setTitle(title);
                                        photo.setDescription(description);
                                        i++;
                                        photos.add(photo);
                                    }
                                }
                            } catch (Throwable e) {
                                logger.error(e.getClass().getSimpleName() + " : " + post + "\n" + ToolException.stack2string(e));
                            }
                        }
                    } else {
                        // photo did not pass the filter
                        nbFiltered++;
                    }
                }
                logger.debug("offset : " + offset + ", size : " + size + ", photos:" + photos.size() + ", nbFiltered:" + nbFiltered);

                // Forty-second budget, checked only after a whole page is handled.
                if (System.currentTimeMillis() - start > 40 * 1000) {
                    // Time limit reached, return what we already have
                    logger.warn(me + " : stopping after fetching " + photos.size() + " photos");
                    break loop;
                } else if (size < per_page / 2) {
                    logger.debug("break size < per_page / 2");
                    break loop;
                } else if (url.equals("tagged") || url.startsWith("#")) {
                    logger.debug("break tagged");
                    break loop;
                } else if (photos.size() >= nbMax) {
                    logger.debug("break photos.size() >= " + nbMax);
                    break loop;
                }
                offset += per_page;
            }
        } catch (Throwable e) {
            // Logs the last raw response and returns the photos gathered before the failure.
            logger.error(e.getClass() + " response : " + response + "\n" + ToolException.stack2string(e));
        }
        logger.debug(me + " : returning " + photos.size() + " stream photos in " + (System.currentTimeMillis() - start) + "ms");
        return photos;
    }

    String htmlToText(final String html)
    {
        // Null passes through. Otherwise tags are stripped and entities decoded, so "<b>Hi</b>
        // &amp; you" becomes "Hi & you".
        return html == null ? null : Jsoup.parse(html).text();
    }

    @Override
    public boolean test(UserAccount userAccount)
    {
        boolean z = false;
        try {
            Request request = new Request("user/following", null, "GET");
            request.addParameter("limit", "5");
            final String response = client.submitJsonRequest(request);
            final Tumblr.Result result = transcoder.decode(response, Tumblr.Result.class);
            final Splittable blogs = result.getResponse().get("blogs");
            if (blogs.size() > 0) {
                z = true;
            }
        } catch (Exception e) {
            logger.error(userAccount + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
        }
        return z;
    }

    /**
     * Per-post test for the stream fetch: null keeps every post in the time range, and rejected
     * posts are only counted.
     */
    private static interface PostFilter
    {
        public boolean accept(Tumblr.Post post);
    }
}
