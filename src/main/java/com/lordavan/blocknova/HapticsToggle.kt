/*
 * Updates the Compose haptics state and then saves the same choice to Storage's hapticsOn field.
 */
package com.lordavan.blocknova

import androidx.compose.runtime.MutableState

internal class HapticsToggle(
    private val store: Storage,
    private val haptics: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        haptics.value = on
        store.hapticsOn = on
    }
}
