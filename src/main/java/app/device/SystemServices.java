/*
 * Gathers Android system services and device values from a Context once, in the constructor, and
 * exposes them as public final fields together with helper objects built from them. Values for the
 * direct fields come through a ContextLookup passed to fetchWithTimeout and orDefault. Values fed
 * into helpers come through SafeCall with a ServiceSupplier, where a Failure result becomes null.
 * Some services, such as SensorManager, ActivityManager and ContentResolver, are therefore fetched
 * more than once by separate routes. Apart from the two static defaults, all state is set in the
 * constructor and there are no other methods.
 */
package app.device;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.StatFs;
import android.os.UserManager;
import android.telephony.TelephonyManager;

import access.PermissionsHolder;
import calls.SafeCall;
import app.ui.support2.ComposeHelpers;
import app.async.ConfigBuilder;
import contexts.ContextHolder;
import app.cart.callbacks.DispatchAdapter;
import app.support.DynamicHolder;
import holders.MultiHolder;
import lookup.ContextLookup;
import managers.ManagerHolder;
import preferences.AppPreferences;
import preview.PreviewRenderer;
import results.Failure;
import kotlin.ranges.IntRange;
import app.remote.RemoteSettingsHelper;
import app.runtime.CompositeHelper;
import tagged.MemoryStorageInfo;
import app.dispatch3.TaggedHolder;
import tagged.TaggedPair;
import app.textlayer.ServiceWrapper;
import app.repository2.AppUtils;

public final class SystemServices {
   /**
    * Every instance stores this same object in strategy.
    */
   public static final KeyAlphaA defaultState = KeyAlphaA.INSTANCE;
   /**
    * Final shared ProbeSnapshot whose first two groups of four constructor arguments are
    * identical.
    */
   public static final ProbeSnapshot defaultConfig = new ProbeSnapshot(
      false, 1500L, 30, 5_000,
      false, 1500L, 30, 5_000,
      true, true, 100L, 1,
      false
   );
   public final CompositeHelper cache;
   /**
    * Read once from KeyGammaF during construction, so later changes there do not reach an existing
    * instance.
    */
   public final String locale;
   public final IntRange scheduler;
   public final Registry registry;
   public final EncodedStrings strategy;
   public final AppUtils clock;
   public final ConfigBuilder batteryMonitor;
   public final MultiHolder memoryMonitor;
   public final TaggedHolder network;
   public final StorageInfo storage;
   public final DynamicHolder location;
   /**
    * Holds an AppPreferences built from the context, and is the same object that telephony pairs
    * with geoHolder.
    */
   public final AppPreferences geocoder;
   public final TaggedPair telephony;
   /**
    * Holds the FileProbe built from instanceId, which the constructor keeps in a local named
    * sensorManager.
    */
   public final FileProbe identity;
   public final DispatchAdapter analytics;
   public final DispatchAdapter reporter;
   public final PermissionsHolder permissions;
   public final AppUtils sessions;
   /**
    * Wraps the TelephonyManager from the first set of lookups, tagged 28.
    */
   public final ManagerHolder inputDevices;
   /**
    * Comes from ContextLookup 10, while a separately fetched SensorManager from ServiceSupplier 6
    * goes only into batteryMonitor.
    */
   public final SensorManager sensors;
   public final PackageManager packages;
   public final UserManager users;
   public final ContentResolver resolver;
   public final String deviceId;

   public SystemServices(Context context) {
      super();
      // Each of these ten lookups casts its result directly, so a value of an unexpected type
      // throws ClassCastException here and no instance is returned.
      var userManager = (UserManager) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 9), 7), null);
      var sensorService = (SensorManager) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 10), 7), null);
      var packageManager = (PackageManager) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 1), 7), null);
      var contentResolver = (ContentResolver) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 2), 7), null);
      var connectivityManager = (ConnectivityManager) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 3), 7), null);
      var deviceId = (String) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 4), 7), null);
      var locationManager = (LocationManager) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 5), 7), null);
      var telephonyManager = (TelephonyManager) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 6), 7), null);
      var geocoder = (Geocoder) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 7), 7), null);
      // Not stored as a field of its own; it only seeds the FileProbe kept in identity.
      var instanceId = (String) PreviewRenderer.orDefault(ComposeHelpers.fetchWithTimeout(0L, new ContextLookup(context, 8), 7), null);
      CompositeHelper compositeHelper = new CompositeHelper(27);
      String locale = KeyGammaF.INSTANCE.get();
      IntRange scheduler = SysDefaults.RANGE;
      Registry registry = new Registry(0);
      // This helper is used only as the first ConfigBuilder argument and is a separate object from
      // the one kept in cache.
      CompositeHelper configHelper = new CompositeHelper(28);
      // A failed lookup yields a Failure instead of the service, which is mapped to null
      Object activityResult = SafeCall.run(new ServiceSupplier(context, 4));
      ActivityManager activityManager = (ActivityManager) (activityResult instanceof Failure ? null : activityResult);
      // Unlike the other suppliers here, this StatFs source takes no context.
      Object rootStatFsResult = SafeCall.run(Suppliers.STAT_FS);
      StatFs rootStatFs = (StatFs) (rootStatFsResult instanceof Failure ? null : rootStatFsResult);
      Object dataStatFsResult = SafeCall.run(new ServiceSupplier(context, 5));
      StatFs dataStatFs = (StatFs) (dataStatFsResult instanceof Failure ? null : dataStatFsResult);
      // Combines the first ActivityManager with the root StatFs, and either one is null when its
      // SafeCall returned a Failure.
      MemoryStorageInfo memoryStorageInfo = new MemoryStorageInfo(activityManager, rootStatFs);
      Object sensorResult = SafeCall.run(new ServiceSupplier(context, 6));
      SensorManager sensorManagerForConfig = (SensorManager) (sensorResult instanceof Failure ? null : sensorResult);
      ServiceWrapper sensorWrapper = new ServiceWrapper(sensorManagerForConfig);
      Object inputResult = SafeCall.run(new ServiceSupplier(context, 3));
      InputManager inputManager = (InputManager) (inputResult instanceof Failure ? null : inputResult);
      ManagerHolder inputHolder = new ManagerHolder(inputManager, 29);
      ContextHolder contextHolder = new ContextHolder(context, (byte) 0);
      ConfigProbe configProbe = new ConfigProbe(0);
      // A second ActivityManager, fetched separately from the one in memoryStorageInfo, gets its
      // own ServiceWrapper.
      Object secondActivityResult = SafeCall.run(new ServiceSupplier(context, 1));
      ActivityManager secondActivityManager = (ActivityManager) (secondActivityResult instanceof Failure ? null : secondActivityResult);
      ServiceWrapper activityWrapper = new ServiceWrapper(secondActivityManager);
      RemoteSettingsHelper settingsHelper = new RemoteSettingsHelper(28);
      // batteryMonitor takes eight collaborators built above, in this exact argument order, so a
      // change here must match ConfigBuilder's constructor.
      ConfigBuilder batteryMonitor = new ConfigBuilder(configHelper, memoryStorageInfo, sensorWrapper, inputHolder, contextHolder, configProbe, activityWrapper, settingsHelper);

      // Two ContentResolvers, from suppliers 2 and 0, are each wrapped in a ResolverHolder and
      // then joined with memoryUtils into memoryMonitor with tag 7. A failed fetch leaves its
      // holder wrapping null.
      Object resolverResult = SafeCall.run(new ServiceSupplier(context, 2));
      ContentResolver firstResolver = (ContentResolver) (resolverResult instanceof Failure ? null : resolverResult);
      ResolverHolder firstResolverHolder = new ResolverHolder(firstResolver);
      Object secondResolverResult = SafeCall.run(new ServiceSupplier(context, 0));
      ContentResolver secondResolver = (ContentResolver) (secondResolverResult instanceof Failure ? null : secondResolverResult);
      ResolverHolder secondResolverHolder = new ResolverHolder(secondResolver);
      AppUtils memoryUtils = new AppUtils(28);
      MultiHolder memoryMonitor = new MultiHolder(firstResolverHolder, secondResolverHolder, memoryUtils, 7);
      // network receives the ConnectivityManager from the first set of lookups, tagged 14.
      TaggedHolder network = new TaggedHolder(14, context, connectivityManager);
      StorageInfo storage = new StorageInfo(0);
      var clock = new AppUtils(29);
      DynamicHolder location = new DynamicHolder(context, locationManager);
      AppPreferences geocoder2 = new AppPreferences(context);
      // geoHolder joins the context, LocationManager and Geocoder, and telephony pairs it with the
      // AppPreferences that is also stored as geocoder.
      MultiHolder geoHolder = new MultiHolder(context, locationManager, geocoder, 8);
      TaggedPair telephony = new TaggedPair(14, geoHolder, geocoder2);
      ManagerHolder inputDevices = new ManagerHolder(telephonyManager, 28);
      var sensorManager = new FileProbe(instanceId);
      ProbeOption probeOption = new ProbeOption(0);
      // analytics wraps probeHolder, which bundles the FileProbe, this StringKey149 value and a
      // ProbeOption, while reporter is built without any of these.
      var back8Hash = StringKey149.INSTANCE.get();
      MultiHolder probeHolder = new MultiHolder(sensorManager, back8Hash, probeOption, 6);
      DispatchAdapter analytics = new DispatchAdapter(probeHolder, 3);
      DispatchAdapter reporter = new DispatchAdapter(5);
      // Each tag gives a separate RemoteSettingsHelper: 29 backs permissions, 27 backs sessions
      // and 28 went into batteryMonitor.
      RemoteSettingsHelper controller = new RemoteSettingsHelper(29);
      PermissionsHolder permissions = new PermissionsHolder(controller);
      RemoteSettingsHelper sessionSettings = new RemoteSettingsHelper(27);
      AppUtils sessions = new AppUtils(sessionSettings);
      // Fields are assigned only after every helper is built, so an exception above leaves no
      // partly filled instance reachable by the caller.
      this.users = userManager;
      this.sensors = sensorService;
      this.packages = packageManager;
      this.resolver = contentResolver;
      this.deviceId = deviceId;
      this.cache = compositeHelper;
      this.locale = locale;
      this.scheduler = scheduler;
      this.registry = registry;
      this.batteryMonitor = batteryMonitor;
      this.memoryMonitor = memoryMonitor;
      // Always the shared static default, never a value derived from the context.
      this.strategy = defaultState;
      this.network = network;
      this.storage = storage;
      this.clock = clock;
      this.location = location;
      this.geocoder = geocoder2;
      this.telephony = telephony;
      this.inputDevices = inputDevices;
      this.identity = sensorManager;
      this.analytics = analytics;
      this.reporter = reporter;
      this.permissions = permissions;
      this.sessions = sessions;
   }
}
