package com.norleren.app.boot

import com.norleren.app.nav3.Nav3
import com.norleren.app.repository.PlayerRepository
import com.norleren.app.repository.SettingRepository
import com.norleren.app.room.RoomInvalidationPreArmer
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.time.TimeSource

class BootPreloader(
    private val settingRepository: SettingRepository,
    private val playerRepository: PlayerRepository,
    private val roomInvalidationPreArmer: RoomInvalidationPreArmer,
) {

    suspend fun preloadCriticalValues() {
        // If any load throws, coroutineScope cancels the other loads and rethrows, so this
        // function returns only after all of them finish.
        coroutineScope {
            suspend fun timed(block: suspend () -> Unit): Long {
                // A monotonic mark is unaffected by wall-clock changes during startup.
                val mark = TimeSource.Monotonic.markNow()
                block()
                // Truncates toward zero, so a 1.9 ms load reports 1.
                return mark.elapsedNow().inWholeMilliseconds
            }

            // Wait for each critical value to finish its initial load, timing each one
            // independently so the startup trace shows which load takes longest.
            val timings = listOf(
                async { timed { settingRepository.appUiSettingsDelegate.awaitInitialLoad() } },
                async { timed { settingRepository.myPlayerConfigDelegate.awaitInitialLoad() } },
                async { timed { playerRepository.itemPlayingDelegate.awaitInitialLoad() } },
                async { timed { Nav3.preloadCriticalValues() } },
                // Arms Room invalidation here rather than lazily on first use.
                async { timed { roomInvalidationPreArmer.awaitArmed() } },
                // Loads the cached color scheme.
                async { timed { settingRepository.cachedColorSchemeDelegate.awaitInitialLoad() } },
            ).awaitAll()
            // Indices follow the order of the async list above, so reordering or inserting a load
            // there mislabels these fields. The mark is only reached when every load succeeds.
            StartupTrace.mark("preloadDone",
                "appUiSettingsMs=${timings[0]} playerConfigMs=${timings[1]} itemPlayingMs=${timings[2]} navStackMs=${timings[3]} roomArmMs=${timings[4]} colorSchemeCacheMs=${timings[5]}",
            )
        }
    }
}
