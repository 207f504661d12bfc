package com.norleren.app.ui.composable.ott.cast

// Open-actor action: calls openActor with the captured member.
private class CastRowOpenActorAction(
    private val openActor: (com.norleren.app.data.detail.unified.CastMember) -> Unit,
    private val member: com.norleren.app.data.detail.unified.CastMember,
) : ((Boolean) -> Unit) {
    override fun invoke(clicked: Boolean) {
        // The clicked flag is ignored; every invocation opens the same captured member.
        openActor.invoke(member)
    }
}
