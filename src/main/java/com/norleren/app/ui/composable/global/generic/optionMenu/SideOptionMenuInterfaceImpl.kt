/*
 * A concrete subclass that adds nothing, so the abstract menu state holder can be instantiated.
 */
package com.norleren.app.ui.composable.global.generic.optionMenu

class SideOptionMenuInterfaceImpl : GenericSideOptionMenuInterface()
