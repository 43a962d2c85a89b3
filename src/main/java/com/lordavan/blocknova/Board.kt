package com.lordavan.blocknova

/** The 8×8 well of grid state; immutable row-major array (index = row * GRID + col). */
class Board(val cells: IntArray = IntArray(GRID * GRID)) {

    fun copy(): Board = Board(cells.copyOf())

    fun at(r: Int, c: Int): Int = cells[r * GRID + c]
    fun isEmpty(r: Int, c: Int): Boolean = cells[r * GRID + c] == 0

    /**
     * Bounds are checked before indexing, since an out-of-range column would otherwise land in the
     * next row instead of failing.
     */
    fun canPlace(piece: Piece, row: Int, col: Int): Boolean {
        for ((r, c) in piece.cells) {
            val rr = row + r
            val cc = col + c
            if (rr !in 0 until GRID || cc !in 0 until GRID) return false
            if (cells[rr * GRID + cc] != 0) return false
        }
        return true
    }

    /**
     * No bounds or overlap check here, so callers must pass canPlace first.
     */
    fun place(piece: Piece, row: Int, col: Int): Board {
        val next = cells.copyOf()
        for ((r, c) in piece.cells) {
            // Stores colorIndex + 1 because 0 marks an empty cell.
            next[(row + r) * GRID + (col + c)] = piece.colorIndex + 1
        }
        return Board(next)
    }

    /** Rows & columns that are now completely filled. */
    fun fullLines(): Pair<List<Int>, List<Int>> {
        val rows = (0 until GRID).filter { r -> (0 until GRID).all { c -> cells[r * GRID + c] != 0 } }
        val cols = (0 until GRID).filter { c -> (0 until GRID).all { r -> cells[r * GRID + c] != 0 } }
        return rows to cols
    }

    /** Cell indices that would be cleared by removing the given rows and columns. */
    fun clearedIndices(rows: List<Int>, cols: List<Int>): Set<Int> {
        // A set, so a cell where a cleared row crosses a cleared column counts once: one row plus
        // one column gives 15 cells, not 16.
        val out = HashSet<Int>()
        rows.forEach { r -> for (c in 0 until GRID) out.add(r * GRID + c) }
        cols.forEach { c -> for (r in 0 until GRID) out.add(r * GRID + c) }
        return out
    }

    fun withCleared(indices: Set<Int>): Board {
        val next = cells.copyOf()
        indices.forEach { next[it] = 0 }
        return Board(next)
    }

    fun filledCount(): Int = cells.count { it != 0 }

    /** True if `piece` fits anywhere on the board right now. */
    fun pieceFitsSomewhere(piece: Piece): Boolean {
        // Tries only anchors up to GRID minus the piece's height and width, and canPlace still
        // checks every cell.
        for (r in 0..GRID - piece.height) {
            for (c in 0..GRID - piece.width) {
                if (canPlace(piece, r, c)) return true
            }
        }
        return false
    }
}
