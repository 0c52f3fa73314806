package com.a11.compliance.core.data.internal.sharedpreferences

/** A group holds the keys that start with its prefix. */
enum class SharedPreferenceGroup(val prefix: String) { O7COMPLIANCE("O7Compliance") }
