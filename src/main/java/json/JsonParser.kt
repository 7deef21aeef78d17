package json

import com.squareup.moshi.Moshi

object JsonParser {

    private val moshi = Moshi.Builder().build()

    /** Parses json into clazz with Moshi; a JSON null gives null. */
    fun <T> fromJson(clazz: Class<T>, json: String): T? = moshi.adapter(clazz).fromJson(json)
}
