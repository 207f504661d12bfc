package com.norleren.app.ui.composable.seeting.screen.details.player

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.live_buffer_balanced
import ixlatia.composeapp.generated.resources.live_buffer_low_latency
import ixlatia.composeapp.generated.resources.live_buffer_stable
import ixlatia.composeapp.generated.resources.user_agent_norleren
import ixlatia.composeapp.generated.resources.user_agent_vlc
import org.jetbrains.compose.resources.StringResource

/**
 * The user agents the player settings cycle through. NORLEREN stores no value, so the source
 * requests go out with the app's own agent; any other stored text is a custom agent.
 */
enum class UserAgentPreset(val value: String?, val label: StringResource) {
    NORLEREN(null, Res.string.user_agent_norleren),
    VLC("VLC/3.0.21 LibVLC/3.0.21", Res.string.user_agent_vlc);

    companion object {
        /** The preset whose value is [userAgent], or null for a custom agent. */
        fun of(userAgent: String?): UserAgentPreset? = entries.firstOrNull { it.value == userAgent }
    }
}

/** The live start buffers the player settings cycle through, in milliseconds. */
enum class LiveBufferPreset(val ms: Int, val label: StringResource) {
    LOW_LATENCY(1_000, Res.string.live_buffer_low_latency),
    BALANCED(3_000, Res.string.live_buffer_balanced),
    STABLE(8_000, Res.string.live_buffer_stable);

    companion object {
        /** The preset for [ms], or null when no buffer is set or it is a custom one. */
        fun of(ms: Int?): LiveBufferPreset? = entries.firstOrNull { it.ms == ms }
    }
}
