package com.norleren.app.models.player.enumdir

import kotlinx.serialization.Serializable

/**
 * How the player surface is sized: the video's own ratio (AUTO), the whole screen, or the device's
 * portrait or landscape ratio.
 */
@Serializable
enum class AspectRatio { AUTO, DEVICE_SCREEN, DEVICE_PORTRAIT, DEVICE_LANDSCAPE }
