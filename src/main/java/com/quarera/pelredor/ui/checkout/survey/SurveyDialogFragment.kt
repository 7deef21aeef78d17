package com.quarera.pelredor.ui.checkout.survey

import androidx.fragment.app.DialogFragment

/** The survey dialog MainActivity shows (tag "Survey") once a pending survey has loaded. */
class SurveyDialogFragment : DialogFragment()
