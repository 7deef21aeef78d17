/*
 * Makes a new service object for an APP on every call and logs at debug level how many have been
 * made for that app and across all apps. The counts live in a static multimap shared by all
 * callers, and createService is synchronized to keep them consistent.
 */
package com.quarera.common.services;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.quarera.common.enums.APP;
import com.quarera.common.services.interfaces.Service;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceFactory {
    private static final Logger logger = LoggerFactory.getLogger(ServiceFactory.class.getPackage().getName());
    /**
     * Values only count creations per app for the debug log. Each app holds a single entry with
     * its running count.
     */
    private static final Multimap<APP, Integer> services;

    static {
        services = ArrayListMultimap.create();
    }

    public static synchronized <T extends Service> T createService(APP app) {
        // An app with no entry yet counts as 0.
        int appCount = Iterables.getFirst(services.get(app), 0);
        int total = 0;
        // With FLICKR at 2 and GOOGLE at 1, a FLICKR call logs 3/4.
        for (int count : services.values()) {
            total += count;
        }
        logger.debug("Adding new Service " + app + " : " + (appCount + 1) + "/" + (total + 1));
        // Replacing the values keeps a single entry per app, so the sum over all values stays the
        // total.
        services.replaceValues(app, Collections.singletonList(appCount + 1));

        Service service;
        switch (app) {
            case FACEBOOK:
                service = new FacebookService();
                break;
            case FLICKR:
                service = new FlickrService();
                break;
            case GOOGLE:
                service = new GoogleService();
                break;
            case YAHOO:
                service = new YahooService();
                break;
            case INSTAGRAM:
                service = new InstagramService();
                break;
            case DROPBOX:
                service = new DropboxService();
                break;
            case LIVE:
                service = new LiveService();
                break;
            case PX500:
                service = new Px500Service();
                break;
            case PHOTOBUCKET:
                service = new PhotobucketService();
                break;
            case LOCKERZ:
                service = new LockerzService();
                break;
            case TUMBLR:
                service = new TumblrService();
                break;
            case PRIVEREX:
                service = new PriverexService();
                break;
            case WALGREENS:
                service = new WalgreensService();
                break;
            case TWITTER:
                service = new TwitterService();
                break;
            default:
                // Reached only for an APP value with no case above; the count has already been
                // bumped before this throws.
                throw new UnsupportedOperationException(app + " should have a corresponding implementation");
        }

        // The cast is unchecked: a caller that expects a different class than the app's service
        // gets a ClassCastException at its own assignment.
        return (T) service;
    }
}
