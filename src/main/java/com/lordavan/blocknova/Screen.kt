package com.lordavan.blocknova

/** Top-level screens the user can be on. */
enum class Screen { HOME, GAME }
