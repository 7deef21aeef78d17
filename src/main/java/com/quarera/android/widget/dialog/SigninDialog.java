/*
 * Runs a sign-in dialog that lists the device's Google accounts and also offers an email and
 * password form. The constructor builds the views and starts load() on a background thread. load()
 * filters the accounts, renders the list on the UI thread, then fetches the server users for those
 * emails through getGoogleUsers(), which caches the map. Tapping an account either signs in a
 * known user or gets an OAuth2 token that the server checks before createUser() runs. The OK
 * button validates the form, then signs in or creates the user. `accounts` and `googleUsers` are
 * shared between the background threads and the UI thread.
 */
package com.quarera.android.widget.dialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.PreferencesActivity;
import com.quarera.common.PictException;
import com.quarera.common.datamodel.User;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SigninDialog extends SimpleDialog implements AdapterView.OnItemClickListener, 
    SimpleDialog.OnConfirmListener, DialogInterface.OnDismissListener {
    
    private static final Logger LOG = LoggerFactory.getLogger(PreferencesActivity.class);
    
    private Activity activity;
    /**
     * Maps each account email to its server User. It stays null until the first successful fetch
     * in getGoogleUsers(), and the adapter reads it on the UI thread.
     */
    private Map<String, User> googleUsers;
    private ListView accountsListView;
    /**
     * The caller's dismiss listener is kept here because setOnDismissListener is overridden; the
     * dialog itself is the listener registered with Dialog, and onDismiss forwards to this one.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Passed unchanged to every analytics call, so events can be grouped by why sign-in was asked
     * for.
     */
    private String reason;
    /**
     * Holds only the Google accounts whose names pass the email pattern in load(). It is assigned
     * on the background thread before render() or getGoogleUsers() read it.
     */
    private List<Account> accounts;
    private EditText emailEditText;
    private EditText passwordEditText;
    /**
     * Counts wrong-password replies during this dialog's life and chooses the escalating response
     * in onConfirm: 0 shows a message, 1 sends a reset mail, 2 or more shows a toast.
     */
    private int nbFail = 0;

    public SigninDialog(Activity activity, String reason) {
        // Passing false keeps the OK button from closing the dialog, because onConfirm must stay
        // open to show errors and closes the dialog itself on success.
        super(activity, R.layout.signin_dialog, false);
        this.activity = activity;
        this.reason = reason;
        
        // The buttons stay hidden while the account list is shown; showPasswordEditText() reveals
        // them.
        setButtonsVisible(false);
        
        setOnConfirmListener(this);
        accountsListView = findViewById(R.id.accounts_list_view);
        emailEditText = findViewById(R.id.email);
        passwordEditText = findViewById(R.id.password);
        // Focusing the email field switches the dialog from the account list to the email and
        // password form.
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showPasswordEditText();
                }
            }
        });

        setCanceledOnTouchOutside(false);
        
        // The account lookup and the server fetch block, so they run off the UI thread; load()
        // posts its view changes back through render().
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
            	load();
            }
        });
        
        // Registers onDismiss with Dialog itself through super, since this class's own
        // setOnDismissListener only stores the caller's listener.
        super.setOnDismissListener(this);
        Analytics.trackShowSigninDialog(reason);
    }
    
    /**
     * Hides the account list and shows the OK and cancel buttons and the password field. The
     * typeface is reset to the default, and the hint is filled in with the app name.
     */
    private void showPasswordEditText() {
        accountsListView.setVisibility(View.GONE);
        setButtonsVisible(true);
        passwordEditText.setVisibility(View.VISIBLE);
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setHint(activity.getString(R.string.password, "Quarera"));
    }
    
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Runs on a background thread. It collects the accounts, shows them at once, then blocks on
     * the server fetch, which re-renders the list when it returns.
     */
    private void load() {
        // Retrieving Google accounts
        Account[] accounts = AccountManager.get(getContext()).getAccountsByType("com.google");
        this.accounts = new ArrayList<Account>();
        for (Account a : accounts) {
            if (a.name != null && a.name.matches("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
                this.accounts.add(a);
            }
        }
        
        // Reports how many accounts were kept out of how many the device returned.
        Analytics.trackSigninDialogLoaded(this.accounts.size(), accounts.length);
        // Renders before the network call so the accounts appear without waiting; getGoogleUsers()
        // renders again with the user names added.
        render();
        getGoogleUsers();
    }
    
    /**
     * Synchronized so that the load thread and the click or confirm threads share one fetch: a
     * later caller waits for the fetch in progress and then reuses the cached map. With no
     * accounts, it returns an empty map without calling the server. If the server returns null,
     * the next call fetches again.
     */
    private synchronized Map<String, User> getGoogleUsers() {
        if (googleUsers == null) {
            if (!accounts.isEmpty()) {
                List<String> emails = new ArrayList<String>();
                for (Account a : accounts) {
                    emails.add(a.name);
                }
                googleUsers = RPC.getRpcService().getPersistedUsers(emails, Utils.createAndroidDevice());
                // Rebuilds the adapter so the rows can show the fetched user names.
                render();
            } else {
                googleUsers = new HashMap<String, User>();
            }
        }
        
        return googleUsers;
    }
    
    private void render() {
        // Posts to the UI thread because load() and getGoogleUsers() call this from a background
        // thread. With no accounts, the form is shown directly; otherwise a fresh adapter and
        // click listener are set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (accounts.isEmpty()) {
                    showPasswordEditText();
                    emailEditText.setHint(R.string.email);
                } else {
                    accountsListView.setAdapter(new AccountAdapter());
                    accountsListView.setOnItemClickListener(SigninDialog.this);
                }
            }
        });
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Runs on the UI thread. It shows the spinner, then does the lookup in the background
        // because getGoogleUsers() may block on the network.
        Analytics.trackClickSigninWithGoogleAccount(reason);
        final Account account = accounts.get(position);
        final String email = account.name;
        
        LOG.debug("account : " + email);
        
        setLoading(true);
        
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Can wait here if load() is still fetching, because getGoogleUsers() is
                // synchronized.
                Map<String, User> googleUsers = getGoogleUsers();
                User user = null;
                if (googleUsers != null) {
                    user = googleUsers.get(email);
                }
                
                // An account that already has a server user is signed in directly; any other
                // account needs a Google token first.
                if (user != null) {
                    Users.setCurrentUser(user, false);
                    dismiss();
                } else {
                    requestPermission(account);
                }
                
                LOG.debug("user : " + user);
            }
        });
    }
            
    private void requestPermission(final Account account) {
        // Asks AccountManager for an OAuth2 token with the app's scope, passing the current
        // activity so the consent screen can be shown. With a null handler, the callback runs on
        // the main thread, so the token check is handed on to a background thread.
        AccountManager.get(getContext()).getAuthToken(account, "oauth2:" + APP.GOOGLE.getoAuth2().getScope(), null, 
                AbstractActivity.getCurrentActivity(), new AccountManagerCallback<Bundle>() {
            public void	run(AccountManagerFuture<Bundle> future) {
                try {
                    String token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                    LOG.debug("token received");
                    onGoogleTokenReceived(account, token);
                    
                } catch (OperationCanceledException ce) {
                    try {
                        dismiss();
                        LOG.warn("user cancelled getAuthToken");
                    } catch (Throwable e1) {
                    }
                    
                } catch (Exception e) {
                    // Any other failure getting the token closes the dialog and shows a retry
                    // toast.
                    dismiss();
                    Utils.toast(R.string.an_error_occured_please_try_again);
                    LOG.error(ToolException.stack2string(e));
                }
            }
        }, null);
    }

    private void onGoogleTokenReceived(final Account account, final String token) {
        // The server checks the token. If it is rejected, the cached token is invalidated and a
        // fresh one is fetched synchronously with failure notification on, then used without a
        // second check. Any failure or cancellation closes the dialog.
        BackgroundExecutor.execute(new Runnable() {
           public void run() {
               if (RPC.checkToken(APP.GOOGLE, token)) {
                   createUser(account.name, token);
               } else {
                   AccountManager.get(getContext()).invalidateAuthToken(account.type, token);
                   try {
                       String token = AccountManager.get(getContext()).blockingGetAuthToken(account, "oauth2:" + APP.GOOGLE.getoAuth2().getScope(), true);
                       createUser(account.name, token);
                   } catch (OperationCanceledException oce) {
                       dismiss();
                       LOG.warn("user cancelled getAuthToken");
                   } catch (Throwable e) {
                       dismiss();
                       Utils.toast(R.string.an_error_occured_please_try_again);
                       LOG.error(ToolException.stack2string(e));
                   }
               }
           }
        });
    }
    
    // ============= Adapter 
    
    private class AccountAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            // The row count follows `accounts`, which render() fills before it sets this adapter.
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; the click handler uses only the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds one row: the account email as the title, plus the user name when the server
            // already knows that email.
            Account account = accounts.get(position);
            
            // Reuses a recycled row when the list offers one, and only inflates a new one
            // otherwise.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.signin_dialog_item, parent, false);
            }
            
            TextView title = convertView.findViewById(R.id.title);
            title.setText(account.name);
            
            // Before the fetch finishes the map is null, so rows show only the email until
            // render() runs again.
            if (googleUsers != null) {
                User user = googleUsers.get(account.name);
                if (user != null) {
                    TextView description = convertView.findViewById(R.id.description);
                    description.setText(user.getUserName());
                }
            }
            
            return convertView;
        }
        
    }

    /**
     * Swaps the spinner and the account container on the UI thread. Turning loading off also
     * clears the password, shows the buttons and focuses the password field, so a failed attempt
     * returns to a form ready for a new password.
     */
    private void setLoading(final boolean loading) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loading).setVisibility(loading ? View.VISIBLE : View.GONE);
                findViewById(R.id.accounts_container).setVisibility(!loading ? View.VISIBLE : View.GONE);
                if (!loading) {
                    passwordEditText.setText("");
                    setButtonsVisible(true);
                    Utils.showKeyboard(passwordEditText);
                }
            }
        });
    }
    
    /**
     * Shows the error text in the dialog instead of a toast, so it stays visible while the user
     * retries.
     */
    private void setErrorMessage(final String error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView textView = findViewById(R.id.error_message);
                textView.setVisibility(View.VISIBLE);
                textView.setText(error);
            }
        });
    }
    
    /**
     * Runs on a background thread and asks the server to create or link a user for the Google
     * email and token. The finally block closes the dialog whatever the outcome: success, a null
     * user, or an exception.
     */
    private void createUser(String email, String token) {
        try {
            User user = RPC.getRpcService().createUserFromGoogleAccount(email, token, Utils.createAndroidDevice());
            LOG.debug("new user : " + user);
            
            if (user != null) {
                Users.setCurrentUser(user, false);
                Analytics.trackSigninWithGoogleOk();
                
            } else {
                // A null user is treated as a failure: a toast is shown, and the dialog still
                // closes in finally.
                Utils.toast(R.string.an_error_occured_please_try_again);
            }
            
        } catch (Throwable e) {
            Utils.toast(R.string.an_error_occured_please_try_again);
            LOG.error(ToolException.stack2string(e));
            
        } finally {
            dismiss();
        }
    }

    @Override
    public void onConfirm() {
        Analytics.trackSigninWithCustomEmail(reason);
        
        /* EMAIL+PASSWORD */
        final String email = emailEditText.getText().toString().toLowerCase(Locale.ENGLISH).trim();
        final String password = passwordEditText.getText().toString();
        
        if (!email.matches("^[a-zA-Z0-9]([\\w\\.+-]*[a-zA-Z0-9])?@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
            Utils.vibrate(40);
            Utils.toast(activity.getString(R.string.enter_valid_email));
            emailEditText.requestFocus();
            
        } else if (password.length() < 6) {
            Utils.vibrate(40);
            Utils.toast(activity.getString(R.string.enter_valid_password));
            passwordEditText.requestFocus();
            
        } else {
            // Moves focus off the text fields and hides the keyboard before showing the spinner.
            accountsListView.requestFocus();
            Utils.hideKeyboard(emailEditText);
            setLoading(true);
            setButtonsVisible(false);
            
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LOG.debug("Signing in " + email + " with password");

                    // If the typed email belongs to a device account that already has a server
                    // user, that user is signed in without sending the password.
                    Map<String, User> googleUsers = getGoogleUsers();
                    User user = googleUsers.get(email);
                    
                    LOG.debug("user : " + user);
                    
                    if (user != null) {
                        Users.setCurrentUser(user, false);
                        dismiss();
                        
                    } else {
                        // The password is hashed with Utils.SHA1 before it is sent to the server.
                        String sha1Pass = Utils.SHA1(password);
                        try {
                            user = RPC.getRpcService().createUserFromLoginPass(email, sha1Pass, Utils.createAndroidDevice());
                            if (user != null) {
                                Users.setCurrentUser(user, false);
                                dismiss();
                            } else {
                                // A null reply brings the form back so the user can try again.
                                setLoading(false);
                                Utils.toast(R.string.an_error_occured_please_try_again);
                            }

                        } catch (Throwable e) {
                            // A wrong password arrives as a RuntimeException wrapping a
                            // PictException of type WRONG_PASS. Example: the first failure shows
                            // wrong_login_pass, the second asks the server to mail a reset link
                            // and shows the address, and the third and later only toast.
                            if (e instanceof RuntimeException && 
                                    e.getCause() instanceof PictException && 
                                    ((PictException)e.getCause()).type == PictException.TYPE.WRONG_PASS) {
                                
                                if (nbFail == 0) {
                                    setErrorMessage(activity.getString(R.string.wrong_login_pass));
                                
                                } else if (nbFail == 1) {
                                    RPC.getRpcService().sendResetPassMail(email);
                                    setErrorMessage(activity.getString(R.string.pass_reset_email_sent, email));
                                
                                } else {
                                    Utils.toast(R.string.wrong_login_pass);
                                }
                                
                                // Brings the form back for another try, and counts this failure
                                // afterwards so the next attempt takes the next branch.
                                setLoading(false);
                                nbFail ++;
                                
                            } else {
                                // Any other error is logged with the email, shown as a toast, and
                                // closes the dialog.
                                LOG.error(e.getClass().getSimpleName() + " : email=" + email, e);
                                Utils.toast(R.string.an_error_occured_please_try_again);
                                dismiss();
                            }
                        }
                    }
                }
            });
            
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        
        Utils.hideKeyboard(emailEditText);
        
        if (Users.getUser().isGuest()) {
            Analytics.trackSigninDialogCancel(reason);
        } else {
            Analytics.trackSigninDialogOk(reason);
        }
    }
    
}
