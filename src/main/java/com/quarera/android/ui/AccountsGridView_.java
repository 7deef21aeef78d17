package com.quarera.android.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import com.facebook.FacebookSession;
import com.facebook.Session;
import com.facebook.SessionState;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.SimpleAdapter;
import com.quarera.android.widget.dialog.ContextMenuDialog;
import com.quarera.android.widget.dialog.LoadingDialog;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.android.widget.thumb.ThumbAccountView;
import com.quarera.common.Criteria;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.JCLASS;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.quarera.pelredor.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of AccountsGridView the way AndroidAnnotations generates it: runs addApp, connectGoogle, onGoogleTokenFirst, addUserAccount, onNewUserAccount on BackgroundExecutor; runs connectFacebook, showGoogleAccounts, showDialog, hideDialog on the main thread.
 */
public final class AccountsGridView_ extends AccountsGridView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private boolean alreadyInflated_ = false;

    public AccountsGridView_(Context context, AttributeSet attributeSet, MainTabView mainTabView) {
        super(context, attributeSet, mainTabView);
        init_();
    }

    public static AccountsGridView build(Context context, AttributeSet attributeSet, MainTabView mainTabView) {
        AccountsGridView_ instance = new AccountsGridView_(context, attributeSet, mainTabView);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    }

    @Override
    void addApp(final APP app) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AccountsGridView_.super.addApp(app);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void connectGoogle(final Account account, final int retry) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AccountsGridView_.super.connectGoogle(account, retry);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onGoogleTokenFirst(final Account account, final String token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AccountsGridView_.super.onGoogleTokenFirst(account, token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void addUserAccount(final APP app, final String token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AccountsGridView_.super.addUserAccount(app, token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onNewUserAccount(final UserAccount userAccount) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AccountsGridView_.super.onNewUserAccount(userAccount);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void connectFacebook() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AccountsGridView_.super.connectFacebook();
            }
        }, 0L);
    }

    @Override
    void showGoogleAccounts(final List<Account> accounts) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AccountsGridView_.super.showGoogleAccounts(accounts);
            }
        }, 0L);
    }

    @Override
    void showDialog(final APP app) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AccountsGridView_.super.showDialog(app);
            }
        }, 0L);
    }

    @Override
    void hideDialog() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AccountsGridView_.super.hideDialog();
            }
        }, 0L);
    }

}
