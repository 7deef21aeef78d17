package ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

/**
 * Lifecycle-aware holder for a Fragment ViewBinding that ties the binding lifespan
 * to the Fragment's viewLifecycleOwner.
 */
class FragmentViewBindingHolder<T : ViewBinding> : LifecycleObserver {
    var binding: T? = null
        private set
    private var lifecycle: Lifecycle? = null
    private lateinit var fragmentName: String

    /**
     * Throws IllegalArgumentException before bind and after the view is destroyed.
     */
    val requireBinding: T
        get() = binding ?: throw IllegalArgumentException("Required value was null.")

    /**
     * Bind the binding to the view lifecycle of [fragment]. The binding will be
     * automatically cleared when the View lifecycle reaches DESTROYED.
     */
    fun bind(
        binding: T,
        fragment: Fragment,
        onBound: ((T) -> Unit)? = null
    ): View {
        this.binding = binding
        // Observes the view lifecycle, not the fragment's, so the binding is dropped whenever the
        // view is torn down.
        this.lifecycle = fragment.viewLifecycleOwner.lifecycle.also { it.addObserver(this) }
        fragmentName = fragment::class.simpleName ?: "N/A"
        onBound?.invoke(binding)
        return binding.root
    }

    /**
     * Runs [action] with the binding and returns it. Throws if not bound or already destroyed.
     */
    fun withBinding(action: (T) -> Unit): T =
        binding?.also { action(it) }
            ?: throw IllegalStateException("Accessing binding outside of Fragment lifecycle: $fragmentName")

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        // Clears both fields so later withBinding or requireBinding calls throw instead of
        // touching a stale view.
        lifecycle?.removeObserver(this); binding = null; lifecycle = null
    }
}
