package com.norleren.app.models.player

/**
 * Why playback keeps running when the app goes to the background (ON_STOP), in order of
 * priority; no value means the player is stopped.
 */
enum class KeptOnAppStop {
    /** The app minimized its own window: the user is still "in" the app. */
    WINDOW_MINIMIZED,

    /** The media plays on a cast device, not on this screen. */
    CAST,

    /** The platform's own picture-in-picture window keeps showing the video. */
    SYSTEM_PIP,

    /** The "continue playback on app exit" setting is on and allowed. */
    CONTINUE_SETTING,
}
