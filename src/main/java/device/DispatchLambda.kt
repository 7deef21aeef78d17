/*
 * Runs one of many small jobs chosen by a case number, each treating the captured object as the
 * type that case expects. The jobs include reading Android global settings, listing input devices,
 * fetching and storing a config, setting up a bridged web view, getting input-method objects,
 * removing a view, building name lists and scopes, running a database statement, and checking a
 * state transition. Cases 5 and 6 share the `Registry` maps: `registry` holds factories and
 * `services` holds cached instances. Case 6 registers a case-5 `DispatchLambda` as a factory, and
 * then looks it up through the same maps.
 */
package device

import android.content.ContentResolver
import android.hardware.input.InputManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.work.impl.WorkDatabase
import com.renberix.core.DeviceProperties
import com.renberix.core.InvalidRegistration
import com.renberix.core.MissingConfig
import com.renberix.core.MissingRegistration
import com.renberix.core.Registry
import com.renberix.core.config.Config
import com.renberix.forms.bridge.JsBridge
import com.renberix.forms.bridge.JsBridgeObserverCollection
import com.renberix.forms.bridge.NativeBridge
import com.renberix.forms.bridge.compileJson
import helpers.ComposeHelpers
import app.util.ValueHolder
import app.imagecache.ImageCacheHelper
import input.InputManagerHolder
import lambdas.StoreLambda
import lambdas.SupplierLambda
import requests.RequestSpec
import app.cart.callbacks.DispatchAdapter
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * A no-argument function object whose result depends on `caseIndex`. `captured` must have the type
 * that the chosen case casts it to, or a `ClassCastException` is thrown. Any `caseIndex` outside 0
 * to 28, including a negative one, falls to the final branch.
 */
public class DispatchLambda(val captured: Any?, val caseIndex: Int) : () -> Any? {
    override public fun invoke(): Any? {
        when (caseIndex) {

            0 -> {
                val adapter = captured as DispatchAdapter
                // Both `!!` checks throw a `NullPointerException`: one when the adapter holds no
                // resolver, the other when the setting is unset.
                val resolver = adapter.target as ContentResolver?
                return Settings.Global.getString(resolver!!, KeyBetaH.setting.resolve())!!
            }

            1 -> {
                val holder = captured as InputManagerHolder
                val inputManager = holder.manager as InputManager?
                val ids = inputManager!!.inputDeviceIds!!
                // The list is sized to the id count, and each id adds exactly one entry.
                val destination = ArrayList<InputDeviceInfo>(ids.size)
                for (element in ids) {
                    // `getInputDevice` returns null for an id that no longer has a device, for
                    // example one disconnected after the id array was read, and `!!` then throws.
                    val inputDevice = inputManager.getInputDevice(element)!!
                    // The vendor id is stored as a decimal string, so 1118 becomes "1118".
                    val vendorId = Integer.toString(inputDevice.vendorId)
                    val deviceName = inputDevice.name!!
                    val itemTyped = InputDeviceInfo(deviceName, vendorId)
                    destination.add(itemTyped)
                }
                return destination
            }

            2 -> {
                val imageCacheHelper = captured as ImageCacheHelper
                // `runCatching` turns any throwable, including a failed cast of the supplier's
                // result, into a failure before `ComposeHelpers.toResult` sees it.
                return ComposeHelpers.toResult(runCatching {
                    (imageCacheHelper.value as SupplierLambda).invoke() as SignalSnapshot
                })
            }

            3 -> {
                val holder = captured as ValueHolder
                // `getInt` without a default throws `SettingNotFoundException` when the setting is
                // missing. Otherwise it returns the stored integer, where 1 means automatic time
                // zone is on.
                val resolver = holder.wrapped as ContentResolver?
                return Settings.Global.getInt(resolver!!, "auto_time_zone")
            }

            4 -> {
                // Each of the three stages below passes a `Failure` through unchanged. The first
                // failure therefore skips every later stage, and nothing is stored.
                val section = captured as t7.i_2
                val spec = section.a as RequestSpec

                // Fetch the raw bytes; a missing body counts as a failure
                var outcome: Outcome = try {
                    val client = spec.client as ImageCacheHelper
                    val request = spec.request as m9.j_2
                    // Only the body of the response is used. A null body is turned into a thrown
                    // exception so that the catch below records it as a `Failure`.
                    val body = client.executeNetworkRequest(m9.j_2(request), null, null, RequestDefaults.primaryOption, RequestDefaults.secondaryOption).body
                    if (body == null) {
                        throw Exception()
                    }
                    SuccessResult(body)
                } catch (e: Throwable) {
                    Failure(e)
                }
                // Parse the bytes and keep them next to the parsed config
                outcome = when (outcome) {
                    is SuccessResult -> {
                        val rawBytes = outcome.value as ByteArray
                        // On success the raw bytes stay paired with the parsed config, so the
                        // bytes later stored are exactly the fetched ones, not a re-serialized
                        // form.
                        when (val parsed = (section.c as ConfigParser).parseConfig(rawBytes)) {
                            is SuccessResult -> SuccessResult(Pair(parsed.value as ParsedConfig, rawBytes))
                            is Failure -> parsed
                        }
                    }
                    is Failure -> outcome
                }
                // Only a config that carries a CrossingState is accepted
                outcome = when (outcome) {
                    is SuccessResult -> {
                        // A config that parsed but whose state is any other type becomes a
                        // `Failure` here, which prevents the store step.
                        if (((outcome.value as Pair<*, *>).first as ParsedConfig).state !is CrossingState) {
                            Failure(Exception(""))
                        } else {
                            outcome
                        }
                    }
                    is Failure -> outcome
                }
                // Store the accepted bytes under the decoded key
                if (outcome is SuccessResult) {
                    val pair = outcome.value as Pair<*, *>
                    val store = section.b as FileProbeSource
                    val bytes = pair.second as ByteArray
                    val key = (section.d as EncodedKey).decode()
                    // The store's monitor is held while a `StoreLambda` (case 6) built from the
                    // store, the key and the bytes is handed to `m6.w_2.j`.
                    synchronized(store) {
                        m6.w_2.j(StoreLambda(store, key, bytes, 6))
                    }
                }
                // Unit is returned whether or not the fetch, parse, check and store succeeded, so
                // failures are not reported to the caller.
                return Unit
            }

            5 -> {
                // A new instance is created on every call. Both a factory and a cached instance
                // under the `ph.a_2` class key are removed, so later lookups of that key get this
                // instance directly.
                val service = ph.e_2()
                val registry = captured as Registry
                val serviceKey = ph.a_2::class
                registry.registry.remove(ph.a_2::class)
                registry.services.remove(ph.a_2::class)
                registry.services.put(serviceKey, service)
                return service
            }

            6 -> {
                // The captured config replaces any factory or instance already registered under
                // its class.
                val formsConfig = captured as nh.a_2
                val configKey = nh.a_2::class
                Registry.registry.remove(nh.a_2::class)
                Registry.services.remove(nh.a_2::class)
                Registry.services.put(configKey, formsConfig)

                // Register the default factories unless something is already registered
                val handshakeKey = oh.h_2::class
                // Each default factory is put only when neither a factory nor an instance exists
                // for its key, so registrations made earlier keep precedence.
                if (!Registry.registry.containsKey(handshakeKey) && !Registry.services.containsKey(handshakeKey)) {
                    Registry.registry.put(oh.h_2::class, nh.c_2.c)
                }
                val nativeBridgeKey = NativeBridge::class
                if (!Registry.registry.containsKey(nativeBridgeKey) && !Registry.services.containsKey(nativeBridgeKey)) {
                    Registry.registry.put(NativeBridge::class, nh.c_2.d)
                }
                // The factory for `ph.f_2` is case 5 of this class, capturing `Registry`.
                val webViewClientFactory = DispatchLambda(Registry, 5)
                val webViewClientKey = ph.f_2::class
                if (!Registry.registry.containsKey(webViewClientKey) && !Registry.services.containsKey(webViewClientKey)) {
                    Registry.registry.put(ph.f_2::class, webViewClientFactory)
                }
                val jsBridgeKey = JsBridge::class
                if (!Registry.registry.containsKey(jsBridgeKey) && !Registry.services.containsKey(jsBridgeKey)) {
                    Registry.registry.put(JsBridge::class, nh.c_2.y)
                }
                val observersKey = JsBridgeObserverCollection::class
                if (!Registry.registry.containsKey(observersKey) && !Registry.services.containsKey(observersKey)) {
                    Registry.registry.put(JsBridgeObserverCollection::class, nh.c_2.z)
                }

                // A lookup checks the cached instance first, then invokes the factory and caches
                // the result under this key. A non-null result of the wrong type throws
                // `InvalidRegistration`, and a missing one throws `MissingRegistration`. The same
                // pattern repeats for the bridges below.
                val clientLookupKey = ph.f_2::class
                var clientService: Any? = Registry.services.get(clientLookupKey)
                if (clientService !is ph.f_2) {
                    clientService = Registry.registry.get(clientLookupKey)?.invoke()
                    if (clientService !is ph.f_2) {
                        if (clientService != null) {
                            throw InvalidRegistration(clientLookupKey)
                        }
                        if (clientLookupKey == Config::class) {
                            throw MissingConfig()
                        }
                        throw MissingRegistration(clientLookupKey)
                    }
                    Registry.services.put(clientLookupKey, clientService)
                }
                // The instance found under `ph.f_2` must also be a `ph.e_2`, or this cast throws.
                val client = clientService as ph.e_2

                // When `client.c()` is non-null the whole setup below is skipped, so repeated
                // calls only log a debug message.
                val initialized = if (client.c() != null) {
                    Registry.log.debug("Renberix webview is already initialized")
                    Unit
                } else {
                    null
                }
                if (initialized == null) {
                    val klContext = Registry.config.applicationContext
                    // The view is built from the application context taken from the config.
                    val klWebView = ph.b_2(klContext)

                    val nativeLookupKey = NativeBridge::class
                    var nativeService: Any? = Registry.services.get(nativeLookupKey)
                    if (nativeService !is NativeBridge) {
                        nativeService = Registry.registry.get(nativeLookupKey)?.invoke()
                        if (nativeService !is NativeBridge) {
                            if (nativeService != null) {
                                throw InvalidRegistration(nativeLookupKey)
                            }
                            if (nativeLookupKey == Config::class) {
                                throw MissingConfig()
                            }
                            throw MissingRegistration(nativeLookupKey)
                        }
                        Registry.services.put(nativeLookupKey, nativeService)
                    }
                    val bridge = nativeService as NativeBridge

                    val jsLookupKey = JsBridge::class
                    var jsService: Any? = Registry.services.get(jsLookupKey)
                    if (jsService !is JsBridge) {
                        jsService = Registry.registry.get(jsLookupKey)?.invoke()
                        if (jsService !is JsBridge) {
                            if (jsService != null) {
                                throw InvalidRegistration(jsLookupKey)
                            }
                            if (jsLookupKey == Config::class) {
                                throw MissingConfig()
                            }
                            throw MissingRegistration(jsLookupKey)
                        }
                        Registry.services.put(jsLookupKey, jsService)
                    }
                    val jsBridge = jsService as JsBridge

                    val handshake = bridge.handshake
                    // The JS-side handshake comes first and the native one second, joined with
                    // `+`. The result is serialized by `compileJson` into the template.
                    val handshakeParam = jsBridge.handshake + handshake
                    client.b.setValue(client, ph.e_2.c[0], klWebView)

                    // The result is the CDN base with path "onsite/js/renberix.js" and query
                    // "company_id=<apiKey>&env=in-app". "&assetSource=<value>" is added only when
                    // an asset source is configured.
                    val scriptUri = Uri.parse(Registry.config.baseCdnUrl).buildUpon()
                        .path("onsite/js/renberix.js")
                        .appendQueryParameter("company_id", Registry.config.apiKey)
                        .appendQueryParameter("env", "in-app")
                    // `path()` replaces any path already present in `baseCdnUrl`. Without an asset
                    // source the query ends at "env=in-app".
                    val assetSource = Registry.config.assetSource
                    val builder = if (assetSource != null) {
                        Registry.log.debug("Appending assetSource=" + assetSource + " to renberix.js")
                        scriptUri.appendQueryParameter("assetSource", assetSource)
                    } else {
                        null
                    }
                    // `appendQueryParameter` returns the same builder it was called on, so both
                    // sides of the elvis operator build the same URI.
                    val uri = (builder ?: scriptUri).build()

                    // The template is decoded as UTF-8 and the reader is closed by `use`. A
                    // missing asset throws `IOException` before the view is configured.
                    val inputStream = Registry.config.applicationContext.assets.open("RenraBexTemplate.html")
                    val template = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { it.readText() }
                    // Replacements run in this order and each replaces every occurrence. A value
                    // inserted early that contains a later placeholder, for example an SDK name
                    // containing "BRIDGE_NAME", would also be replaced.
                    val html = template
                        .replace("SDK_NAME", Registry.config.sdkName)
                        .replace("SDK_VERSION", Registry.config.sdkVersion)
                        .replace("BRIDGE_NAME", bridge.name)
                        .replace("BRIDGE_HANDSHAKE", compileJson(handshakeParam))
                        .replace("RENBERIX_JS_URL", uri.toString())
                        .replace("FORMS_ENVIRONMENT", Registry.config.formEnvironment.templateName)

                    klWebView.settings.userAgentString = DeviceProperties.userAgent
                    klWebView.settings.javaScriptEnabled = true
                    klWebView.settings.domStorageEnabled = true
                    // Colour 0 is fully transparent, so views behind the web view show through.
                    klWebView.setBackgroundColor(0)
                    // `setWebContentsDebuggingEnabled` is static and applies to every web view in
                    // the process, not just this one.
                    if (Registry.config.isDebugBuild) {
                        WebView.setWebContentsDebuggingEnabled(true)
                    }
                    klWebView.webViewClient = client

                    // When the feature is supported, messages reach the bridge through a listener
                    // limited to `allowedOrigin`. Otherwise the bridge object is injected as a
                    // JavaScript interface under the same name.
                    if (oc.c_2.D("WEB_MESSAGE_LISTENER")) {
                        Registry.log.verbose("WEB_MESSAGE_LISTENER Supported")
                        val bridgeName = bridge.name
                        val allowedOrigin = bridge.allowedOrigin
                        // This throws even though the feature check above passed, whenever the
                        // second capability check reports false.
                        if (!j7.k_2.c.b()) {
                            throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                        }
                        val providerAdapter: j7.m
                        // The adapter is cached per web view only when both checks hold. Otherwise
                        // a new adapter is built on every call.
                        if (j7.k_2.d.b() && i7.f_2.a) {
                            // Reuse the cached provider adapter for this web view
                            val adapterCache = i7.f_2.b
                            var cached = adapterCache.get(klWebView) as j7.m?
                            if (cached == null) {
                                cached = j7.m(j7.l_2.a.e(klWebView))
                                adapterCache.put(klWebView, cached)
                            }
                            providerAdapter = cached
                        } else {
                            providerAdapter = j7.m(j7.l_2.a.e(klWebView))
                        }
                        val origins = allowedOrigin.toTypedArray()
                        val webMessageListener = j7.h_2(bridge)
                        providerAdapter.a.addWebMessageListener(bridgeName, origins, uy.a_2(webMessageListener))
                    } else {
                        Registry.log.verbose("WEB_MESSAGE_LISTENER Unsupported")
                        klWebView.addJavascriptInterface(bridge, bridge.name)
                    }
                    // The page is loaded with the first allowed origin as its base URL, so its
                    // origin matches the listener's origin list. `first()` throws
                    // `NoSuchElementException` when that list is empty.
                    klWebView.loadDataWithBaseURL(bridge.allowedOrigin.first(), html, "text/html", null, null)

                    // Any earlier pending timeout is cancelled first, so at most one
                    // `onJsHandshakeTimeout` is scheduled. It fires after `networkTimeout` unless
                    // cancelled.
                    client.a?.cancel()
                    client.a = Registry.clock.schedule(Registry.config.networkTimeout, client::onJsHandshakeTimeout)
                }
                return Unit
            }

            7 -> {
                val holder = captured as m9.j_2
                val context = (holder.b as View).context
                // "input_method" is the value of `Context.INPUT_METHOD_SERVICE`, and the view's
                // context is used to look it up.
                return context.getSystemService("input_method") as InputMethodManager
            }

            8 -> {
                val composeHolder = captured as p3.y_2
                val target = composeHolder.a
                // Passing false for `fullEditor` creates a connection that is not a full text
                // editor for the target view.
                return BaseInputConnection(target, false)
            }

            9 -> {
                val source = captured as Array<nx.i_2>
                // The result has the same length as `source`, with every slot null.
                val destination = arrayOfNulls<p7.c_2>(source.size)
                return destination
            }

            10 -> {
                val renberixWebView = captured as ph.b_2
                // 8 is `View.GONE`, so the view stops taking layout space before it is detached.
                renberixWebView.visibility = 8
                val viewParent = renberixWebView.parent
                // The view is removed only when attached, and its parent must be a `ViewGroup` or
                // the cast throws.
                if (viewParent != null) {
                    (viewParent as ViewGroup).removeView(renberixWebView)
                }
                return Unit
            }

            11 -> {
                val settingsHolder = captured as pv.v_2
                // The order is the primary value, then an optional "under-migration:" entry, then
                // one "@key:value" string per map entry in map iteration order. For example, key
                // "x" with value "y" gives "@x:y".
                val result = buildList<String> {
                    add(settingsHolder.a.a)
                    val underMigration = settingsHolder.b
                    if (underMigration != null) {
                        add("under-migration:" + underMigration.a)
                    }
                    for (entry in settingsHolder.c.entries) {
                        add("@" + entry.key + ":" + entry.value.a)
                    }
                }
                return result.toTypedArray()
            }

            12 -> {
                val scope = captured as pw.h_2
                val declared = scope.h()
                val fakeOverrides = ArrayList<gv.c_2>(3)
                val owner = scope.b
                val inherited = ArrayList<Any?>()
                for (supertype in owner.q().a()) {
                    // Members from every supertype are gathered into one list before grouping.
                    inherited.addAll(pe.b_2.v(supertype.N(), null, 3))
                }
                val callables = inherited.filterIsInstance<gv.c_2>()
                // Group inherited members by name, then by whether they are functions
                for ((groupKey, sameName) in callables.groupBy { it.name }) {
                    // Within one name, members are split by whether they are `gv.t_2`. Only the
                    // `gv.t_2` group is compared against declared members with that name, and the
                    // other group gets an empty list.
                    for ((isFunction, group) in sameName.groupBy { it is gv.t_2 }) {
                        val declaredWithName = if (isFunction) {
                            declared.filter { it.name == groupKey }
                        } else {
                            emptyList()
                        }
                        // `fakeOverrides` travels inside `pw.g_2` and is read only after every
                        // group has been processed.
                        iw.j_2.c.h(groupKey, group, declaredWithName, owner, pw.g_2(fakeOverrides, scope))
                    }
                }
                // The processed `fakeOverrides` come first in the result, followed by the declared
                // members.
                return fx.l_2.d(fakeOverrides) + declared
            }

            13 -> {
                val scope = captured as pw.s_2
                val descriptors = pe.b_2.v(scope.b, null, 3)
                return scope.i(descriptors)
            }

            14 -> {
                val u0Inner = captured as ww.u0_2
                val inner = u0Inner.f()
                return ww.u0_2(inner)
            }

            15 -> {
                val source = captured as qs.d_2
                return ws.b0_2(source)
            }

            16 -> {
                val argument = (captured as qv.i_2).d
                val enumArgument = argument as? mv.s_2
                // The mapped value is null when the argument is not `mv.s_2` or when `qv.e_2.b`
                // has no entry for its name. The case then returns an empty map.
                val mappedValue = if (enumArgument != null) qv.e_2.b[fw.e_2.e(enumArgument.b.name).b()] else null
                val enumValue = if (enumArgument != null && mappedValue != null) {
                    kw.i_2(fw.b_2.j(dv.n.v), fw.e_2.e(mappedValue.name))
                } else {
                    null
                }
                val pair = if (enumValue != null) mapOf(Pair(qv.c_2.c, enumValue)) else null
                // A map with one entry or an empty map is returned, never null.
                return pair ?: emptyMap<Any?, Any?>()
            }

            17 -> {
                val argument = (captured as qv.j_2).d
                // Only `mv.g_2` and `mv.s_2` arguments produce an element type. Any other argument
                // yields an empty map.
                val elementType = if (argument is mv.g_2) {
                    qv.e_2.a(argument.a())
                } else if (argument is mv.s_2) {
                    qv.e_2.a(pe.b_2.B(argument))
                } else {
                    null
                }
                val pair = if (elementType != null) mapOf(Pair(qv.c_2.b, elementType)) else null
                return pair ?: emptyMap<Any?, Any?>()
            }

            18 -> {
                val holder = captured as s2.d_2
                return holder.d
            }

            19 -> {
                val holder = captured as s2.g_2
                return holder.S0()
            }

            20 -> {
                // Keys of a `LinkedHashMap` keep insertion order, so the mapped result follows the
                // order in which entries were added.
                val classIds = ((captured as tw.c_2).D.d as LinkedHashMap<fw.b_2, *>).keys
                val destination = ArrayList<fw.b_2>()
                for (classId in classIds) {
                    // A class id is kept only when its predicate holds and it is not in the
                    // `sw.g_2.c` set.
                    if (classId.b.e().d() && !sw.g_2.c.contains(classId)) {
                        destination.add(classId)
                    }
                }
                return destination.map { it.i() }
            }

            21 -> {
                val scopeOwner = captured as tv.d_2
                val owner = scopeOwner.c
                val parts = (my.k_2.D(owner.D, tv.r.H[0]) as Map<*, *>).values
                val scopes = ArrayList<uw.o_2>()
                for (part in parts) {
                    val partScope = (scopeOwner.b.b as sv.a_2).d.a(owner, part as lv.c_2)
                    // Parts for which no scope is produced are dropped rather than stored as null.
                    if (partScope != null) {
                        scopes.add(partScope)
                    }
                }
                return r2.c_2.C(scopes).toTypedArray()
            }

            22 -> {
                val dao = (captured as WorkDatabase).C()
                val database = dao.a
                database.b()
                val sharedStatement = dao.n
                val statement = sharedStatement.a()
                // The nested `finally` blocks run `h()` whenever `c()` returned, and hand the
                // statement back through `q()` even if `c()`, `g()` or `v()` throws. `v()` runs
                // only after `g()` completes.
                try {
                    database.c()
                    try {
                        statement.g()
                        database.v()
                    } finally {
                        database.h()
                    }
                } finally {
                    sharedStatement.q(statement)
                }
                return Unit
            }

            23 -> {
                val holder = captured as t7.i_2
                // A `HashSet` collapses names that appear more than once among supertypes,
                // functions and properties.
                val names = HashSet<fw.e_2>()
                val descriptor = holder.d as uw.h_2
                val typeConstructor = descriptor.H
                val context = descriptor.F
                val classProto = descriptor.y
                for (supertype in typeConstructor.a()) {
                    for (member in pe.b_2.v(supertype.N(), null, 3)) {
                        // Only supertype members of the types `jv.l0_2` or `gv.j0_2` contribute
                        // names.
                        if (member is jv.l0_2 || member is gv.j0_2) {
                            names.add(member.name)
                        }
                    }
                }
                // Function and property names are resolved through `context.b` from each entry's
                // `z` field.
                for (function in classProto.K) {
                    names.add(pe.b_2.z(context.b as cw.f_2, function.z))
                }
                for (property in classProto.L) {
                    names.add(pe.b_2.z(context.b as cw.f_2, property.z))
                }
                return names + names
            }

            24 -> {
                val scope = captured as uw.n
                val extraNames = scope.n()
                // Null is returned when `n()` gives null. Otherwise the three collections are
                // combined with `+` in this order.
                return if (extraNames != null) scope.m() + scope.c.c.keys + extraNames else null
            }

            25 -> {
                val scope = captured as uw.s_2
                val context = scope.F
                return ((context.a as na.t6_2).e as sw.a_2).d(scope.G, context.b as cw.f_2).toList()
            }

            26 -> {
                val supertypes = (captured as ww.f_2).e()
                return ww.e_2(supertypes)
            }

            27 -> {
                return ww.c_2.r((captured as ww.f0_2).a)
            }

            28 -> {
                // An error value of kind `CANNOT_COMPUTE_ERASED_BOUND` is built, carrying the
                // captured object's string form.
                return yw.j_2.c(yw.i_2.CANNOT_COMPUTE_ERASED_BOUND, (captured as t7.c_2).toString())
            }

            else -> {
                val transition = captured as y.q1_2
                val current = transition.a.F0()
                val postExit = x.d0_2.PostExit
                // The result is true only when both the current state and `transition.d.value`
                // equal `PostExit`. If either one is a different state, the result is false.
                return current == postExit && transition.d.value == postExit
            }
        }
    }
}
