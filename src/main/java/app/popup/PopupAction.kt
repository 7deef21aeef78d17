/*
 * Zero-argument action whose five captured fields are cast differently for each switchId. Id 0
 * pushes the dismiss callback, properties, test tag and layout direction into a PopupLayout.
 * PopupContent runs it as a side effect. Id 1 resolves a session's client outcome. It then runs a
 * request and reports an ErrorResult or SuccessResult to one of two callbacks, or reports a
 * formatted internal error. Every other id runs a repository query and returns its state rather
 * than Unit.
 */
package app.popup

import api.ApiClient
import api.ApiError
import api.DetailedError
import app.device.Failure
import api.Outcome
import api.RequestInfo
import api.RequestTask
import api.SilentError
import api.Success
import client.ClientSession
import execution.Executions
import failures.Failures
import format.Formatters
import holders.StoreHolder
import hooks.ResultHooks
import jobs.Jobs
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda
import marks.Marker
import model.EmptyError
import model.ErrorResult
import model.MessageError
import app.device.SuccessResult
import options.QueryOptions
import platform.ClientCallbackLambda
import query.QueryKey
import results.ResultValues
import scopes.ScopeProvider
import sources.Toggle
import state.ValueHolder
import store.Repository
import tasks.WrapperLambda
import text.Strings
import unit.LayoutDirection

class PopupAction(
    @JvmField val disposable: Any?,
    @JvmField val popupListener: Any?,
    @JvmField val databaseId: Any?,
    @JvmField val items: Any?,
    @JvmField val src: Any?,
    @JvmField val switchId: Int
) : Lambda<Any?>(0), () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (switchId) {
            0 -> {
                (disposable as PopupLayout).updateParameters(
                    popupListener as (() -> Unit)?,
                    databaseId as PopupProperties,
                    items as String,
                    src as LayoutDirection
                )
                Unit
            }
            1 -> {
                // Reading value initialises the lazy client if needed. A Success carries an
                // ApiClient and a Failure carries a Throwable.
                val state = ((disposable as ClientSession).lazyClient as Lazy<*>).value as Outcome
                val quality = popupListener as Long?
                val mapper = databaseId as Map<*, *>
                val onSuccess = items as (Any?) -> Any?
                val onError = src as (Any?) -> Any?
                if (state is Success) {
                    val formatSpec = state.value as ApiClient
                    val pool = ValueHolder(null)
                    // useHost is kept so its endMark can be stamped after execution and passed to
                    // the callback job. Only the quality field is filled from the captured
                    // arguments.
                    val useHost = RequestInfo(null, null, null, quality, null, null, null, null, null, 1003)
                    var outcome = Executions.execute(Long.MAX_VALUE, true, false, RequestTask(formatSpec, mapper, pool, useHost, 0))
                    // Execution must yield Success or Failure. Any other outcome throws
                    // NoWhenBranchMatchedException.
                    if (outcome !is Success) {
                        if (outcome !is Failure) {
                            throw NoWhenBranchMatchedException()
                        }
                        // A SilentError becomes an EmptyError. A DetailedError becomes a
                        // MessageError built from its detail text. Any other ApiError subtype
                        // throws.
                        val apiError = outcome.error as ApiError
                        val msg: ErrorResult
                        if (apiError is SilentError) {
                            msg = EmptyError()
                        } else {
                            if (apiError !is DetailedError) {
                                throw NoWhenBranchMatchedException()
                            }
                            msg = MessageError(apiError.detail.toString(), 1)
                        }
                        outcome = Failure(msg)
                    }
                    // The outcome passes through ResultHooks before the end mark is taken, and the
                    // hooked outcome is what the job and the callbacks see.
                    val checkedOutcome = ResultHooks.onOutcome(outcome)
                    useHost.endMark = Marker.current()
                    val callback = ClientCallbackLambda(checkedOutcome, useHost, formatSpec, 7)
                    ResultHooks.onResult(Jobs.submit(WrapperLambda(2, callback)))
                    // Exactly one of onSuccess or onError is invoked, with the value cast to
                    // SuccessResult or ErrorResult.
                    if (checkedOutcome is Success) {
                        onSuccess.invoke(checkedOutcome.value as SuccessResult)
                    } else {
                        if (checkedOutcome !is Failure) {
                            throw NoWhenBranchMatchedException()
                        }
                        onError.invoke(checkedOutcome.error as ErrorResult)
                    }
                }
                val onError2 = src as (Any?) -> Any?
                if (state is Failure) {
                    val exception = state.error as Throwable
                    val builder = StringBuilder("Internal unexpected error occurred. Please contact support.\n")
                        .append(exception.toString()).append('\n')
                    // Either the stack trace or a failure wrapping the error thrown while reading it.
                    var stackTrace: Any?
                    try {
                        stackTrace = exception.stackTrace
                    } catch (e: Throwable) {
                        // A failure while reading the stack trace is wrapped instead of thrown.
                        // valueOr below then turns it into null.
                        stackTrace = Failures.create(e)
                    }
                    // A null frame array is replaced by an empty one. The message then holds only
                    // the header and the exception's toString.
                    val frames = ResultValues.valueOr(ResultHooks.onResult(stackTrace), null) as Array<*>?
                    val message = Strings.appendAndBuild(
                        builder,
                        (frames ?: arrayOf<StackTraceElement>()).asList()
                            .joinToString("\n", transform = Formatters.STACK_LINE),
                        '\n'
                    )
                    onError2.invoke(MessageError(message, 1))
                }
                Unit
            }
            else -> {
                // This branch handles every switchId other than 0 and 1.
                val repository = (disposable as StoreHolder).repository as Repository
                val key = popupListener as QueryKey
                val queryOptions = databaseId as QueryOptions
                val scope = (items as ScopeProvider).current()
                // The options are copied twice. The first copy gets the current scope's token,
                // which is null when there is no current scope. The second copy gets the toggle's
                // enabled state.
                val state2 = repository.query(
                    key,
                    QueryOptions.copyWith(
                        QueryOptions.copyWith(queryOptions, 0, false, null, scope?.token(), 31),
                        0, (src as Toggle).isEnabled(), null, null, 59
                    )
                )
                // Only this branch returns a value other than Unit: the query state from the
                // repository.
                state2
            }
        }
    }
}
