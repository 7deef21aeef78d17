/*
 * Turns eight untyped settings slots into a Loader. Each constructor fills the slots from a
 * different source: an application context with defaults, an existing LoaderConfig, or argument
 * lists stored in declaration order. build() reads the slots at the moment it is called. It casts
 * three of them back to their types and folds the options into the defaults. It then substitutes a
 * fallback for every null lazy, event factory or component set and wraps everything in a
 * LoaderConfig. A var slot reassigned before build() is therefore what the loader receives.
 */
package app.async

import android.content.Context
import androidx.work.impl.WorkDatabase
import app.common.Registry
import app.core2.CoreComponent
import app.data.DataSource
import app.device.DeviceInfo
import app.dispatch3.ItemSpec
import app.dispatch3.ItemStore
import app.dispatch3.TaggedHolder
import app.executors.TaskRunner
import app.extras.ExtrasHolder
import app.foreground.ForegroundHandler
import app.lambdas.IndexedSupplier
import app.loader.ComponentSet
import app.loader.DefaultSupplier
import app.loader.EventFactory
import app.loader.Loader
import app.loader.LoaderConfig
import app.loader.LoaderOptions
import app.loader.ResolvedOptions
import app.remote.RemoteSettingsHelper
import app.request.RequestDefaults
import app.runtime.CompositeHelper
import app.util.Immutables
import app.work.WorkSettings

// Shared holder: each constructor fills the same slots for a different builder; build() reads them as loader settings.
class ConfigBuilder {
    /**
     * Slots are typed Any? so each constructor can store its own argument types. build() needs
     * context, defaults and options to hold a Context, a RequestDefaults and a LoaderOptions, and
     * each other slot to be null or of the type build() casts it to.
     */
    @JvmField val context: Any?
    @JvmField var defaults: Any?
    @JvmField val primaryLazy: Any?
    @JvmField var secondaryLazy: Any?
    @JvmField val tertiaryLazy: Any?
    @JvmField val eventFactory: Any?
    @JvmField val components: Any?
    @JvmField var options: Any?

    constructor(
        helper: CompositeHelper?,
        store: ItemStore?,
        registry: Registry?,
        core: CoreComponent?,
        source: DataSource?,
        device: DeviceInfo?,
        secondRegistry: Registry?,
        settings: RemoteSettingsHelper?
    ) {
        context = helper
        defaults = store
        primaryLazy = registry
        secondaryLazy = core
        tertiaryLazy = source
        eventFactory = device
        components = secondRegistry
        options = settings
    }

    fun build(): Loader {
        val context = this.context as Context
        val defaults = this.defaults as RequestDefaults
        val options = this.options as LoaderOptions
        // Wraps a copy of the current option values in ResolvedOptions and hands it, with the
        // stored defaults, to copyWith; 8191 is passed through as given.
        val resolvedDefaults = RequestDefaults.copyWith(defaults, ResolvedOptions(Immutables.copyOf(options.values)), 8191)
        // Each null lazy slot gets a new fallback lazy on every build, so its supplier runs only
        // when the loader first reads that value.
        val primary = primaryLazy as Lazy<*>? ?: lazy(DefaultSupplier(0))
        val secondary = secondaryLazy as Lazy<*>? ?: lazy(IndexedSupplier(this, 24))
        val tertiary = tertiaryLazy as Lazy<*>? ?: lazy(DefaultSupplier(1))
        val factory = eventFactory as EventFactory? ?: EventFactory.DEFAULT
        // With no component set, all five lists passed to ComponentSet are the same empty list
        // instance.
        val componentSet = components as ComponentSet? ?: run {
            val empty = emptyList<Any>()
            ComponentSet(empty, empty, empty, empty, empty)
        }
        val config = LoaderConfig(context, resolvedDefaults, primary, secondary, tertiary, factory, componentSet)
        return Loader(config)
    }

    constructor(
        first: String?,
        second: String?,
        items: ArrayList<*>?,
        third: String?,
        fourth: String?,
        fifth: String?,
        sixth: String?,
        holder: TaggedHolder?
    ) {
        context = first
        defaults = second
        components = items
        primaryLazy = third
        secondaryLazy = fourth
        tertiaryLazy = fifth
        eventFactory = sixth
        options = holder
    }

    /**
     * Starts from the application context and built-in defaults; every other slot stays null so
     * build() picks its fallbacks.
     */
    constructor(context: Context) {
        this.context = context.applicationContext
        defaults = RequestDefaults.DEFAULT
        primaryLazy = null
        secondaryLazy = null
        tertiaryLazy = null
        eventFactory = null
        components = null
        options = LoaderOptions()
    }

    /**
     * Copies a built config back into slots, rebuilding options from the defaults' resolved
     * options so a second build() applies them to the same defaults again.
     */
    constructor(config: LoaderConfig) {
        context = config.context
        val configDefaults = config.defaults
        defaults = configDefaults
        primaryLazy = config.primaryLazy
        secondaryLazy = config.secondaryLazy
        tertiaryLazy = config.tertiaryLazy
        eventFactory = config.eventFactory
        components = config.components
        options = LoaderOptions(configDefaults.resolvedOptions)
    }

    constructor(
        context: Context,
        settings: WorkSettings?,
        runner: TaskRunner?,
        foreground: ForegroundHandler?,
        database: WorkDatabase?,
        spec: ItemSpec?,
        tags: ArrayList<*>?
    ) {
        // Here the settings object takes the context slot, while the context argument is stored,
        // as its application context, in the eventFactory slot.
        this.context = settings
        defaults = runner
        primaryLazy = foreground
        secondaryLazy = database
        tertiaryLazy = spec
        components = tags
        eventFactory = context.applicationContext
        options = ExtrasHolder(24)
    }
}
