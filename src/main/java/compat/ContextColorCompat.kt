package compat

typealias ContextColorCompat = androidx.core.content.ContextCompat
