/*
 * Wraps the focus-anchor check as a function object, usable wherever a NewFocusElement-to-Boolean
 * predicate is expected, answering through FocusAnchors.hasAnchor.
 */
package com.norleren.app.ui.composable.license.v2

import com.norleren.app.models.global.focus.native_.FocusAnchors
import com.norleren.app.utils.NewFocusElement

internal class LicenseScreenV2Function1(private val receiver: Any?) : Function1<NewFocusElement, Boolean> {
    override fun invoke(p1: NewFocusElement): Boolean {
        return FocusAnchors.hasAnchor(p1)
    }
}
