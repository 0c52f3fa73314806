package com.a11.compliance.core.analytics

enum class ComplianceMode { PROTECTED, UNPROTECTED }
