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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The app's host here: starts the Application from the manifest and an activity under
 * Robolectric, prints what the screen shows, clicks by text, writes a PNG. Run by build/start.
 *
 *   --activity CLASS   (default: the manifest's launcher)   --extra KEY=VALUE (repeatable; true/false are booleans)
 *   --extra-int KEY=N   --extra-ints KEY=1,2,3   --extra-enum KEY=CLASS:NAME   --extra-json KEY=CLASS:{json}
 *   (object extras: the JSON is read by Gson into CLASS and put as Parcelable or Serializable)
 *   --pref FILE:KEY=VALUE  (SharedPreferences set before the start; true/false are booleans)
 *   --click TEXT (repeatable)   --png FILE   --service CLASS   --broadcast CLASS [--action A]
 *   --grant PERMISSION (repeatable: a runtime permission granted before the start)
 *   --referrer STRING   --adjust-attribution {json} [--adid ID]  (install attribution; its work runs)
 *   --location LAT,LNG  (the device's location)   --geocoder 'ADDRESS@LAT,LNG'  (Google's geocoding answer to a store search)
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

    @RunWith(RobolectricTestRunner::class)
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
            waitMs = opts["wait"]?.firstOrNull()?.toLong() ?: waitMs
            opts["pref"]?.forEach { spec ->
                val file = spec.substringBefore(":")
                val key = spec.substringAfter(":").substringBefore("=")
                val value = spec.substringAfter("=")
                val editor = app.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                if (value == "true" || value == "false") editor.putBoolean(key, value.toBoolean()) else editor.putString(key, value)
                editor.commit()
            }
            // --file-json NAME=CLASS:{json} (or CLASS:[json,...] for an ArrayList): a Java-serialized
            // file in the app's files dir, the way the app saves its cart and orders
            opts["file-json"]?.forEach { spec ->
                val (cls, json) = spec.substringAfter("=").split(":", limit = 2)
                val value: Any = if (json.trimStart().startsWith("[")) ArrayList(com.google.gson.Gson().fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(List::class.java, Class.forName(cls)).type) as List<*>)
                    else com.google.gson.Gson().fromJson(json, Class.forName(cls))
                java.io.ObjectOutputStream(java.io.File(app.filesDir, spec.substringBefore("=")).outputStream()).use { it.writeObject(value) }
            }
            // --grant PERMISSION: a runtime permission the user granted (e.g. android.permission.CAMERA)
            opts["grant"]?.let { shadowOf(app).grantPermissions(*it.toTypedArray()) }
            // --location LAT,LNG: the device's location, the last known one of the platform's providers and of
            // Play services' fused provider
            opts["location"]?.firstOrNull()?.let { deviceLocation(app, it) }
            val extras = opts
            opts["service"]?.firstOrNull()?.let { name ->
                val intent = Intent(app, Class.forName(name)).apply { putExtras(extras) }
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 1).get()
                idle()
                println("== service ${service.javaClass.name} started")
                report(app)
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
                return
            }
            // --fragment CLASS: that fragment (its arguments from the extras) on a plain host screen
            val fragmentName = opts["fragment"]?.firstOrNull()
            val names = if (fragmentName != null) emptyList() else opts["activity"] ?: launchers(app)
            var started: Activity? = fragmentName?.let { hostFragment(app, it, Intent().apply { putExtras(extras) }) }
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
            var activity = started ?: run {
                println("== no activity of the build started")
                return
            }
            print(activity)
            opts["geocoder"]?.firstOrNull()?.let { geocode(activity, it) }
            for (text in opts["click"].orEmpty()) {
                println("== click \"$text\"")
                if (!click(activity.window.decorView, text)) println("   (nothing shows \"$text\")")
                idle()
                val next = shadowOf(activity).nextStartedActivity
                if (next != null && next.component != null) activity = start(next)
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
         * Google's geocoding web service is not reachable here: its answer to the store search box (one place) is
         * handed to the screen as its fetchAutoComplete hands it after the keyboard's search action, which picks the first.
         */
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
        private fun hostFragment(app: Application, name: String, args: Intent): Activity {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, FragmentActivity::class.java))
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            host.setTheme(com.quarera.pelredor.R.style.AppTheme)
            val fragment = host.supportFragmentManager.fragmentFactory.instantiate(host.classLoader, name)
            fragment.arguments = args.extras
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            idle()
            println("== fragment $name")
            return host
        }

        private fun start(intent: Intent): Activity {
            var current = intent
            repeat(5) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(current.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(cls, current).setup().get()
                online(activity)
                idle()
                println("== activity ${cls.name}")
                val next = shadowOf(activity).nextStartedActivity
                // a new task that clears the old one (a splash's CLEAR_TASK) ends the starting activity too
                val clearsTask = next != null && (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                if (next == null || next.component == null || !(activity.isFinishing || clearsTask)) return activity
                println("   started ${next.component!!.className} and finished")
                current = next
            }
            error("too many activities in a row")
        }

        /** The device is online: the network callbacks the app registered hear that the default network is up. */
        private fun online(context: Context) {
            val cm = context.getSystemService(android.net.ConnectivityManager::class.java)
            shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1)) }
        }

        /** How long the main looper runs after a start or a click: `--wait MS` (work done off the main thread). */
        private var waitMs = 150L
        private val reportedJobs = mutableSetOf<Int>()

        private fun idle() {
            val end = System.currentTimeMillis() + waitMs
            do {
                // the looper's clock moves on with the wall clock, so frames (layout, animations) run
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                Thread.sleep(50)
            } while (System.currentTimeMillis() < end)
        }

        private fun print(activity: Activity) {
            println("-- screen of ${activity.javaClass.simpleName}")
            walk(activity.window.decorView, 1)
        }

        private fun walk(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            val pad = "  ".repeat(depth)
            if (view is TextView && view.text.isNotEmpty()) println("$pad${view.javaClass.simpleName}: ${view.text}")
            else if (view !is ViewGroup && view.contentDescription != null) println("$pad${view.javaClass.simpleName} [${view.contentDescription}]")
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
                while (v != null && !v.isClickable) v = v.parent as? View
                return (v ?: view).performClick()
            }
            if (view is ViewRootForTest && clickNode(view.semanticsOwner.unmergedRootSemanticsNode, text, null)) return true
            if (view is ViewGroup) for (k in 0 until view.childCount) if (click(view.getChildAt(k), text)) return true
            return false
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
