/*
 * Builds suspend lambdas that designer and checkout screens run as coroutine bodies or callbacks.
 * Each one captures a view model, controller or holder and writes into it only when invoked. The
 * palette builder turns loaded colors into rows of cells with the current selection first. The job
 * restarter chains a new job after cancelling the previous one.
 */
package app.designer2

import android.graphics.Color
import androidx.compose.runtime.MutableState
import app.checkout.CheckoutCompletedState
import app.checkout.CheckoutFailedState
import app.checkout.CheckoutViewModel
import app.editor.model.TextColor
import app.fonts.LoadedFontState
import app.layers.DesignController
import app.layers.state.ViewLayerState
import app.palette.ColorSelectionViewModel
import app.palette.TextColorError
import app.palette.TextColorPalette
import app.palette.TextColorPalettes
import app.palette.TextColorState
import checkout3.Dismisser
import common.toArgb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import payment.Cancelled
import payment.Failure
import payment.PaymentResult
import payment.Success as PaymentSuccess
import progress.Outcome
import progress.Success

fun setLayoutState(
    viewModel: DesignerViewModel,
    fontState: LoadedFontState,
): suspend CoroutineScope.() -> Unit = {
    viewModel.layoutState.value = fontState
}

/**
 * Only a Success with non-null data yields palettes; any other outcome, including a Success with
 * null data, publishes a TextColorError instead.
 */
@Suppress("UNCHECKED_CAST")
fun publishTextColors(
    result: Outcome<*>,
    viewModel: ColorSelectionViewModel,
): suspend CoroutineScope.() -> Unit = {
    val state = viewModel.state
    val selectedColor = viewModel.selectedColor
    if (result.data != null && result is Success<*>) {
        val colors = (result.data as List<TextColor>?).orEmpty().toMutableList()
        // The selected color is always offered, even when the palette lacks it
        if (colors.none { it.toArgb() == selectedColor }) {
            // Inserted at the front, so the selection is present as a cell even before sorting.
            colors.add(
                0,
                TextColor(
                    Color.alpha(selectedColor),
                    Color.blue(selectedColor),
                    Color.green(selectedColor),
                    Color.red(selectedColor),
                ),
            )
        }
        // distinct drops repeated entries and the sort is stable, so cells matching the selection
        // move first while the rest keep palette order. True sorts before false when descending,
        // so [A, S, B] becomes [S, A, B].
        val cells = colors.distinct()
            .sortedWith(compareByDescending<TextColor> { it.toArgb() == viewModel.selectedColor })
            .toMutableList()
            .map { color -> TextColorState(color.toArgb(), color.toArgb() == selectedColor) }
        // Groups the color cells into indexed rows
        val palettes = cu.q_2.f0(cells).mapIndexed { index, row ->
            TextColorPalette(index, row as List<TextColorState>)
        }
        state.value = TextColorPalettes(palettes)
    } else {
        state.value = TextColorError(Throwable("Failed to get text colors"))
    }
}

/**
 * The layer state must be a ViewLayerState or the cast throws ClassCastException; its list is
 * cleared and refilled in place, so holders of that list see the new layers.
 */
fun replaceViewLayers(
    controller: DesignController,
): suspend (List<Any>) -> Unit = { viewLayers ->
    val layerState = controller.layerManager.layerState.get() as ViewLayerState
    val layers = layerState.viewLayers
    layers.clear()
    layers.addAll(viewLayers)
}

/**
 * A Failure becomes a failed checkout state and a success a completed one, each carrying the
 * result's value; any other result leaves the state unchanged.
 */
fun applyPaymentResult(
    viewModel: CheckoutViewModel,
): suspend (PaymentResult) -> Unit = { result ->
    val state = viewModel.state
    if (result == Cancelled) {
        throw NotImplementedError()
    }
    if (result is Failure) {
        state.value = CheckoutFailedState(result.value)
    } else if (result is PaymentSuccess) {
        state.value = CheckoutCompletedState(result.value)
    }
}

fun updatePageChanged(
    pagerState: y.q1_2,
    pageChanged: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    pageChanged.value = pagerState.d.value != pagerState.a.F0()
}

fun notifyEmptiness(
    onEmptyChanged: (Boolean) -> Unit,
    items: List<*>,
): suspend CoroutineScope.() -> Unit = {
    onEmptyChanged(items.isEmpty())
}

/**
 * The action runs before dismissal, so if it throws the dismisser is not called.
 */
fun invokeAndDismiss(
    action: () -> Unit,
    dismisser: Dismisser,
): suspend CoroutineScope.() -> Unit = {
    action()
    dismisser.dismiss()
}

// Starts a job that replaces the previous one; true when the new job took the free slot
fun restartJob(
    holder: y0.f_2,
): suspend CoroutineScope.() -> Boolean = {
    val previous = holder.b.getAndSet(null) as Job?
    val jobRef = holder.b
    val job = launch {
        // The previous job is cancelled and awaited inside the new job, so launching does not
        // suspend the caller.
        previous?.cancelAndJoin()
    }
    jobRef.compareAndSet(null, job)
}
