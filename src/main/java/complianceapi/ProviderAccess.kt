package complianceapi

/** Hands out the compliance core behind the module's facade. */
fun interface ProviderAccess {
    fun get(): Any
}
