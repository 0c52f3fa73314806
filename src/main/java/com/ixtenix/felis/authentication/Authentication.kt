/*
 * Declares the sign-in feature contract on top of Feature<Context>: state flags, player identity,
 * and several ways to start sign-in, such as with UI, silently, on request with a listener, or by
 * suspending until done. It also covers sign-out, achievements and forwarding of activity results.
 * Results reach callers through AuthListener, which gets both sign-in and sign-out outcomes,
 * through registered AuthStateListener instances, or through a SignInCallback.
 */
package com.ixtenix.felis.authentication

import auth.AchievementsRequest
import auth.SignInResult
import auth.SignOutResult

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.ixtenix.felis.MainActivity

import feature.Feature

import signin.SignInCallback

import session.AuthStateListener

interface Authentication : Feature<Context> {

    interface AuthListener {
        fun onSignInResult(result: SignInResult)
        fun onSignOutResult(result: SignOutResult)
    }

    interface AuthCallback {
        fun onComplete()
    }

    val isAvailable: Boolean
    val isAuthenticated: Boolean
    val isSignInInProgress: Boolean
    val isSignOutSupported: Boolean
    val playerId: String?
    val playerDisplayName: String?

    fun canSignIn(activity: MainActivity): Boolean
    fun addListener(listener: AuthStateListener)
    fun signIn(activity: FragmentActivity)
    fun signOut(activity: FragmentActivity)
    fun signInSilently(activity: FragmentActivity)
    fun requestSignIn(activity: FragmentActivity, listener: AuthListener)
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
    fun removeListener(listener: AuthListener)
    fun getStatusCode(context: Context): Int?
    fun signInWithUi(activity: FragmentActivity, callback: SignInCallback)
    /**
     * Reports completion by resuming the caller rather than through a listener, so it must be
     * called from a coroutine.
     */
    suspend fun awaitSignIn(activity: FragmentActivity)
    /**
     * onDone is the only completion signal this call offers.
     */
    fun showAchievements(activity: FragmentActivity, request: AchievementsRequest, requestCode: Int, onDone: () -> Unit)
}
