/*
 * Shows a chain of marketing dialogs stacked on top of each other and closes once they are all
 * dismissed or one of them opens a URL. The dialog is fetched by mJsonID through
 * MarketingDialogApiManager, or taken from mJson when no id is given. The fields are filled, and
 * afterView is called, by the subclass in MarketingDialogActivity_. setUI follows the "json"
 * actions from dialog to dialog and adds one MarketingDialogView per dialog to mRootView.
 * mLandingScreenViewHashMap maps each dialog to its view, and onOnboardingDismissed removes
 * entries from it until it is empty.
 */
package com.quarera.android.marketingdialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quarera.android.analytics.DeeplinkManager;
import com.quarera.android.marketingdialog.analytics.MarketingDialogAnalytics;
import com.quarera.android.marketingdialog.model.Action;
import com.quarera.android.marketingdialog.model.MarketingDialog;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketingDialogActivity extends AbstractActivity implements MarketingDialogApiManager.LandingScreenApiListener, MarketingDialogView.OnOnboardingDismissedListener {

    String mJsonID;

    MarketingDialog mJson;

    String mImageUrl;

    ProgressBar mProgressBar;

    FrameLayout mRootView;

    private HashMap<MarketingDialog, View> mLandingScreenViewHashMap;

    private MarketingDialog mMarketingDialog;

    // A "json" action embeds the next dialog of the chain.
    private MarketingDialog getNextLandingScreen(MarketingDialog currentLandingScreen) {
        Action action = currentLandingScreen.getAction();
        if (action != null) {
            String type = action.getType();
            Object value = action.getValue();
            // A blank type or a null value ends the chain, just as a missing action or a
            // non-"json" type does.
            if (!ToolString.isNotBlank(type) || value == null) {
                return null;
            } else if (type.equals("json")) {
                Gson gson = new Gson();
                // The value is turned back into a JSON tree and then read as a MarketingDialog; a
                // value that is not a JSON object makes getAsJsonObject throw.
                JsonObject jsonObj = gson.toJsonTree(value).getAsJsonObject();
                MarketingDialog nextScreen = gson.fromJson(jsonObj, MarketingDialog.class);
                return nextScreen;
            }
        }
        return null;
    }

    protected void afterView() {
        // mProgressBar and mRootView must already be bound, because the spinner is tinted here and
        // setUI adds views to the root.
        super.afterContentView();

        int tintColor = androidx.core.content.ContextCompat.getColor(this, R.color.light);
        mProgressBar.getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        // A non-blank id takes precedence, so mJson is ignored whenever both are supplied.
        if (ToolString.isNotBlank(mJsonID)) {
            fetchJson();
        } else {
            mMarketingDialog = mJson;
            setUI();
        }
    }

    protected void fetchJson() {
        MarketingDialogApiManager.loadJson(mJsonID, this);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // mMarketingDialog is still null when back is pressed before the fetch finished or after
        // it failed, so that case is reported with the requested id.
        if (mMarketingDialog == null) {
            MarketingDialogAnalytics.trackNullCampaign(mJsonID);
        } else {
            MarketingDialogAnalytics.trackAction("Action_Back", mMarketingDialog.getId());
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With neither an id nor a dialog there is nothing to show; finish() does not return from
        // onCreate, and execution continues past it.
        if (ToolString.isBlank(mJsonID) && mJson == null) {
            finish();
        }
    }

    @Override
    public void onLoadError() {
        finish();
    }

    @Override
    public void onLoadingFinished(String jsonResult) {
        Gson gson = new Gson();
        // The parsed result may be null, in which case setUI closes the activity.
        mMarketingDialog = gson.fromJson(jsonResult, MarketingDialog.class);
        setUI();
    }

    @Override
    public void onOnboardingDismissed(MarketingDialog currentScreen) {
        View viewToRemove = mLandingScreenViewHashMap.get(currentScreen);
        mLandingScreenViewHashMap.remove(currentScreen);
        mRootView.removeView(viewToRemove);

        Action action = currentScreen.getAction();
        if (action != null) {
            String type = action.getType();
            Object value = action.getValue();
            // A blank type or a null value does nothing; other types such as "json" also fall
            // through, leaving the next dialog, already stacked beneath, visible.
            if (!ToolString.isNotBlank(type) || value == null) {
                // do nothing
            } else if (type.equals("url")) {
                try {
                    String valueString = (String) value;
                    // URLs containing "://open" are routed to in-app deep linking, and every other
                    // URL is opened with an ACTION_VIEW intent. A value that is not a String
                    // throws ClassCastException, which is caught and recorded here.
                    if (valueString.contains("://open")) {
                        DeeplinkManager.handleDeepLinking((String) value);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(valueString)));
                        MarketingDialogAnalytics.trackExternalLinkOpened(valueString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // A URL action closes the whole activity even if further dialogs remain in the
                // stack or the launch failed.
                finish();
            }
        }
        // Once the last view has been dismissed the map is empty, so the activity closes.
        if (mLandingScreenViewHashMap.size() <= 0) {
            finish();
        }
    }

    protected void setUI() {
        if (mMarketingDialog == null) {
            finish();
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        List<MarketingDialog> landingScreens = new ArrayList<>();
        MarketingDialog nextScreen = mMarketingDialog;
        mLandingScreenViewHashMap = new HashMap<>();

        // For example, if A's action embeds B and B has no action, the list becomes [A, B].
        while (nextScreen != null) {
            landingScreens.add(nextScreen);
            nextScreen = getNextLandingScreen(nextScreen);
        }
        // Added last to first so the first dialog of the chain ends up on top.
        for (int i = landingScreens.size()-1; i >= 0; i--) {
            MarketingDialog currentLandingScreen = landingScreens.get(i);
            MarketingDialogView onboardingView = new MarketingDialogView(this);
            mLandingScreenViewHashMap.put(currentLandingScreen, onboardingView);
            try {
                // When an image URL was passed in, a deep-link action URL gets it appended as an
                // encoded image_url parameter; for example, mImageUrl "a b" adds "&image_url=a+b".
                // The action value is overwritten, so onOnboardingDismissed later opens the
                // extended URL. A null action throws here and is caught.
                if ("url".equals(currentLandingScreen.getAction().getType()) && mImageUrl != null) {
                    String url = (String) currentLandingScreen.getAction().getValue();
                    if (url.contains("://open")) {
                        url = url + "&image_url=" + URLEncoder.encode(mImageUrl, "UTF-8");
                        currentLandingScreen.getAction().setValue(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            onboardingView.setOnboarding(currentLandingScreen, this, mImageUrl);
            mRootView.addView(onboardingView);
        }
        // Show is tracked once, with the first dialog's id, not once for each dialog in the chain.
        MarketingDialogAnalytics.trackAction("Action_Show", mMarketingDialog.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_marketing_dialog;
    }
}
