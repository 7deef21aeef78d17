package com.quarera.android.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.quarera.Config;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Dialogs;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.CheckableTextView;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.common.PictException;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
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
 * Subclass of WebAuthActivity the way AndroidAnnotations generates it: binds the views; wires the clicks; runs afterViews once the views are there; runs loadEmails, loadAuthorizationUrl, doDataCallback on BackgroundExecutor; runs initWebView, setEmailField, checkState, updateProgress, setState, printCurrentPageToFile, loadUrl, renderTitle, renderProgressDescription, clearCache, showAnomalyDialog, hideSlowNetworkDialog, onFail on the main thread; reads the extras.
 */
public final class WebAuthActivity_ extends WebAuthActivity implements HasViews, OnViewChangedListener {

    public final static String APP_EXTRA = "extra_app";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(APP_EXTRA)) {
                this.app = (APP) extras_.get(APP_EXTRA);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.description = hasViews.internalFindViewById(R.id.description);
        this.login = hasViews.internalFindViewById(R.id.login);
        this.progressDescription = hasViews.internalFindViewById(R.id.progress_description);
        this.progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        this.progressText = hasViews.internalFindViewById(R.id.progress_text);
        this.password = hasViews.internalFindViewById(R.id.password);
        this.show_webview = hasViews.internalFindViewById(R.id.show_webview);
        this.progressContainer = hasViews.internalFindViewById(R.id.progress_container);
        this.loginContainer = hasViews.internalFindViewById(R.id.login_container);
        this.webViewContainer = hasViews.internalFindViewById(R.id.web_view_container);
        this.next = hasViews.internalFindViewById(R.id.next);
        {
            View view = hasViews.internalFindViewById(R.id.next);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebAuthActivity_.this.onNextClick(view);
                    }
                });
            }
        }
        afterViews();
    }

    @Override
    void loadEmails() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WebAuthActivity_.super.loadEmails();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadAuthorizationUrl() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WebAuthActivity_.super.loadAuthorizationUrl();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doDataCallback(final String url) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WebAuthActivity_.super.doDataCallback(url);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void initWebView() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.initWebView();
            }
        }, 300L);
    }

    @Override
    void setEmailField(final String email) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.setEmailField(email);
            }
        }, 1000L);
    }

    @Override
    void checkState() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.checkState();
            }
        }, 1000L);
    }

    @Override
    void updateProgress() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.updateProgress();
            }
        }, 100L);
    }

    @Override
    void setState(final STATE state) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.setState(state);
            }
        }, 0L);
    }

    @Override
    void printCurrentPageToFile(final String type) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.printCurrentPageToFile(type);
            }
        }, 0L);
    }

    @Override
    void loadUrl(final String url) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.loadUrl(url);
            }
        }, 0L);
    }

    @Override
    void renderTitle() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.renderTitle();
            }
        }, 0L);
    }

    @Override
    void renderProgressDescription() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.renderProgressDescription();
            }
        }, 0L);
    }

    @Override
    void clearCache() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.clearCache();
            }
        }, 0L);
    }

    @Override
    void showAnomalyDialog(final ERROR error) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.showAnomalyDialog(error);
            }
        }, 0L);
    }

    @Override
    void hideSlowNetworkDialog() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.hideSlowNetworkDialog();
            }
        }, 0L);
    }

    @Override
    void onFail(final ERROR error) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebAuthActivity_.super.onFail(error);
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<WebAuthActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebAuthActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WebAuthActivity_.class);
            fragmentSupport_ = fragment;
        }

        public WebAuthActivity_.IntentBuilder_ app(APP app) {
            return super.extra(APP_EXTRA, app);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
