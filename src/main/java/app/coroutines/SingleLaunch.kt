package app.coroutines

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs block once in the view model's scope (cancelled when the view model is cleared). */
fun ViewModel.singleLaunch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)
