package ads.api

/** What an ad network SDK's initialization gave; handed to the ResumeHandler that awaits it. */
sealed interface InitOutcome {
    data class Success(val message: String? = null) : InitOutcome

    data class InitError(val code: String? = null, val message: String? = null) : InitOutcome
}
