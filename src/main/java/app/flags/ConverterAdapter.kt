/*
 * Implements several unrelated interfaces in one class, with the constructor argument kind
 * choosing which value zza reads. The companion holds seven shared instances (kinds 0 to 5 and 8)
 * and static conversion helpers. The other instance methods ignore kind. f and g hand a ByteBuffer
 * to Android media readers, a forwards a listener call, and the offset pair maps positions between
 * text with and without one extra character after every four.
 */
package app.flags

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import androidx.fragment.app.FragmentManager
import app.crop.CropMode
import app.eventlog.JsonBuilder
import com.google.android.gms.internal.measurement.d7_2
import com.google.android.gms.internal.measurement.f7_2
import com.google.android.gms.internal.measurement.m7_2
import com.google.android.gms.internal.measurement.n7_2
import com.google.android.gms.internal.measurement.o7_2
import com.google.android.gms.internal.measurement.q8_2
import com.google.android.gms.internal.measurement.s7_2
import com.google.android.gms.internal.measurement.s8
import com.google.android.gms.internal.measurement.t7_2
import com.google.android.gms.internal.measurement.t8_2
import com.google.android.gms.internal.measurement.u7_2
import com.google.android.gms.internal.measurement.u8_2
import com.google.android.gms.internal.measurement.v8_2
import app.flags.f0_2
import app.flags.w_2
import java.io.IOException
import java.nio.ByteBuffer

class ConverterAdapter(val kind: Int) : w_2, t9.c0_2, uf.a_2, p3.p_2, z9.g_2, z9.m {

    companion object {
        @JvmField
        val flagsOne = ConverterAdapter(0)
        @JvmField
        val flagsTwo = ConverterAdapter(1)
        @JvmField
        val flagsThree = ConverterAdapter(2)
        @JvmField
        val flagsFour = ConverterAdapter(3)
        @JvmField
        val flagsFive = ConverterAdapter(4)
        @JvmField
        val flagsSix = ConverterAdapter(5)
        @JvmField
        val flagsSeven = ConverterAdapter(8)

        /**
         * Serializes with an adapter that zs.i0_2 builds for List<String> from a fresh
         * JsonBuilder(2), using the same type and arguments as jsonToList.
         */
        @JvmStatic
        fun listToJson(list: List<*>): String {

            val builder = JsonBuilder(2)
            val json: String = zs.i0_2(builder)
                    .b(zs.m0_2.f(List::class.java, String::class.java), at.f_2.a, null)
                    .toJson(list)
            return json
        }

        @JvmStatic
        fun jsonToList(json: String): List<String?> {

            val builder = JsonBuilder(2)
            // A null parse result is replaced by cu.x_2.a, so callers never get null back.
            val itemList = zs.i0_2(builder)
                    .b(zs.m0_2.f(List::class.java, String::class.java), at.f_2.a, null)
                    .fromJson(json) as List<String?>?
            return itemList ?: cu.x_2.a
        }

        @JvmStatic
        fun stringToByteString(text: String): sy.k_2 {

            val bytes = text.toByteArray(hx.a_2.a)
            val byteString = sy.k_2(bytes)
            // Keep the source text so it need not be decoded again.
            byteString.c = text
            return byteString
        }

        @JvmStatic
        fun hexToBytes(s: String): sy.k_2 {

            // Each output byte needs two characters, so an odd length is rejected before any
            // parsing; an empty string gives an empty array.
            if (s.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $s")
            }
            val result =
                    ByteArray(s.length / 2) {
                        // The first character's value from ty.b_2.a fills the high four bits and
                        // the second's is added, so values 1 and 15 give 31.
                        val d1: Int = ty.b_2.a(s[it * 2]) shl 4
                        val d2: Int = ty.b_2.a(s[it * 2 + 1])
                        (d1 + d2).toByte()
                    }
            return sy.k_2(result)
        }

        @JvmStatic
        fun fromName(themeName: String): CropMode {

            var match: CropMode? = null
            // Matching ignores case and stops at the first entry in declaration order. No match
            // throws a plain Throwable, which a catch block for Exception does not catch.
            for (mode in CropMode.entries) {
                if (mode.value.equals(themeName, ignoreCase = true)) {
                    match = mode
                    break
                }
            }
            return match ?: throw Throwable("cannot convert $themeName type")
        }
    }


    /**
     * This constructor ignores both arguments and always uses kind 16, which zza handles through
     * its else branch.
     */
    constructor(host: t7.c_2, manager: FragmentManager) : this(16)


    @Throws(IOException::class)
    override fun f(extractor: MediaExtractor, source: Any) {
        // The source must be a ByteBuffer; anything else fails the cast with ClassCastException
        // before the extractor is touched.
        extractor.setDataSource(t9.b0_2(source as ByteBuffer))
    }

    override fun g(
            retriever: MediaMetadataRetriever,
            source: Any
    ) {
        retriever.setDataSource(t9.b0_2(source as ByteBuffer))
    }

    /**
     * a forwards to listener.n(), while b does nothing.
     */
    override fun a(listener: z9.i_2) {
        listener.n()
    }

    override fun b(listener: z9.i_2) {}

    /**
     * Adds one position for each full group of four characters passed, up to four: offset 5 maps
     * to 6 and any offset of 16 or more shifts by 4.
     */
    override fun originalToTransformed(offset: Int): Int {
        return when {
            offset <= 3 -> offset
            offset <= 7 -> offset + 1
            offset <= 11 -> offset + 2
            offset <= 15 -> offset + 3
            else -> offset + 4
        }
    }

    /**
     * Reverses originalToTransformed: 6 maps back to 5 and 10 to 8. An inserted position, such as
     * 4 or 9, maps to the original offset just after it.
     */
    override fun transformedToOriginal(offset: Int): Int {
        return when {
            offset <= 4 -> offset
            offset <= 9 -> offset - 1
            offset <= 14 -> offset - 2
            offset <= 19 -> offset - 3
            else -> offset - 4
        }
    }

    override fun zza(): Any {
        // Kinds 0 to 4 touch f0_2.a before reading their value, and kind 4 narrows a Long to Int,
        // so values outside the Int range wrap. Every other kind, including 5, 8 and 16, takes the
        // else branch.
        when (kind) {
            0 -> {
                f0_2.a
                s7_2.b.a.a as t7_2
                return u7_2.a.b() as Boolean
            }
            1 -> {
                f0_2.a
                q8_2.b.get()
                return s8.f.b() as Boolean
            }
            2 -> {
                f0_2.a
                q8_2.b.get()
                return s8.g.b() as Boolean
            }
            3 -> {
                f0_2.a
                m7_2.b.a.a as n7_2
                return o7_2.a.b() as Boolean
            }
            4 -> {
                f0_2.a
                d7_2.b.get()
                return (f7_2.n0.b() as Long).toInt()
            }
            else -> {
                t8_2.b.a.a as u8_2
                return v8_2.a.b() as Boolean
            }
        }
    }

}
