/*
 * Another shared callback that does nothing, and it behaves the same as EmptyAction.
 */
package com.lordavan.blocknova

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally empty.
    }
}
