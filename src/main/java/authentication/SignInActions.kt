package authentication

/** Signs in; the outcome reaches the engine through the binding's GameCenterCallback. */
internal suspend fun performSignIn(binding: FelisAuthenticationBinding) {
    binding.provider.signIn(binding.activity)
}

/** Signs out and tells the engine, which no sign-in listener does for a sign-out asked for. */
internal fun performSignOut(binding: FelisAuthenticationBinding) {
    binding.provider.signOut(binding.activity)
    binding.engine.sendMessage("NativeInterface", "_OnSignOut", "")
}
