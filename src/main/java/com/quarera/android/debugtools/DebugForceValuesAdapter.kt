/*
 * Shows one row per key and lets the user overwrite stored values in place, with every row's kind
 * fixed by the constructor type: forced test values through AbTestManager, or boolean and long
 * values through SharedPreferencesManager. onCreateViewHolder picks the layout and holder from
 * that type, and onBindViewHolder reads the current value, fills the widgets and attaches
 * listeners that write each change immediately. Each widget carries its key in its tag, so
 * listeners read the key at event time. Old listeners are removed before the new value is shown,
 * because setting it would otherwise fire them and write to the key the recycled row showed
 * before.
 */
package com.quarera.android.debugtools

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.quarera.android.analytics.AbTests
import com.quarera.pelredor.R
import com.quarera.pixel.abtesting.ABCTest
import com.quarera.pixel.abtesting.AbTestManager
import com.quarera.pixel.tools.SharedPreferencesManager

class DebugForceValuesAdapter(
    private val type : Int,
    private val keys: Array<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Cycles an unset value to A, then A to B, B to C and C back to A, so four clicks starting
     * from no value end on A.
     */
    private fun getNextABCValue(value: ABCTest.Value?): ABCTest.Value {
        return when (value) {
            null -> ABCTest.Value.A
            ABCTest.Value.A -> ABCTest.Value.B
            ABCTest.Value.B -> ABCTest.Value.C
            ABCTest.Value.C -> ABCTest.Value.A
        }

    }

    /**
     * These are the view types; since getItemViewType returns the constructor's type, all rows in
     * one adapter share a type.
     */
    companion object {
        val TYPE_AB = 1

        val TYPE_BOOLEAN_SP = 2

        val TYPE_LONG_SP = 3
    }

    override fun getItemCount(): Int {
        return keys.size
    }

    override fun getItemViewType(position: Int): Int {
        return type
    }

    /* Text view with key and AB state buttons */
    class ABViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var mTextView: TextView = v.findViewById(R.id.abdialog_textview)
        var mToggleButton: ToggleButton = v.findViewById(R.id.abdialog_toggle)
        /**
         * Only shown for keys that are not two-way tests; the toggle and this button hide each
         * other per row.
         */
        var mABCButton: Button = v.findViewById(R.id.abcdialog_toggle)
    }

    /* Text view with key and textfield */
    class TextFieldSPViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var mTextView: TextView = v.findViewById(R.id.abdialog_textview)
        var mEditText: ExtendedEditText = v.findViewById(R.id.edit_text)
    }

    /* Text view with key and toggle button */
    class BooleanSPViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var mTextView: TextView = v.findViewById(R.id.abdialog_textview)
        /**
         * The toggle shows true or false instead of the layout's labels, because this holder
         * reuses the test row layout.
         */
        var mToggleButton: ToggleButton = (v.findViewById(R.id.abdialog_toggle) as ToggleButton).apply {
            textOn = "true"
            textOff = "false"
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        val key = keys[position]

        if (type == TYPE_AB) {
            val holder = viewHolder as ABViewHolder
            // Values are read again on each bind and re-keyed by the test's key string; the
            // three-way map is a mutable copy that the click listener captures and updates.
            val abValues = AbTests.getCurrentABValues().mapKeys { it.key.key }
            val abcValues = AbTests.getCurrentABCValues()
                .mapKeys { it.key.key }
                .toMutableMap()

            holder.mTextView.text = key

            if (AbTests.isCurrentAB(key)) {
                holder.mABCButton.visibility = View.GONE
                holder.mToggleButton.visibility = View.VISIBLE
                // Detach the listener of a recycled row so it does not fire for its previous key
                holder.mToggleButton.setOnCheckedChangeListener(null)
                val value = abValues[key]
                if (value != null) {
                    // Checked means the value is "A". Without a value the label is set to N/A
                    // after isChecked, because changing the checked state replaces the label with
                    // the on or off text.
                    holder.mToggleButton.isChecked = (value == "A")
                } else {
                    holder.mToggleButton.isChecked = false
                    holder.mToggleButton.text = "N/A"
                }
                holder.mToggleButton.tag = key
                holder.mToggleButton.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                    val forcedKey = button.tag as String
                    AbTestManager.forceValue(forcedKey, isChecked)
                }

                // Returning true consumes the long press, so removing the override does not also
                // toggle the row; the label is changed directly with no rebind.
                holder.mToggleButton.setOnLongClickListener {
                    AbTestManager.removeValue(it.tag as String)
                    (it as ToggleButton).text = "N/A"
                    true
                }

            } else {
                holder.mABCButton.visibility = View.VISIBLE
                holder.mToggleButton.visibility = View.GONE
                val value = abcValues[key]
                holder.mABCButton.text = value?.name ?: "N/A"
                holder.mABCButton.tag = key
                // The next value comes from the captured map, so a row showing C forces A; the map
                // is updated before the rebind, which reads the values again.
                holder.mABCButton.setOnClickListener {
                    val forcedKey = it.tag as String
                    val nextValue = getNextABCValue(abcValues[forcedKey])
                    abcValues[forcedKey] = nextValue
                    AbTestManager.forceABCValue(forcedKey, nextValue)
                    notifyItemChanged(holder.adapterPosition)
                }

                holder.mABCButton.setOnLongClickListener {
                    AbTestManager.removeValue(it.tag as String)
                    // Dropping the key from the captured map makes the next click start again at
                    // A.
                    abcValues.remove(it.tag as String)
                    (it as Button).text = "N/A"
                    true
                }
            }
        } else if (type == TYPE_BOOLEAN_SP) {
            val holder = viewHolder as BooleanSPViewHolder
            val value = SharedPreferencesManager.getBooleanProperty(key)
            holder.mTextView.text = key
            holder.mToggleButton.setOnCheckedChangeListener(null)
            holder.mToggleButton.isChecked = value
            holder.mToggleButton.tag = key
            holder.mToggleButton.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                val forcedKey = button.tag as String
                SharedPreferencesManager.setBooleanProperty(forcedKey, isChecked)
            }
        } else if (type == TYPE_LONG_SP) {
            val holder = viewHolder as TextFieldSPViewHolder
            val value = SharedPreferencesManager.getLongProperty(key)
            holder.mTextView.text = key
            // Watchers are cleared before setText, because setText would fire them and store this
            // value under the key the row showed before.
            holder.mEditText.clearTextChangedListeners()
            holder.mEditText.setText(value.toString() + "")
            holder.mEditText.inputType = InputType.TYPE_CLASS_NUMBER
            holder.mEditText.tag = key
            holder.mEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                // Runs after every edit; text that is not a valid long, such as an empty field,
                // throws and is only logged, so the stored value stays as it was until the text
                // parses, for example 12.
                override fun afterTextChanged(s: Editable) {
                    val forcedKey = holder.mEditText.tag as String
                    val value = s.toString()
                    try {
                        SharedPreferencesManager.setLongProperty(forcedKey, value.toLong())
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Boolean rows reuse the test row layout and only use its toggle.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_AB) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_force_ab, parent, false)
            ABViewHolder(view)
        } else if (viewType == TYPE_BOOLEAN_SP) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_force_ab, parent, false)
            BooleanSPViewHolder(view)
        } else if (viewType == TYPE_LONG_SP) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_force_text_sp, parent, false)
            TextFieldSPViewHolder(view)
        } else {
            // Any other view type gets a test row.
            onCreateViewHolder(parent, TYPE_AB)
        }
    }
}
