/*
 * Opens the debug screen, started from the splash screen passed in as the launching context,
 * whenever the attached view is clicked.
 */
package com.quarera.android.ui

import android.content.Intent
import android.view.View

import com.quarera.android.debugtools.DebugActivity

internal class DebugButtonClickListener(private val screen: SplashScreen) : View.OnClickListener {

    override fun onClick(v: View) {
        val debugActivityIntent = Intent(screen, DebugActivity::class.java)
        screen.startActivity(debugActivityIntent)
    }
}
