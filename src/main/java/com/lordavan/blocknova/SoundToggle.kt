/*
 * Sets the Compose sound state and then saves the same choice to Storage's soundOn field.
 */
package com.lordavan.blocknova

import androidx.compose.runtime.MutableState

internal class SoundToggle(
    private val store: Storage,
    private val sound: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        sound.value = on
        store.soundOn = on
    }
}
