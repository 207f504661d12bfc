/*
 * Describes a track through four optional text fields, any of which may be null.
 */
package com.norleren.app.models.player.track

interface TrackInfo {
    val role: String?
    val originalName: String?
    val language: String?
    val code: String?
}
