// Stand-in for google-api-client-android's GoogleAccountCredential
// (com.google.api-client:google-api-client-android:2.8.1 is served but not in the pom yet; drop this
// file once it is): the OAuth 2 token of a Google account, asked from Google Play services'
// GoogleAuthUtil for the given scopes, as the real class does.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential {
    private final Context context;
    private final String scope;
    private Account selectedAccount;

    public GoogleAccountCredential(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, "oauth2:" + String.join(" ", scopes));
    }

    public final Account getSelectedAccount() {
        return selectedAccount;
    }

    public final GoogleAccountCredential setSelectedAccount(Account selectedAccount) {
        this.selectedAccount = selectedAccount;
        return this;
    }

    public String getToken() throws IOException, GoogleAuthException {
        return GoogleAuthUtil.getToken(context, selectedAccount, scope);
    }
}
