/*
 * Loads, caches and deletes a user's photo albums, stored as AlbumBeans per owner, app and app
 * owner id. getAlbumsByCriteria is the entry point: for persistable criteria on the server it
 * reads stored beans, and calls ensureAlbumFetched when refresh is asked, a bean is over a day
 * old, or an account has nothing stored; for other criteria it asks the app's photo service
 * directly. ensureAlbumFetched runs one service fetch per criteria on a thread pool and hands each
 * result to persistNewAlbums, which uses copySecret to carry album secrets over from the previous
 * stored copy. filterAlbums stamps the user id on each album and keeps those the criteria accepts.
 * The two remove methods delete stored beans by owner, or by an import date older than a week.
 */
package com.quarera.server.tool;

import com.google.appengine.api.datastore.DatastoreService;
import com.google.appengine.api.datastore.DatastoreServiceFactory;
import com.google.appengine.api.datastore.Entity;
import com.google.appengine.api.datastore.FetchOptions;
import com.google.appengine.api.datastore.Key;
import com.google.appengine.api.datastore.PreparedQuery;
import com.google.appengine.api.datastore.Query.FilterOperator;
import com.google.appengine.api.datastore.Query.FilterPredicate;
import com.google.appengine.api.datastore.QueryResultList;
import com.google.apphosting.api.ApiProxy.RequestTooLargeException;
import com.quarera.Config;
import com.quarera.common.Criteria;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.AlbumBeans;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.services.interfaces.AppSimplePhotoService;
import com.quarera.common.tool.SMF;
import com.quarera.common.tool.ToolCriteria;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.server.factories.PMF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToolAlbum
{
	/**
	 * The logger is named after the package rather than the class, so its level is shared with
	 * every logger in com.quarera.server.tool that is set up the same way.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ToolAlbum.class.getPackage().getName());
	
	
	/**
	 * copy albums from merged user to user
	 * @param userID
	 * @param mergedUserId
	 */
	public static void mergeAlbums( String userID, String mergedUserId )
	{
		// Nothing happens when either id is null or both ids are equal, so an owner is never
		// merged into itself.
		if (userID!=null && mergedUserId!=null && ! userID.equals(mergedUserId))
		{
			PersistenceManager pm = PMF.getPM(  );
			try
			{
				javax.jdo.Query query = null;

				query = pm.newQuery( AlbumBeans.class );

				query.setFilter( "ownerId == ownerIdParam" );
				query.declareParameters( "String ownerIdParam" );
				@SuppressWarnings( "unchecked" )
				List<AlbumBeans> persisted = (List<AlbumBeans>) query.execute( mergedUserId );

				for( AlbumBeans album : persisted )
				{
					// No makePersistent call follows; the new ownerId relies on the queried beans
					// being managed by pm, which is closed in the finally block.
					album.setOwnerId( userID );
				}

			}
			finally
			{
				pm.close();
			}
		}
	}

	public static Result<Album> getAlbumsByCriteria( User user, Criteria criteria ) throws PictException
	{
		logger.debug(user+" "+criteria);
		
			
		List<Album> mergedAlbumsList = null;
		Result<Album> albumsResult =null;
		
		// Only persistable criteria on the server go through the datastore; every other case
		// queries the photo service and stores nothing.
		if ( criteria.isPersistable() && Config.isServer())
		{
			// Stored albums are looked up by owner, so a persistable criteria without an ownerId
			// is rejected with IllegalArgumentException before any query runs.
			if (criteria.get(Album.FIELD.ownerId)==null)
			{
				throw new IllegalArgumentException("criteria.get(Album.FIELD.ownerId) should not be null if criteria is persistable");				
			}

			
			// On this path filterAlbums logs a warning for each stored or fetched album that the
			// criteria rejects.
			boolean alertOnMismatch = true;
			if (criteria.isRefresh())
			{
				logger.debug(user+" : refreshing albums : "+criteria);
				mergedAlbumsList = ensureAlbumFetched( user, criteria );
			}
			else
			{
				PersistenceManager pm = PMF.getPM(  );
				try
				{
					APP  app = (APP)criteria.get(Album.FIELD.app);
					String appOwnerId = (String) criteria.get(Album.FIELD.appOwnerId);
					logger.debug("app="+app+", appOwnerId="+appOwnerId+", "+criteria);
					
					List<AlbumBeans> persistedAlbumBeans;
					javax.jdo.Query query = pm.newQuery( AlbumBeans.class );
					// With no app in the criteria, the albums of all of the user's accounts are
					// combined into one list.
					if (app==null)
					{
						query.setFilter( "ownerId == :ownerIdParam" );						
						
						
						persistedAlbumBeans = (List<AlbumBeans>) query.execute( user.getId() );	
						
						
						// accountsAlbumBeans records which full app ids already have stored
						// albums; if two beans share an id, the second replaces the map entry, but
						// the albums of both are still added.
						Map<String,AlbumBeans>accountsAlbumBeans=new HashMap<String,AlbumBeans>();
						List<String> ids = user.getIds();
						mergedAlbumsList = new ArrayList<Album>();
						for (AlbumBeans albumBeans : persistedAlbumBeans)
						{
							String fullAppId = ToolString.getFullAppId( albumBeans.getApp(), albumBeans.getAppOwnerId());
							// Only beans whose full app id, built from app and appOwnerId, is one of
							// the user's ids are used.
							if (ids.contains(fullAppId))
							{
								accountsAlbumBeans.put(fullAppId, albumBeans);
								mergedAlbumsList.addAll(albumBeans.getAlbums());
							}
						}

						// Each albums-capable account with no stored bean gets its own criteria
						// with refresh set, so ensureAlbumFetched goes straight to the service;
						// for example, a user with two accounts of which one is stored triggers
						// one fetch.
						for (UserAccount userAccount : user.getUserAccounts(CAPABILITY.ALBUMS))
						{
							if (accountsAlbumBeans.get(userAccount.getFullAppId())==null)
							{
								// no albums are persisted for account, we fetch it now
								
								Criteria albumsCriteria = ToolCriteria.getAlbums( user.getId(), userAccount.getApp(), userAccount.getAppId(), userAccount.getAppId() );
								albumsCriteria.setRefresh(true);
								List<Album> albumFetched = ensureAlbumFetched( user, albumsCriteria );
								mergedAlbumsList.addAll(albumFetched);
							}							
						}
					}
					else
					{
						// With an app given, the lookup is narrowed to the beans for this owner,
						// app and app owner id.
						query.setFilter( "ownerId == :ownerIdParam && app == :appParam && appOwnerId == :appOwnerIdParam" );
						persistedAlbumBeans = (List<AlbumBeans>) query.execute( user.getId(), app.toString(), appOwnerId );
						
						
						if (! persistedAlbumBeans.isEmpty())
						{
							//autoRefresh if any album bean is over one day old
							Date yesterday = ToolDate.addDays( new Date(), -1 );
							for (AlbumBeans albumBeans : persistedAlbumBeans)
							{
								if (albumBeans.getImportDate().before(yesterday))
								{
									criteria.setRefresh( true );
									break;
								}
							}
							
							if (criteria.isRefresh())
							{
								logger.debug(user+" : auto refreshing albums : "+criteria);
								mergedAlbumsList =ensureAlbumFetched( user, criteria );
							}
							else
							{
								// When nothing is stale, only the first bean's albums are used and
								// any further beans are ignored.
								mergedAlbumsList = (persistedAlbumBeans.get( 0 ).getAlbums());								
							}

						}
						else
						{
							// Nothing is stored yet, so refresh is forced, which makes
							// ensureAlbumFetched skip its own datastore check; the caller's
							// criteria stays marked as refresh afterwards.
							criteria.setRefresh( true );
							mergedAlbumsList = ensureAlbumFetched( user, criteria );
						}						
					}
					logger.debug(persistedAlbumBeans.size()+", app="+app+", appOwnerId="+appOwnerId+", "+criteria);
									
				}
				finally
				{
					pm.close();
				}					
			}
			
			List<Album> result = filterAlbums( user, mergedAlbumsList, criteria, alertOnMismatch );
			albumsResult = new Result<Album>(result,result.size(),0,result.size());
		}
		else
		{
			APP app = (APP) criteria.get(Album.FIELD.app);
			String appOwnerId =  (String) criteria.get(Album.FIELD.appOwnerId);
			String appUserId = (String) criteria.get(Album.FIELD.appUserId);
			// A user with no account for this app gets a null result when the app serves public
			// photos.
			if ( user.getUserAccounts(app).isEmpty() && app.isCapable( CAPABILITY.PUBLIC_PHOTOS ) )
			{
				albumsResult=null;
				// getAlbums not supported for public photo source
			}
			else
			{
				// The account matching appUserId is preferred; if there is none, the first account
				// of the same app is used, and with no account at all albumsResult stays null.
				UserAccount userAccount = user.getUserAccount(app, appUserId);
				if ( userAccount == null && ! user.getUserAccounts(app).isEmpty()  )
				{
					// fall back to the first account of this app
					userAccount = user.getUserAccounts(app).iterator().next();
					logger.warn(appUserId+" fetching albums with default userAccount : "+userAccount);
				}
				
				if ( userAccount!=null)
				{
					Result<Album> serviceAlbums = SMF.get( app, AppSimplePhotoService.class ).getAlbums( userAccount, appOwnerId );
					logger.info(user+" not persistable serviceAlbums "+app+"-"+appOwnerId+" "+serviceAlbums);
					if (serviceAlbums!=null)	
					{			
						// Mismatch alerts are off here, so service albums that the criteria
						// rejects are dropped without a log.
						List<Album> result = filterAlbums( user, serviceAlbums.contentList, criteria, false );
						albumsResult = new Result<Album>(result);
					}	
				}
			}				
		}
		
		logger.debug(user+" "+criteria+" : "+albumsResult);
		return albumsResult;
	}


	/**
	 * set ownerId on albums and keep those matching the criteria
	 * @param user
	 * @param mergedAlbumsList
	 * @param criteria
	 * @param alertOnMismatch
	 * @return
	 */
	private static List<Album> filterAlbums( User user, Collection<Album> mergedAlbumsList, Criteria criteria, boolean alertOnMismatch )
	{
		List<Album> result=new ArrayList<Album>();
		for (Album album : mergedAlbumsList)
		{
			// ownerId is set before isValid runs, so a criteria testing the owner matches the
			// current user, and the albums passed in are modified in place, rejected ones
			// included.
			album.setOwnerId(user.getId());
			if (criteria.isValid(album))	
			{
				result.add(album);
			}
			else if (alertOnMismatch)
			{
				logger.warn("criteria mismatch : "+album+" : "+criteria);
			}
		}
		
		return result;
	}


	/**
	 * log null creationDate and check appOwnerId is set
	 * @param user
	 * @param mergedAlbumsList
	 */
	private static void validateAlbums( User user, Collection<Album> mergedAlbumsList )
	{
		// A missing creation date is only logged, while a missing appOwnerId throws at the first
		// offending album; persistNewAlbums catches that, so nothing of the batch is stored.
		for (Album album : mergedAlbumsList)
		{
			if (album.getDateCreation()==null)
			{
				logger.warn(user+" : null creationDate : "+album);
			}
			if (album.getAppOwnerId()==null)
			{
				throw new IllegalArgumentException(user+" : null appOwnerId : "+album);				
			}
		}
		
	}
	
	
	
	
	/**
	 * fetch albums from all ownerIds if needed
	 * @param userToRefresh
	 * @param criteria
	 * @throws PictException 
	 */
	private static List<Album> ensureAlbumFetched( User userToRefresh, Criteria criteria ) throws PictException 
	{
		long start = System.currentTimeMillis();
		
		// The list is synchronized because worker threads add to it concurrently.
		final List<Album> result = Collections.synchronizedList(new ArrayList<Album>());
		
		List<Criteria> criterias;
		// With no app, one criteria is built per albums-capable account, carrying the caller's
		// refresh flag; otherwise the single criteria passed in is used.
		if (criteria.get(Album.FIELD.app)==null)
		{
			criterias = new ArrayList<Criteria>();
			for (UserAccount userAccount : userToRefresh.getUserAccounts(CAPABILITY.ALBUMS))
			{		
				Criteria albumsCriteria = ToolCriteria.getAlbums( userToRefresh.getId(), userAccount.getApp(), userAccount.getAppId(), userAccount.getAppId() );
				albumsCriteria.setRefresh(criteria.isRefresh());
				criterias.add(albumsCriteria);
			}	
		}
		else
		{
			criterias = Arrays.asList(new Criteria[]{criteria});				
		}
		
		final User user = userToRefresh;	
		// A single PersistenceManager is shared by every task and closed only in the finally
		// block.
		final PersistenceManager pm = PMF.getPM(  );
		
		final List<PictException> pictExceptions = new ArrayList<PictException>();
		ExecutorService fixedThreadPool = Config.createFixedThreadPool(criterias.size());
		try
		{
			// Futures are keyed by the criteria's toStringKeys; each task removes its own key and
			// notifies when it ends, which is how the waiting loop learns it is done, and criteria
			// with equal keys share one entry.
			final Map<String, Future<?>> futures = new ConcurrentHashMap<String, Future<?>>();		
	
			for (final Criteria albumCriteria : criterias)
			{
				// Criteria without an appOwnerId get no task and contribute no albums.
				if (albumCriteria.get(Album.FIELD.appOwnerId)!=null)
				{
					// Submitting and putting under the same lock that the task's finally block
					// needs means a task that ends at once cannot remove its key before the key is
					// put.
					synchronized( futures )
					{
					Future<?> future = fixedThreadPool.submit( new Runnable()
					{
	
						@Override
						public void run()
						{
							try 
							{
								APP app = (APP) albumCriteria.get(Album.FIELD.app);
								String appOwnerId =  (String) albumCriteria.get(Album.FIELD.appOwnerId);
								String appUserId = (String) albumCriteria.get(Album.FIELD.appUserId);
	
								List<Long> persistedAlbums=null;
								if (! albumCriteria.isRefresh())
								{
									// A keys-only query limited to two ids just tests whether
									// anything is stored for this app owner.
									javax.jdo.Query query = pm.newQuery( "select id from " + AlbumBeans.class.getName() );
									query.setFilter( "ownerId == :ownerIdParam && app == :appParam && appOwnerId == :appOwnerIdParam" );
									query.setRange(0, 2);
									persistedAlbums = (List<Long>) query.execute( user.getId(), app.toString(), appOwnerId );
									logger.info((user)+" albums already persisted for "+app+"-"+appOwnerId+" "+persistedAlbums);									
								}
																																						
							
								// The service is called only when refresh is set or nothing is
								// stored; otherwise this task adds nothing to the result.
								if (persistedAlbums==null || persistedAlbums.isEmpty())
								{
									// we need to fetch from service
									Result<Album> serviceAlbums = SMF.get( app, AppSimplePhotoService.class ).getAlbums( user.getUserAccount( app, appUserId ), appOwnerId );
									logger.info((user)+" serviceAlbums "+app+"-"+appOwnerId+" "+serviceAlbums);
									if (serviceAlbums !=null)
									{
										// Albums are persisted before filtering, so the stored
										// bean keeps every album the service returned, not just
										// those this criteria accepts.
										persistNewAlbums( user, app, appOwnerId, serviceAlbums.contentList );
										for (Album album : serviceAlbums.contentList)
										{										
											if (albumCriteria.isValid(album))
											{
												result.add(album);
											}
											else
											{
												logger.info(album+" not valid for "+albumCriteria+", "+album.getOwnerId());
											}
										}											
									}
	
								}
								
								
							}			
							catch ( PictException e )
							{
								// exceptions are only rethrown when every criteria failed,
								// so albums fetched from other accounts are still shown
								pictExceptions.add(e);
							}		
							catch( Throwable e)
							{
								logger.error(ToolException.stack2string(e));
							}
							finally
							{
								synchronized( futures )
								{
									futures.remove( albumCriteria.toStringKeys() );
									futures.notifyAll();
								}					
							}
						}
					} );
					futures.put( albumCriteria.toStringKeys(), future );
					}
				}

				// Because this loop sits inside the for loop, each task is waited for before the
				// next one is submitted, so tasks run one after another.
				while( ! futures.isEmpty() )
				{
					synchronized( futures )
					{
						try
						{
							// wait returns early on notifyAll from a finishing task, and the loop
							// re-checks emptiness after every wakeup.
							futures.wait( 5000 );
						}
						catch( InterruptedException e )
						{
							// Re-setting the interrupt flag keeps the interruption visible to the
							// caller after the wait stops.
							Thread.currentThread().interrupt();
							break;
						}
					}
					
					long time=System.currentTimeMillis()-start;
					logger.debug("task started "+time/1000+"s ago : "+futures.keySet().size()+" tasks left");
					
					// Time is measured from the start of the method, so the 50 second limit covers
					// all criteria together; once it has passed, each later criteria waits at most
					// one 5 second round.
					if (time >50000) 
					{
						logger.warn("stopping after "+(time/1000)+" seconds" );
						break;
					}
				}

				// The first exception is rethrown only when every criteria failed, for example
				// when all three of three accounts fail; with a single criteria, its PictException
				// is always rethrown.
				if (! pictExceptions.isEmpty() && criterias.size()==pictExceptions.size())
				{
					throw pictExceptions.get(0);
				}

			}
		}
		finally
		{
			// shutdown accepts no new tasks but lets running ones finish, so after a timeout a
			// late task may still add to the returned list.
			fixedThreadPool.shutdown();
			pm.close();			
		}
		

		return result;
	}

	
	/**
	 * persist albums in dataStore
	 * need to merge albums if already persisted
	 * @param user
	 * @param app
	 * @param appOwnerId
	 * @param albums
	 */
	private static void persistNewAlbums( User user, APP app, String appOwnerId, List<Album> albums )
	{
		PersistenceManager pm = PMF.getPM(  );
		try
		{
			
			// Validation runs inside the try block, so a missing appOwnerId is logged rather than
			// thrown to the caller.
			validateAlbums( user, albums );
			
			javax.jdo.Query query = pm.newQuery( AlbumBeans.class );
			query.setFilter( "ownerId == :ownerIdParam && app == :appParam && appOwnerId == :appOwnerIdParam" );
			List<AlbumBeans> persistedAlbumBeans = (List<AlbumBeans>) query.execute( user.getId(), app.toString(), appOwnerId );	
			if( !persistedAlbumBeans.isEmpty() )
			{
				AlbumBeans albumBeans = persistedAlbumBeans.get( 0 );
				// Secrets are copied or generated only for the user's own accounts, meaning the
				// full app id is among the user's ids; albums of other owners keep whatever secret
				// the service gave them.
				if (user.getIds().contains(ToolString.getFullAppId( app, appOwnerId )))
				{
					copySecret( albumBeans.getAlbums(), albums );
				}
				albumBeans.setAlbums( albums );
				// Resetting the import date restarts both the one-day refresh check and the
				// one-week purge for this bean.
				albumBeans.setImportDate( new Date() );
				// The albums field is marked dirty so that the replaced list is written.
				JDOHelper.makeDirty( albumBeans, "albums" );
				pm.makePersistent( albumBeans );
			}
			else
			{
				if (user.getIds().contains(ToolString.getFullAppId( app, appOwnerId )))
				{
					// With no previous bean there is nothing to copy, so every album gets a new
					// string from getRandomString.
					copySecret( null, albums );
				}
				AlbumBeans albumBeans = new AlbumBeans( user.getId(), app, appOwnerId, albums );
				pm.makePersistent( albumBeans );				
			}			
			logger.debug("albums persisted:"+albums.size());
		}
		catch( Exception e )
		{
			// Persistence errors are only logged, so the fetched albums are still returned to the
			// caller even when they were not stored.
			if (e instanceof RequestTooLargeException)
			{
				logger.error("RequestTooLargeException : "+e.getMessage()+" - "+albums.size()+" albums\t");
			}
			else
			{
				logger.error(ToolException.stack2string( e ));
			}
		}
		finally
		{
			pm.close();
		}		
	}

	private static void copySecret( List<Album> source, List<Album> dest )
	{
		// Old secrets are indexed by album appId, and albums whose secret is "private" are left
		// out, so such albums receive a new secret.
		Map<String,String> secrets = new HashMap<String,String>();
		if (source!=null) for (Album album : source)
		{
			if (! "private".equals(album.getSecret()))
					secrets.put(album.getAppId(), album.getSecret());
		}
		for (Album album : dest)
		{
			// For example, with old album A holding secret x and new albums A and B, A keeps x
			// while B gets getRandomString(16); a blank old secret is replaced too.
			String secret = secrets.get( album.getAppId() );
			if (ToolString.isNotBlank( secret))
			{
				album.setSecret( secret );
			}
			else
			{
				album.setSecret( ToolEncryption.getRandomString(16) );
			}
		}
	}
	
	
	/**
	 * delete albums of an owner from persistence, optionally filtered by app and appOwnerId
	 * @param ownerId
	 * @param app
	 * @param appOwnerId
	 */
	public static void removeAllAppAlbumsFromDatastore( String ownerId, APP app, String appOwnerId )
	{
		try
		{
			// Get the low-level API datastore service.
			DatastoreService datastore = DatastoreServiceFactory.getDatastoreService();
			// A keys-only query on the kind named after AlbumBeans returns keys without loading
			// the album lists.
			com.google.appengine.api.datastore.Query q = new com.google.appengine.api.datastore.Query( AlbumBeans.class.getSimpleName() ).setKeysOnly();

						
			
			if (ToolString.isBlank( ownerId ))
			{
				// This throw is caught below and only logged, so a blank owner deletes nothing and
				// the caller sees no error.
				throw new IllegalArgumentException( "ownerId cannot be null" );
			}

			q.addFilter( "ownerId", FilterOperator.EQUAL, ownerId );
			// A null app or appOwnerId leaves that filter out, widening the deletion to every app
			// or every app owner of this owner.
			if (app!=null) 
			{
				q.addFilter( "app", FilterOperator.EQUAL, app.toString() );
			}
			if (appOwnerId!=null)
			{
				q.addFilter( "appOwnerId", FilterOperator.EQUAL, appOwnerId );
			}


			
			PreparedQuery pq = datastore.prepare(q);
			// Default fetch options set no limit, so all matching keys are collected and deleted
			// in a single call.
			FetchOptions fetchOptions = FetchOptions.Builder.withDefaults();
			QueryResultList<Entity> results = pq.asQueryResultList(fetchOptions);
			
			Set<Key> keys=new HashSet<Key>();
			for( Entity entity : results )
			{
				keys.add( entity.getKey() );
			}
			
			// The delete call is skipped when no keys matched.
			if (! keys.isEmpty()) datastore.delete( keys );
			logger.info("removing all albums : ownerId="+ownerId+", app="+app+", appOwnerId="+appOwnerId+" : "+keys.size()+" AlbumBeans");
		}
		catch( Exception e )
		{
			logger.error(ToolException.stack2string( e ));
		}			

	}
	/**
	 * remove from persistence after a week
	 */
	public static void removeOldAlbumsFromDatastore()
	{
		try
		{
			// Get the low-level API datastore service.
			DatastoreService datastore = DatastoreServiceFactory.getDatastoreService();
			// Retrieve all entities which are imported before a week ago.
			com.google.appengine.api.datastore.Query q = new com.google.appengine.api.datastore.Query( AlbumBeans.class.getSimpleName() ).setKeysOnly();
			Date oneWeekAgo = ToolDate.getOneWeekAgo();
			// Beans whose importDate is on or before one week ago are selected.
			q.setFilter( new FilterPredicate( "importDate", FilterOperator.LESS_THAN_OR_EQUAL, oneWeekAgo ) );
			PreparedQuery pq = datastore.prepare(q);
			// At most 200 keys are taken per call, so a backlog of more old beans needs repeated
			// calls to clear.
			FetchOptions fetchOptions = FetchOptions.Builder.withLimit(200).chunkSize(200);
			QueryResultList<Entity> results = pq.asQueryResultList(fetchOptions);
			
			Set<Key> keys=new HashSet<Key>();
			for( Entity entity : results )
			{
				keys.add( entity.getKey() );
			}
			
			if (! keys.isEmpty()) datastore.delete( keys );
			logger.info("removing albums with importDate <= "+oneWeekAgo+" : "+keys.size()+" AlbumBeans");
		}
		catch( Exception e )
		{
			// Failures are logged and not rethrown, so a caller cannot tell whether anything was
			// deleted.
			logger.error(ToolException.stack2string( e ));
		}		
	}
	
	
}
