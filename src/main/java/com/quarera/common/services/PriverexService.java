/*
 * Connects a photo-sharing web service to the app's login and photo interfaces by building signed
 * request URIs and reading the Atom-style XML that comes back. Every remote call follows the same
 * steps: collect the query parameters, set up a CallContext with the app key and secret so the
 * parameters go into the URL, sign the URI, then fetch it through the shared HttpClient.
 * setCurrentUser stores the remote user id in the field me. getAlbums, getPhotosResults and
 * getAlbumPhotos read that field to build their URIs, so it must be set before any of them is
 * called. Entries are turned into Album and Photo objects by transcodeAlbum and transcodePhoto,
 * which return null for an entry they cannot read instead of throwing.
 */
package com.quarera.common.services;

import com.quarera.Config;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.services.interfaces.AppLoginService;
import com.quarera.common.services.interfaces.AppSimplePhotoService;
import com.quarera.common.services.interfaces.Service;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolXML5;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;
import com.priverex.openfly.raf.CallContext;
import com.priverex.openfly.raf.CallSignUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PriverexService implements Service, AppLoginService, AppSimplePhotoService {

	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	private static final Logger logger = LoggerFactory
			.getLogger(PriverexService.class.getPackage().getName());
	/**
	 * Key, secret and callback URL are read once from Config when the class loads, and every
	 * signed request in this class reuses them.
	 */
	public static final String APIKEY = Config
			.getProperty("PRIVEREX.API_KEY");
	public static final String SECRETKEY = Config
			.getProperty("PRIVEREX.API_SECRET");
	public static final String CALLBACK_URL = Config
			.getProperty("PRIVEREX.CALLBACK");

	/**
	 * Remote user id used to build every album and photo URI. It stays null until setCurrentUser
	 * receives an account, and a null here is concatenated into the URI as the text "null".
	 */
	private String me;
	/**
	 * One formatter is shared by both transcode methods. The 'Z' in the pattern is a literal
	 * character, not a zone field.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
	{
		// Because the pattern's Z is only a literal, the zone has to be fixed here; without it,
		// "published" timestamps would be read in the JVM's default zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("Zulu"));
	}
	public final HttpClient client;

	public PriverexService() {
		this.client = HttpClientFactory.createInstance();
	}

	@Override
	public String getIdentityRequestUrl(HttpServletRequest req, String process) {
		logger.warn("getIdentityRequestUrl not implemented yet");
		return null;
	}

	@Override
	public String getAuthorizationRequestURL(HttpServletRequest req,
			CAPABILITY... capabilities) {
		// Stays null if signing fails, so callers get null rather than an exception.
		String s=null;
		try
		{
			final Map<String, String> params = new HashMap<String, String>();
			params.put("oflyCallbackUrl", CALLBACK_URL);
			URI resourceUri = new URI("https://www.priverex.com/oflyuser/grantApp.sfly");
			final CallContext context = new CallContext();
			context.setOverrideAppId(APIKEY);
			context.setOverrideSharedSecret(SECRETKEY);
			// Putting the parameters in the URL lets the signed URI be handed to the browser as a
			// plain redirect target.
			context.setOverridePutParmsInUrl(true);
			resourceUri = CallSignUtils.prepareSignedUri(resourceUri, params, null, context);
			s = resourceUri.toString();
		}
		catch(Exception e)
		{
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
		}
		return s;
	}

	@Override
	public UserAccount doAuthorizationCallback(final HttpServletRequest req) {
		logger.debug("req:" + req);
		UserAccount user;
		try {
			// Both values come from the callback query string. The user id is sent both as a
			// parameter and in the path of the profile request.
			final String oflyUserEmail = req.getParameter("oflyUserEmail");
			final String oflyUserid = req.getParameter("oflyUserid");

			final Map<String, String> params = new HashMap<String, String>();
			params.put("oflyUserid", oflyUserid);
			params.put("category-term","none");
			
			final CallContext context = new CallContext();
			context.setOverrideAppId(APIKEY);
			context.setOverrideSharedSecret(SECRETKEY);
			context.setOverridePutParmsInUrl(true);
			URI resourceUri = new URI(
					"http://ws.priverex.com/userid/" + oflyUserid);
			resourceUri = CallSignUtils.prepareSignedUri(resourceUri, params,
					null, context);
			logger.debug("resourceUri:" + resourceUri);
			String responseGET = client.getResponseGET(resourceUri.toString());
			logger.debug("responseGET:" + responseGET);
			
			// The account is built before the profile is parsed, so a profile that cannot be read
			// still yields a usable user.
			user = new UserAccount(APP.PRIVEREX, oflyUserid);
			user.setEmail(oflyUserEmail);
			user.setBuddyIconUrl("/images/buddy/priverex.png");
			
			try
			{
				Document document = ToolXML5.parse(responseGET);
				String firstName = ToolXML5.getTextValue(document, "//*[name()='user:firstName']");
				String lastName = ToolXML5.getTextValue(document, "//*[name()='user:lastName']");
				// The display name is "first last"; if either lookup fails, the catch below uses
				// the email address instead.
				user.setUserName(firstName+' '+lastName);
			}
			catch(Exception e)
			{
				logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
				user.setUserName(oflyUserEmail);
			}
			
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			// Only a failure while signing or fetching gets here, and it yields null instead of an
			// account.
			user = null;
		}
		return user;
	}

	@Override
	public APP getApp() {
		return APP.PRIVEREX;
	}

	@Override
	public void setCurrentUser(UserAccount userAccount) throws PictException {
		if (userAccount == null)
			me = null;
		else {
			// Whatever this stores is read by every later album or photo request.
			me = userAccount.getAppId();
		}
	}

	@Override
	public Result<Album> getAlbums(final UserAccount userAccount, final String appOwnerId) throws PictException {
		// Pages hold 10 entries each, and the loop stops once start_index reaches 20. Trace: pages
		// start at 1 and 11, then 21 ends the loop, so at most 20 albums are read even when
		// totalResults is higher. No error is logged in that case.
		final int start_index_inc = 10;
		int start_index = 1;
		
		// Start time for the 50-second budget checked after each page.
		final long t0 = System.currentTimeMillis();
		
		int sofar = 0;
		List<Album> albums = new ArrayList<Album>();
		String responseGET = null;
		
		while(start_index<20)
		{
			try
			{
				final Map<String, String> params = new HashMap<String, String>();
				params.put("oflyUserid", me);
				params.put("category-term","album");
				params.put("max-results", ""+start_index_inc);
				params.put("start-index", ""+start_index);
	
				final CallContext context = new CallContext();
				context.setOverrideAppId(APIKEY);
				context.setOverrideSharedSecret(SECRETKEY);
				context.setOverridePutParmsInUrl(true);
				URI resourceUri = new URI(
						"http://ws.priverex.com/userid/" + me);
				resourceUri = CallSignUtils.prepareSignedUri(resourceUri, params, null,
						context);
				logger.debug("resourceUri:"+resourceUri);
				
				responseGET = client.getResponseGET(resourceUri.toString());
	
				Document document = ToolXML5.parse(responseGET);
				int totalResults = Integer.valueOf(ToolXML5.getAttribute(document,
						"//*[name()='catinfo:categoryInfo']", "totalResults"));
				
				List<Node> nodes = ToolXML5.getNodes(document, "//*[name()='entry']");
				// Keyed by album id in feed order, so the cover responses, which come back keyed
				// by id, can be matched to their albums.
				Map<String,Album> albumsMap = new LinkedHashMap<String,Album>();
				for (Node node : nodes) {
					Album album = transcodeAlbum(node);
					if (album != null) {
						albumsMap.put(album.getAppId(), album);
					}
				}
				// Counts raw entries, including ones transcodeAlbum rejected, so paging keeps
				// moving forward through the feed.
				sofar += nodes.size();
	
				// A single batched fetch asks for just the first image of every album on this
				// page.
				Map<String, String> photosResults = getPhotosResults(albumsMap.keySet(), true);
				Iterator<String> iterator = photosResults.keySet().iterator();
				while (iterator.hasNext()) {
					String albumid = iterator.next();
					try
					{
						Document doc1 = ToolXML5.parse(photosResults.get(albumid));
						List<Node> nodes2 = ToolXML5.getNodes(doc1,
								"//*[name()='entry']");
						if (!nodes2.isEmpty()) {
							// The first image becomes the cover, and the image feed's totalResults
							// becomes the album size.
							Node node = nodes2.get(0);
							Photo photo = transcodePhoto(node);
							
							Album album = albumsMap.get(albumid);
							album.setCover(photo);
							album.setSize(Integer.valueOf(ToolXML5.getAttribute(doc1, "//*[name()='catinfo:categoryInfo']",
									"totalResults")));
						}
					}
					catch(Exception e)
					{
						logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
					}
				}
				Iterator<Album> iterator2 = albumsMap.values().iterator();
				while (iterator2.hasNext()) {
					Album album = iterator2.next();
					// An album whose image lookup failed or returned no entries never has its size
					// set here. Only albums with a size above zero are returned.
					if(album.getSize()>0)
					{
						albums.add(album);
					}
				}
				// Example: totalResults 15 with 10 entries read and 12 s elapsed gives start_index
				// 11. If 55 s had elapsed, the loop would log and stop with partial results
				// instead.
				if (sofar < totalResults) {
					if(System.currentTimeMillis() - t0 <= 50000L)
					{
						start_index += start_index_inc;
					}
					else
					{
						logger.error("could not fetch every albums for : " + userAccount+" "+sofar+"/"+totalResults);
						break;
					}
				} else
					break;
			}
			catch(Exception e)
			{
				logger.error(e.getClass() + "\n" + "responseGET:"+responseGET + "\n" + ToolException.stack2string(e));
				// A failed page ends paging, but albums gathered from earlier pages are still
				// returned.
				break;
			}
		}
		
		return new Result<Album>(albums, albums.size(), 0, albums.size());
	}

	private Photo transcodePhoto(Node node) {
		Photo photo;
		try
		{
			// Each query is relative to this entry (the leading "."), so it does not pick up
			// values from sibling entries.
			String title = ToolXML5.getTextValue(node, ".//*[name()='title']");
			String id = ToolXML5.getTextValue(node, ".//*[name()='id']");
			String userid = ToolXML5.getTextValue(node, ".//*[name()='openfly:userid']");
			
			String published = ToolXML5.getTextValue(node, ".//*[name()='published']");
			String summary = ToolXML5.getTextValue(node, ".//*[name()='summary']");
	
			photo = new Photo();
	
			photo.setAppId(APP.PRIVEREX, id);
			photo.setTitle(title);
			photo.setAppOwnerId(userid);
			// An unparsable or missing date throws, which drops the whole photo (null) rather than
			// leaving its date empty.
			photo.setDateCreation(dateFormat.parse(published));
			photo.setDescription(summary);
			
			List<Node> nodesMedia = ToolXML5.getNodes(node, ".//*[name()='media:content']");
			
			for(Node nodeMedia:nodesMedia)
			{
				Element elementMedia = (Element)nodeMedia;
				
				// Every media:content element adds one sized version. A missing or non-numeric
				// width or height throws and discards the photo.
				int w = Integer.valueOf(elementMedia.getAttribute("width"));
				int h = Integer.valueOf(elementMedia.getAttribute("height"));
				String url = elementMedia.getAttribute("url");
				
				photo.addVersion(w, h, url);
			}
			// A fixed-size 160 version is always added, built from the unchanged entry id.
			photo.addVersion(160, "http://im1.priverex.com/media/" + id + "/cC/f%3D0/ps%3D50/r%3D0/rx%3D160/ry%3D160/");
		}
		catch(Exception e)
		{
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			photo = null;
		}
		return photo;
	}

	private Album transcodeAlbum(Node node) {
		Album a;
		try
		{
			String title = ToolXML5.getTextValue(node, ".//*[name()='title']");
			String uriId = ToolXML5.getTextValue(node, ".//*[name()='id']");
			// Keeps only the last path segment of the entry id. Example: ".../albumid/42" gives
			// "42", which getPhotosResults then puts into the album URI.
			final String id = uriId.substring(uriId.lastIndexOf("/") + 1);
			String userid = ToolXML5.getTextValue(node, ".//*[name()='openfly:userid']");
			
			String published = ToolXML5.getTextValue(node, ".//*[name()='published']");
			
			a = new Album();
	
			a.setAppId(APP.PRIVEREX, id);
			a.setTitle(title);
			a.setAppOwnerId(userid);
			a.setDateCreation(dateFormat.parse(published));
		}
		catch(Exception e)
		{
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			a=null;
		}
		return a;
	}

	/**
	 * Builds one signed URI per album id, fetches them all in a single getResponses call, then
	 * maps each body back to its album id. With maxResultsOne true, each request asks for only the
	 * first image.
	 */
	Map<String, String> getPhotosResults(Collection<String> allowedAlbumsIds, boolean maxResultsOne) {
		Map<String, String> urlsMap = new HashMap<String, String>();
		Iterator<String> iterator = allowedAlbumsIds.iterator();
		while (iterator.hasNext()) {
			String albumid = iterator.next();
			try
			{
				final Map<String, String> params = new HashMap<String, String>();
				params.put("oflyUserid", me);
				params.put("category-term","image");
				if(maxResultsOne)
				{
					params.put("max-results", "1");
					params.put("start-index", "1");
				}
	
				final CallContext context = new CallContext();
				context.setOverrideAppId(APIKEY);
				context.setOverrideSharedSecret(SECRETKEY);
				context.setOverridePutParmsInUrl(true);
				URI resourceUri;
				resourceUri = new URI("http://ws.priverex.com/userid/" + me + "/albumid/" + albumid);
				resourceUri = CallSignUtils.prepareSignedUri(resourceUri, params, null,
						context);
				logger.debug("resourceUri:"+resourceUri);
	
				// Keyed by URL so the responses, which are keyed the same way, can be traced back
				// to their album. Duplicate album ids collapse into one request.
				urlsMap.put(resourceUri.toString(), albumid);
			}
			catch(URISyntaxException e)
			{
				// A bad URI skips only that album, and it is left out of the returned map.
				logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			}
		}
		
		final Map<String, String> response = client.getResponses(urlsMap.keySet());
		
		//map responses back to album ids
		final Map<String, String> results = new HashMap<String, String>();
		iterator = response.keySet().iterator();
		while (iterator.hasNext()) {
			final String url = iterator.next();
			// Any URL missing from the responses simply has no entry in the results.
			results.put(urlsMap.get(url), response.get(url));
		}
		
		return results;
	}

	@Override
	public Result<Photo> getAlbumPhotos(final UserAccount userAccount,
			final String albumId, final String albumOwnerId,
			Integer per_page, final Integer page, final String cursor) throws PictException {
		Result<Photo> result;
		try
		{
			List<Photo> photos = new ArrayList<Photo>();
			
			// Passing false omits max-results and start-index, so the server's default page of
			// images is read.
			final Map<String, String> photosResults = getPhotosResults(Arrays.asList(albumId), false);
			
			// If no response came back for this album, parsing the missing body fails and the
			// method returns null.
			List<Node> nodesPhotos = ToolXML5.getNodes(ToolXML5.parse(photosResults.get(albumId)), "//*[name()='entry']");
			for(Node node:nodesPhotos)
			{
				Photo p = transcodePhoto(node);
				// Entries transcodePhoto could not read are skipped rather than failing the whole
				// album.
				if(p!=null)
				{
					photos.add(p);
				}
			}
			
			result = new Result<Photo>(photos, photos.size(), 0, photos.size());
		}
		catch(Exception e)
		{
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			result = null;
		}
		return result;
	}

}
