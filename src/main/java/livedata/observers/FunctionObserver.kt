/*
 * Adapts one of four lambda types to a LiveData Observer, with the integer kind choosing which
 * type the wrapped function is cast to. Kinds 0, 1 and 2 pick LambdaSwitch, MultiActionLambda and
 * DispatchLambda, and any other value picks ShowcaseStateUpdater. Equality and hashing defer to
 * the wrapped function, so two observers around the same function compare equal. onChanged
 * forwards each emitted value to that function.
 */
package livedata.observers

import androidx.lifecycle.Observer
import app.checkout.ui.MultiActionLambda
import app.dispatch.LambdaSwitch
import app.map.update.DispatchLambda
import app.showcase.ShowcaseStateUpdater
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: Function1<*, *>, private val kind: Int) : Observer<Any?>, FunctionAdapter {
	override fun equals(other: Any?): Boolean = when (kind) {
		// A function not of the type that kind names throws ClassCastException here, as it does in
		// every other member.
		0 -> other is Observer<*> && other is FunctionAdapter && (function as LambdaSwitch).equals(other.getFunctionDelegate())
		1 -> other is Observer<*> && other is FunctionAdapter && (function as MultiActionLambda).equals(other.getFunctionDelegate())
		2 -> other is Observer<*> && other is FunctionAdapter && (function as DispatchLambda).equals(other.getFunctionDelegate())
		else -> other is Observer<*> && other is FunctionAdapter && (function as ShowcaseStateUpdater).equals(other.getFunctionDelegate())
	}

	override fun getFunctionDelegate(): Function<*> = when (kind) {
		0 -> function as LambdaSwitch
		1 -> function as MultiActionLambda
		2 -> function as DispatchLambda
		else -> function as ShowcaseStateUpdater
	}

	override fun hashCode(): Int = when (kind) {
		0 -> (function as LambdaSwitch).hashCode()
		1 -> (function as MultiActionLambda).hashCode()
		2 -> (function as DispatchLambda).hashCode()
		else -> (function as ShowcaseStateUpdater).hashCode()
	}

	override fun onChanged(o: Any?) {
		when (kind) {
			0 -> (function as LambdaSwitch).invoke(o)
			1 -> (function as MultiActionLambda).invoke(o)
			2 -> (function as DispatchLambda).invoke(o)
			else -> (function as ShowcaseStateUpdater).invoke(o)
		}
	}
}
