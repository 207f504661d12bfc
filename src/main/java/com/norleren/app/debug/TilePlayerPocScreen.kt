/*
 * Drives a debug screen with two video tiles. Each tile is backed by a remembered slot whose
 * player is obtained on demand, played from an editable URL and released when the screen leaves
 * composition. A one-shot scripted coroutine starts both tiles, moves sound between them only
 * through setVolume, then repeatedly stops and replays the second tile; buttons offer the same
 * actions by hand. Per-slot effects log player state, volume and playback errors. Each slot view
 * renders the tile surface, a status line, debug stats and the recent errors kept in the slot's
 * shared error list.
 */
package com.norleren.app.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import co.touchlab.kermit.Logger

import com.norleren.app.commonClass.MyTilePlayerSurface
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.tile.TilePlayer

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * PoC double lecture via [TilePlayer] : deux tuiles lisent en parallèle et le son
 * bascule d'une tuile à l'autre uniquement par le volume, sans relancer la lecture.
 *
 * Auto-scénario :
 *  1,5 s  : tuile1 play()
 *  4,5 s  : tuile2 play()
 *  46,5 s : son -> tuile2 (setVolume 0/1)
 *  48,5 s : re-poke volumes
 *  91,5 s : son -> tuile1
 *  93,5 s : re-poke volumes retour
 *  96,5 s : 10 zaps stop/play sur la tuile2 (~45 s)
 */
@Composable
fun TilePlayerPocScreen(
    onBack: () -> Unit,
) {
    // remember keeps each slot across recompositions, so tiles, URLs and error lists persist while
    // the screen stays composed.
    val slot1 = rememberPocTileSlot(label = "Tuile 1", defaultUrl = "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8")
    val slot2 = rememberPocTileSlot(
        label = "Tuile 2",
        defaultUrl = "https://demo.unified-streaming.com/k8s/features/stable/video/tears-of-steel/tears-of-steel.ism/.m3u8",
    )
    // Keyed on Unit, so the release runs exactly once, when the screen leaves composition, and
    // covers both slots.
    DisposableEffect(Unit) { onDispose {
        slot1.releaseTile()
        slot2.releaseTile()
    } }
    /**
     * Scénario automatique : lecture des deux tuiles, bascule du son par le volume,
     * puis zap répété sur la tuile 2.
     */
    LaunchedEffect(Unit) {
        // The effect starts once and is cancelled at its next delay when the screen leaves, which
        // skips the rest of the script. Delays accumulate: plays at 1.5 s and 4.5 s, swaps at 46.5
        // s and 91.5 s, repeated writes at 48.5 s and 93.5 s, and the zap loop from 96.5 s to
        // about 141.5 s.
        val l = Logger(Logger.config, "TilePoc")
        delay(1500)
        // === Charge initiale ===
        l.i { "AUTO play tuile1 url=${slot1.url}" }
        // When ensureTile() returns null, play is skipped without notice. The URL is read at this
        // moment, so an edit typed into the field before 1.5 s is the one played.
        slot1.ensureTile()?.play(slot1.url)
        delay(3000)
        l.i { "AUTO play tuile2 url=${slot2.url}" }
        slot2.ensureTile()?.play(slot2.url)
        // === Audio basculé + re-poke ===
        delay(42000)
        l.i { "AUTO audio -> tuile2 (volume swap, sans restart)" }
        // The current tile is muted before the other is raised, and neither tile is restarted. If
        // one tile is null, only the other call takes effect.
        slot1.tile?.setVolume(0.0f); slot2.tile?.setVolume(1.0f)
        delay(2000)
        l.i { "AUTO re-poke volumes (readback anti cross-talk)" }
        // Writes the same pair again two seconds later, so the mapping stays unchanged; the log
        // line ties this to a readback check.
        slot1.tile?.setVolume(0.0f); slot2.tile?.setVolume(1.0f)
        // === Retour audio basculé + re-poke ===
        delay(43000)
        l.i { "AUTO audio -> tuile1 (volume swap retour)" }
        // Mirror of the first swap: tuile2 is muted first, then tuile1 is raised.
        slot2.tile?.setVolume(0.0f); slot1.tile?.setVolume(1.0f)
        delay(2000)
        l.i { "AUTO re-poke volumes retour" }
        slot2.tile?.setVolume(0.0f); slot1.tile?.setVolume(1.0f)
        // === Zap stress tuile2 ===
        delay(3000)
        // Even iterations play the first stream and odd ones the second, so i=0 plays slot1's
        // default and i=9 ends on slot2's default. This loop uses tile directly rather than
        // ensureTile, so with a null tile every stop and play is skipped.
        for (i in 0 until 10) { // 10 itérations × (0,5 s stop + 4 s play) ≈ 45 s
            l.i { "AUTO zap ${i + 1}/10 tuile2" }
            slot2.tile?.stop()
            delay(500)
            slot2.tile?.play(
                if (i % 2 == 0) "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8"
                else "https://demo.unified-streaming.com/k8s/features/stable/video/tears-of-steel/tears-of-steel.ism/.m3u8"
            )
            delay(4000)
        }
        l.i { "AUTO ZAP STRESS COMPLETE" }
    }

    // ============================================================
    // UI
    // ============================================================
    PocSlotLogger(slot1)
    // Each logger returns without starting anything while its slot has no tile at that
    // composition.
    PocSlotLogger(slot2)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "PoC double lecture (TilePlayer)",
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
            OutlinedButton(onClick = onBack) { Text("Retour PoC") }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Manual counterparts of the scripted swap. They raise one tile before muting the
            // other, the reverse of the script's order.
            Button(onClick = {
                slot1.tile?.setVolume(1.0f); slot2.tile?.setVolume(0.0f)
            }) { Text("Son tuile1") }
            Button(onClick = {
                slot1.tile?.setVolume(0.0f); slot2.tile?.setVolume(1.0f)
            }) { Text("Son tuile2") }
        }
        PocTileSlotView(slot1)
        PocTileSlotView(slot2)
    }
}

@Composable
private fun rememberPocTileSlot(label: String, defaultUrl: String): PocTileSlot {
    // remember has no keys, so label and defaultUrl are used only on first composition.
    return remember { PocTileSlot(label = label, defaultUrl = defaultUrl) }
}

@Composable
private fun PocSlotLogger(slot: PocTileSlot) {
    // The effect is keyed on the tile instance: a different tile restarts all three collectors,
    // and a null tile starts none.
    val player = slot.tile ?: return
    LaunchedEffect(player) {
        val l = Logger(Logger.config, "TilePoc")
        // Child launches let state and volume collection run beside the error collection below,
        // which suspends the effect for its lifetime. The debug stats are read from slot.tile at
        // each emission, not from the captured player.
        launch { player.playerState.collect { s -> l.i { "[${slot.label}] state -> ${s::class.simpleName}" } } }
        launch { player.volumeState.collect { v -> l.i { "[${slot.label}] volumeState -> $v (${slot.tile?.debugStats?.value})" } } }
        player.rawPlaybackError.collect { err ->
            val name = err.canonicalCode.name
            val msg = err.nativeCode ?: ""
            l.w { "[${slot.label}] PLAYBACK ERROR detail name=$name msg=$msg" }
            slot.errorLog.add("$name $msg".trim())
            // Keeps at most five entries and drops the oldest first. trim removes the trailing
            // space when the message is null, so name X with no message is stored as X.
            // PocTileSlotView appends the same errors to this list too.
            if (slot.errorLog.size > 5) slot.errorLog.removeAt(0)
        }
    }
}

@Composable
private fun PocTileSlotView(slot: PocTileSlot) {
    val scope = rememberCoroutineScope()
    val player = slot.tile
    // With no tile, the status shows aucun moteur, the volume reads 0 and the stats are empty,
    // which hides the stats line.
    val state = player?.playerState?.collectAsState()?.value
    val vol = player?.volumeState?.collectAsState()?.value ?: 0f
    val stats = player?.debugStats?.collectAsState()?.value ?: ""
    var zapRunning by remember { mutableStateOf(false) }

    /**
     * Recopie les erreurs de lecture dans [PocTileSlot.errorLog] pour les afficher
     * sous la vidéo.
     */
    LaunchedEffect(player) {
        // Applies the same five-entry cap as PocSlotLogger. With a null player, ?. skips
        // collection and the effect ends at once.
        player?.rawPlaybackError?.collect { err ->
            slot.errorLog.add("${err.canonicalCode.name} ${err.nativeCode ?: ""}".trim())
            if (slot.errorLog.size > 5) slot.errorLog.removeAt(0)
        }
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = buildString {
                    append("${slot.label} — état=${state?.let { it::class.simpleName } ?: "aucun moteur"}")
                    append("  vol=$vol")
                    // The creation warning is appended after the state rather than replacing it.
                    if (slot.creationFailed) append("  ⚠ CRÉATION IMPOSSIBLE")
                },
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.Black),
                contentAlignment = Alignment.TopStart,
            ) {
                // The black 16:9 box is drawn even without a tile, so the layout keeps its size.
                player?.let { MyTilePlayerSurface(it, Modifier.fillMaxSize()) }
            }
            OutlinedTextField(
                value = slot.url,
                onValueChange = { slot.url = it },
                label = { Text("URL HLS") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Play goes through ensureTile and so can obtain a tile. Stop uses only the
                // existing tile and does nothing when there is none.
                Button(onClick = { slot.ensureTile()?.play(slot.url) }) { Text("Play") }
                OutlinedButton(onClick = { slot.tile?.stop() }) { Text("Stop") }
                // Disabled while zapRunning is set, so each view runs at most one zap loop at a
                // time.
                OutlinedButton(
                    onClick = {
                        scope.launch {
                            // The loop runs in the composition's scope, so leaving the screen
                            // cancels it, and the finally block still clears zapRunning. Twenty
                            // rounds of 0.5 s plus 4 s take about 90 s, and the URL is reread
                            // every round.
                            zapRunning = true
                            try {
                                repeat(20) {
                                    slot.tile?.stop()
                                    delay(500)
                                    slot.ensureTile()?.play(slot.url)
                                    delay(4000)
                                }
                            } finally {
                                zapRunning = false
                            }
                        }
                    },
                    enabled = !zapRunning,
                ) { Text(if (zapRunning) "Zap…" else "Zap ×20") }
            }
            if (stats.isNotEmpty()) {
                Text(stats, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            // Erreurs de lecture récentes du slot.
            slot.errorLog.forEach { msg ->
                Text(
                    "⚠ $msg",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
