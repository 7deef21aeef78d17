/*
 * Callback that receives a print item after its photo has changed.
 */
package com.quarera.android.googlephotos.autoenhance;

import com.quarera.common.datamodel.PrintItem;

public interface OnPrintItemPhotoChangedListener {
   void photoChanged(PrintItem printItem);
}
