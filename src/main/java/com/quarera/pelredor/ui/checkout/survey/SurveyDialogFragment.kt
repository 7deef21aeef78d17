package com.quarera.pelredor.ui.checkout.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.install.AnalyticsTracker
import app.install.SurveyCloseOrigin
import app.scoped.BaseFullScreenDialogFragment
import com.quarera.pelredor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import survey.SharedSurveyViewModel
import survey.SurveyBinding

/**
 * The survey dialog MainActivity shows (tag "Survey") once a pending survey has loaded: the
 * survey's HTML page, and after five seconds a close icon, whose tap is tracked before the dialog
 * goes away.
 */
class SurveyDialogFragment : BaseFullScreenDialogFragment() {

    /** The bound views while the dialog's view exists, else null. */
    val binding = MutableStateFlow<SurveyBinding?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_survey, container, false) as FrameLayout
        binding.value = SurveyBinding(
            root,
            root.findViewById<WebView>(R.id.surveyWebView),
            root.findViewById<ImageButton>(R.id.surveyCloseButton),
        )
        return root
    }

    override fun onDestroyView() {
        binding.value = null
        super.onDestroyView()
    }

    override fun setUpViews() {
        dialog?.window?.let { fillDialogWindow(this) }
        // The survey MainActivity loaded, from its shared view model.
        val survey = ViewModelProvider(requireActivity())[SharedSurveyViewModel::class.java].pendingSurvey()
        if (survey != null) {
            binding.value?.webView?.loadDataWithBaseURL(null, survey.html, "text/html", "UTF-8", null)
        }
    }

    override fun setUpListeners() {
        viewLifecycleOwner.lifecycleScope.launch {
            delay(5_000L)
            withContext(Dispatchers.Main) {
                // A null binding means no view is bound, and then nothing is made visible.
                val closeView = binding.value?.view ?: return@withContext
                closeView.visibility = View.VISIBLE
                closeView.setOnClickListener { closeTapped() }
            }
        }
    }

    override fun refreshData() {}

    /** The close tap is tracked before dismiss, so the event is sent even though the dialog then goes away. */
    fun closeTapped() {
        (tracker as AnalyticsTracker).logEvent("ui_survey_closeTapped", mapOf("origin" to SurveyCloseOrigin.ICON))
        dismiss()
    }
}
