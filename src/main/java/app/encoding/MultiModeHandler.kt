/*
 * Switches on the mode fixed at construction so that one class can serve as several unrelated
 * callbacks. apply reads transport contexts from a database in mode 2, encodes an event payload as
 * UTF-8 JSON in mode 21, and otherwise serializes a message into an exactly sized array. evaluate
 * applies a transfer curve chosen by mode, and create picks a registrar factory by mode.
 * onFailure, log and onApplyInsets ignore mode.
 */
package app.encoding

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View

import androidx.appcompat.widget.w_2

import app.colorspace.TransferCurves
import app.colorspace.TransferFunction
import app.components.InstanceFactory
import app.contexts.DeliveryContext
import app.delivery.DeliveryContextBuilder
import app.events.EventPayload
import app.graphics.InsetValues
import app.insets.InsetsListener
import app.insets.InsetsSnapshot
import app.logging.AppLogger
import app.network.MessageLogger
import app.persistence.DatabaseFunction
import app.priorities.Priorities
import app.proto.SerializableMessage
import app.serialization.JsonCodec
import app.tasks.FailureListener
import app.transport.PayloadTransformer

import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.protobuf.f_2

import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList

class MultiModeHandler(val mode: Int) : PayloadTransformer, DatabaseFunction,
    TransferFunction, InstanceFactory, InsetsListener, MessageLogger, FailureListener {
    /**
     * Callers must pass the type that matches mode: SQLiteDatabase for 2, EventPayload for 21 and
     * SerializableMessage for any other mode; a mismatch fails at the cast.
     */
    override fun apply(obj: Any?): Any? {
        when (mode) {
            2 -> {
                val db: SQLiteDatabase = obj as SQLiteDatabase
                // The join keeps only contexts that some event references, and DISTINCT collapses
                // repeats; columns are read by position below, so reordering the SELECT list
                // breaks those reads.
                val rawQuery: Cursor =
                    db.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    )
                try {
                    val findBackendNames: ArrayList<Any> = ArrayList()
                    while (rawQuery.moveToNext()) {
                        val builder: DeliveryContextBuilder = DeliveryContext.builder()
                        builder.setBackendName(rawQuery.getString(1))
                        builder.priority = Priorities.fromValue(rawQuery.getInt(2))
                        val extras = rawQuery.getString(3)
                        var bytes: ByteArray? = null
                        // A null extras column stays a null array rather than an empty one.
                        if (extras != null) {
                            bytes = Base64.decode(extras, 0)
                        }
                        builder.extras = bytes
                        findBackendNames.add(builder.build())
                    }
                    return findBackendNames
                } finally {
                    // This runs even when decoding or build() throws, so the cursor is never left
                    // open.
                    rawQuery.close()
                }
            }

            21 -> {
                val s: String = JsonCodec.instance.encode(obj as EventPayload?)
                val charset: Charset = Charset.forName("UTF-8")
                val bytes: ByteArray = s.toByteArray(charset)
                return bytes
            }

            else -> {
                val p: SerializableMessage = obj as SerializableMessage
                // The value of h(null) sets the size of both the array and the output, and the
                // write must fill that size exactly.
                val i = p.h(null)
                val bytes: ByteArray = ByteArray(i)
                val output: f_2 = f_2(i, bytes)
                try {
                    p.i(output)
                    // Any gap between i and output.f after writing throws instead of returning the
                    // array.
                    if (i - output.f != 0) {
                        throw IllegalStateException("Did not write as much data as expected.")
                    }
                    return bytes
                } catch (e: IOException) {
                    throw RuntimeException("Serializing " + SerializableMessage::class.java.getName() + " to a byte array threw an IOException (should never happen).",
                        e
                    )
                }
            }
        }
    }

    /**
     * Mode 0 goes to FirebasePerfRegistrar, and modes 22 and 23 go to TransportRegistrar's c and
     * b; every other mode, 2 and 21 included, falls through to TransportRegistrar.a.
     */
    override fun create(w: w_2): Any? {
        when (mode) {
            0 -> return FirebasePerfRegistrar.a(w)
            22 -> return TransportRegistrar.c(w)
            23 -> return TransportRegistrar.b(w)
            else -> return TransportRegistrar.a(w)
        }
    }

    /**
     * Only the message is logged, so the stack trace is dropped and a null message prints as the
     * text null.
     */
    override fun onFailure(e: Exception) {
        AppLogger.instance.log("deviceManager: identifier retrieving failed: ${e.message}")
    }

    override fun log(s: String) {
        com.garvatro.network.extension.a(s)
    }

    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        // setPadding replaces any earlier padding, and CONSUMED is returned instead of the
        // incoming insets.
        val systemBars: InsetValues = insets.impl.getInsets(647)
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return InsetsSnapshot.CONSUMED
    }

    override fun evaluate(d: Double): Double {
        when (mode) {
            // Gamma encoding, keeping the sign of the input
            9 -> {
                // This case inverts mode 10 branch by branch, and its threshold equals 0.04045 ×
                // 0.07739938080495357. Example: d = 0.001 is below the threshold, so the result is
                // 0.001 / 0.0774 ≈ 0.0129.
                val magnitude: Double = if (d < 0.0) -d else d
                return Math.copySign(
                    if (magnitude >= 0.0031308049535603718)
                        (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else
                        magnitude / 0.07739938080495357,
                    d
                )
            }

            // Gamma decoding, keeping the sign of the input
            10 -> {
                // Example: d = -0.02 has magnitude 0.02 < 0.04045, giving 0.02 × 0.0774 ≈ 0.00155,
                // and copySign returns -0.00155.
                val magnitude: Double = if (d < 0.0) -d else d
                return Math.copySign(
                    if (magnitude >= 0.04045)
                        Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                    else
                        magnitude * 0.07739938080495357,
                    d
                )
            }

            // Modes 11 to 14 use the curves stored in TransferCurves; any mode without a case
            // returns d unchanged.
            11 -> return TransferCurves.firstCurveEncode(TransferCurves.firstCurve, d)
            12 -> return TransferCurves.firstCurveDecode(TransferCurves.firstCurve, d)
            13 -> return TransferCurves.secondCurveEncode(TransferCurves.secondCurve, d)
            14 -> return TransferCurves.secondCurveDecode(TransferCurves.secondCurve, d)
            else -> return d
        }
    }


}
