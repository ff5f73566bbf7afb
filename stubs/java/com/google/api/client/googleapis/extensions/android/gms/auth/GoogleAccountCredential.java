// Stand-in for google-api-client-android's
// com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential (only the members
// this app calls). Google Play services are not here, so no token is fetched: each request of the
// YouTube client gets the account the app chose and a fixed local token. Nothing leaves the machine on
// its account. With no account chosen, the request fails with UserRecoverableAuthIOException carrying
// the platform's account chooser.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class GoogleAccountCredential implements HttpRequestInitializer, HttpExecuteInterceptor {
    /** The token handed to every request. */
    public static final String LOCAL_TOKEN = "local-stand-in-token";

    private final List<String> scopes;
    private String accountName;

    private GoogleAccountCredential(List<String> scopes) {
        this.scopes = scopes;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, String... scopes) {
        return new GoogleAccountCredential(Arrays.asList(scopes));
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public void initialize(HttpRequest request) {
        request.setInterceptor(this);
    }

    public void intercept(HttpRequest request) throws IOException {
        if (accountName == null) {
            throw new UserRecoverableAuthIOException("No account chosen for " + scopes,
                    AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null));
        }
        request.getHeaders().setAuthorization("Bearer " + LOCAL_TOKEN);
        request.getHeaders().set("X-Account-Name", accountName);
    }
}
