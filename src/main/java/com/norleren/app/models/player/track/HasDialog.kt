/*
 * Gives a state a typed list of tracks, one kind per implementer.
 */
package com.norleren.app.models.player.track

interface HasDialog<T : Track> {
    val items: List<T>
}
