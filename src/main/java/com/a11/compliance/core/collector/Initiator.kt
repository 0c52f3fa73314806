package com.a11.compliance.core.collector

/** What started a preference collection; stored by name under "O7ComplianceEvent_PreferenceCollectionInitiator". */
enum class Initiator { INSTALL, PREFERENCE_SETTINGS }
