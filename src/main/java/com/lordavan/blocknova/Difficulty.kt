/*
 * Three difficulty levels, each pairing a short display label with a one-line tagline.
 */
package com.lordavan.blocknova

enum class Difficulty(val label: String, val tagline: String) {
    EASY("Easy", "Gentle pieces · stuck = free reshuffle"),
    CLASSIC("Classic", "The real deal · 8×8 · beat your best"),
    EXPERT("Expert", "Big, awkward pieces · for the bold"),
}
