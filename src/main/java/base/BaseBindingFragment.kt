package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.cart.CartOps
import com.quarera.pelredor.app.PelreDorApp
import java.lang.reflect.ParameterizedType

/**
 * A screen with its own view model of the type [VM] that its subclass names, created with the
 * fragment. Once the view exists the screen wires its views, then subscribes (its observers may
 * read what setupViews prepared).
 */
abstract class BaseBindingFragment<VM : ViewModel> : Fragment() {

    lateinit var viewModel: VM

    /** The app's cart. */
    val cartOps: CartOps
        get() = app().cartItemsRepository

    fun app(): PelreDorApp = requireActivity().application as PelreDorApp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ViewModelProvider(this)[type]
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
    }

    abstract fun initData()

    abstract fun setupObservers()

    abstract fun setupViews()
}
