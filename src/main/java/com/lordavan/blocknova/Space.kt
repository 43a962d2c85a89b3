/*
 * Fixed Compose spacing scale in dp, rising from xs at 4 to xxl at 28.
 */
package com.lordavan.blocknova

import androidx.compose.ui.unit.dp

/** Spacing scale (dp). */
object Space {
    val xs = 4.dp
    val sm = 8.dp
    val md = 12.dp
    val lg = 16.dp
    val xl = 20.dp
    val xxl = 28.dp
}
