/*
 * Builds, for Koin, the one object selected by an integer kind, resolving its dependencies from
 * the scope it is given. The pieces chain together: kind 13 turns Context and DeviceIdProvider
 * into a header interceptor, kind 14 wraps that interceptor in an OkHttpClient, and kind 16
 * combines an "apiClient" client with the Moshi from kind 12 into a Retrofit. Kinds 0 to 11 turn
 * that Retrofit into API interfaces, and kinds 17 to 28 and the fallback wrap resolved APIs in
 * repositories, sources and senders. Each call constructs a new object.
 */
package app.injection

import android.content.Context
import app.deviceid.DeviceIdProvider
import app.renberix.RenberixSubscribeApi
import app.network.interceptor.DeviceHeadersInterceptor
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
import coupons.CouponsRecoveryApi
import features.FeaturesApi
import features.FeaturesUploader
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import logs.remote.LogsApi
import logs.remote.LogsSender
import mapping.MappingApi
import mapping.MappingRepository
import app.data.remote.OrderApi
import app.data.remote.OrderRemoteDataSource
import payment.PaymentApi
import payment.PaymentRepository
import pricing.PricingApi
import remote.ResponseCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import shipping.ShippingApi
import shipping.ShippingRepository
import surveys.remote.SurveysApi
import surveys.remote.SurveysRepository
import userinfo.UserInfoApi
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The kind is fixed at construction and picks the branch in invoke. Every value not listed,
 * including negatives and anything above 28, falls through to the FileDownloadUseCase branch.
 */
internal class ServiceFactory(
    private val kind: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The result is typed Any, so the registered definition's type is the only thing tying the
     * kind to the object the caller receives.
     */
    override fun invoke(factory: Scope, parametersList: ParametersHolder): Any =
        when (kind) {
            // Kinds 0 to 11 resolve the shared Retrofit and ask it for an implementation of the
            // interface. The cast fixes the declared type of the result.
            0 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(AttributionApi::class.java) as AttributionApi
            }
            1 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(PricingApi::class.java) as PricingApi
            }
            2 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(FeaturesApi::class.java) as FeaturesApi
            }
            3 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(PaymentApi::class.java) as PaymentApi
            }
            4 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(SurveysApi::class.java) as SurveysApi
            }
            5 -> {
                // This Retrofit-made FileDownloader is the dependency that the fallback branch
                // resolves for FileDownloadUseCase.
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(FileDownloader::class.java) as FileDownloader
            }
            6 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(CartApi::class.java) as CartApi
            }
            7 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(CouponsRecoveryApi::class.java) as CouponsRecoveryApi
            }
            8 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(UserInfoApi::class.java) as UserInfoApi
            }
            9 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(RenberixSubscribeApi::class.java) as RenberixSubscribeApi
            }
            10 -> {
                // Kind 17 resolves this interface to build UploadUrlRepository.
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(UploadUrlApi::class.java) as UploadUrlApi
            }
            11 -> {
                factory.get<Retrofit>(Retrofit::class, null, null)
                    .create(ShippingApi::class.java) as ShippingApi
            }
            12 -> {
                // Each call builds a fresh Moshi from the adapters below, in the order listed.
                Moshi.Builder().apply {
                    add(LayerAlignmentTypeAdapter())
                    add(EditModeTypeAdapter())
                    // The Kotlin reflection factory sits between EditModeTypeAdapter and
                    // SupportedPaymentPlatformAdapter. Reordering these lines changes the order
                    // of the registered factories.
                    add(KotlinJsonAdapterFactory())
                    // Moshi asks factories in the order they were added and uses the first adapter
                    // returned. So this adapter is reached only for types that
                    // KotlinJsonAdapterFactory declines, such as enums or non-Kotlin classes.
                    add(SupportedPaymentPlatformAdapter())
                }.build()
            }
            13 -> {
                val context = factory.get<Context>(Context::class, null, null)
                val deviceIdProvider = factory.get<DeviceIdProvider>(DeviceIdProvider::class, null, null)
                // The device id, language tag and version are read once, here. If the device
                // locale later changes, this interceptor keeps the tag it was built with.
                DeviceHeadersInterceptor(
                    deviceId = deviceIdProvider.getDeviceId(),
                    locale = Locale.getDefault().toLanguageTag(),
                    packageName = context.packageName.replace(".debug", ""),
                    versionCode = context.packageManager
                        .getPackageInfo(context.packageName, 0)
                        .versionCode
                        .toString(),
                )
            }
            14 -> {
                factory
                    .get<DeviceHeadersInterceptor>(DeviceHeadersInterceptor::class, null, null)
                    .let {
                        // Requests on this client pass through the device-header interceptor from
                        // kind 13, so they carry its id, locale, package and version values.
                        OkHttpClient.Builder().apply {
                            addInterceptor(it)
                            connectTimeout(15, TimeUnit.SECONDS)
                            readTimeout(15, TimeUnit.SECONDS)
                            // In OkHttp the ping interval applies to HTTP/2 connections and web
                            // sockets. Plain HTTP/1.1 requests are unaffected.
                            pingInterval(15, TimeUnit.SECONDS)
                        }.build()
                    }
            }
            15 -> {
                // This client has no interceptor, so its requests carry none of the device
                // headers. It also keeps the same 15-second limits as kind 14.
                OkHttpClient.Builder().apply {
                    connectTimeout(15, TimeUnit.SECONDS)
                    readTimeout(15, TimeUnit.SECONDS)
                    pingInterval(15, TimeUnit.SECONDS)
                    // Restricting protocols to HTTP/1.1 stops this client from negotiating HTTP/2.
                    // The ping interval above then matters only for web sockets.
                    protocols(listOf(Protocol.HTTP_1_1))
                }.build()
            }
            16 -> {
                val context = factory.get<Context>(Context::class, null, null)
                // The client is resolved by the "apiClient" qualifier, so the unnamed OkHttpClient
                // binding is not used here.
                val apiOkHttpClient = factory.get<OkHttpClient>(OkHttpClient::class, named("apiClient"), null)
                val moshi = factory.get<Moshi>(Moshi::class, null, null)
                Retrofit.Builder()
                    .apply {
                        // The call adapter is registered before the converter. Retrofit consults
                        // its call adapters to decide how each interface method's return type is
                        // produced.
                        addCallAdapterFactory(ResponseCallAdapterFactory(0))
                        // Uses the shared Moshi from kind 12, so responses go through the
                        // same type adapters.
                        addConverterFactory(MoshiConverterFactory.create(moshi))
                        // Retrofit's builder rejects a base URL whose path does not end in "/". A
                        // wrong resource value therefore makes this branch throw when it is built.
                        baseUrl(context.getString(R.string.base_url_picta_api))
                        client(apiOkHttpClient)
                    }.build()
            }
            17 -> {
                // Koin infers the requested type from the constructor parameter, and the class
                // argument names the binding. In this case it is the Retrofit-made API from kind
                // 10.
                UploadUrlRepository(factory.get(UploadUrlApi::class, null, null))
            }
            18 -> {
                factory
                    .get<OkHttpClient>(
                        OkHttpClient::class,
                        named("imageUploadClient"),
                        null,
                    ).let {
                        // ConfigHolder receives the client bound under "imageUploadClient", not
                        // the unnamed client or the "apiClient" one.
                        ConfigHolder(it)
                    }
            }
            19 -> {
                // The CartApi here comes from kind 6, and the ShippingApi below from kind 11.
                CartRepository(factory.get(CartApi::class, null, null))
            }
            20 -> {
                ShippingRepository(factory.get(ShippingApi::class, null, null))
            }
            21 -> {
                // No kind in this class produces OrderApi. Koin throws at resolution time if
                // nothing else in the graph defines it, and the same holds for CatalogApi, LogsApi
                // and MappingApi below.
                OrderRemoteDataSource(factory.get(OrderApi::class, null, null))
            }
            22 -> {
                CatalogRepository(factory.get(CatalogApi::class, null, null))
            }
            23 -> {
                // Both the API and the DeviceIdProvider are resolved each time this kind is built.
                LogsSender(
                    api = factory.get(LogsApi::class, null, null),
                    deviceIds = factory.get(DeviceIdProvider::class, null, null),
                )
            }
            24 -> {
                MappingRepository(factory.get(MappingApi::class, null, null))
            }
            25 -> {
                // AttributionApi, PaymentApi, FeaturesApi and SurveysApi used in kinds 25 to 28
                // come from kinds 0, 3, 2 and 4.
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
                // Every unmatched kind lands here, so a mistyped kind silently yields a
                // FileDownloadUseCase instead of failing.
                FileDownloadUseCase(factory.get(FileDownloader::class, null, null))
            }
        }
}
