package com.norleren.app.models.license.v2

import com.norleren.app.utils.NewFocusElement

// Focus elements that belong to the license zone's content.
private val LICENSE_CONTENT_ZONES: Set<NewFocusElement> = setOf(
    NewFocusElement.LICENSE_RETRY_BUTTON,
    NewFocusElement.LICENSE_ADD_DEVICE_BUTTON,
    NewFocusElement.DeviceList,
)

// Fallback for a license zone whose focus lands on a content element the screen did not render.
//
//   - If the focused element is not license content, or it has an anchor → no fallback (null).
//   - Otherwise → the first of the entry element and the Back button that has an anchor,
//     or null if neither does.
fun licenseEntryZone(access: Access): NewFocusElement =
    // A full seat list enters on the device list; everything else on the retry button.
    if (access == Access.SEATS_FULL) NewFocusElement.DeviceList else NewFocusElement.LICENSE_RETRY_BUTTON

fun resolveLicenseZoneFallback(focused: NewFocusElement?, entry: NewFocusElement, hasAnchor: (NewFocusElement) -> Boolean): NewFocusElement? {
    // A null focus or a non-license element is left alone, as is content that has an anchor.
    if (focused == null || focused !in LICENSE_CONTENT_ZONES || hasAnchor(focused)) return null

    // Entry is tried before Back, so Back is used only when the entry element has no anchor; the
    // caller receives null when neither has one.
    return listOf(entry, NewFocusElement.BackButton).firstOrNull { hasAnchor(it) }
}
