/*
 * Account authenticator whose every operation answers at once with an empty or negative result: no
 * account is added, no credential is checked and no token is issued. Each method returns its
 * Bundle directly and never calls the AccountAuthenticatorResponse, so callers receive the result
 * synchronously.
 */
package account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public final class DummyAccountAuthenticator extends AbstractAccountAuthenticator {
    @Override
    public final Bundle addAccount(
            final AccountAuthenticatorResponse accountAuthenticatorResponse,
            final String s,
            final String s2,
            final String[] array,
            final Bundle bundle) {
        return new Bundle();
    }

    @Override
    public final Bundle confirmCredentials(
            final AccountAuthenticatorResponse accountAuthenticatorResponse,
            final Account account,
            final Bundle bundle) {
        return new Bundle();
    }

    @Override
    public final Bundle editProperties(
            final AccountAuthenticatorResponse accountAuthenticatorResponse, final String s) {
        return new Bundle();
    }

    @Override
    public final Bundle getAuthToken(
            final AccountAuthenticatorResponse accountAuthenticatorResponse,
            final Account account,
            final String s,
            final Bundle bundle) {
        // The empty Bundle carries no token key, so a caller asking for a token gets none.
        return new Bundle();
    }

    @Override
    public final String getAuthTokenLabel(final String s) {
        // The same empty label is returned for every token type.
        return "";
    }

    @Override
    public final Bundle hasFeatures(
            final AccountAuthenticatorResponse accountAuthenticatorResponse,
            final Account account,
            final String[] array) {
        final Bundle bundle = new Bundle();
        // booleanResult is the key AccountManager reads for this call; false reports that the
        // account has none of the requested features.
        bundle.putBoolean("booleanResult", false);
        return bundle;
    }

    @Override
    public final Bundle updateCredentials(
            final AccountAuthenticatorResponse accountAuthenticatorResponse,
            final Account account,
            final String s,
            final Bundle bundle) {
        return new Bundle();
    }

    public DummyAccountAuthenticator(final Context context) {
        super(context);
    }
}
