/*
 * Declares the settings detail destinations as one sealed, serializable family of NavKey types.
 * Each destination is a data class that overrides two NavKey members: a NewFocusElement value and
 * a pipIsAllowed flag, both with defaults, so callers can build a key with no arguments.
 */
package com.norleren.app.nav3.key

import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface SettingDetailKey : NavKey {

    /**
     * Serial names must stay unique across the eight subtypes; a duplicate makes the sealed
     * serializer fail when it is built.
     */
    @Serializable
    @SerialName("SettingDetailKey.General")
    data class General(
        override val focusElement: NewFocusElement = NewFocusElement.BackButton,
        override val pipIsAllowed: Boolean = true,
    ) : SettingDetailKey

    /**
     * Appearance is one of five keys whose default focus is not BackButton; only General, Language
     * and Data default to BackButton.
     */
    @Serializable
    @SerialName("SettingDetailKey.Appearance")
    data class Appearance(
        override val focusElement: NewFocusElement = NewFocusElement.SegmentedButtonDpi,
        override val pipIsAllowed: Boolean = true,
    ) : SettingDetailKey

    @Serializable
    @SerialName("SettingDetailKey.Language")
    data class Language(
        override val focusElement: NewFocusElement = NewFocusElement.BackButton,
        override val pipIsAllowed: Boolean = true,
    ) : SettingDetailKey

    @Serializable
    @SerialName("SettingDetailKey.Player")
    data class Player(
        override val focusElement: NewFocusElement = NewFocusElement.LAUNCH_SETTINGS,
        override val pipIsAllowed: Boolean = true,
    ) : SettingDetailKey

    @Serializable
    @SerialName("SettingDetailKey.Data")
    data class Data(
        override val focusElement: NewFocusElement = NewFocusElement.BackButton,
        override val pipIsAllowed: Boolean = true,
    ) : SettingDetailKey

    @Serializable
    @SerialName("SettingDetailKey.ParentalControl")
    data class ParentalControl(
        override val focusElement: NewFocusElement = NewFocusElement.SegmentedButtonPinBoot,
        override val pipIsAllowed: Boolean = true,
    ) : SettingDetailKey

    @Serializable
    @SerialName("SettingDetailKey.LicensePro")
    data class LicensePro(
        override val focusElement: NewFocusElement = NewFocusElement.FlowGrid,
        override val pipIsAllowed: Boolean = true,
    ) : SettingDetailKey

    /**
     * Every subtype defaults pipIsAllowed to true, so it is false only when a caller passes false.
     * Data class equality compares both fields, so two About keys that differ only in focus are
     * unequal.
     */
    @Serializable
    @SerialName("SettingDetailKey.About")
    data class About(
        override val focusElement: NewFocusElement = NewFocusElement.LicenseList,
        override val pipIsAllowed: Boolean = true,
    ) : SettingDetailKey
}
