/*
 * Talks to the Px500 photo API: it runs an OAuth three-legged login, lists a user's photos as
 * per-category albums, pages through one album, reads a recent photo stream and checks that stored
 * tokens still work. Every API call goes through one shared SimpleClient. Both setCurrentUser and
 * doAuthorizationCallback replace that client's auth scheme, so the scheme in force is whichever
 * of them ran last on this instance. Login needs getAuthorizationRequestURL first, which puts the
 * request token and secret in the HTTP session, then doAuthorizationCallback in a later request,
 * which reads them back. JSON replies are decoded by the Px500 transcoder into the app's Album,
 * Photo and UserAccount types.
 */
package com.quarera.common.services;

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
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.json.Px500;
import com.quarera.common.services.interfaces.AppLoginService;
import com.quarera.common.services.interfaces.AppStreamPhotoService;
import com.quarera.common.services.interfaces.AppTestAuth;
import com.quarera.common.services.interfaces.Service;
import com.quarera.common.tool.ToolException;
import com.quarera.server.CustomServlet;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.oauth.http.HttpMessage;

import org.opensocial.Request;
import org.opensocial.SimpleClient;
import org.opensocial.auth.OAuth3LeggedScheme;
import org.opensocial.providers.Provider;
import org.opensocial.providers.Px500Provider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Px500Service implements Service, AppLoginService, AppStreamPhotoService, AppTestAuth {
    private static final Logger logger = LoggerFactory.getLogger(Px500Service.class.getPackage().getName());

    private static final String APIKEY = Config.getProperty("PX500.API_KEY");
    private static final String SECRETKEY = Config.getProperty("PX500.API_SECRET");
    private static final String CALLBACK_URL = Config.getProperty("PX500.CALLBACK");

    /**
     * The pattern has no zone, so times are read in the JVM's default time zone; parse(String)
     * stops once the pattern is matched, so any text after the seconds is ignored.
     */
    private final SimpleDateFormat dateFormatComment = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private final Px500 transcoder;

    private HttpClient clientGAE = HttpClientFactory.createInstance();
    private Provider provider;
    private SimpleClient client;
    /**
     * Scheme with a null token and secret, used for calls made when no user is set.
     */
    private final OAuth3LeggedScheme defaultScheme;

    public Px500Service() {
        provider = new Px500Provider();
        client = new SimpleClient(provider, null);
        defaultScheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
        defaultScheme.setAccessToken(new OAuth3LeggedScheme.Token(null, null));

        // Returns null on malformed text instead of throwing, so one bad date is logged without
        // aborting the decode of a whole reply.
        DateParser dateParserComment = new DateParser() {
            @Override
            public Date parse(String dateString) {
                Date date;
                try {
                    date = dateFormatComment.parse(dateString);
                } catch (ParseException e) {
                    logger.error("Date ParseException : " + dateString + "\n" + ToolException.stack2string(e));
                    date = null;
                }
                return date;
            }
        };

        Px500.Px500JsonFactory factory = AutoBeanFactorySource.create(Px500.Px500JsonFactory.class);
        transcoder = new Px500(factory, dateParserComment);
    }

    /**
     * AppLoginService
     */

    @Override
    public String getIdentityRequestUrl(HttpServletRequest req, String process) {
        // Always null for now, so callers get no identity URL from this service.
        logger.warn("getIdentityRequestUrl not implemented yet");
        return null;
    }

    @Override
    public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities) {
        String authorizationUrl;
        try {
            // A new scheme is built per call so each session gets its own request token; the token
            // must be stored in the session because the callback arrives in a separate request
            // with a new scheme.
            OAuth3LeggedScheme scheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
            authorizationUrl = scheme.getAuthorizationUrl(CALLBACK_URL);
            CustomServlet.setSessionObject(req, "request_token", scheme.getRequestToken().token);
            CustomServlet.setSessionObject(req, "request_token_secret", scheme.getRequestToken().secret);
        } catch (Exception e) {
            logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
            // Any failure, network or OAuth, yields null instead of an exception.
            authorizationUrl = null;
        }
        return authorizationUrl;
    }

    @Override
    public UserAccount doAuthorizationCallback(HttpServletRequest req) {
        UserAccount account;
        try {
            logger.debug(req.toString());
            OAuth3LeggedScheme scheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
            String oauth_token = req.getParameter("oauth_token");
            String oauth_verifier = req.getParameter("oauth_verifier");
            String request_token = (String) CustomServlet.getSessionObject(req, "request_token");
            String request_token_secret = (String) CustomServlet.getSessionObject(req, "request_token_secret");
            // Rebuilds the request token that getAuthorizationRequestURL saved; without it the
            // verifier cannot be exchanged for an access token.
            scheme.setRequestToken(new OAuth3LeggedScheme.Token(request_token, request_token_secret));
            scheme.requestAccessToken(oauth_token, oauth_verifier, "GET");

            Request request = new Request("users", null, "GET");
            // The new user's scheme stays on the shared client and is used by later calls until
            // setCurrentUser replaces it.
            client.setAuthScheme(scheme);
            String response = client.submitJsonRequest(request);
            logger.debug(response);
            Px500.UserResult result = transcoder.decode(response, Px500.UserResult.class);

            account = new UserAccount(transcoder.transcodeSimpleUser(result.getUser()));
            // Token and secret are kept on the account so setCurrentUser can rebuild the same
            // signed scheme later.
            account.setToken(scheme.getAccessToken().token);
            account.setTokenSecret(scheme.getAccessToken().secret);
        } catch (Exception e) {
            logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
            account = null;
        }
        return account;
    }

    @Override
    public APP getApp() {
        return APP.PX500;
    }

    /**
     * Service
     */

    @Override
    public void setCurrentUser(UserAccount userAccount) throws PictException {
        // A null account switches back to the shared default scheme rather than clearing the
        // client's scheme.
        if (userAccount == null) {
            client.setAuthScheme(defaultScheme);
        } else {
            OAuth3LeggedScheme tmpScheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
            tmpScheme.setAccessToken(new OAuth3LeggedScheme.Token(userAccount.getToken(), userAccount.getTokenSecret()));
            client.setAuthScheme(tmpScheme);
        }
    }

    @Override
    public Result<Album> getAlbums(UserAccount userAccount, String appOwnerId) throws PictException {
        List<Album> albums = getAlbums(appOwnerId);
        // A failed fetch stays null; otherwise every album is returned in one result whose count
        // equals the list size and whose start is 0.
        return albums == null ? null : new Result<Album>(albums, albums.size(), 0, albums.size());
    }

    /**
     * Builds one request per category, fetches all replies together, then makes one album per
     * non-empty category; any failure returns null.
     */
    private List<Album> getAlbums(String userAppId) {
        List<Album> albums;
        try {
            Map<String, Integer> requests = new HashMap<String, Integer>();
            for (Integer category : Px500.categories.keySet()) {
                Request request = new Request("photos", null, "GET");
                request.addParameter("feature", "user");
                request.addParameter("user_id", userAppId);
                request.addParameter("sort", "created_at");
                // Key 0 asks for up to 100 photos with no category filter; other keys filter with
                // only and ask for a single photo, since total_items in the reply still reports
                // the category's full count.
                if (category == 0) {
                    request.addParameter("rpp", "100");
                } else {
                    request.addParameter("only", Px500.categories.get(category));
                    request.addParameter("rpp", "1");
                }
                // Only the prepared message's URL is kept; it holds the parameters and is the key
                // used to find the category again when the reply comes back.
                HttpMessage message = client.getMessage(request);
                requests.put(message.url.toExternalForm(), category);
            }

            // All URLs are fetched in one batch by clientGAE, and the replies are keyed by the
            // same URLs.
            Map<String, String> responses = clientGAE.getResponses(requests.keySet());
            albums = new ArrayList<Album>();
            for (String url : responses.keySet()) {
                String response = responses.get(url);
                Integer category = requests.get(url);
                Px500.PhotoResult result = transcoder.decode(response, Px500.PhotoResult.class);
                // Categories with no items, or whose built album has size 0, produce no album.
                if (result.getTotal_items() > 0) {
                    Album album = transcoder.transcodeAlbum(category, result);
                    if (album.getSize() > 0) {
                        albums.add(album);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
            // One bad reply discards every album and the whole call returns null.
            albums = null;
        }
        return albums;
    }

    @Override
    public Result<Photo> getAlbumPhotos(UserAccount userAccount, String albumId, String albumOwnerId, Integer per_page, Integer page, String cursor) throws PictException {
        Result result;
        try {
            // The incoming page is zero-based and the API's is one-based: null or 0 gives page 1,
            // 2 gives page 3.
            Integer pagenb = page == null ? 1 : page + 1;

            List<Photo> photos = new ArrayList<Photo>();
            // The album id is split on hyphens: the first part is the user id and the third the
            // category, so 42-a-7 gives user 42 and category 7; fewer than three parts throws and
            // the method returns null.
            String[] split = albumId.split("-");
            Integer category = Integer.valueOf(split[2]);

            Request request = new Request("photos", null, "GET");
            request.addParameter("feature", "user");
            request.addParameter("user_id", split[0]);
            request.addParameter("sort", "created_at");
            // Category 0 sends no filter, matching key 0 in getAlbums.
            if (category > 0) {
                request.addParameter("only", Px500.categories.get(category));
            }
            request.addParameter("rpp", "100");
            request.addParameter("page", pagenb.toString());
            request.addParameter("comments", "1");

            String response = client.submitJsonRequest(request);
            Px500.PhotoResult photoResult = transcoder.decode(response, Px500.PhotoResult.class);
            for (Px500.Photo pxPhoto : photoResult.getPhotos()) {
                // Photos are filtered again here by exact category, and this also applies to
                // category 0.
                if (pxPhoto.getCategory() == category.intValue()) {
                    Photo photo = transcoder.transcodePhoto(pxPhoto);
                    // Each photo records the album id it was listed under.
                    photo.setAppParentId(albumId);
                    photos.add(photo);
                }
            }
            // Holds only this one page, at most 100 photos.
            result = new Result<Photo>(photos);
        } catch (Exception e) {
            logger.error(userAccount + " - " + e.getClass() + "\n" + ToolException.stack2string(e));
            result = null;
        }
        return result;
    }

    /**
     * AppStreamPhotoService
     */

    @Override
    public List<Photo> getStreamPhotos(UserAccount userAccount, String appOwnerId, Long minUnixTimestamp, String lastAppId) throws PictException {
        // On failure the photos gathered so far, possibly none, are returned; the result is never
        // null.
        List<Photo> photos = new ArrayList<Photo>();
        try {
            Request request = new Request("photos", null, "GET");
            request.addParameter("feature", "user");
            request.addParameter("user_id", appOwnerId);
            request.addParameter("sort", "created_at");
            // Only the first page of the newest photos is read, up to NB_FEED_MAX.
            request.addParameter("rpp", "" + CONST.NB_FEED_MAX);
            request.addParameter("page", "1");
            request.addParameter("comments", "1");

            String response = client.submitJsonRequest(request);
            if (Config.isTest()) logger.debug(request + " : " + response);
            Px500.PhotoResult result = transcoder.decode(response, Px500.PhotoResult.class);
            for (Px500.Photo pxPhoto : result.getPhotos()) {
                Photo photo = transcoder.transcodePhoto(pxPhoto);
                // The timestamp is in seconds and compared in milliseconds: with 100, a photo at
                // 100000 ms is dropped and one at 100001 ms is kept.
                if (minUnixTimestamp != null && photo.getDateCreation().getTime() <= minUnixTimestamp * 1000) {
                    if (Config.isTest()) logger.debug("filtering out : " + photo.getDateCreation() + " : " + photo);
                } else {
                    photos.add(photo);
                }
            }
        } catch (Exception e) {
            logger.error(userAccount + " - " + e.getClass() + "\n" + ToolException.stack2string(e));
        }
        return photos;
    }

    /**
     * AppTestAuth
     */

    @Override
    public boolean test(UserAccount userAccount) {
        // Stays false when any step throws, such as a rejected token or an unreadable reply.
        boolean result = false;
        try {
            Request request = new Request("users/" + userAccount.getAppId() + "/friends", null, "GET");
            request.addParameter("rpp", "2");
            String response = client.submitJsonRequest(request);
            Px500.FriendsResult friendsResult = transcoder.decode(response, Px500.FriendsResult.class);
            // Passes when a friends list is returned, even an empty one. rpp 2 keeps the response
            // small.
            result = friendsResult.getFriends() != null;
        } catch (Exception e) {
            logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
        }
        return result;
    }

}
