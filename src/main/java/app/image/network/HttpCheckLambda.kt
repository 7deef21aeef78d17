/*
 * Runs a two-argument suspend lambda as a hand-written state machine: invoke builds a fresh
 * instance through create, which stores the argument in rawResult, then runs invokeSuspend from
 * label 0. Variant 0 reads the status code of a t_2 response, throws HttpException unless it is
 * 2xx or 304, and otherwise hands the response to the wrapped function. The other variants pass an
 * a0_2 argument on and return Unit.
 */
package app.image.network

import coil3.network.HttpException
import app.permission.b_2
import app.image.network.t_2
import coroutines.j_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kx.a0_2
import qu.m

/**
 * Suspend lambda shared by several call sites; [variant] selects the body.
 * Variant 0 accepts only 2xx and 304 responses before handing them on, the others pass their argument through.
 */
internal class HttpCheckLambda(
    function: m,
    completion: Continuation<Any?>?,
    @JvmField val variant: Int,
) : j_2(2, completion), m {
    /**
     * 0 means not yet started and 1 means the wrapped call has been made; any other value makes a
     * resume fail.
     */
    @JvmField var label: Int = 0
    /**
     * Holds the argument from create until the first step reads it, and is cleared before the
     * wrapped call.
     */
    @JvmField var rawResult: Any? = null
    @JvmField val function: j_2 = function as j_2

    public override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                if (label == 0) {
                    val response = rawResult as t_2
                    b_2.H(result)
                    val code = response.a
                    // For example, 204 and 304 pass, while 301 throws HttpException("HTTP 301").
                    if (200 <= code && code < 300 || code == 304) {
                        rawResult = null
                        label = 1
                        // The wrapped function's result, either COROUTINE_SUSPENDED or a value,
                        // goes straight back to the caller.
                        return (function as m).invoke(response, this@HttpCheckLambda)
                    }

                    throw HttpException("HTTP $code")
                }

                if (label == 1) {
                    b_2.H(result)
                    return result
                }

                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            else -> {
                if (label == 0) {
                    val argument = rawResult as a0_2
                    b_2.H(result)
                    rawResult = null
                    label = 1
                    // Only a suspension is passed up; a direct result is dropped, and Unit is
                    // returned.
                    if ((function as m).invoke(argument, this@HttpCheckLambda) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else if (label == 1) {
                    b_2.H(result)
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                return Unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val create = when (variant) {
            // Each branch keeps the variant so the copy runs the same body; any variant other than
            // 0–4 becomes 5.
            0 -> HttpCheckLambda(function as m, continuation, 0)
            1 -> HttpCheckLambda(function as m, continuation, 1)
            2 -> HttpCheckLambda(function as m, continuation, 2)
            3 -> HttpCheckLambda(function as m, continuation, 3)
            4 -> HttpCheckLambda(function as m, continuation, 4)
            else -> HttpCheckLambda(function as m, continuation, 5)
        }
        create.rawResult = value
        return create
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (variant) {
        // A wrong argument type fails here with ClassCastException.
        0 -> (create(p1 as t_2, p2 as Continuation<*>) as HttpCheckLambda).invokeSuspend(Unit)
        else -> (create(p1 as a0_2, p2 as Continuation<*>) as HttpCheckLambda).invokeSuspend(Unit)
    }
}
