/*
 * Sets the shared drag-slot state to -1, a value no tray slot index can take.
 */
package com.lordavan.blocknova

import androidx.compose.runtime.MutableIntState

internal class ClearDragSlot(
    private val dragSlot: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        dragSlot.intValue = -1
    }
}
