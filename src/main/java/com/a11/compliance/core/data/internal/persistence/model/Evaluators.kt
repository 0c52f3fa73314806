package com.a11.compliance.core.data.internal.persistence.model

import androidx.annotation.Keep

@Keep
enum class Evaluators { AGE, GADSME_INIT }
