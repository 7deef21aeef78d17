package host

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The app's host here: starts the Application from the manifest and an activity under
 * Robolectric, prints what the screen shows, clicks by text, writes a PNG. Run by build/start.
 *
 *   --activity CLASS   (default: the manifest's launcher)   --extra KEY=VALUE (repeatable; true/false are booleans)
 *   --network available (the app's network callbacks told the network is back)
 *   --extra-int KEY=N   --extra-float KEY=F   --extra-ints KEY=1,2,3   --extra-enum KEY=CLASS:NAME   --extra-json KEY=CLASS:{json}
 *   (object extras: the JSON is read by Gson into CLASS and put as Parcelable or Serializable)
 *   --pref FILE:KEY=VALUE  (SharedPreferences set before the start; true/false are booleans)   --pref-long FILE:KEY=N
 *   --click TEXT (repeatable)   --click-id NAME[#N] (the Nth shown view of that id)   --input NAME=TEXT (typed into that text field, or the Compose field labelled NAME; =TEXT: the first shown one)   --png FILE   --service CLASS   --broadcast CLASS [--action A] (then --activity/--fragment, if given)
 *   --fcm-token TOKEN   --fcm-message KEY=VALUE (repeatable)  (delivered to the --service, a messaging service); then --click TITLE taps its notification
 *   --grant PERMISSION (repeatable: a runtime permission granted before the start)
 *   --media FILE (repeatable: a photo file of this machine in the device's media store, host.DeviceMedia)
 *   --pick FILE|URI (the system's photo picker, when a click opens it, answers with this file, or a device image's content URI)
 *   --press back (in the order of the clicks: the system's back)
 *   --referrer STRING   --adjust-attribution {json} [--adid ID]  (install attribution; its work runs)
 *   --google-account EMAIL [--google-token TOKEN]  (the Google account signed in, its OAuth token)
 *   --device-account EMAIL (repeatable: a Google account of the device)
 *   --location LAT,LNG  (the device's location)   --geocoder 'ADDRESS@LAT,LNG'  (Google's geocoding answer to a store search)
 *   --qualifiers Q  (the device's screen: Robolectric's resource qualifiers, e.g. w360dp-h1600dp)
 * Work handed to a JobIntentService (enqueueWork) runs after each start and click, as JobIntentService runs it;
 * a JobService's scheduled job starts as JobScheduler starts it.
 */
object AppHost {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("apphost.args", args.joinToString("\u0000"))
        BackgroundFailures().testRunStarted(null)
        // Robolectric's native graphics draws the PNG; it is only asked for when a PNG is wanted
        val png = args.contains("--png")
        var result = JUnitCore().run(if (png) NativeRun::class.java else Run::class.java)
        if (png && !result.wasSuccessful()) {
            println("== native graphics did not start here; the screen without a PNG:")
            System.setProperty("apphost.args", args.toList().chunked(2).filter { it[0] != "--png" }.flatten().joinToString("\u0000"))
            result = JUnitCore().run(Run::class.java)
        }
        result.failures.forEach { println("FAILED: " + it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class NativeRun : Run()

    /** Robolectric's JobScheduler, which also keeps the work handed to enqueue (a JobIntentService's intent) and the jobs scheduled. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class HostJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        @Implementation
        override fun schedule(job: android.app.job.JobInfo): Int {
            scheduled.add(job)
            return super.schedule(job)
        }

        @Implementation
        override fun enqueue(job: android.app.job.JobInfo, work: android.app.job.JobWorkItem): Int {
            enqueued.add(job to work)
            return super.enqueue(job, work)
        }

        companion object {
            val enqueued = java.util.concurrent.ConcurrentLinkedQueue<Pair<android.app.job.JobInfo, android.app.job.JobWorkItem>>()
            val scheduled = java.util.concurrent.ConcurrentLinkedQueue<android.app.job.JobInfo>()
        }
    }

    @RunWith(RobolectricTestRunner::class)
    @Config(shadows = [HostJobScheduler::class, ShadowGoogleAuthUtil::class])
    open class Run {
        @Test
        fun host() {
            val args = System.getProperty("apphost.args", "").split("\u0000").filter { it.isNotEmpty() }
            val opts = mutableMapOf<String, MutableList<String>>()
            var i = 0
            while (i < args.size) {
                opts.getOrPut(args[i].removePrefix("--")) { mutableListOf() }.add(args.getOrElse(i + 1) { "" })
                i += 2
            }
            val app = ApplicationProvider.getApplicationContext<Application>()
            println("== application ${app.javaClass.name}")
            // --qualifiers Q: the device's screen (Robolectric's resource qualifiers, e.g. w360dp-h1600dp: a tall screen shows more of a list)
            opts["qualifiers"]?.firstOrNull()?.let { org.robolectric.RuntimeEnvironment.setQualifiers(it) }
            waitMs = opts["wait"]?.firstOrNull()?.toLong() ?: waitMs
            // --text-style on: each text shown also prints its colour, alignment and typeface (the designer's text tools)
            textStyle = "text-style" in opts
            HostJobScheduler.enqueued.clear()
            HostJobScheduler.scheduled.clear()
            // errors the app logs through Timber (a caught failure) are printed with where they were thrown
            timber.log.Timber.plant(object : timber.log.Timber.Tree() {
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    if (priority < android.util.Log.ERROR) return
                    println("== logged error: ${t ?: message.lineSequence().take(8).joinToString(" / ")}")
                    t?.stackTrace?.firstOrNull { it.className.startsWith("com.quarera") }?.let { println("   at $it") }
                }
            })
            // the device's media store: --media FILE (repeatable) puts a photo file of this machine in it
            DeviceMedia.rows.clear()
            Robolectric.setupContentProvider(DeviceMedia::class.java, android.provider.MediaStore.AUTHORITY)
            opts["media"]?.forEach { DeviceMedia.addFile(it) }
            // --file NAME=FILE: a file of this machine copied into the app's files dir as NAME (e.g. a downloaded font, fonts/NAME.ttf)
            opts["file"]?.forEach { File(app.filesDir, it.substringBefore("=")).apply { parentFile!!.mkdirs() }.writeBytes(File(it.substringAfter("=")).readBytes()) }
            // the device's storage (Robolectric's StatFs has no blocks unless told): 32 GB, 8 GB of it free
            org.robolectric.shadows.ShadowStatFs.registerStats("/", 8_000_000, 2_000_000, 2_000_000)
            // and it is mounted (Robolectric reports it removed unless told)
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
            opts["pref"]?.forEach { spec ->
                val file = spec.substringBefore(":")
                val key = spec.substringAfter(":").substringBefore("=")
                val value = spec.substringAfter("=")
                val editor = app.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                if (value == "true" || value == "false") editor.putBoolean(key, value.toBoolean()) else editor.putString(key, value)
                editor.commit()
            }
            // --pref-long FILE:KEY=N: a long (e.g. an A/B test's group in the default preferences: 1 is A, -1 is B)
            opts["pref-long"]?.forEach { spec ->
                app.getSharedPreferences(spec.substringBefore(":"), Context.MODE_PRIVATE).edit()
                    .putLong(spec.substringAfter(":").substringBefore("="), spec.substringAfter("=").trim().toLong()).commit()
            }
            // --file-json NAME=CLASS:{json} (or CLASS:[json,...] for an ArrayList): a Java-serialized
            // file in the app's files dir, the way the app saves its cart and orders
            opts["file-json"]?.forEach { spec ->
                val (cls, json) = spec.substringAfter("=").split(":", limit = 2)
                val value: Any = if (json.trimStart().startsWith("[")) ArrayList(com.google.gson.Gson().fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(List::class.java, Class.forName(cls)).type) as List<*>)
                    else com.google.gson.Gson().fromJson(json, Class.forName(cls))
                java.io.ObjectOutputStream(java.io.File(app.filesDir, spec.substringBefore("=")).outputStream()).use { it.writeObject(value) }
            }
            // --google-account EMAIL: the Google account the user signed in with, as Play services' sign-in
            // leaves it (its storage, the sign-in screen's answer) and the OAuth token it hands out for it
            opts["google-account"]?.firstOrNull()?.let { email ->
                val options = com.quarera.android.googlephotos.GooglePhotosConnectManager.getGoogleClient().apiOptions
                val scopes = options.scopeArray
                googleAccount = com.google.android.gms.auth.api.signin.GoogleSignInAccount.fromAccountAndScopes(
                    android.accounts.Account(email, "com.google"), scopes[0], *scopes.drop(1).toTypedArray())
                // what the sign-in screen saves: Play services' sign-in storage and the library's copy of it
                com.google.android.gms.auth.api.signin.internal.zbn.zbc(app).zbe(options, googleAccount)
                ShadowGoogleAuthUtil.tokens[email] = opts["google-token"]?.firstOrNull() ?: "host-token-$email"
                println("== signed in to Google as $email")
            }
            // --device-account EMAIL: a Google account of the device (its AccountManager's, e.g. the accounts grid's Google list)
            opts["device-account"]?.forEach { shadowOf(android.accounts.AccountManager.get(app)).addAccount(android.accounts.Account(it, "com.google")) }
            // --grant PERMISSION: a runtime permission the user granted (e.g. android.permission.CAMERA)
            opts["grant"]?.let { shadowOf(app).grantPermissions(*it.toTypedArray()) }
            // --location LAT,LNG: the device's location, the last known one of the platform's providers and of
            // Play services' fused provider
            opts["location"]?.firstOrNull()?.let { deviceLocation(app, it) }
            opts["geocoder"]?.firstOrNull()?.let { reverseGeocode(it) }
            val extras = opts
            opts["service"]?.firstOrNull()?.let { name ->
                val intent = Intent(app, Class.forName(name)).apply { putExtras(extras) }
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 1).get()
                idle()
                println("== service ${service.javaClass.name} started")
                // --fcm-token TOKEN / --fcm-message KEY=VALUE (repeatable, one message): what Firebase
                // delivers to a messaging service (a new push token, a push's data)
                opts["fcm-token"]?.forEach { token ->
                    (service as com.google.firebase.messaging.FirebaseMessagingService).onNewToken(token)
                    idle()
                    println("== push token $token delivered")
                }
                opts["fcm-message"]?.let { pairs ->
                    val message = com.google.firebase.messaging.RemoteMessage.Builder("host")
                        .setData(pairs.associate { it.substringBefore("=") to it.substringAfter("=") }).build()
                    (service as com.google.firebase.messaging.FirebaseMessagingService).onMessageReceived(message)
                    idle()
                    println("== push message ${message.data} delivered")
                }
                report(app)
                // --click TITLE after a --service: the user taps the shown notification of that title (its content
                // intent is sent: a broadcast to its receiver, or an activity), and the screen it opens is shown
                val title = opts["click"]?.firstOrNull() ?: return
                val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
                val tapped = shadowOf(nm).allNotifications.firstOrNull { it.extras.getCharSequence("android.title")?.toString() == title }?.contentIntent
                    ?: return println("   (no notification \"$title\")")
                println("== tap notification \"$title\"")
                val sent = shadowOf(tapped).savedIntent
                if (shadowOf(tapped).isBroadcastIntent) {
                    (Class.forName(sent.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, sent)
                    idle()
                }
                val next = (if (shadowOf(tapped).isActivityIntent) sent else shadowOf(app).nextStartedActivity) ?: return println("   (it opens no screen)")
                if (next.component == null) app.packageManager.resolveActivity(next, 0)?.activityInfo?.let { next.setClassName(app, it.name) }
                println("== it opens ${next.component?.className} ${next.data ?: ""}")
                print(start(next))
                return
            }
            // --referrer STRING: Play's install-referrer reply handed to the app's InstallReferrerListener;
            // --adjust-attribution {json} [--adid ID]: Adjust's attribution callback and its device id
            if (opts["referrer"] != null || opts["adjust-attribution"] != null) {
                attribution(app, opts)
                report(app)
                return
            }
            opts["broadcast"]?.firstOrNull()?.let { name ->
                val intent = Intent(opts["action"]?.firstOrNull()).apply { component = ComponentName(app, name); putExtras(extras) }
                val receiver = Class.forName(name).getDeclaredConstructor().newInstance() as BroadcastReceiver
                receiver.onReceive(app, intent)
                idle()
                println("== broadcast ${intent.action} delivered to $name")
                report(app)
                // with --activity or --fragment, that screen starts after the broadcast
                if (opts["activity"] == null && opts["fragment"] == null) return
            }
            // --fragment CLASS [--host ACTIVITY]: that fragment (its arguments from the extras) on a plain host screen
            val fragmentName = opts["fragment"]?.firstOrNull()
            val names = if (fragmentName != null) emptyList() else opts["activity"] ?: launchers(app)
            var started: Activity? = fragmentName?.let { hostFragment(app, it, Intent().apply { putExtras(extras) }, opts["host"]?.firstOrNull()) }
            for (name in names) {
                started = runCatching { start(Intent().setClassName(app, name).apply { putExtras(extras) }) }
                    .onFailure { e ->
                        println("== $name did not start: $e")
                        // where the app's code failed, down the chain of causes
                        generateSequence(e) { it.cause }.forEach { c ->
                            if (c !== e) println("   caused by $c")
                            c.stackTrace.firstOrNull { it.className.startsWith("com.quarera") }?.let { println("   at $it") }
                        }
                    }.getOrNull()
                if (started != null) break
            }
            val below = mutableListOf<Activity>()
            var activity = started ?: run {
                println("== no activity of the build started")
                return
            }
            print(activity)
            // the geocoder answers the first screen with an address search, the started one or one a click opens
            var geocoder = opts["geocoder"]?.firstOrNull()
            if (geocoder != null && hasAddressSearch(activity)) {
                geocode(activity, geocoder)
                geocoder = null
            }
            // --click TEXT and --click-id NAME[#N] in the order given
            for ((kind, text) in args.chunked(2).filter { it[0] == "--click" || it[0] == "--click-id" || it[0] == "--click-node" || it[0] == "--input" || it[0] == "--press" }.map { it[0] to it.getOrElse(1) { "" } }) {
                if (kind == "--input") {
                    // --input NAME=TEXT: what the user types into the shown text field of id NAME (a dialog's first)
                    println("== type \"${text.substringAfter("=")}\" into ${text.substringBefore("=")}")
                    val roots = shownDialogs().reversed().mapNotNull { it.window?.decorView } + activity.window.decorView
                    val field = roots.firstNotNullOfOrNull { shownView(activity, it, text.substringBefore("=")) } as? TextView
                    if (field != null) field.text = text.substringAfter("=")
                    else if (roots.none { setText(it, text.substringBefore("="), text.substringAfter("=")) }) println("   (no field ${text.substringBefore("=")} shows)")
                } else if (kind == "--press") {
                    // --press back: the system's back (the activity's back dispatcher)
                    println("== press $text")
                    (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
                } else if (kind == "--click-node") {
                    // --click-node N: the Nth (from 0) clickable Compose node without text (e.g. a colour swatch, a picture) of the
                    // dialog on top that has one (the last shown first), else of the screen
                    println("== click node $text")
                    fun nodes(v: View): List<SemanticsNode> = if (v is ViewRootForTest) generateSequence(listOf(v.semanticsOwner.unmergedRootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten()
                        .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null }.toList()
                        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodes(g.getChildAt(it)) } }.orEmpty()
                    val roots = shownDialogs().reversed().mapNotNull { it.window?.decorView } + activity.window.decorView
                    val node = roots.map { nodes(it) }.firstOrNull { it.isNotEmpty() }?.getOrNull(text.toInt())
                    node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: println("   (no node $text shows)")
                } else if (kind == "--click-id") {
                    println("== click view $text")
                    if (!clickId(activity, text)) println("   (no view $text shows)")
                } else {
                    println("== click \"$text\"")
                    // a popup or dialog on top (the last shown first) takes the click before the screen under it
                    val roots = listOfNotNull(shownPopup()?.contentView) + shownDialogs().reversed().mapNotNull { it.window?.decorView } + activity.window.decorView
                    if (roots.none { click(it, text) } && !clickMenuItem(activity.window.decorView, text)) println("   (nothing shows \"$text\")")
                }
                idle()
                val next = shadowOf(activity).nextStartedActivity
                val picked = opts["pick"]?.firstOrNull()
                if (next != null && next.component == null && picked != null && isPhotoPick(next)) {
                    // --pick FILE: the system's photo picker answers with that file
                    println("== the photo picker gives $picked")
                    val pick = if ("://" in picked) android.net.Uri.parse(picked) else android.net.Uri.fromFile(File(picked))
                    shadowOf(activity).receiveResult(next, Activity.RESULT_OK, Intent().setData(pick))
                    idle()
                } else if (next != null && next.component != null) {
                    below.add(activity)
                    activity = start(next)
                    if (geocoder != null && hasAddressSearch(activity)) {
                        print(activity)
                        geocode(activity, geocoder)
                        geocoder = null
                        continue
                    }
                } else if (next != null && next.component == null) {
                    // an app of the device (maps, dialer, browser …): named, as the device would open it
                    println("== started activity for ${next.action} ${next.data ?: ""}")
                } else if (activity.isFinishing && below.isNotEmpty()) {
                    // a screen that finishes hands its result to the screen below it (startActivityForResult)
                    val finished = shadowOf(activity)
                    val previous = below.removeAt(below.size - 1)
                    println("== ${activity.javaClass.simpleName} finished (result ${finished.resultCode}), back to ${previous.javaClass.simpleName}")
                    // (one started without asking for a result gets none)
                    runCatching { shadowOf(previous).receiveResult(activity.intent, finished.resultCode, finished.resultIntent) }
                        .onFailure { e -> println("   its result failed: ${generateSequence(e) { it.cause }.last()}") }
                    // the finished screen goes away (its onDestroy runs) as the one below resumes
                    controllers.remove(activity)?.pause()?.stop()?.destroy()
                    activity = previous
                    idle()
                }
                print(activity)
            }
            // --network available: the device's network comes back after the clicks (the app's network callbacks are told)
            if (opts["network"]?.firstOrNull() == "available") {
                online(app)
                idle()
                println("== network available")
                print(activity)
            }
            opts["png"]?.firstOrNull()?.takeIf { it.isNotEmpty() }?.let { png(activity, it) }
            report(app)
        }

        private fun attribution(app: Application, opts: Map<String, List<String>>) {
            val koin = org.koin.core.context.GlobalContext.get()
            opts["referrer"]?.firstOrNull()?.let { referrer ->
                println("== install referrer \"$referrer\"")
                val details = com.android.installreferrer.api.ReferrerDetails(android.os.Bundle().apply { putString("install_referrer", referrer) })
                koin.get<app.attribution.InstallReferrerListener>().handleReferrerDetails(details)
            }
            opts["adjust-attribution"]?.firstOrNull()?.let { json ->
                val attribution = com.google.gson.Gson().fromJson(json, com.adjust.sdk.AdjustAttribution::class.java)
                val listener = koin.get<attribution.AdjustTracker>().config?.onAttributionChangedListener
                if (listener == null) println("== Adjust's attribution listener is not set (a referrer was recognised, or none was handed)")
                listener?.onAttributionChanged(attribution)
                // Adjust answers getAdid once it knows the device id; until then its SDK keeps the callbacks
                val cached = com.adjust.sdk.AdjustInstance::class.java.getDeclaredField("cachedAdidReadCallbacks").apply { isAccessible = true }
                @Suppress("UNCHECKED_CAST")
                val callbacks = (cached.get(com.adjust.sdk.Adjust.getDefaultInstance()) as? MutableList<com.adjust.sdk.OnAdidReadListener>).orEmpty().toList()
                (cached.get(com.adjust.sdk.Adjust.getDefaultInstance()) as? MutableList<*>)?.clear()
                callbacks.forEach { it.onAdidRead(opts["adid"]?.firstOrNull() ?: "adid-1") }
            }
            // the queued work is kept (Robolectric's JobScheduler runs no job): it runs here once, through the
            // worker factory of the app's WorkManager configuration (PelreDorApp), as WorkManager would run it
            val workManager = androidx.work.impl.WorkManagerImpl.getInstance(app)
            val factory = (app as androidx.work.Configuration.Provider).workManagerConfiguration.workerFactory
            val background = java.util.concurrent.Executors.newSingleThreadExecutor()
            val direct = java.util.concurrent.Executor { it.run() }
            for (name in listOf("InstallRefererReportWorker", "AdjustInstallRefererReportWorker")) {
                for (info in workManager.getWorkInfosForUniqueWork(name).get()) {
                    val spec = background.submit<androidx.work.impl.model.WorkSpec> { workManager.workDatabase.workSpecDao().getWorkSpec(info.id.toString()) }.get()
                    val params = androidx.work.WorkerParameters(
                        info.id, spec!!.input, info.tags, androidx.work.WorkerParameters.RuntimeExtras(), 0, 0, direct,
                        androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(direct), factory,
                        { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
                    val worker = factory.createWorker(app, spec.workerClassName, params) as androidx.work.CoroutineWorker
                    val result = kotlinx.coroutines.runBlocking { worker.doWork() }
                    println("== work $name (${spec.workerClassName}): $result")
                }
            }
            background.shutdown()
        }

        private fun deviceLocation(app: Application, spec: String) {
            val location = android.location.Location(android.location.LocationManager.FUSED_PROVIDER).apply {
                latitude = spec.substringBefore(",").trim().toDouble()
                longitude = spec.substringAfter(",").trim().toDouble()
                time = System.currentTimeMillis()
            }
            val manager = shadowOf(app.getSystemService(android.location.LocationManager::class.java))
            for (provider in listOf(android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER)) {
                manager.setLastKnownLocation(provider, location)
            }
            // Play services' client never connects here: the fused provider's last location is kept where the legacy app's
            // UserLocationManager keeps what FusedLocationApi.getLastLocation answers once connected
            com.quarera.android.selectstore.UserLocationManager::class.java.getDeclaredField("mUserLocation").apply { isAccessible = true }.set(null, location)
            println("== device location ${location.latitude},${location.longitude}")
        }

        /**
         * The platform geocoder's answer for the place of --geocoder (the city at the device's location), as the
         * store step's CityResolver asks it: the address, its locality the part before the first comma.
         */
        private fun reverseGeocode(spec: String) {
            val address = android.location.Address(java.util.Locale.US).apply {
                setAddressLine(0, spec.substringBeforeLast("@"))
                locality = spec.substringBeforeLast("@").substringBefore(",").trim()
                latitude = spec.substringAfterLast("@").substringBefore(",").trim().toDouble()
                longitude = spec.substringAfterLast("@").substringAfter(",").trim().toDouble()
            }
            val resolver = org.koin.core.context.GlobalContext.get().get<remote.source.CityResolver>()
            shadowOf(resolver.geocoder).setFromLocation(listOf(address))
        }

        /**
         * Google's geocoding web service is not reachable here: its answer to the store search box (one place) is
         * handed to the screen as its fetchAutoComplete hands it after the keyboard's search action, which picks the first.
         */
        private fun hasAddressSearch(activity: Activity) = generateSequence<Class<*>>(activity.javaClass) { it.superclass }
            .any { c -> c.declaredMethods.any { it.name == "setAutoComplete" } }

        private fun geocode(activity: Activity, spec: String) {
            val place = com.quarera.common.datamodel.Location().apply {
                formattedAddress = spec.substringBeforeLast("@")
                latitude = spec.substringAfterLast("@").substringBefore(",").trim().toDouble()
                longitude = spec.substringAfterLast("@").substringAfter(",").trim().toDouble()
            }
            val setAutoComplete = generateSequence<Class<*>>(activity.javaClass) { it.superclass }
                .firstNotNullOfOrNull { c -> c.declaredMethods.firstOrNull { it.name == "setAutoComplete" } }
            if (setAutoComplete == null) {
                println("== ${activity.javaClass.simpleName} has no address search")
                return
            }
            println("== geocoder: \"${place.formattedAddress}\" at ${place.latitude},${place.longitude}")
            setAutoComplete.isAccessible = true
            setAutoComplete.invoke(activity, listOf(place), true)
            idle()
            print(activity)
        }

        private fun Intent.putExtras(opts: Map<String, List<String>>) {
            // an activity's intent may carry an action and a MIME type too (a share: SEND, image/*)
            if (component?.className?.let { opts["activity"]?.contains(it) } == true) {
                opts["action"]?.firstOrNull()?.let { action = it }
                opts["type"]?.firstOrNull()?.let { type = it }
            }
            opts["extra-uri"].orEmpty().forEach { putExtra(it.substringBefore("="), android.net.Uri.parse(it.substringAfter("="))) }
            opts["extra"].orEmpty().forEach {
                val key = it.substringBefore("=")
                when (val value = it.substringAfter("=")) {
                    "true", "false" -> putExtra(key, value.toBoolean())
                    else -> putExtra(key, value)
                }
            }
            opts["extra-int"].orEmpty().forEach { putExtra(it.substringBefore("="), it.substringAfter("=").trim().toInt()) }
            opts["extra-float"].orEmpty().forEach { putExtra(it.substringBefore("="), it.substringAfter("=").trim().toFloat()) }
            opts["extra-ints"].orEmpty().forEach {
                putExtra(it.substringBefore("="), it.substringAfter("=").split(",").map { n -> n.trim().toInt() }.toIntArray())
            }
            opts["extra-enum"].orEmpty().forEach {
                val (cls, name) = it.substringAfter("=").split(":", limit = 2)
                putExtra(it.substringBefore("="), Class.forName(cls).enumConstants.first { c -> (c as Enum<*>).name == name } as java.io.Serializable)
            }
            opts["extra-json"].orEmpty().forEach {
                val (cls, json) = it.substringAfter("=").split(":", limit = 2)
                when (val value = com.google.gson.Gson().fromJson(json, Class.forName(cls))) {
                    is android.os.Parcelable -> putExtra(it.substringBefore("="), value)
                    is java.io.Serializable -> putExtra(it.substringBefore("="), value)
                    else -> error("$cls is neither Parcelable nor Serializable")
                }
            }
        }

        /** The manifest's launcher; while it is not in the build, the activities that are. */
        private fun launchers(app: Application): List<String> {
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val candidates = app.packageManager.queryIntentActivities(main, 0).map { it.activityInfo.name } +
                app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_ACTIVITIES)
                    .activities.orEmpty().map { it.name }
            return candidates.distinct().filter { runCatching { Class.forName(it) }.isSuccess }
        }

        /** Starts the activity and follows the activities it starts while starting (a splash). */
        private fun hostFragment(app: Application, name: String, args: Intent, hostName: String? = null): Activity {
            // --host CLASS: a fragment that needs its activity (a host interface) starts on that activity
            @Suppress("UNCHECKED_CAST")
            val hostClass = hostName?.let { Class.forName(it) as Class<FragmentActivity> } ?: FragmentActivity::class.java
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, hostClass))
            val host = Robolectric.buildActivity(hostClass).setup().get()
            host.setTheme(com.quarera.pelredor.R.style.AppTheme)
            var sheet: androidx.fragment.app.DialogFragment? = null
            val fragment = runCatching { host.supportFragmentManager.fragmentFactory.instantiate(host.classLoader, name) }.getOrElse { e ->
                // a sheet made with its callbacks (no empty constructor), shown as its opener shows it: each
                // callback prints when it runs
                val made = Class.forName(name).constructors.singleOrNull { c ->
                    c.parameterTypes.isNotEmpty() && c.parameterTypes.all { it == Function0::class.java }
                } ?: throw e
                (made.newInstance(*Array<Any>(made.parameterCount) { k -> { println("== callback ${k + 1} of ${name.substringAfterLast('.')} ran") } })
                    as androidx.fragment.app.DialogFragment).also { sheet = it }
            }
            fragment.arguments = args.extras
            sheet?.showNow(host.supportFragmentManager, name.substringAfterLast('.'))
                ?: host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            idle()
            println("== fragment $name")
            return host
        }

        private fun start(intent: Intent): Activity {
            var current = intent
            repeat(5) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(current.component!!.className) as Class<Activity>
                val controller = Robolectric.buildActivity(cls, current).create()
                val activity = controller.get()
                // one that finishes in its create is destroyed at once, neither started nor resumed (as the platform does)
                if (activity.isFinishing) controller.destroy()
                else controllers[activity] = controller.start().postCreate(null).resume().visible().topActivityResumed(true)
                online(activity)
                idle()
                // a screen that closed as it started says so (finish() in its create: destroyed at once; in its resume: finishing)
                println("== activity ${cls.name}" + if (activity.isDestroyed) ": finished in its create" else if (activity.isFinishing) " (finished)" else "")
                val next = shadowOf(activity).nextStartedActivity
                // Google's sign-in screen (Play services, not here) answers with the account signed in
                if (next?.component?.className == "com.google.android.gms.auth.api.signin.internal.SignInHubActivity" && googleAccount != null) {
                    shadowOf(activity).receiveResult(next, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", googleAccount))
                    idle()
                    println("   Google sign-in answered with ${googleAccount!!.email}" + if (activity.isFinishing) "; finished" else "")
                    return activity
                }
                // a new task that clears the old one (a splash's CLEAR_TASK) ends the starting activity too
                val clearsTask = next != null && (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                if (next == null || next.component == null || !(activity.isFinishing || clearsTask)) {
                    // a screen it opens at once over itself (e.g. the order confirmation's survey) is named
                    next?.component?.let { println("   started ${it.className} over it") }
                    return activity
                }
                println("   started ${next.component!!.className} and finished")
                // the starting activity goes away (its onStop and onDestroy run) as the next one starts
                controllers.remove(activity)?.pause()?.stop()?.destroy()
                current = next
            }
            error("too many activities in a row")
        }

        /** The device is online: the network callbacks the app registered hear that the default network is up. */
        private fun online(context: Context) {
            val cm = context.getSystemService(android.net.ConnectivityManager::class.java)
            shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1)) }
        }

        /** The account of `--google-account`. */
        private var googleAccount: com.google.android.gms.auth.api.signin.GoogleSignInAccount? = null

        /** How long the main looper runs after a start or a click: `--wait MS` (work done off the main thread). */
        private var waitMs = 150L
        private var textStyle = false
        private val reportedJobs = mutableSetOf<Int>()
        private val controllers = mutableMapOf<Activity, org.robolectric.android.controller.ActivityController<out Activity>>()
        private val runningJobs = mutableMapOf<Int, org.robolectric.android.controller.ServiceController<out Service>>()

        private fun idle() {
            do {
                val end = System.currentTimeMillis() + waitMs
                do {
                    // the looper's clock moves on with the wall clock, so frames (layout, animations) run
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                    layoutCompose()
                    Thread.sleep(50)
                } while (System.currentTimeMillis() < end)
            } while (runJobs())
        }

        /**
         * Compose measures and lays out a change that keeps its view's size at the view's next draw, which never
         * comes here (nothing is drawn): every window's Compose views are laid out after each step, as a frame would.
         * A drawer slides open or shut in its draws too (DrawerLayout.computeScroll): it moves on each step.
         */
        @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
        private fun layoutCompose() {
            val windows = android.view.WindowManagerGlobal.getInstance()
            fun layout(view: View) {
                if (view is ViewRootForTest) view.measureAndLayoutForTest()
                if (view is androidx.drawerlayout.widget.DrawerLayout) view.computeScroll()
                if (view is ViewGroup) for (k in 0 until view.childCount) layout(view.getChildAt(k))
            }
            for (name in windows.viewRootNames) windows.getRootView(name)?.let { layout(it) }
        }

        /**
         * Work handed to a JobIntentService (enqueueWork), which Robolectric's JobScheduler keeps without running,
         * runs as JobIntentService runs it: the service is created, the enqueued intent goes to its onHandleWork on a
         * background thread (the main looper runs meanwhile: its ResultReceiver answers there), then the service
         * is destroyed and its job is done. Other jobs stay pending (printed by report). True where work ran.
         */
        private fun runJobs(): Boolean {
            var ran = false
            val jobs = ApplicationProvider.getApplicationContext<Application>().getSystemService(android.app.job.JobScheduler::class.java)
            // a JobService's scheduled job (its constraints met: the host is online) starts as JobScheduler starts it: the
            // service is created and its onStartJob runs on the main thread; a job going on in the background (true) is
            // done once it calls jobFinished, then the service is destroyed. A job already running is not started again.
            while (true) {
                val job = HostJobScheduler.scheduled.poll() ?: break
                val cls = Class.forName(job.service.className)
                if (!android.app.job.JobService::class.java.isAssignableFrom(cls) || job.id in runningJobs) continue
                println("== job ${job.id} scheduled for service ${cls.name}: it starts")
                reportedJobs.add(job.id)
                @Suppress("UNCHECKED_CAST")
                val controller = Robolectric.buildService(cls as Class<Service>).create()
                // JobParameters has no public constructor: the job's id and extras, nothing else
                val made = android.app.job.JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }
                var ints = 0
                val params = made.newInstance(*made.parameterTypes.map { t ->
                    when (t) {
                        Int::class.javaPrimitiveType -> if (ints++ == 0) job.id else 0
                        Boolean::class.javaPrimitiveType -> false
                        android.os.PersistableBundle::class.java -> job.extras
                        android.os.Bundle::class.java -> job.transientExtras
                        else -> null
                    }
                }.toTypedArray()) as android.app.job.JobParameters
                runningJobs[job.id] = controller
                if (!(controller.get() as android.app.job.JobService).onStartJob(params)) (controller.get() as android.app.job.JobService).jobFinished(params, false)
                ran = true
            }
            runningJobs.entries.removeIf { (id, controller) ->
                val finished = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowJobService>(controller.get()).isJobFinished
                if (finished) {
                    controller.destroy()
                    jobs.cancel(id)
                    println("== job $id (${controller.get().javaClass.simpleName}) finished")
                }
                finished
            }
            while (true) {
                val (job, work) = HostJobScheduler.enqueued.poll() ?: return ran
                val cls = Class.forName(job.service.className)
                if (!androidx.core.app.JobIntentService::class.java.isAssignableFrom(cls)) continue
                println("== job ${job.id} enqueued for service ${cls.name}: its work runs")
                @Suppress("UNCHECKED_CAST")
                val controller = Robolectric.buildService(cls as Class<Service>).create()
                val onHandleWork = androidx.core.app.JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                    .apply { isAccessible = true }
                var failure: Throwable? = null
                val worker = Thread {
                    try {
                        onHandleWork.invoke(controller.get(), work.intent)
                    } catch (e: java.lang.reflect.InvocationTargetException) {
                        failure = e.targetException
                    }
                }
                worker.start()
                while (worker.isAlive) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                    worker.join(50)
                }
                shadowOf(Looper.getMainLooper()).idle()
                controller.destroy()
                jobs.cancel(job.id)
                println(failure?.let { "== job ${job.id} (${cls.simpleName}) failed: $it" } ?: "== job ${job.id} (${cls.simpleName}) done")
                failure?.stackTrace?.firstOrNull { it.className.startsWith("com.quarera") }?.let { println("   at $it") }
                ran = true
            }
        }

        private fun print(activity: Activity) {
            println("-- screen of ${activity.javaClass.simpleName}")
            walk(activity.window.decorView, 1)
            // dialogs (dialog fragments, sheets) have windows of their own
            val owners = (activity as? FragmentActivity)?.supportFragmentManager?.let { dialogFragments(it) }.orEmpty()
            for (dialog in shownDialogs()) {
                val owner = owners.firstOrNull { it.dialog === dialog }
                println("-- dialog ${owner?.let { "${it.javaClass.simpleName} (tag ${it.tag})" } ?: dialog.javaClass.simpleName}")
                dialog.window?.decorView?.let { walk(it, 1) }
            }
            shownPopup()?.contentView?.let { println("-- popup window"); walk(it, 1) }
        }

        /** The popup window shown last (a menu anchored to a view), while it shows. */
        private fun shownPopup(): android.widget.PopupWindow? =
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }

        private fun dialogFragments(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.DialogFragment> =
            fm.fragments.flatMap { f -> listOfNotNull(f as? androidx.fragment.app.DialogFragment) + dialogFragments(f.childFragmentManager) }

        private fun shownDialogs(): List<android.app.Dialog> = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }

        private fun walk(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            val pad = "  ".repeat(depth)
            if (view is TextView && view.text.isNotEmpty()) println("$pad${view.javaClass.simpleName}: ${view.text}" + if (!textStyle) "" else
                " (colour #%08X, alignment %d, typeface %s)".format(view.currentTextColor, view.textAlignment, runCatching { org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowLegacyTypeface>(view.typeface).fontDescription.familyName }.getOrNull()))
            else if (view !is ViewGroup && view.contentDescription != null) println("$pad${view.javaClass.simpleName} [${view.contentDescription}]")
            // a web page: its loaded URL, or the text of the HTML it was given
            if (view is android.webkit.WebView) shadowOf(view).let { web ->
                val page = web.lastLoadedUrl ?: (web.lastLoadDataWithBaseURL?.data ?: web.lastLoadData?.data)?.replace(Regex("<[^>]*>"), " ")?.trim()
                if (page != null) println("${pad}WebView: $page")
            }
            if (view is ViewRootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode, depth)
            if (view is ViewGroup) for (k in 0 until view.childCount) walk(view.getChildAt(k), depth + 1)
        }

        private fun semantics(node: SemanticsNode, depth: Int) {
            val cfg = node.config
            val texts = cfg.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(cfg.getOrNull(SemanticsProperties.EditableText)?.text) +
                cfg.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
            if (texts.isNotEmpty()) {
                val click = if (cfg.getOrNull(SemanticsActions.OnClick) != null) " (clickable)" else ""
                println("${"  ".repeat(depth)}compose: ${texts.joinToString(" ")}$click")
            }
            node.children.forEach { semantics(it, depth + 1) }
        }

        private fun click(view: View, text: String): Boolean {
            if (view.visibility != View.VISIBLE) return false
            if ((view is TextView && view.text.toString() == text) || view.contentDescription?.toString() == text) {
                var v: View? = view
                while (v != null && !v.isClickable) {
                    // a row of a list that holds no clickable view is tapped as the list's item
                    val list = v.parent as? android.widget.AdapterView<*>
                    if (list != null) return list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) }
                    v = v.parent as? View
                }
                return (v ?: view).performClick()
            }
            if (view is ViewRootForTest && clickNode(view.semanticsOwner.unmergedRootSemanticsNode, text, null)) return true
            if (view is ViewGroup) for (k in 0 until view.childCount) if (click(view.getChildAt(k), text)) return true
            return false
        }

        /** A row of the action bar's overflow menu (its toolbar's items), by its title: the menu runs it as a tap on the row. */
        private fun clickMenuItem(view: View, text: String): Boolean = when (view) {
            is androidx.appcompat.widget.Toolbar -> (0 until view.menu.size()).map { view.menu.getItem(it) }
                .firstOrNull { it.isVisible && it.title?.toString() == text }?.let { view.menu.performIdentifierAction(it.itemId, 0) } ?: false
            is ViewGroup -> (0 until view.childCount).any { clickMenuItem(view.getChildAt(it), text) }
            else -> false
        }

        /** A request for a photo: the system's photo picker or a content chooser of images. */
        private fun isPhotoPick(intent: Intent): Boolean =
            intent.action == "android.provider.action.PICK_IMAGES" || intent.action == Intent.ACTION_PICK ||
                (intent.action == Intent.ACTION_GET_CONTENT || intent.action == Intent.ACTION_OPEN_DOCUMENT) && intent.type.orEmpty().startsWith("image")

        /** `--click-id NAME[#N]`: the Nth (from 0) shown view of id NAME (e.g. a photo of a picker's grid), or the clickable view holding it. */
        private fun shownView(activity: Activity, root: View, name: String): View? {
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            fun find(view: View): View? = when {
                view.visibility != View.VISIBLE -> null
                view.id == id -> view
                // `--input =TEXT`: the first shown text field, for a field made in code without an id (a dialog's first)
                name.isEmpty() && view is android.widget.EditText -> view
                view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
                else -> null
            }
            return find(root)
        }

        private fun clickId(activity: Activity, spec: String): Boolean {
            val id = activity.resources.getIdentifier(spec.substringBefore("#"), "id", activity.packageName)
            val found = mutableListOf<View>()
            fun collect(view: View) {
                if (view.visibility != View.VISIBLE) return
                if (view.id == id) found.add(view)
                if (view is ViewGroup) for (k in 0 until view.childCount) collect(view.getChildAt(k))
            }
            // a dialog on top (the last shown first) before the screen under it
            (shownDialogs().reversed().mapNotNull { it.window?.decorView } + activity.window.decorView).forEach { collect(it) }
            var v: View? = found.getOrNull(spec.substringAfter("#", "0").toInt()) ?: return false
            while (v != null && !v.isClickable) v = v.parent as? View
            return v?.performClick() == true
        }

        /** `--input LABEL=TEXT` on a Compose screen: the text field labelled LABEL (`=TEXT`: the first one) is given TEXT. */
        private fun setText(view: View, label: String, value: String): Boolean {
            fun texts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
            fun find(node: SemanticsNode): SemanticsNode? =
                node.takeIf { it.config.getOrNull(SemanticsActions.SetText) != null && (label.isEmpty() || label in texts(it)) }
                    ?: node.children.firstNotNullOfOrNull { find(it) }
            if (view is ViewRootForTest) find(view.semanticsOwner.unmergedRootSemanticsNode)?.let {
                it.config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(value))
                return true
            }
            return view is ViewGroup && (0 until view.childCount).any { setText(view.getChildAt(it), label, value) }
        }

        private fun clickNode(node: SemanticsNode, text: String, clickable: SemanticsNode?): Boolean {
            val cfg = node.config
            val here = if (cfg.getOrNull(SemanticsActions.OnClick) != null) node else clickable
            val texts = cfg.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                cfg.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            if (text in texts && here != null) {
                here.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
                return true
            }
            return node.children.any { clickNode(it, text, here) }
        }

        private fun png(activity: Activity, path: String) {
            val root = activity.window.decorView
            val w = root.width.takeIf { it > 0 } ?: 1080
            val h = root.height.takeIf { it > 0 } ?: 1920
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== png $path (${w}x$h)")
        }

        private fun report(app: Application) {
            ShadowToast.getTextOfLatestToast()?.let { println("== toast: $it") }
            val shadowApp = shadowOf(app)
            generateSequence { shadowApp.nextStartedActivity }.forEach { println("== started activity ${it.component?.className}") }
            generateSequence { shadowApp.nextStartedService }.forEach { println("== started service ${it.component?.className}") }
            // JobIntentService work (enqueueWork) goes to the JobScheduler, which Robolectric keeps without running it
            val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as android.app.job.JobScheduler
            jobs.allPendingJobs.filter { reportedJobs.add(it.id) }.forEach { println("== job ${it.id} enqueued for service ${it.service.className}") }
            val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            shadowOf(nm).allNotifications.forEach { n ->
                println("== notification: ${n.extras.getCharSequence("android.title")} / ${n.extras.getCharSequence("android.text")}")
            }
        }
    }
}
