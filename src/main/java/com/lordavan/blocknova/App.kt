/*
 * Hosts the app's two screens and switches between them. App keeps the current screen and the Run
 * to play in state; Home starts a Run through the shared start callback, and GameScreen gets that
 * Run plus callbacks to replay or go home. Storage and Feedback are created once and handed to
 * both screens. Label, Button, Entry and Switch are the small drawn controls the screens are built
 * from.
 */
package com.lordavan.blocknova

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The game to show: its kind and, for Continue, the save it resumes. Each start is a new instance. */
internal class Run(val difficulty: Difficulty, val isDaily: Boolean, val saved: SavedGame?)

/**
 * Storage and Feedback are remembered, so one instance of each lives as long as App stays
 * composed. The initial Run is never shown, since the screen starts at HOME and only start
 * switches to GAME.
 */
@Composable
fun App() {
    val ctx = LocalContext.current
    val store = remember { Storage(ctx) }
    val feedback = remember { Feedback(ctx, store) }
    val screen = remember { mutableStateOf(Screen.HOME) }
    val run = remember { mutableStateOf(Run(Difficulty.CLASSIC, false, null)) }
    /**
     * Every way into the game goes through here, setting the Run together with the screen.
     */
    val start = { next: Run ->
        run.value = next
        screen.value = Screen.GAME
    }
    Box(Modifier.fillMaxSize().background(Brand.bg)) {
        when (screen.value) {
            Screen.HOME -> Home(store, start)
            // Run has no equality of its own, so key compares instances. Each start, even of the
            // same difficulty, drops all state remembered inside GameScreen and begins fresh.
            Screen.GAME -> key(run.value) {
                // Play again keeps the difficulty and daily flag but passes no save, so it deals a
                // new game rather than resuming.
                GameScreen(store, feedback, run.value, { start(Run(run.value.difficulty, run.value.isDaily, null)) }) {
                    screen.value = Screen.HOME
                }
            }
        }
    }
}

@Composable
private fun Home(store: Storage, start: (Run) -> Unit) {
    // The switch flags are read from Storage once, then kept in state so a toggle redraws at once;
    // the toggle handlers get both the store and the state.
    val sound = remember { mutableStateOf(store.soundOn) }
    val haptics = remember { mutableStateOf(store.hapticsOn) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(Space.xl),
        verticalArrangement = Arrangement.spacedBy(Space.md),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Space.md)) {
            Canvas(Modifier.size(48.dp), onDraw = MiniLogoDrawer)
            Label(Brand.name, size = 28.sp)
        }
        // One Entry per difficulty, in declaration order, each showing that difficulty's best from
        // Storage.
        Difficulty.entries.forEach { d ->
            Entry(d.label, d.tagline, "Best ${store.best(d)}") { start(Run(d, false, null)) }
        }
        Entry("Daily challenge", "Best ${store.dailyBest}", "Streak ${store.dailyStreak}") {
            // The daily challenge always plays Classic rules.
            start(Run(Difficulty.CLASSIC, true, null))
        }
        // Continue appears only when a save exists and parses; a malformed save yields null here
        // and the button is left out. The resumed Run takes its difficulty and daily flag from the
        // save.
        if (store.hasSavedGame) parseGame(store.savedGame)?.let { saved ->
            Button("Continue") { start(Run(saved.difficulty, saved.isDaily, saved)) }
        }
        Switch("Sound", sound.value, SoundToggle(store, sound))
        Switch("Haptics", haptics.value, HapticsToggle(store, haptics))
    }
}

@Composable
internal fun Label(text: String, modifier: Modifier = Modifier, size: TextUnit = 16.sp, color: Color = Brand.text) =
    BasicText(text, modifier, TextStyle(color = color, fontSize = size))

/**
 * When disabled, the button is drawn in muted colours and clickable ignores taps.
 */
@Composable
internal fun Button(text: String, enabled: Boolean = true, onClick: () -> Unit) = Label(
    text,
    Modifier.background(if (enabled) Brand.accent else Brand.surfaceSoft, RoundedCornerShape(Space.sm))
        .clickable(enabled, onClick = onClick).padding(Space.lg, Space.sm),
    color = if (enabled) Brand.text else Brand.textMuted,
)

@Composable
private fun Entry(title: String, line: String, extra: String, onClick: () -> Unit) {
    // The whole row is the tap target; the title column takes the spare width, so the extra text
    // sits at the right edge.
    Row(
        Modifier.fillMaxWidth().background(Brand.surface, RoundedCornerShape(Space.md)).clickable(onClick = onClick)
            .padding(Space.lg),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            Label(title, size = 20.sp)
            Label(line, size = 13.sp, color = Brand.textMuted)
        }
        Label(extra, color = Brand.gold)
    }
}

@Composable
private fun Switch(label: String, on: Boolean, onChange: (Boolean) -> Unit) {
    // toggleable makes the whole row the switch, reported to accessibility with the Switch role,
    // and passes the new value to onChange.
    Row(
        Modifier.fillMaxWidth().toggleable(on, role = Role.Switch, onValueChange = onChange).padding(Space.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Label(label, Modifier.weight(1f))
        // The track's content alignment moves the knob to the right end when on and to the left
        // end when off.
        Box(
            Modifier.size(44.dp, 24.dp).background(if (on) Brand.accent else Brand.hairline, CircleShape),
            contentAlignment = if (on) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            // 3 dp of padding around an 18 dp knob gives 3 + 18 + 3 = 24 dp, the track's height.
            Box(Modifier.padding(3.dp).size(18.dp).background(Brand.text, CircleShape))
        }
    }
}
