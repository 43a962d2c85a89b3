/*
 * Checks that launching MainActivity opens Home, showing the brand name and one entry for each
 * difficulty label.
 */
package com.lordavan.blocknova

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsHome() {
        rule.onNodeWithText(Brand.name).assertExists()
        Difficulty.entries.forEach { rule.onNodeWithText(it.label).assertExists() }
    }
}
