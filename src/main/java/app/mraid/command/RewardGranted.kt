/*
 * Reward-granted command; it carries only its raw command string.
 */
package app.mraid.command

data class RewardGranted(override val jsCommand: String) : JsCommand
