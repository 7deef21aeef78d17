/*
 * Loads data in one of two lifecycle callbacks. With refreshOnStart true, loadData runs on every
 * onStart. When a subclass sets it to false, loadData runs on every onResume instead. When the
 * view is created, initViews runs before bindListeners.
 */
package app.scoped

import android.os.Bundle
import android.view.View

/**
 * Fragment that is responsible of controlling main loading actions
 */
abstract class BaseLoadingFragment : BaseFragment() {

    open val refreshOnStart = true

    abstract fun bindListeners()

    abstract fun initViews()

    abstract fun loadData()

    override fun onResume() {
        super.onResume()
        if (!refreshOnStart) {
            loadData()
        }
    }

    override fun onStart() {
        super.onStart()
        if (refreshOnStart) {
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        bindListeners()
    }
}
