package com.norleren.app.models.programme

/** Where the immersive hero's programmes came from. */
enum class HeroEpgSource { NONE, LIVE_API, LOCAL_DB }
