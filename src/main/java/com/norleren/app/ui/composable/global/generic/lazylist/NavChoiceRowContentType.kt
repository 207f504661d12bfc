package com.norleren.app.ui.composable.global.generic.lazylist

import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface

class NavChoiceRowContentType(
    private val items: List<MenuChoiceInterface>,
) {
    // Default content type: no type for any item.
    operator fun invoke(index: Int): Any? {
        // Throws for an out-of-range index. Every valid index yields null.
        items[index]
        return null
    }
}
