/*
 * Bundles three boolean launch flags as one immutable value with data-class equality and copy.
 */
package com.norleren.app.testStart

data class LaunchBehavior(
    val resumePlayback: Boolean,
    val restoreNavigation: Boolean,
    val openPlayer: Boolean
)
