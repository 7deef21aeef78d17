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
import com.quarera.pelredor.R

import kotlinx.android.synthetic.main.view_searchbar.view.*

class SearchBar : FrameLayout {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    // Only this constructor calls init, and the other two chain into it, so the layout is inflated
    // exactly once whichever constructor is used.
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

    fun init(attrs: AttributeSet?, defStyle: Int) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_searchbar, this, true)

        editText.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // This also runs for programmatic changes such as setText and the reset button's
                // setText(""), so the listener sees those too.
                override fun afterTextChanged(text: Editable?) {
                    if (text != null) {
                        textChangedListener?.onTextChanged(text.toString())
                        // The reset button and the "powered by" label are never shown together:
                        // the button only when there is text, the label only when it is empty.
                        if (text.length > 0) {
                            searchBarResetButton.visibility = View.VISIBLE
                            poweredByGooglePhotosText.visibility = View.GONE
                        } else {
                            searchBarResetButton.visibility = View.GONE
                            poweredByGooglePhotosText.visibility = View.VISIBLE
                        }
                    }
                }
            }
        )

        searchBarResetButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The text is read before it is cleared, so analytics gets what the user is
                // discarding.
                SearchAnalytics.trackTapOnResetButton(editText.text.toString())
                editText.setText("")
                editText.requestFocus()
                KeyboardManager.showKeyboard(editText)
            }
        })
    }
    private fun animateIcon(drawable: AnimatedVectorDrawableCompat) {
        searchBarMenuButton.setImageDrawable(drawable)
        drawable.start()
    }

    fun animateBackToSearch() {
        // create can return null; the icon is then left unchanged.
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
        searchBarMenuButton.foreground = null
        val outValue = TypedValue()
        // Passing true resolves references, so resourceId names the final drawable rather than
        // another attribute.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        searchBarMenuButton.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, context.theme)
    }

    fun setOnMenuClickedListener(listener : View.OnClickListener) {
        searchBarMenuButton.setOnClickListener(listener)
    }

    fun setOnFocusListener(listener : OnFocusListener) {
        // This replaces any earlier focus listener and reports only gaining focus, not losing it.
        editText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus)
                    listener.onFocus()
            }
        }
    }

    fun setOnTextChangeListener(textChangedListener : OnTextChangedListener) {
        this.textChangedListener = textChangedListener
    }

    // Besides registering the listener, this switches from the static layout to the edit field and
    // opens the keyboard.
    fun setOnSearchEnterListener(listener : OnSearchEnterListener) {
        staticLayout.visibility = View.GONE
        editTextlayout.visibility = View.VISIBLE
        editText.requestFocus()
        KeyboardManager.showKeyboard(editText)

        editText.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself, so focus and keyboard are requested again only
                // once, 200 ms after the first layout change.
                editText.removeOnLayoutChangeListener(this)
                editText.handler.postDelayed(object :Runnable {
                    override fun run() {
                        editText.requestFocus()
                        KeyboardManager.showKeyboard(editText)
                    }
                }, 200)
            }
        })

        KeyboardManager.setEnterAction(editText, Runnable {
            // The text is passed before focus is cleared, so the listener gets what was entered.
            listener.onSearchEnter(editText.text.toString())
            editText.clearFocus()
        }, true)
    }

    fun setText(text: String) {
        editText.setText(text)
    }

    val text : String
        get() = editText.text.toString()
}
