package com.quarera.android.googlephotos;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * The Google Photos session: the library and partner APIs called with the signed-in account's
 * OAuth token. Calls are blocking (callers run them off the main thread) and answer through the
 * listener given. Every call is counted for the day; an answer of RESOURCE_EXHAUSTED marks the
 * account over its quota.
 */
public final class GooglePhotoService
{
  private static final int PAGE_SIZE = 100;

  public interface NetworkErrorListener
  {
    default void onNetworkError()
    {
    }
  }

  public interface AlbumListerListener extends NetworkErrorListener
  {
    void onPageLoaded(ArrayList<GAlbum> albums);
  }

  public interface SuggestionListerListener extends NetworkErrorListener
  {
    void onPageLoaded(ArrayList<GSuggestion> suggestions);
  }

  public interface BucketListerListener extends NetworkErrorListener
  {
    void onPageLoaded(ArrayList<GBucket> buckets, boolean lastPage);
  }

  public interface MediaListerListener extends NetworkErrorListener
  {
    /** id is the album, suggestion or page token the page was asked for. */
    void onPageLoaded(ArrayList<GMediaItem> mediaItems, String id, String nextPageToken);
  }

  public interface MediaSearchListener extends NetworkErrorListener
  {
    void onPageLoaded(ArrayList<GMediaItem> mediaItems, String keyword, String nextPageToken);
  }

  public interface MediaItemListener extends NetworkErrorListener
  {
    void onMediaItemLoaded(GMediaItem mediaItem);
  }

  public interface SmartCropListener extends NetworkErrorListener
  {
    void onSmartCrop(float[] cropInfo);
  }

  public interface SimilarPicturesListener extends NetworkErrorListener
  {
    void onSuccess(List<GMediaItem> similarPictures);
  }

  public static GooglePhotoService instance;

  public static final Companion Companion = new Companion();

  public static final class Companion
  {
    private Companion()
    {
    }

    public GooglePhotoService getInstance()
    {
      return instance;
    }
  }

  public static GooglePhotoService getInstance()
  {
    return instance;
  }

  public static void init(String token)
  {
    instance = new GooglePhotoService(token);
  }

  public static void clearInstance()
  {
    instance = null;
  }

  private final PhotoApi photoApi;
  private final PartnerPhotoApi partnerApi;
  // The Photos Library and partner APIs' base URLs: settings of quarera.properties (README "Stand-ins").
  private final String LIBRARY_URL = libraryUrl();
  private final String PARTNER_URL = partnerUrl();

  static String libraryUrl()
  {
    return com.quarera.Config.getProperty("google.photos.library.url");
  }

  static String partnerUrl()
  {
    return com.quarera.Config.getProperty("google.photos.partner.url");
  }

  private GooglePhotoService(final String token)
  {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", "Bearer " + token).build()))
        .build();
    photoApi = new Retrofit.Builder().baseUrl(LIBRARY_URL).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build().create(PhotoApi.class);
    partnerApi = new Retrofit.Builder().baseUrl(PARTNER_URL).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build().create(PartnerPhotoApi.class);
  }

  /** Runs the call; null when it failed (the failure already told to the listener). */
  private <T> T execute(Call<T> call, NetworkErrorListener listener)
  {
    GooglePhotosCallCounter.Companion.incrementCounter();
    try
    {
      Response<T> response = call.execute();
      if (response.isSuccessful())
      {
        return response.body();
      }
      if (response.errorBody() != null)
      {
        GErrorContainer container = new Gson().fromJson(response.errorBody().charStream(), GErrorContainer.class);
        if (container != null && container.getError() != null && "RESOURCE_EXHAUSTED".equals(container.getError().getStatus()))
        {
          GooglePhotosConnectManager.isOverQuotaLimit = true;
        }
      }
      Timber.w("Google Photos call failed: %d", response.code());
    }
    catch (IOException | RuntimeException e)
    {
      Timber.w(e);
    }
    listener.onNetworkError();
    return null;
  }

  public void listAlbums(String pageToken, AlbumListerListener listener)
  {
    GAlbumResponse response = execute(pageToken == null ? photoApi.listAlbums(50) : photoApi.listAlbums(pageToken, 50), listener);
    if (response != null)
    {
      GooglePhotosConnectManager.INSTANCE.setNextAlbumPageToken(response.getNextPageToken());
    }
    listener.onPageLoaded(response != null ? response.getAlbums() : null);
  }

  public void listSuggestions(String pageToken, SuggestionListerListener listener)
  {
    GSuggestionResponse response = execute(pageToken == null ? partnerApi.listSuggestions(50) : partnerApi.listSuggestions(pageToken, 50), listener);
    if (response != null)
    {
      GooglePhotosConnectManager.INSTANCE.setNextSuggestionPageToken(response.getNextPageToken());
    }
    listener.onPageLoaded(response != null ? response.getSuggestions() : null);
  }

  /** Lists the date buckets page after page, from pageToken (null: the first page). */
  public void listBuckets(String pageToken, BucketListerListener listener)
  {
    String token = pageToken;
    do
    {
      GBucketsResponse response = execute(photoApi.listBuckets(PARTNER_URL + "histogramBuckets", token), listener);
      if (response == null)
      {
        return;
      }
      token = response.getNextPageToken();
      listener.onPageLoaded(response.getBuckets(), token == null);
    }
    while (token != null);
  }

  public void listMedia(String albumId, MediaListerListener listener)
  {
    listMedia(albumId, (String) null, listener);
  }

  public void listMedia(String albumId, String pageToken, MediaListerListener listener)
  {
    // the app's all-photos album ("0", GAlbumModel's default id) is the whole library: searched without an album id
    GMediaResponse response = execute(photoApi.searchMedia(new GSearchPayload(null, pageToken, "0".equals(albumId) ? null : albumId, PAGE_SIZE, null)), listener);
    if (response != null)
    {
      listener.onPageLoaded(response.getMediaItems(), albumId, response.getNextPageToken());
    }
  }

  /** A page of the photos taken within the date range. */
  public void listMedia(String pageToken, DateRange dateRange, MediaListerListener listener)
  {
    GSearchPayload payload = new GSearchPayload(null, pageToken, null, PAGE_SIZE, new DateFilter(Collections.singletonList(dateRange)));
    GMediaResponse response = execute(photoApi.searchMedia(payload), listener);
    if (response != null)
    {
      listener.onPageLoaded(response.getMediaItems(), pageToken, response.getNextPageToken());
    }
  }

  public void listSuggestionsMedia(String suggestionId, MediaListerListener listener)
  {
    listSuggestionsMedia(suggestionId, null, listener);
  }

  public void listSuggestionsMedia(String suggestionId, String pageToken, MediaListerListener listener)
  {
    GMediaResponse response = execute(partnerApi.listSuggestionItems(PARTNER_URL + "suggestions/" + suggestionId + "/mediaItems", pageToken), listener);
    if (response != null)
    {
      listener.onPageLoaded(response.getMediaItems(), suggestionId, response.getNextPageToken());
    }
  }

  public void searchMedia(String keyword, String pageToken, MediaSearchListener listener)
  {
    GMediaResponse response = execute(photoApi.searchMediaByKeyword(PARTNER_URL + "mediaItems:keywordSearch", keyword, pageToken, PAGE_SIZE), listener);
    if (response != null)
    {
      listener.onPageLoaded(response.getMediaItems(), keyword, response.getNextPageToken());
    }
  }

  public void getItem(String id, MediaItemListener listener)
  {
    GMediaItem item = execute(photoApi.getItem(LIBRARY_URL + "mediaItems/" + id), listener);
    if (item != null)
    {
      listener.onMediaItemLoaded(item);
    }
  }

  public void cropPhoto(String id, float ratio, SmartCropListener listener)
  {
    SmartCropResponse response = execute(photoApi.smartCrop(PARTNER_URL + "mediaItems/" + id + ":smartCrop", new SmartCropPayload(ratio)), listener);
    if (response != null)
    {
      listener.onSmartCrop(response.getCropInfo());
    }
  }

  public void getSimilarPictures(String id, SimilarPicturesListener listener)
  {
    GRelatedMediaResponse response = execute(photoApi.getSimilar(PARTNER_URL + "mediaItems/" + id + "/relatedMediaItems", "CONTEXTUAL"), listener);
    if (response != null)
    {
      List<GMediaItem> items = new ArrayList<>();
      if (response.getRelatedMediaItemResults() != null)
      {
        for (GRelatedMediaItem related : response.getRelatedMediaItemResults())
        {
          items.add(related.getRelatedMediaItem());
        }
      }
      listener.onSuccess(items);
    }
  }
}
