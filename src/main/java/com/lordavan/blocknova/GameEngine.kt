/*
 * Generates trays of random pieces. Each difficulty maps to a fixed shape pool; a shape is picked,
 * given zero to three quarter turns and a random colour. rotate and normalize keep cell lists
 * shifted to start at (0,0) and sorted by row then column.
 */
package com.lordavan.blocknova

import kotlin.random.Random

const val GRID = 8

private val EASY_POOL = listOf(
    Shapes.DOT, Shapes.D2, Shapes.D3, Shapes.SQ2, Shapes.L3, Shapes.CORNER2,
)
private val CLASSIC_POOL = listOf(
    Shapes.DOT, Shapes.D2, Shapes.D3, Shapes.D4, Shapes.SQ2, Shapes.L3, Shapes.L4,
    Shapes.T4, Shapes.S4, Shapes.Z4, Shapes.CORNER2, Shapes.D5, Shapes.SQ3, Shapes.L5,
)
private val EXPERT_POOL = listOf(
    Shapes.D4, Shapes.D5, Shapes.SQ3, Shapes.L5, Shapes.PLUS,
    Shapes.T4, Shapes.S4, Shapes.Z4, Shapes.L4, Shapes.SQ2, Shapes.D3,
)

private fun rotate(cells: List<Pair<Int, Int>>): List<Pair<Int, Int>> {
    // h is the largest row. Mapping (r,c) to (c, h−r) makes a quarter turn, e.g. vertical
    // (0,0),(1,0),(2,0) becomes horizontal (0,2),(0,1),(0,0).
    val h = cells.maxOf { it.first }
    return normalize(cells.map { (r, c) -> c to (h - r) })
}

private fun normalize(cells: List<Pair<Int, Int>>): List<Pair<Int, Int>> {
    // minOf throws on an empty list, so every shape needs at least one cell.
    val minR = cells.minOf { it.first }
    val minC = cells.minOf { it.second }
    return cells.map { (r, c) -> (r - minR) to (c - minC) }
        .sortedWith(compareBy({ it.first }, { it.second }))
}

/** Draw the next tray of three pieces. */
fun drawTray(difficulty: Difficulty, rng: Random): List<Piece> = List(3) { drawPiece(difficulty, rng) }

private fun drawPiece(difficulty: Difficulty, rng: Random): Piece {
    val pool = when (difficulty) {
        Difficulty.EASY -> EASY_POOL
        Difficulty.CLASSIC -> CLASSIC_POOL
        Difficulty.EXPERT -> EXPERT_POOL
    }
    // Classic half the time skips the last three (largest) shapes; otherwise uniform.
    val base = if (difficulty == Difficulty.CLASSIC && rng.nextFloat() < 0.5f) {
        // The 11 remaining shapes each get 0.5/11 + 0.5/14 ≈ 8.1%, and the three dropped ones each
        // get 0.5/14 ≈ 3.6%.
        val small = pool.dropLast(3)
        small[rng.nextInt(small.size)]
    } else pool[rng.nextInt(pool.size)]
    var cells = base
    // Zero to three turns are equally likely.
    repeat(rng.nextInt(4)) { cells = rotate(cells) }
    // Board.place stores colorIndex + 1, so colour 0 never collides with the empty value 0.
    val color = rng.nextInt(blockColors.size)
    return Piece(normalize(cells), color)
}

/** Daily challenge seed built from the date as yyyymmdd. */
fun dailySeed(year: Int, month: Int, day: Int): Long = year * 10000L + month * 100L + day
