/*
 * Bound service that creates its authenticator in onCreate and returns that authenticator's binder
 * to each client that binds, so onCreate must run before onBind.
 */
package com.ixtenix.felis.core.info.uid.auth

import account.DummyAccountAuthenticator as Authenticator
import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorService : Service()
{
	lateinit var authenticator: Authenticator

	override fun onBind(intent: Intent): IBinder
	{
		return authenticator.iBinder
	}

	override fun onCreate()
	{
		super.onCreate()
		authenticator = Authenticator(this)
	}
}
