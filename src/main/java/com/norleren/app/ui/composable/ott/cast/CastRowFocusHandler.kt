package com.norleren.app.ui.composable.ott.cast

import kotlinx.coroutines.CoroutineScope

// Focus handler: updates the focus state and moves within the list when a card takes focus.
private class CastRowFocusHandler(
    private val focusInterfaceImpl: com.norleren.app.models.global.focus.FocusInterfaceImpl<com.norleren.app.data.detail.unified.CastMember>,
    private val scope: CoroutineScope,
) : ((Int, com.norleren.app.data.detail.unified.CastMember?) -> Unit) {
    override fun invoke(index: Int, member: com.norleren.app.data.detail.unified.CastMember?) {
        // Focus state is updated before the move within the list; a null member skips both calls.
        if (member != null) {
            focusInterfaceImpl.updateFocusStateMinimal(index, member)
            focusInterfaceImpl.moveWithinList(index, member, scope, true)
        }
    }
}
