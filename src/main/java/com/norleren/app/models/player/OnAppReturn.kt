package com.norleren.app.models.player

/** Ce que fait le lecteur au retour au premier plan après un arrêt en arrière-plan. */
enum class OnAppReturn { RELAUNCH, OFFER_RELAUNCH, NOTHING }
