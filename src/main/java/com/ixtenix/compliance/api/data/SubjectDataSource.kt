package com.ixtenix.compliance.api.data

/** Whose data is asked for: [PRIMARY] is the app's own user. */
enum class SubjectDataSource : SubjectData.Requester { PRIMARY }
