package app.injection

import android.content.Context
import app.deviceid.AppConfig
import app.deviceid.DeviceIdProvider
import app.eventlog.JsonBuilder
import app.renberix.RenberixSubscribeApi
import app.network.interceptor.DeviceHeadersInterceptor
import app.permission.UiSupport
import app.remote.download.FileDownloadUseCase
import app.remote.download.FileDownloader
import app.retry.UploadUrlApi
import app.retry.UploadUrlRepository
import attribution.remote.AttributionApi
import attribution.remote.AttributionRemoteSource
import cart.CartApi
import cart.CartRepository
import catalog.remote.CatalogApi
import catalog.remote.CatalogRepository
import com.quarera.pelredor.R
import com.quarera.services.remoteDatasource.adapter.EditModeTypeAdapter
import com.quarera.services.remoteDatasource.adapter.LayerAlignmentTypeAdapter
import com.quarera.services.remoteDatasource.adapter.SupportedPaymentPlatformAdapter
import config.ConfigHolder
import converter.JsonConverterFactory
import coupons.CouponsRecoveryApi
import durations.DurationChecks
import features.FeaturesApi
import features.FeaturesUploader
import functions.ComposableFunction2
import httpclient.HttpClient
import httpclient.HttpClientBuilder
import httpclient.HttpProtocol
import json.binding.BindingAdapter
import jsonmapper.JsonMapper
import logs.remote.LogsApi
import logs.remote.LogsSender
import mapping.MappingApi
import mapping.MappingRepository
import app.data.remote.OrderApi
import app.data.remote.OrderRemoteDataSource
import parameters.InjectionParameters
import payment.PaymentApi
import payment.PaymentRepository
import pricing.PricingApi
import remote.ResponseCallAdapterFactory
import restclient.RetrofitBuilder
import restservice.LoadState
import scope.DefinitionScope
import shipping.ShippingApi
import shipping.ShippingRepository
import surveys.remote.SurveysApi
import surveys.remote.SurveysRepository
import userinfo.UserInfoApi
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Each instance builds one kind of dependency, chosen by kind. Kinds 0 to 28 map to specific
 * types, and any other value, such as -1 or 29, falls through to FileDownloadUseCase.
 */
internal class ServiceFactory(
    private val kind: Int,
) : ComposableFunction2<DefinitionScope, InjectionParameters, Any> {
    override fun invoke(factory: DefinitionScope, parametersList: InjectionParameters): Any =
        when (kind) {
            // Kinds 0 to 11 resolve the shared LoadState and ask it for an implementation of the
            // interface. The cast fixes the declared type of the result.
            0 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(AttributionApi::class.java) as AttributionApi
            }
            1 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(PricingApi::class.java) as PricingApi
            }
            2 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(FeaturesApi::class.java) as FeaturesApi
            }
            3 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(PaymentApi::class.java) as PaymentApi
            }
            4 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(SurveysApi::class.java) as SurveysApi
            }
            5 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(FileDownloader::class.java) as FileDownloader
            }
            6 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(CartApi::class.java) as CartApi
            }
            7 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(CouponsRecoveryApi::class.java) as CouponsRecoveryApi
            }
            8 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(UserInfoApi::class.java) as UserInfoApi
            }
            9 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(RenberixSubscribeApi::class.java) as RenberixSubscribeApi
            }
            10 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(UploadUrlApi::class.java) as UploadUrlApi
            }
            11 -> {
                factory.get<LoadState>(LoadState::class, null, null)
                    .get(ShippingApi::class.java) as ShippingApi
            }
            12 -> {
                JsonMapper(
                    builder =
                        JsonBuilder(2).apply {
                            add(LayerAlignmentTypeAdapter())
                            add(EditModeTypeAdapter())
                            // The BindingAdapter sits between EditModeTypeAdapter and
                            // SupportedPaymentPlatformAdapter. Reordering these four lines changes
                            // the order of the registered factories.
                            val bindingAdapter = BindingAdapter(0)
                            // Inserted at the current position, ahead of later-added factories
                            factories.add(nextIndex++, bindingAdapter)
                            add(SupportedPaymentPlatformAdapter())
                        },
                )
            }
            13 -> {
                val context = factory.get<Context>(Context::class, null, null)
                // The AppConfig binding is cast to DeviceIdProvider. If the bound object does not
                // implement it, this throws ClassCastException.
                val deviceIdProvider = factory.get<AppConfig>(AppConfig::class, null, null) as DeviceIdProvider
                // Device id, locale, package name and version code are read once, when the
                // interceptor is built. A later change to the default locale does not reach this
                // instance.
                DeviceHeadersInterceptor(
                    deviceId = deviceIdProvider.deviceId,
                    locale = Locale.getDefault().toLanguageTag(),
                    appId = context.packageName.replace(".debug", ""),
                    appVer = context.packageManager
                        .getPackageInfo(context.packageName, 0)
                        .versionCode
                        .toString(),
                )
            }
            // This client carries the device headers interceptor. Connect timeout, read timeout
            // and ping interval are all 15 seconds.
            14 -> {
                factory
                    .get<DeviceHeadersInterceptor>(DeviceHeadersInterceptor::class, null, null)
                    .let {
                        HttpClient(
                            HttpClientBuilder().apply {
                                interceptors.add(it)
                                connectTimeout(15, TimeUnit.SECONDS)
                                readTimeout(15, TimeUnit.SECONDS)
                                pingInterval = DurationChecks.checkDuration(15, TimeUnit.SECONDS)
                            },
                        )
                    }
            }
            // This client has no header interceptor and the same 15-second limits, and it is
            // restricted to HTTP/1.1.
            15 -> {
                HttpClient(
                    HttpClientBuilder().apply {
                        connectTimeout(15, TimeUnit.SECONDS)
                        readTimeout(15, TimeUnit.SECONDS)
                        pingInterval = DurationChecks.checkDuration(15, TimeUnit.SECONDS)
                        // With only HTTP/1.1 in the list, all the checks below pass. Any protocol
                        // added here must satisfy them, or building throws
                        // IllegalArgumentException.
                        val protocolsCopy = listOf(HttpProtocol.HTTP_1_1).toMutableList()
                        require(HttpProtocol.H2_PRIOR_KNOWLEDGE in protocolsCopy || HttpProtocol.HTTP_1_1 in protocolsCopy) {
                            "protocols must contain h2_prior_knowledge or http/1.1: $protocolsCopy"
                        }
                        require(HttpProtocol.H2_PRIOR_KNOWLEDGE !in protocolsCopy || protocolsCopy.size <= 1) {
                            "protocols containing h2_prior_knowledge cannot use other protocols: $protocolsCopy"
                        }
                        require(HttpProtocol.HTTP_1_0 !in protocolsCopy) {
                            "protocols must not contain http/1.0: $protocolsCopy"
                        }
                        @Suppress("UNCHECKED_CAST")
                        require(null !in protocolsCopy as List<HttpProtocol?>) { "protocols must not contain null" }
                        protocolsCopy.remove(HttpProtocol.SPDY_3)
                        protocolsCopy == protocols
                        // Readers of protocols get a list they cannot modify.
                        protocols = Collections.unmodifiableList(protocolsCopy)
                    },
                )
            }
            16 -> {
                val context = factory.get<Context>(Context::class, null, null)
                // The client is resolved by the "apiClient" qualifier, so the unnamed HttpClient
                // binding is not used here.
                val apiOkHttpClient = factory.get<HttpClient>(HttpClient::class, UiSupport.newName("apiClient"), null)
                val moshi = factory.get<JsonMapper>(JsonMapper::class, null, null)
                // The call adapter and the converter are registered before build(). The base URL
                // comes from a string resource, so it follows the resource configuration in use.
                RetrofitBuilder(8)
                    .apply {
                        callAdapterFactories.add(ResponseCallAdapterFactory(0))
                        // Uses the shared JsonMapper from kind 12, so responses go through the
                        // same type adapters.
                        converterFactories.add(JsonConverterFactory(moshi, 1))
                        baseUrl(context.getString(R.string.base_url_picta_api))
                        client = apiOkHttpClient
                    }.build()
            }
            17 -> {
                // Kinds 17 to 28 wrap an API resolved from the scope. Each needs that API to have
                // a definition, or resolution fails when the wrapper is built.
                UploadUrlRepository(factory.get(UploadUrlApi::class, null, null))
            }
            18 -> {
                // The client is resolved by the "imageUploadClient" qualifier.
                factory
                    .get<HttpClient>(
                        HttpClient::class,
                        UiSupport.newName("imageUploadClient"),
                        null,
                    ).let {
                        ConfigHolder(it)
                    }
            }
            19 -> {
                CartRepository(factory.get(CartApi::class, null, null))
            }
            20 -> {
                ShippingRepository(factory.get(ShippingApi::class, null, null))
            }
            21 -> {
                OrderRemoteDataSource(factory.get(OrderApi::class, null, null))
            }
            22 -> {
                CatalogRepository(factory.get(CatalogApi::class, null, null))
            }
            23 -> {
                // Both the API and the AppConfig are resolved each time this kind is built.
                LogsSender(
                    api = factory.get(LogsApi::class, null, null),
                    config = factory.get(AppConfig::class, null, null),
                )
            }
            24 -> {
                MappingRepository(factory.get(MappingApi::class, null, null))
            }
            25 -> {
                AttributionRemoteSource(factory.get(AttributionApi::class, null, null))
            }
            26 -> {
                PaymentRepository(factory.get(PaymentApi::class, null, null))
            }
            27 -> {
                FeaturesUploader(factory.get(FeaturesApi::class, null, null))
            }
            28 -> {
                SurveysRepository(factory.get(SurveysApi::class, null, null))
            }
            else -> {
                FileDownloadUseCase(factory.get(FileDownloader::class, null, null))
            }
        }
}
