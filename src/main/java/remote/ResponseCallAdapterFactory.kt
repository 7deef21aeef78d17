/*
 * Retrofit call-adapter factory; kind selects which return-type shape it accepts. Kind 0 accepts
 * Call<ApiResult<S, E>>: it takes S as the success type, asks Retrofit for a body converter to E
 * using the method's annotations, and builds an ApiResultCallAdapter from both. Any other kind
 * accepts CompletableFuture<X>: when X is Response<S> the adapter gets S and true, otherwise X and
 * false. Returning null lets Retrofit move on to the next factory, while raw types that lack type
 * arguments throw IllegalStateException.
 */
package remote

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.CompletableFuture
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit

// kind 0 adapts calls returning ApiResult, any other kind adapts CompletableFuture return types
class ResponseCallAdapterFactory(val kind: Int) : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        when (kind) {
            0 -> {
                // Only a Call whose first type argument is ApiResult is handled; anything else
                // falls through to null.
                if (Call::class.java == getRawType(returnType)) {
                    // A bare Call with no type arguments cannot name a result type, so it is
                    // rejected rather than skipped.
                    if (returnType !is ParameterizedType) {
                        throw IllegalStateException(
                            "return type must be parameterized as Call<RemoteResponse<<Foo>> or Call<RemoteResponse<out Foo>>"
                        )
                    }
                    // Upper bounds let wildcard forms work; for Call<ApiResult<User, Err>>,
                    // responseType becomes ApiResult<User, Err>.
                    val responseType = getParameterUpperBound(0, returnType)
                    if (getRawType(responseType) == ApiResult::class.java) {
                        if (responseType !is ParameterizedType) {
                            throw IllegalStateException(
                                "Response must be parameterized as RemoteResponse<Foo> or RemoteResponse<out Foo>"
                            )
                        }
                        // For ApiResult<User, Err> this gives User, while argument 1 (Err) is the
                        // type the error-body converter targets.
                        val successType = getParameterUpperBound(0, responseType)
                        // converter for the error body type
                        val errorBodyConverter = retrofit.responseBodyConverter<Any>(getParameterUpperBound(1, responseType), annotations)
                        return ApiResultCallAdapter(successType, errorBodyConverter)
                    }
                }
                // Any Call whose argument is not ApiResult, and any non-Call return type, is left
                // to other factories.
                return null
            }
            else -> {
                if (getRawType(returnType) != CompletableFuture::class.java) {
                    return null
                }
                if (returnType !is ParameterizedType){
                    throw IllegalStateException(
                        "CompletableFuture return type must be parameterized"+
                                " as CompletableFuture<Foo> or CompletableFuture<? extends Foo>"
                    )
                }
                // For CompletableFuture<? extends Foo> this gives Foo.
                val returnParameter = getParameterUpperBound(0, returnType)
                // A CompletableFuture of anything other than Response is adapted on that argument
                // directly.
                if (getRawType(returnParameter) != Response::class.java) {
                    // The flag is false here and true in the Response case below, which is the
                    // only difference between the two adapters this branch builds.
                    return FutureCallAdapter(returnParameter, false)
                }
                // A raw Response has no body type to extract, so it throws instead of falling back
                // to the case above.
                if (returnParameter !is ParameterizedType){
                    throw IllegalStateException("Response must be parameterized"
                            + " as Response<Foo> or Response<? extends Foo>")
                }
                // For example, CompletableFuture<Response<Foo>> yields Foo as the success type.
                val successType = getParameterUpperBound(0, returnParameter)
                return FutureCallAdapter(successType, true)
            }
        }
    }

}
