/*
 * Turns a per-item click handler into a no-argument callback that always passes the captured item.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface

class ItemClickAction3  constructor(
    private val onItemClick: (MenuChoiceInterface) -> Unit,
    private val item: MenuChoiceInterface,
) : () -> Unit{


    override fun invoke()  {
        onItemClick(item)
    }


}
