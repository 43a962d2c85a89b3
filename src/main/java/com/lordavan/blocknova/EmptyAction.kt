/*
 * A shared no-argument callback that does nothing when it is invoked.
 */
package com.lordavan.blocknova

internal object EmptyAction : () -> Unit {
    override fun invoke() {
        // Intentionally empty.
    }
}
