package com.a11.compliance.core.data.internal.sharedpreferences

enum class GroupVisibility { PRIVATE }
