package com.norleren.app.models.programme
