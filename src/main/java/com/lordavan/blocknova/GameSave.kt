package com.lordavan.blocknova

/**
 * Format is colorIndex:x.y,x.y; color 2 with cells (0,0),(1,0) becomes "2:0.0,1.0".
 */
private fun serializePiece(p: Piece): String =
    "${p.colorIndex}:" + p.cells.joinToString(",") { "${it.first}.${it.second}" }

private fun parsePiece(s: String): Piece {
    // A missing ':' or '.' gives -1 and substring throws; parseGame catches that.
    val sep = s.indexOf(':')
    val ci = s.substring(0, sep).toInt()
    val cells = s.substring(sep + 1).split(",").map {
        val p = it.indexOf('.')
        it.substring(0, p).toInt() to it.substring(p + 1).toInt()
    }
    return Piece(cells, ci)
}

/**
 * Encode the full game state as one `|`-separated string. Empty tray slots are
 * written as empty entries.
 */
fun serializeGame(
    board: Board,
    tray: List<Piece?>,
    score: Int,
    combo: Int,
    difficulty: Difficulty,
    isDaily: Boolean,
    revived: Boolean,
): String = listOf(
    board.cells.joinToString(","),
    tray.joinToString(";") { it?.let(::serializePiece) ?: "" },
    score.toString(),
    combo.toString(),
    difficulty.name,
    isDaily.toString(),
    revived.toString(),
).joinToString("|")

/** Fails safe: a malformed save is discarded (null) rather than throwing. */
fun parseGame(s: String?): SavedGame? {
    if (s.isNullOrBlank()) return null
    return try {
        val f = s.split("|")
        // Fields beyond the seventh are ignored.
        if (f.size < 7) return null
        val cells = f[0].split(",").map { it.toInt() }.toIntArray()
        // The board must hold exactly GRID * GRID cells.
        if (cells.size != GRID * GRID) return null
        // Blank entries restore empty tray slots at their original positions.
        val tray = f[1].split(";").map { if (it.isBlank()) null else parsePiece(it) }
        SavedGame(
            Board(cells),
            tray,
            f[2].toInt(),
            f[3].toInt(),
            Difficulty.valueOf(f[4]),
            f[5].toBoolean(),
            f[6].toBoolean(),
        )
    } catch (_: Exception) {
        null
    }
}
