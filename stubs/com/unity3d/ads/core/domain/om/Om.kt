// Stand-in for the Unity Ads SDK's Open Measurement use cases (the SDK isn't served): the types the SDK's service providers build.
package com.unity3d.ads.core.domain.om

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent

interface InitializeOMSDK

interface GetOmData
class CommonGetOmData(val openMeasurementRepository: OpenMeasurementRepository) : GetOmData

interface OmFinishSession
class AndroidOmFinishSession(
    val openMeasurementRepository: OpenMeasurementRepository, val sendDiagnosticEvent: SendDiagnosticEvent
) : OmFinishSession

interface OmImpressionOccurred
class AndroidOmImpressionOccurred(
    val openMeasurementRepository: OpenMeasurementRepository, val sendDiagnosticEvent: SendDiagnosticEvent
) : OmImpressionOccurred

class AndroidOmInteraction(
    val openMeasurementRepository: OpenMeasurementRepository, val sendDiagnosticEvent: SendDiagnosticEvent
)
