/*
 * Follows a drag that starts in one tray slot by turning the pointer's slot-local position into
 * the shared finger position.
 */
package com.lordavan.blocknova

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class SlotDragHandler(
    private val slotOrigin: Array<Offset>,
    private val slot: Int,
    private val fingerRoot: MutableState<Offset>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(
        change: PointerInputChange,
        dragAmount: Offset,
    ) {
        change.consume()
        // dragAmount is ignored, and the absolute position is recomputed instead: an origin of
        // (100,900) plus a position of (20,30) gives (120,930).
        fingerRoot.value = slotOrigin[slot] + change.position
    }
}
