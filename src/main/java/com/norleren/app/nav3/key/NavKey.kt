package com.norleren.app.nav3.key

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * Navigation key for type-safe navigation in Nav3.
 *
 * Each screen in the app should have a corresponding NavKey subclass.
 * Examples:
 * - HomeKey (Home view)
 * - LoginKey (Login screen)
 */
@Serializable
sealed interface NavKey {
    val focusElement: NewFocusElement

    val pipIsAllowed: Boolean

    /**
     * Defaults to null; only keys that override it supply a value.
     */
    val focusElementOnBack: NewFocusElement?
        get() = null

    /**
     * Also null unless a key overrides it.
     */
    val myGenericDataItemGrid: MyGenericDataItemGrid?
        get() = null
}
