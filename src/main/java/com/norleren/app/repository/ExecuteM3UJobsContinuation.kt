package com.norleren.app.repository
