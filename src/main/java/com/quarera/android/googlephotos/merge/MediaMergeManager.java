/*
 * Merges Google Photos album "0" with device photos into one list and records which device photo
 * matched which Google photo. The static photosMatch map, from device photo to Google photo, is
 * filled by mergePhotos and addMatch. The ID, mirror and original lookups read it and fall back to
 * the photo's own data when no pair exists.
 */
package com.quarera.android.googlephotos.merge;

import com.quarera.android.googlephotos.GAlbumModel;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.googlephotos.ModelKt;
import com.quarera.android.googlephotos.PhotoTitle;
import com.quarera.android.googlephotos.autoenhance.AutoEnhanceManager;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MediaMergeManager {
   private static final HashMap<Photo, Photo> photosMatch;
   public static final MediaMergeManager INSTANCE;

   /**
    * Uses the ID from the photo's own title first; failing that, it reads the title of the
    * recorded match, and returns null when neither has one.
    */
   public static final String getGooglePhotosId(Photo photo) {
      PhotoTitle photoTitle = ModelKt.getPhotoTitle(photo);
      if (photoTitle != null) {
         String id = photoTitle.getId();
         if (id != null) {
            return id;
         }
      }

      Photo match = photosMatch.get(photo);
      return match != null ? getGooglePhotosId(match) : null;
   }

   public static final void addMatch(Photo photo, Photo googlePhoto) {
      photosMatch.put(photo, googlePhoto);
   }

   /**
    * The HashSet drops duplicates, so the result holds from one to four photos: the photo, its
    * counterpart, its toggle photo and the toggle's counterpart.
    */
   public static final HashSet<Photo> getCorrespondingPhotos(Photo photo) {
      HashSet list = new HashSet();
      list.add(photo);
      Photo mirror = INSTANCE.getMirrorPhotoFromMerge(photo);
      if (mirror != null) {
         list.add(mirror);
      }

      Photo toggle = AutoEnhanceManager.getTogglePhoto(photo);
      if (toggle != null) {
         list.add(toggle);
         Photo mirrorToggle = INSTANCE.getMirrorPhotoFromMerge(toggle);
         if (mirrorToggle != null) {
            list.add(mirrorToggle);
         }
      }

      return list;
   }

   /**
    * Without a connection or album "0", returns device photos alone, fetched with both arguments
    * null.
    */
   public static final List<Photo> getMergedPhotoList() {
      GAlbumModel album;
      if (GooglePhotosConnectManager.isConnected()) {
         album = GooglePhotosConnectManager.getAlbum("0");
         if (album != null) {
            return INSTANCE.getMergedPhotoList(album);
         }
      }

      List devicePhotos = MediaManager.getDevicePhotos(null, null);
      return devicePhotos;
   }

   /**
    * Tries the forward direction first; otherwise a linear scan returns the device photo mapped to
    * this one, or null.
    */
   private final Photo getMirrorPhotoFromMerge(Photo photo) {
      Photo mirror = photosMatch.get(photo);
      if (mirror == null) {
         Iterator iterator = photosMatch.keySet().iterator();

         while(iterator.hasNext()) {
            Photo key = (Photo)iterator.next();
            if (Objects.equals(photosMatch.get(key), photo)) {
               return key;
            }
         }
      }

      return mirror;
   }

   /**
    * Resolves the auto-enhance original first, then swaps in its matched device photo if one
    * exists.
    */
   public static final Photo getOriginalPhoto(Photo photo) {
      return INSTANCE.getOriginalPhotoFromMerge(AutoEnhanceManager.getOriginalPhoto(photo));
   }

   private final Photo getOriginalPhotoFromMerge(Photo photo) {
      Iterator iterator = photosMatch.keySet().iterator();

      Photo key;
      do {
         if (!iterator.hasNext()) {
            return photo;
         }

         key = (Photo)iterator.next();
      } while(!Objects.equals(photosMatch.get(key), photo));

      return key;
   }

   // Merges both lists by photo date (newest first); local photos matching a Google photo by date and file name are recorded in photosMatch.
   public static final List<Photo> mergePhotos(List<? extends Photo> googlePhotos, List<? extends Photo> localPhotos) {
      int localIndex = 0;
      int googleIndex = 0;
      ArrayList allPhotos = new ArrayList();

      // A pass appends one photo and advances one or both indices; once either list is used up,
      // the rest of the other is appended in order.
      while(localIndex < localPhotos.size() || googleIndex < googlePhotos.size()) {
         Photo photo;
         long localDate;
         long googleDate;
         if (localIndex != localPhotos.size()) {
            if (googleIndex == googlePhotos.size()) {
               photo = localPhotos.get(localIndex++);
               allPhotos.add(photo);
               continue;
            }

            photo = localPhotos.get(localIndex);
            Photo googlePhoto = googlePhotos.get(googleIndex);
            // Dates compare in whole seconds, with milliseconds divided by 1000 and rounded: 1499
            // ms gives 1 and 1500 ms gives 2.
            localDate = Math.round((double)PhotoManager.getPhotoDate(localPhotos.get(localIndex)).getTime() / 1000.0D);
            googleDate = Math.round((double)PhotoManager.getPhotoDate(googlePhotos.get(googleIndex)).getTime() / 1000.0D);
            // On equal seconds the device photo is kept. If the file names also match, the pair is
            // recorded and the Google photo is skipped. Otherwise the Google photo stays to be
            // compared with the next device photo.
            if (localDate == googleDate) {
               allPhotos.add(photo);
               ++localIndex;
               if (Objects.equals(ModelKt.getFileName(photo), ModelKt.getFileName(googlePhoto))) {
                  photosMatch.put(photo, googlePhoto);
                  ++googleIndex;
               }
               continue;
            }

            // The greater date is emitted first, so both inputs must already run newest to oldest
            // for the output to stay ordered.
            if (localDate > googleDate) {
               allPhotos.add(photo);
               ++localIndex;
               continue;
            }

            if (googleDate <= localDate) {
               continue;
            }

            // Reached when the Google date is greater. Example: device [100, 90] and Google [100
            // with same name, 95] give device 100 (matched), then Google 95, then device 90.
            allPhotos.add(googlePhoto);
         } else {
            photo = googlePhotos.get(googleIndex);
            allPhotos.add(photo);
         }

         ++googleIndex;
      }

      return allPhotos;
   }

   private final List<Photo> getMergedPhotoList(GAlbumModel album) {
      List localPhotos;
      Object lastPhoto;
      // When more album pages remain and loading has not failed, device photos are requested with
      // the last loaded album photo's creation date as the first argument.
      if (album.getNextPageToken() != null && !GooglePhotosConnectManager.errorLoadingMedias && !album.getPhotos().isEmpty()) {
         lastPhoto = album.getPhotos().get(album.getPhotos().size() - 1);
         localPhotos = MediaManager.getDevicePhotos(((Photo)lastPhoto).getDateCreation(), null);
      } else {
         localPhotos = MediaManager.getDevicePhotos(null, null);
      }

      // Only album "0" is sorted, in place, while holding the photo list's monitor.
      if (Objects.equals(album.getId(), "0")) {
         synchronized(album.getPhotos()) {
            PhotoManager.orderByDate(album.getPhotos(), false);
         }
      }

      ArrayList googlePhotos = album.getPhotos();
      return mergePhotos(googlePhotos, localPhotos);
   }

   private MediaMergeManager() {
   }

   static {
      INSTANCE = new MediaMergeManager();
      photosMatch = new HashMap();
   }
}
