package com.norleren.app.ui.composable.ott.cast

// Open-actor handler: forwards the cast member to the callback, or does nothing when there is none.
private class CastRowOpenActorHandler(
    private val openActor: (com.norleren.app.data.detail.unified.CastMember) -> Unit,
) : ((Int, com.norleren.app.data.detail.unified.CastMember?, Boolean) -> Unit) {
    override fun invoke(
        index: Int,
        member: com.norleren.app.data.detail.unified.CastMember?,
        pressedDown: Boolean,
    ) {
        // Index and pressedDown are ignored; a null member is a no-op, so openActor never sees
        // null.
        if (member != null) openActor.invoke(member)
    }
}
