/*
 * Paints a small logo of four rounded blocks, sized from the draw area's width alone.
 */
package com.lordavan.blocknova

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Draws a 2x2 grid of rounded blocks in the first four block colors. */
internal object MiniLogoDrawer : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Dividing by 2.4 rather than 2 leaves spare room: at width 240 a cell is 100 and the
        // blocks span 0..200, so the last 40 stay empty. Height is never read.
        val cell = scope.size.width / 2.4f
        val inset = cell * 0.12f
        for (r in 0 until 2) {
            for (col in 0 until 2) {
                // The index r*2+col runs 0..3, so blockColors needs at least four entries. Each
                // block is inset by 12% of a cell on every side.
                scope.drawRoundRect(
                    blockColors[r * 2 + col],
                    Offset(col * cell + inset, r * cell + inset),
                    Size(cell - inset * 2, cell - inset * 2),
                    CornerRadius(cell * 0.22f),
                )
            }
        }
    }
}
