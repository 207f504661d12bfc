package com.norleren.app.models.offlinemedia

import com.norleren.app.utils.NewFocusElement

/**
 * These zones exist only while content is shown, so focus left there needs moving once it goes.
 */
private val OFFLINE_CONTENT_GATED_ZONES: Set<NewFocusElement> = setOf(
    NewFocusElement.OfflineMediaList,
    NewFocusElement.EndIcons
)

/**
 * Decide where d-pad focus should go after a rebuild. [isContent] = the active screen has content.
 * Without content, focus left in a content-only zone falls back to [NewFocusElement.BackButton];
 * otherwise returns null to leave focus untouched.
 */
fun resolveOfflineZoneFallback(focused: NewFocusElement?, isContent: Boolean): NewFocusElement? = when {
    isContent -> null
    // A null focus is not in the set, so it stays untouched.
    focused !in OFFLINE_CONTENT_GATED_ZONES -> null
    else -> NewFocusElement.BackButton
}

/**
 * Clamp the offline-list focus index after a list rebuild. No items ⇒ null; `focusedIndex >= itemCount`
 * clamps to `itemCount - 1` (the last row); `focusedIndex < itemCount` is left untouched (null).
 */
fun clampOfflineFocusIndex(focusedIndex: Int, itemCount: Int): Int? =
    if (itemCount <= 0) null
    else if (focusedIndex < itemCount) null
    else itemCount - 1
