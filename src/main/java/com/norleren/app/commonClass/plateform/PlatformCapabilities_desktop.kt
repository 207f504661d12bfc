/*
 * Fixed desktop answers: desktop window layout, no side controls, no overscan area.
 */
package com.norleren.app.commonClass.plateform

fun isDesktopWindowLayout(): Boolean = true

val systemControlsCanSitOnSide: Boolean
    get() = false

val publishesOverscanSafeArea: Boolean
    get() = false
