/*
 * Exposes the hasAnchor check of a FocusAnchors receiver as a plain function from a focus element
 * to Boolean, through delegation.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing

import com.norleren.app.models.global.focus.native_.FocusAnchors
import com.norleren.app.utils.NewFocusElement

internal class ActivationLinkedMobileFocusAnchorReference(
    private val receiver: FocusAnchors,
): (NewFocusElement) -> Boolean by receiver::hasAnchor
