/*
 * Connects the application to Flickr over OAuth and reads a user's albums and photos through the
 * Flickr REST API as JSON. getAuthorizationRequestURL stores a request token in the HTTP session,
 * and doAuthorizationCallback reads it back to obtain an access token and build a UserAccount.
 * setCurrentUser should run before the album and photo calls, because it installs the credentials
 * on the shared client and sets me. getStreamAlbums groups photos outside any photoset into month
 * albums with ids "NOTINSET<owner>-<yyyy_MM>", and getAlbumPhotos parses those ids back into a
 * month range. Most failures are logged and end in null or a partial list; setCurrentUser is the
 * one that throws.
 */
package com.quarera.common.services;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.web.bindery.autobean.shared.Splittable;
import com.google.web.bindery.autobean.vm.AutoBeanFactorySource;
import com.quarera.Config;
import com.quarera.common.CONST;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.json.Decoder;
import com.quarera.common.json.Flickr;
import com.quarera.common.services.interfaces.AppLoginService;
import com.quarera.common.services.interfaces.AppStreamPhotoService;
import com.quarera.common.services.interfaces.Service;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.server.CustomServlet;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;
import com.quarera.server.tool.ToolUser;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.opensocial.Request;
import org.opensocial.SimpleClient;
import org.opensocial.auth.OAuth3LeggedScheme;
import org.opensocial.providers.FlickrProvider;
import org.opensocial.providers.Provider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlickrService implements Service, AppLoginService, AppStreamPhotoService {
  private static final Logger logger = LoggerFactory.getLogger(FlickrService.class.getPackage().getName());
  private static final String APIKEY = Config.getProperty("FLICKR.APIKEY");
  private static final String SECRETKEY = Config.getProperty("FLICKR.SECRETKEY");
  private static final String CALLBACK_URL = Config.getProperty("FLICKR.CALLBACK_URL");
  /**
   * Extra photo fields requested on every photo listing call, so a single request returns dates,
   * descriptions and original URLs.
   */
  private static final String EXTRAS = "description,date_upload,date_taken,original_format,o_dims,views,url_o";
  /**
   * Formats the month keys of stream albums and parses them back in getAlbumPhotos;
   * SimpleDateFormat holds mutable state, so concurrent calls on one instance share it.
   */
  private final SimpleDateFormat yyyy_MM = new SimpleDateFormat("yyyy_MM", Locale.US);
  /**
   * Flickr id of the current account, or null when none is set; getAlbums adds month albums only
   * when the requested owner equals it.
   */
  private String me;
  private Provider provider = new FlickrProvider();
  /**
   * Shared by every API call; setCurrentUser and doAuthorizationCallback replace its auth scheme,
   * so each call runs with whichever credentials were installed last.
   */
  private SimpleClient client = new SimpleClient(provider, null);
  private HttpClient httpClient = HttpClientFactory.createInstance();
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
  /**
   * Returns null for an unparseable date and logs it instead of throwing, so one bad date does not
   * abort decoding a whole response.
   */
  private final DateParser dateParser = new DateParser() {
    @Override
    public Date parse(String dateString) {
      Date date;
      try {
        date = dateFormat.parse(dateString);
      } catch (ParseException e) {
        logger.error("failed to parse : " + dateString);
        date = null;
      }
      return date;
    }
  };
  private Flickr transcoder = new Flickr(AutoBeanFactorySource.create(Flickr.FlickrJsonFactory.class), dateParser);
  /**
   * Credentials used when no user is set; the constructor gives it an access token whose token and
   * secret are both null.
   */
  private final OAuth3LeggedScheme defaultScheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);

  public FlickrService() {
    defaultScheme.setAccessToken(new OAuth3LeggedScheme.Token(null, null));
  }

  @Override
  public APP getApp() {
    return APP.FLICKR;
  }

  @Override
  public void setCurrentUser(UserAccount userAccount) throws PictException {
    if (userAccount == null) {
      me = null;
      client.setAuthScheme(defaultScheme);
    } else {
      if (ToolString.isBlank(userAccount.getTokenSecret()) && ToolString.isNotBlank(userAccount.getToken())) {
        exchangeOauthToken(userAccount);
      }
      if (ToolString.isBlank(userAccount.getTokenSecret())) {
        throw new PictException(PictException.TYPE.TOKEN, getApp(), userAccount.getAppId(), "empty token secret");
      } else {
        me = userAccount.getAppId();
        OAuth3LeggedScheme tmpScheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
        tmpScheme.setAccessToken(new OAuth3LeggedScheme.Token(userAccount.getToken(), userAccount.getTokenSecret()));
        client.setAuthScheme(tmpScheme);
      }
    }
  }

  /**
   * Builds the MD5 signature from the shared secret followed by each key and value in sorted key
   * order; with secret "s" and params {b=2, a=1} the hashed text is "sa1b2", returned as hex.
   */
  private String getSignature(String sharedSecret, Map<String, String> params) throws Throwable {
    StringBuffer buffer = new StringBuffer();
    buffer.append(sharedSecret);
    List<String> listParams = new ArrayList<>(params.keySet());
    Collections.sort(listParams);
    for (String key : listParams) {
      buffer.append(key);
      buffer.append(params.get(key));
    }
    MessageDigest md = MessageDigest.getInstance("MD5");
    return ToolString.bytesToHex(md.digest(buffer.toString().getBytes("UTF-8")));
  }

  /**
   * Turns an older auth token into an OAuth token and secret, writes them onto the account and
   * saves the owning user. Every failure, including a response without the expected nodes, is only
   * logged, and the account is left as it was.
   */
  private void exchangeOauthToken(UserAccount userAccount) {
    try {

      Map<String, String> parameters = new HashMap<String, String>();
      parameters.put("api_key", APIKEY);
      parameters.put("format", "json");
      parameters.put("nojsoncallback", "1");
      parameters.put("method", "flickr.auth.oauth.getAccessToken");
      parameters.put("auth_token", userAccount.getToken());
      // The signature is computed before api_sig is put into the map, so api_sig itself is not
      // part of the signed text.
      parameters.put("api_sig", getSignature(SECRETKEY, parameters));
      logger.debug("parameters:" + parameters.keySet());
      String responseGET = httpClient.getResponseGET("https://api.flickr.com/services/rest", parameters);
      // Expects a response shaped auth.access_token.{oauth_token, oauth_token_secret}; a missing
      // node throws and lands in the catch below.
      Splittable access_token = transcoder.decode(responseGET).get("auth").get("access_token");
      userAccount.setToken(access_token.get("oauth_token").asString());
      userAccount.setTokenSecret(access_token.get("oauth_token_secret").asString());
      String userId = userAccount.getOwner().getId();
      // Records a modification of the whole account, linked to the owner's userAccounts field, so
      // the upgraded credentials are persisted for later sessions.
      Action action = new Action(userId, Action.TYPE.MODIFY, userAccount, UserAccount.class, UserAccount.FIELD.all, userAccount.getAppId());
      action.add(User.class, User.FIELD.userAccounts, userId);
      ToolUser.saveUser(userId, Lists.newArrayList(action));
    } catch (Throwable e) {
      logger.error(ToolException.stack2string(e));
    }
  }

  private Request getBasicGetRequest(String method) {
    return getBasicRequest("GET", method);
  }

  /**
   * Every request carries the API key and format=json with nojsoncallback=1, so Flickr returns
   * plain JSON rather than JSON wrapped in a callback function.
   */
  private Request getBasicRequest(String httpmethod, String method) {
    Request request = new Request("", null, httpmethod);
    request.addParameter("api_key", APIKEY);
    request.addParameter("format", "json");
    request.addParameter("nojsoncallback", "1");
    request.addParameter("method", method);
    return request;
  }

  @Override
  public UserAccount doAuthorizationCallback(HttpServletRequest req) {
    UserAccount userAccount;
    try {
      logger.debug(req.getPathInfo() + "?" + req.getQueryString());
      OAuth3LeggedScheme authscheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
      String oauth_token = req.getParameter("oauth_token");
      String oauth_verifier = req.getParameter("oauth_verifier");

      String request_token = (String) CustomServlet.getSessionObject(req, "request_token");
      String request_token_secret = (String) CustomServlet.getSessionObject(req, "request_token_secret");
      logger.debug("oauth_token=" + oauth_token + ", oauth_verifier=" + oauth_verifier + ", request_token=" + request_token);
      authscheme.setRequestToken(new OAuth3LeggedScheme.Token(request_token, request_token_secret));
      authscheme.requestAccessToken(oauth_token, oauth_verifier, "GET");

      logger.debug("access_token=" + authscheme.getAccessToken().token);
      Request request = getBasicGetRequest("flickr.test.login");
      // From here the shared client runs with the new user's credentials, also for calls made
      // after this method returns.
      client.setAuthScheme(authscheme);
      String response = client.submitJsonRequest(request);
      logger.debug("response : " + response);
      Splittable splittable = transcoder.decode(response);
      userAccount = new UserAccount(APP.FLICKR, splittable.get("user").get("id").asString());
      userAccount.setUserName(splittable.get("user").get("username").get("_content").asString());
      userAccount.setToken(authscheme.getAccessToken().token);
      userAccount.setTokenSecret(authscheme.getAccessToken().secret);
    } catch (Exception e) {
      logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
      userAccount = null;
    }
    return userAccount;
  }

  @Override
  public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capability) {
    String authorizationUrl;
    try {
      OAuth3LeggedScheme authscheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
      authorizationUrl = authscheme.getAuthorizationUrl(CALLBACK_URL);
      logger.debug("authorizationUrl : " + authorizationUrl);
      if (req != null) {
        CustomServlet.setSessionObject(req, "request_token", authscheme.getRequestToken().token);
        CustomServlet.setSessionObject(req, "request_token_secret", authscheme.getRequestToken().secret);
      }
      authorizationUrl += "&perms=write";
    } catch (Exception e) {
      logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
      authorizationUrl = null;
    }
    return authorizationUrl;
  }

  @Override
  public String getIdentityRequestUrl(HttpServletRequest req, String process) {
    return getAuthorizationRequestURL(req);
  }

  @Override
  public Result<Album> getAlbums(UserAccount userAccount, String appOwnerId) throws PictException {
    Result result;
    try {
      Request request = getBasicGetRequest("flickr.photosets.getList");
      request.addParameter("user_id", appOwnerId);
      String responseGET = client.submitJsonRequest(request);
      Flickr.PhotosetResult photosetResult = transcoder.decode(responseGET, Flickr.PhotosetResult.class);
      List<Flickr.Photoset> photosets = photosetResult.getPhotosets().getPhotoset();
      List<Album> albums = new ArrayList<Album>();
      for (Flickr.Photoset photoset : photosets) {
        Album album = transcoder.transcodeAlbum(appOwnerId, photoset);
        if (album.getSize() > 0) {
          albums.add(album);
        }
      }
      if (appOwnerId.equals(me)) {
        List<Album> streamAlbums = getStreamAlbums(appOwnerId, null);
        albums.addAll(streamAlbums);
      }
      result = new Result<>(albums, albums.size(), 0, albums.size());
    } catch (Exception e) {
      logger.error(userAccount + " : " + appOwnerId + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
      result = null;
    }
    return result;
  }

  /**
   * Reads "not in set" photos in pages of 500, up to page 9, so at most 4500 photos. With a
   * non-null photos list the photos are only appended there, nothing is grouped, and an empty list
   * is returned. On error the loop stops and returns the albums built after the last complete
   * page.
   */
  private List<Album> getStreamAlbums(String appOwnerId, List<Photo> photos) {
    List<Album> albums = new ArrayList<Album>();
    Multimap<String, Photo> groupedPhotos = LinkedHashMultimap.create();
    for (int page = 1; page < 10; page++) {
      try {
        Request request = getBasicGetRequest("flickr.photos.getNotInSet");
        request.addParameter("user_id", appOwnerId);
        request.addParameter("media", "photos");
        request.addParameter("per_page", "500");
        request.addParameter("page", "" + page);
        request.addParameter("extras", EXTRAS);
        String responseGET = client.submitJsonRequest(request);
        Flickr.PhotosResult photosetResult = transcoder.decode(responseGET, Flickr.PhotosResult.class);
        List<Flickr.Photo> photosets = photosetResult.getPhotos().getPhoto();
        for (Flickr.Photo photoset : photosets) {
          Photo photo = transcoder.transcodePhoto(photoset);
          String monthStr = this.yyyy_MM.format(photo.getDateCreation());
          if (photos != null) {
            photos.add(photo);
          } else {
            groupedPhotos.put(monthStr, photo);
          }
        }
        // Albums are rebuilt from everything grouped so far after each page, so a month that spans
        // pages becomes one album.
        albums.clear();
        // LinkedHashMultimap keeps months in the order they first appear in the responses.
        for (String monthStr : groupedPhotos.keySet()) {
          String index = "";
          List<Photo> collection = new ArrayList<Photo>(groupedPhotos.get(monthStr));
          // Sorted newest first, so the cover and album date come from the month's newest photo;
          // photos from the 3rd and the 20th of 2020_05 give the 20th as cover, title "Photos
          // 2020/05" and id suffix "-2020_05".
          Collections.sort(collection, ToolDate.CREATION_DATE_COMPARATOR_DESC);
          Photo firstPhoto = collection.get(0);
          for (Photo photo : collection) {
            // Titles and descriptions of all the month's photos are joined into one text for the
            // album index.
            index += " " + photo.getTitle() + " " + photo.getDescription();
          }
          Album album = new Album();
          album.setAppId(APP.FLICKR, "NOTINSET" + appOwnerId + "-" + monthStr);
          album.setCover(firstPhoto);
          String month = monthStr.replace("_", "/");
          album.setTitle("Photos " + month);
          album.setAppOwnerId(appOwnerId);
          album.setDateCreation(firstPhoto.getDateCreation());
          album.addIndex(index);
          album.setSize(collection.size());
          album.setType(Album.TYPE.STREAM);
          albums.add(album);
        }
        // Stops once the last page reported by Flickr has been read.
        if (page >= Decoder.toInt(photosetResult.getPhotos().getPages())) {
          break;
        }
      } catch (Exception e) {
        logger.error(me + " : " + appOwnerId + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
        break;
      }
    }
    return albums;
  }

  @Override
  public Result<Photo> getAlbumPhotos(UserAccount userAccount, String albumId
          , String albumOwnerId, Integer per_page, Integer page, String cursor) throws PictException {
    try {
      Integer integer = 1;
      ArrayList<Photo> photos = new ArrayList<Photo>();
      // Pages of 500 are read up to page 9, and the photos read so far are returned after the
      // last one. Errors end in null.
      while (integer < 10) {
        Date lowerDate = null;
        Date upperDate = null;
        Request request;
        if (albumId.startsWith("NOTINSET")) {
          request = getBasicGetRequest("flickr.photos.getNotInSet");
          request.addParameter("user_id", albumOwnerId);
          // The text after the last '-' is the month, so "NOTINSET12@N01-2020_05" gives "2020_05"
          // and lowerDate is the start of May 2020 in the default time zone.
          String datelowerStr = albumId.substring(albumId.lastIndexOf("-") + 1, albumId.length());
          lowerDate = yyyy_MM.parse(datelowerStr);
          upperDate = ToolDate.ceilMonth(lowerDate);
          request.addParameter("method", "flickr.photos.getNotInSet");
        } else {
          request = getBasicGetRequest("flickr.photosets.getPhotos");
          request.addParameter("method", "flickr.photosets.getPhotos");
          request.addParameter("photoset_id", albumId);
        }
        request.addParameter("media", "photos");
        request.addParameter("per_page", "500");
        request.addParameter("page", "" + integer);
        request.addParameter("extras", EXTRAS);
        String responseGET = client.submitJsonRequest(request);
        Flickr.PhotosResult photosetResult = transcoder.decode(responseGET, Flickr.PhotosResult.class);
        List<Flickr.Photo> photosets;
        // getNotInSet answers under "photos" and photosets.getPhotos under "photoset", so
        // whichever is present is read.
        if (photosetResult.getPhotos() != null) {
          photosets = photosetResult.getPhotos().getPhoto();
        } else {
          photosets = photosetResult.getPhotoset().getPhoto();
        }
        for (Flickr.Photo photoset : photosets) {
          Photo photo = transcoder.transcodePhoto(photoset);
          photo.setAppParentId(albumId);
          photo.setAppOwnerId(albumOwnerId);
          // Evaluates as upperDate == null || (after && !after), so photoset albums keep every
          // photo. Month albums keep photos from lowerDate included up to upperDate excluded.
          if (upperDate == null || upperDate.after(photo.getDateCreation()) && !lowerDate.after(photo.getDateCreation())) {
            photos.add(photo);
          }
        }
        // The month filter is applied here, not by the request, so every page of not-in-set photos
        // is fetched until Flickr's page count is reached.
        if (albumId.startsWith("NOTINSET")) {
          if (integer >= Decoder.toInt(photosetResult.getPhotos().getPages())) {
            return new Result<>(photos, photos.size(), 0, photos.size());
          }
          integer += 1;
        } else {
          if (integer >= Decoder.toInt(photosetResult.getPhotoset().getPages())) {
            return new Result<>(photos, photos.size(), 0, photos.size());
          }
          integer += 1;
        }
      }
      // Reached only when nine pages were read without reaching the last page.
      return new Result<>(photos, photos.size(), 0, photos.size());
    } catch (Exception e) {
      logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
    }
    return null;
  }

  @Override
  public List<Photo> getStreamPhotos(UserAccount userAccount, String appOwnerId
          , Long infMinUTS, String lastAppId) throws PictException {
    long start = System.currentTimeMillis();
    List<Photo> photos = new ArrayList<Photo>();
    String response = null;
    try {
      Request request = getBasicGetRequest("flickr.photos.search");
      request.addParameter("user_id", appOwnerId);
      request.addParameter("page", "1");
      request.addParameter("per_page", "" + CONST.NB_FEED_MAX);
      request.addParameter("sort", "date-taken-desc");
      // min_upload_date is sent in seconds and only for positive values; the local filter below
      // still runs for zero.
      if (infMinUTS != null && infMinUTS > 0) {
        request.addParameter("min_upload_date", "" + infMinUTS);
      }
      request.addParameter("extras", EXTRAS);
      response = client.submitJsonRequest(request);
      // The full response is logged only in test configuration.
      if (Config.isTest()) {
        logger.debug(request.getRestQueryStringParameters() + " : " + response);
      }
      Flickr.PhotosResult photosetResult = transcoder.decode(response, Flickr.PhotosResult.class);
      List<Flickr.Photo> photosets = photosetResult.getPhotos().getPhoto();
      for (Flickr.Photo photoset : photosets) {
        Photo photo = transcoder.transcodePhoto(photoset);
        // The bound is in seconds and creation dates in milliseconds, hence the factor; infMinUTS
        // 1600000000 keeps photos created after 1600000000000 ms.
        if (infMinUTS == null || photo.getDateCreation().getTime() > infMinUTS * 1000L) {
          photos.add(photo);
        }
      }
    } catch (Exception e) {
      logger.error(e.getClass() + " response = " + response + "\n" + ToolException.stack2string(e));
    }
    logger.debug(userAccount + " : returning " + photos.size() + " stream photos in " + (System.currentTimeMillis() - start) + "ms");
    return photos;
  }

}
