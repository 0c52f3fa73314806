package com.ixtenix.compliance.api.data

/**
 * Represents data specific to a vendor.
 *
 * @property vendorId The unique identifier of the vendor.
 */
class VendorSubjectData(
    val vendorId: String,
) : SubjectData.SubjectBase(), SubjectData.Requester
