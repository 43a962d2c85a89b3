package com.lordavan.blocknova

/** A snapshot of an in-progress game. */
data class SavedGame(
    val board: Board,
    val tray: List<Piece?>,
    val score: Int,
    val combo: Int,
    val difficulty: Difficulty,
    val isDaily: Boolean,
    val revived: Boolean,
)
