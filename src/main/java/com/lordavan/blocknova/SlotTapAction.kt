/*
 * Starts interaction with a tray slot by marking it as the dragged slot, moving the shared finger
 * position to the touch point, and then giving tap feedback.
 */
package com.lordavan.blocknova

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class SlotTapAction(
    private val slot: Int,
    private val slotOrigin: Array<Offset>,
    private val feedback: Feedback,
    private val dragSlot: MutableIntState,
    private val fingerRoot: MutableState<Offset>,
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        dragSlot.intValue = slot
        // Uses the same conversion as SlotDragHandler: the slot origin plus the slot-local touch
        // offset.
        fingerRoot.value = slotOrigin[slot] + it
        feedback.tap()
    }
}
