/*
 * Builds a debug screen listing the keys of all current two-way and three-way tests, each shown as
 * a row that can force or clear that test's value.
 */
package com.quarera.android.debugtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarera.android.analytics.AbTests
import com.quarera.pelredor.R

class DebugABFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The list layout must contain a RecyclerView with id recycler_view, which is looked up
        // next.
        val view = inflater.inflate(R.layout.fragment_debug_list, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // union returns a set, so a test present in both lists appears once; every row uses
        // TYPE_AB, and the adapter later decides per key whether it shows a two-way toggle or a
        // three-way button.
        val adapter = DebugForceValuesAdapter(
            DebugForceValuesAdapter.TYPE_AB,
            AbTests.currentABTests.asList()
                .union(AbTests.currentABCTests.asList())
                .map { it.key }
                .toTypedArray()
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        return view
    }
}
