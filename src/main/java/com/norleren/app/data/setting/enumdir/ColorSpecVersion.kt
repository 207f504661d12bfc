package com.norleren.app.data.setting.enumdir

import com.materialkolor.dynamiccolor.ColorSpec
import kotlinx.serialization.Serializable

/** Material colour specification the dynamic scheme is generated with; [label] is shown as is. */
@Serializable
enum class ColorSpecVersion(val spec: ColorSpec.SpecVersion, val label: String) {
    SPEC_2021(ColorSpec.SpecVersion.SPEC_2021, "2021"),
    SPEC_2025(ColorSpec.SpecVersion.SPEC_2025, "2025"),
}
