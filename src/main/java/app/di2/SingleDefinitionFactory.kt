/*
 * Builds one of six analytics and install-tracking objects for Koin, chosen by an index fixed at
 * construction, and resolves each constructor dependency from the given scope. An instance is a
 * function of (Scope, ParametersHolder), the shape Koin expects for a definition lambda, so one
 * class can back several definitions. Some branches resolve types that other branches build,
 * namely LogScope and app.install.AnalyticsTracker. Those definitions must be registered where the
 * scope can reach them, or resolution throws.
 */
package app.di2

import android.app.Application
import android.content.Context
import app.analytics.FirebaseAnalyticsWrapper
import app.analytics.FirebaseHolder
import app.analytics2.AnalyticsTracker as AnalyticsClient
import app.analytics2.RenberixAnalytics
import app.catalog.ImageCatalog
import app.deviceid.DeviceIdProvider
import app.firebase.RefreshController
import app.install.AnalyticsTracker
import app.install.InstallChecker
import app.install.LogScope
import app.repository.AppRepository
import app.settings.AnalyticsState
import app.settings.SettingsStore
import app.upload.UploadRepository
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Параметры не требуются, но лямбда обязана их принять.
 */
class SingleDefinitionFactory(private val definitionIndex: Int) :
    (Scope, ParametersHolder) -> Any? {
    /**
     * params are ignored. definitionIndex is fixed at construction and picks the type built. 0
     * builds FirebaseAnalyticsWrapper, 1 AnalyticsState, 2 RenberixAnalytics, 3 LogScope and 4
     * AnalyticsTracker. Any other value, negative included, falls through to InstallChecker.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any? {
        return when (definitionIndex) {
            0 -> {
                // Each lookup passes no qualifier and no parameters, so Koin resolves the default
                // definition for the class and throws if none is registered within reach of this
                // scope.
                val context = scope.get<Context>(
                    Context::class,
                    null,
                    null
                )
                return FirebaseAnalyticsWrapper(context)
            }

            1 -> {
                val context = scope.get<Context>(
                    Context::class,
                    null,
                    null
                )
                // The DeviceIdProvider is bound to a local named appConfig here and in branch 2
                // and the else branch, and it is the same lookup each time.
                val appConfig = scope.get<DeviceIdProvider>(
                    DeviceIdProvider::class,
                    null,
                    null
                )
                return AnalyticsState(context, appConfig)
            }

            2 -> {
                // This branch asks for Application rather than Context, so it needs a definition
                // of Application itself.
                val application = scope.get<Application>(
                    Application::class,
                    null,
                    null
                )
                val appConfig = scope.get<DeviceIdProvider>(
                    DeviceIdProvider::class,
                    null,
                    null
                )
                val keyValueStorage = scope.get<KeyValueStorage>(
                    KeyValueStorage::class,
                    null,
                    null
                )
                val uploadRepository = scope.get<UploadRepository>(
                    UploadRepository::class,
                    null,
                    null
                )
                val imageCatalog = scope.get<ImageCatalog>(
                    ImageCatalog::class,
                    null,
                    null
                )
                return RenberixAnalytics(
                    application,
                    appConfig,
                    keyValueStorage,
                    uploadRepository,
                    imageCatalog
                )
            }

            3 -> {
                // Branch 4 asks the scope for the LogScope built here, so branch 4 only works when
                // this definition, or another one for LogScope, is registered.
                val refreshController = scope.get<RefreshController>(
                    RefreshController::class,
                    null,
                    null
                )
                val appRepository = scope.get<AppRepository>(
                    AppRepository::class,
                    null,
                    null
                )
                // The CoroutineScope comes from the container, not from this factory, and branches
                // 3 and 4 both resolve it the same way.
                val coroutineScope = scope.get<CoroutineScope>(
                    CoroutineScope::class,
                    null,
                    null
                )
                return LogScope(refreshController, appRepository, coroutineScope)
            }

            4 -> {
                val firebaseHolder = scope.get<FirebaseHolder>(
                    FirebaseHolder::class,
                    null,
                    null
                )
                val logScope = scope.get<LogScope>(
                    LogScope::class,
                    null,
                    null
                )
                val settingsStore = scope.get<SettingsStore>(
                    SettingsStore::class,
                    null,
                    null
                )
                // AnalyticsClient is an import alias for app.analytics2.AnalyticsTracker, a
                // different type from the app.install.AnalyticsTracker this branch returns.
                val analyticsClient = scope.get<AnalyticsClient>(
                    AnalyticsClient::class,
                    null,
                    null
                )
                val coroutineScope = scope.get<CoroutineScope>(
                    CoroutineScope::class,
                    null,
                    null
                )
                // The else branch resolves this AnalyticsTracker as its eventLogger, so
                // InstallChecker depends on this definition being registered.
                return AnalyticsTracker(
                    firebaseHolder,
                    logScope,
                    settingsStore,
                    analyticsClient,
                    coroutineScope
                )
            }

            else -> {
                val context = scope.get<Context>(
                    Context::class,
                    null,
                    null
                )
                val appConfig = scope.get<DeviceIdProvider>(
                    DeviceIdProvider::class,
                    null,
                    null
                )
                val keyValueStorage = scope.get<KeyValueStorage>(
                    KeyValueStorage::class,
                    null,
                    null
                )
                val eventLogger = scope.get<AnalyticsTracker>(
                    AnalyticsTracker::class,
                    null,
                    null
                )
                // return inside each branch leaves invoke directly, so the value of the when
                // expression itself is never used.
                return InstallChecker(context, appConfig, keyValueStorage, eventLogger)
            }
        }
    }
}
