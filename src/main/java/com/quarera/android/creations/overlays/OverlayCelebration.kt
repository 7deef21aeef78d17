/*
 * Groups overlay templates under one celebration with its display name, color and visibility flag.
 */
package com.quarera.android.creations.overlays

import java.io.Serializable
import java.util.ArrayList

data class OverlayCelebration(
    val index:Int,
    val name:String,
    val color:String,
    val visible:Boolean,
    val id:String,
    val templates: ArrayList<Overlay>
):Serializable
