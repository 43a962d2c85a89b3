package com.lordavan.blocknova

data class Piece(
    /** Block cell positions as (row, column) pairs. */
    val cells: List<Pair<Int, Int>>,
    val colorIndex: Int,
) {
    /**
     * Sizes assume cells start at row and column 0; an empty cell list throws.
     */
    val height: Int get() = cells.maxOf { it.first } + 1
    val width: Int get() = cells.maxOf { it.second } + 1
    val size: Int get() = cells.size
}
