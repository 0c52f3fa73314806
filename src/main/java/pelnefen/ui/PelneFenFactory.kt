package pelnefen.ui

import com.a11.compliance.core.ui.pelnefen.viewmodel.PelneFenViewModel
import di.ComplianceComponent
import interactor.AgeGateInteractor
import kotlin.jvm.internal.FunctionReferenceImpl
import repository.ComplianceRepository

/** Function reference to `getPelneFenViewModel`, building the [PelneFenViewModel] from a [ComplianceComponent]. */
class PelneFenFactory(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (ComplianceComponent) -> PelneFenViewModel {

    /**
     * Each call builds a new AgeGateInteractor and PelneFenViewModel. coreDependency and the scope
     * pass through e_2.g before they are used.
     */
    override fun invoke(p0: ComplianceComponent): PelneFenViewModel {
        val coreComponent = p0.coreComponent
        val coreDependency = coreComponent.coreDependency()
        com.google.ads.interactivemedia.v3.impl.e_2.g(coreDependency)
        val repository = p0.complianceRepositoryProvider.get() as ComplianceRepository
        val interactor = AgeGateInteractor(coreDependency, repository)
        val scope = coreComponent.coroutineScope()
        com.google.ads.interactivemedia.v3.impl.e_2.g(scope)
        return PelneFenViewModel(interactor, scope)
    }

    /**
     * The arity 1 matches the single ComplianceComponent parameter. The name and descriptor
     * strings must keep naming getPelneFenViewModel and its return type.
     */
    companion object {
        @JvmField
        val FACTORY = PelneFenFactory(
            1,
            ComplianceComponent::class.java,
            "getPelneFenViewModel",
            "getPelneFenViewModel()Lcom/a11/compliance/core/ui/pelnefen/viewmodel/PelneFenViewModel;",
            0
        )
    }
}
