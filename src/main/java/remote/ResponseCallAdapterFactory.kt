package remote

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.CompletableFuture
import app.cart.callbacks.h_2
import rz.d_2
import rz.e_2
import rz.f_2
import rz.k0_2
import rz.m0_2
import rz.s0_2
import app.dispatch3.s_2

// kind 0 adapts calls returning ApiResult, any other kind adapts CompletableFuture return types
class ResponseCallAdapterFactory(val kind: Int) : e_2() {

    /**
     * Returning null declines this return type; a malformed type of a handled kind throws instead.
     */
    override fun a(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: m0_2
    ): f_2? {
        when (kind) {
            0 -> {
                // Only a d_2 whose first type argument is ApiResult is handled; anything else
                // falls through to null.
                if (d_2::class.java == s0_2.h(returnType)) {
                    if (returnType !is ParameterizedType) {
                        throw IllegalStateException(
                            "return type must be parameterized as Call<RemoteResponse<<Foo>> or Call<RemoteResponse<out Foo>>"
                        )
                    }
                    val responseType = s0_2.g(0, returnType)
                    if (s0_2.h(responseType) == ApiResult::class.java) {
                        if (responseType !is ParameterizedType) {
                            throw IllegalStateException(
                                "Response must be parameterized as RemoteResponse<Foo> or RemoteResponse<out Foo>"
                            )
                        }
                        // ApiResult's first argument is the success type and its second the error
                        // body type, which gets its own converter.
                        val successType = s0_2.g(0, responseType)
                        // converter for the error body type
                        val errorBodyConverter = retrofit.c(s0_2.g(1, responseType), annotations)
                        return s_2(5, successType, errorBodyConverter)
                    }
                }
                return null
            }
            else -> {
                if (s0_2.h(returnType) != CompletableFuture::class.java) {
                    return null
                }
                if (returnType !is ParameterizedType){
                    throw IllegalStateException(
                        "CompletableFuture return type must be parameterized"+
                                " as CompletableFuture<Foo> or CompletableFuture<? extends Foo>"
                    )
                }
                val returnParameter = s0_2.g(0, returnType)
                // A CompletableFuture of anything other than k0_2 is adapted on that argument
                // directly.
                if (s0_2.h(returnParameter) != k0_2::class.java) {
                    return com.google.gson.internal.d_2(returnParameter)
                }
                if (returnParameter !is ParameterizedType){
                    throw IllegalStateException("Response must be parameterized"
                            + " as Response<Foo> or Response<? extends Foo>")
                }
                // For example, CompletableFuture<k0_2<Foo>> yields Foo as the success type.
                val successType = s0_2.g(0, returnParameter)
                return h_2(successType, 14)
            }
        }
    }

}
