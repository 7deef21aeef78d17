/*
 * A search bar view that inflates its layout into itself and wires up an edit text, a reset
 * button, a menu/back icon and a "powered by" label. Text edits go from the edit text's watcher to
 * the single textChangedListener. Focus and enter callbacks are attached directly to the edit text
 * by their setters. setOnSearchEnterListener also switches the bar into edit mode.
 */
package com.quarera.android.googlephotos.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.quarera.android.tools.keyboard.KeyboardManager
import android.widget.ImageView
import android.widget.EditText
import com.quarera.pelredor.R

class SearchBar : FrameLayout {


    /**
     * The shorter constructors chain into the three-argument one, so init runs once whichever
     * constructor is used.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    interface OnTextChangedListener {
        fun onTextChanged(text: String)
    }

    interface OnFocusListener {
        fun onFocus()
    }

    interface OnSearchEnterListener {
        fun onSearchEnter(text: String)
    }

    var textChangedListener: OnTextChangedListener? = null

    /**
     * Inflating with this as root and attach set to true puts the layout's views inside this
     * FrameLayout, which every later findViewById depends on.
     */
    fun init(attrs: AttributeSet?, defStyle: Int) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_searchbar, this, true)

        findViewById<EditText>(R.id.editText).addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(text: Editable?) {
                    if (text != null) {
                        // The listener hears every change, including the empty text set by the
                        // reset button, before the button and label are swapped.
                        textChangedListener?.onTextChanged(text.toString())
                        // Non-empty text shows the reset button and hides the label, and empty
                        // text does the reverse, so exactly one of the two is visible.
                        if (text.length > 0) {
                            findViewById<View>(R.id.searchBarResetButton).visibility = View.VISIBLE
                            findViewById<View>(R.id.poweredByGooglePhotosText).visibility = View.GONE
                        } else {
                            findViewById<View>(R.id.searchBarResetButton).visibility = View.GONE
                            findViewById<View>(R.id.poweredByGooglePhotosText).visibility = View.VISIBLE
                        }
                    }
                }
            }
        )

        findViewById<View>(R.id.searchBarResetButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Analytics gets the text as it was before clearing; setText then fires the
                // watcher above with empty text.
                SearchAnalytics.trackTapOnResetButton(findViewById<EditText>(R.id.editText).text.toString())
                findViewById<EditText>(R.id.editText).setText("")
                findViewById<EditText>(R.id.editText).requestFocus()
                KeyboardManager.showKeyboard(findViewById<EditText>(R.id.editText))
            }
        })
    }
    private fun animateIcon(drawable: AnimatedVectorDrawableCompat) {
        findViewById<ImageView>(R.id.searchBarMenuButton).setImageDrawable(drawable)
        drawable.start()
    }

    fun animateBackToSearch() {
        // If the animated drawable cannot be created, the icon is left unchanged.
        AnimatedVectorDrawableCompat.create(context, R.drawable.avd_back_to_search)?.let {
            animateIcon(it)
        }

    }
    fun animateSearchToBack() {
        AnimatedVectorDrawableCompat.create(context, R.drawable.avd_search_to_back)?.let {
            animateIcon(it)
        }

    }
    fun enableRipple() {
        // The foreground is cleared, then selectableItemBackground is resolved from the theme with
        // references followed, so resourceId names a drawable that gives the menu icon touch
        // feedback.
        findViewById<ImageView>(R.id.searchBarMenuButton).foreground = null
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        findViewById<ImageView>(R.id.searchBarMenuButton).foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, context.theme)
    }

    fun setOnMenuClickedListener(listener : View.OnClickListener) {
        findViewById<ImageView>(R.id.searchBarMenuButton).setOnClickListener(listener)
    }

    fun setOnFocusListener(listener : OnFocusListener) {
        // Replaces any focus listener set earlier and calls back only when focus is gained, not
        // when it is lost.
        findViewById<EditText>(R.id.editText).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus)
                    listener.onFocus()
            }
        }
    }

    fun setOnTextChangeListener(textChangedListener : OnTextChangedListener) {
        this.textChangedListener = textChangedListener
    }

    fun setOnSearchEnterListener(listener : OnSearchEnterListener) {
        // Hides the static layout and shows the editable one, so registering this listener also
        // enters edit mode and raises the keyboard.
        findViewById<View>(R.id.staticLayout).visibility = View.GONE
        findViewById<View>(R.id.editTextlayout).visibility = View.VISIBLE
        findViewById<EditText>(R.id.editText).requestFocus()
        KeyboardManager.showKeyboard(findViewById<EditText>(R.id.editText))

        // The edit text has just been made visible, so focus and the keyboard are requested again
        // after its next layout, with a 200 ms delay; the listener removes itself first, so this
        // happens once per call.
        findViewById<EditText>(R.id.editText).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                findViewById<EditText>(R.id.editText).removeOnLayoutChangeListener(this)
                findViewById<EditText>(R.id.editText).handler.postDelayed(object :Runnable {
                    override fun run() {
                        findViewById<EditText>(R.id.editText).requestFocus()
                        KeyboardManager.showKeyboard(findViewById<EditText>(R.id.editText))
                    }
                }, 200)
            }
        })

        // On enter, the current text goes to the listener and focus is then cleared; clearing
        // focus does not reach the focus listener, which reacts only to gains.
        KeyboardManager.setEnterAction(findViewById<EditText>(R.id.editText), Runnable {
            listener.onSearchEnter(findViewById<EditText>(R.id.editText).text.toString())
            findViewById<EditText>(R.id.editText).clearFocus()
        }, true)
    }

    fun setText(text: String) {
        findViewById<EditText>(R.id.editText).setText(text)
    }

    val text : String
        get() = findViewById<EditText>(R.id.editText).text.toString()
}
