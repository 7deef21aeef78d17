package remote

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * Adapts a call of successType to a call of ApiResult (a CallWrapper holding the error body
 * converter).
 */
class ApiResultCallAdapter(
    private val successType: Type,
    private val errorBodyConverter: Converter<ResponseBody, *>
) : CallAdapter<Any?, Call<Any?>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<Any?>): Call<Any?> = CallWrapper(call, errorBodyConverter)
}
