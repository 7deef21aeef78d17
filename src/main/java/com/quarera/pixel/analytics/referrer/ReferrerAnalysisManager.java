/*
 * Classifies a raw install referrer string into one acquisition source and reports it once.
 * attributeInstall is the entry point: it skips the work when a report is already stored (outside
 * debug builds) or when the referrer is null. Otherwise it tries the is* predicates in a fixed
 * order and calls the matching report* method. Most report* methods split the referrer on '&',
 * pull the values they need into a ReferrerAnalysisReport and pass it to sendReport. sendReport
 * posts the fields to the backend on a background thread and stores the referrer under
 * adjust_tracker. That stored value is the shared state that makes attributeInstall skip later
 * calls and that sets isFirstLaunch in reportAttributionViaAdjust.
 */
package com.quarera.pixel.analytics.referrer;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.quarera.common.tool.ToolException;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.analytics.AdjustManager;
import com.quarera.pixel.tools.Config;
import com.quarera.pixel.tools.RPC;
import com.quarera.pixel.tools.SharedPreferencesManager;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;


public class ReferrerAnalysisManager {

    /**
     * Exact match only: any extra parameter, another order or a different case makes this false. A
     * null referrer would throw, which attributeInstall avoids by checking for null first.
     */
    private static boolean isOrganicInstall(String referrer){
        return referrer.equals("utm_source=google-play&utm_medium=organic");
    }

    private static boolean isGoogleAdwordsSearchInstall(String referrer){
        // Plain substring tests, so a key name also matches when it appears inside another key or
        // value. The keyword test is the only thing that separates this from
        // isGoogleUniversalCampaignInstall.
        return referrer.contains("network") && referrer.contains("campaign") && referrer.contains("gclid") && referrer.contains("keyword");
    }

    private static boolean isGoogleOrganicSearchInstall(String referrer){
        return referrer.contains("utm_source=google&utm_medium=organic");
    }

    private static boolean isGoogleUniversalCampaignInstall(String referrer){
        return referrer.contains("network") && referrer.contains("campaign") && referrer.contains("gclid") && !referrer.contains("keyword");
    }

    private static boolean isImpactInstall(String referrer){
        // Prefix check only. reportImpactInstall later takes the whole rest of the string as the
        // click id, including any further '&' parameters.
        return referrer.startsWith("clickid=");
    }

    private static boolean isQuareraInstall(String referrer) {
        return referrer.contains("utm_source=PelreDor");
    }

    /**
     * Reporting the organic install
     **/
    public static void reportOrganicInstall(String referrer) {
        ReferrerAnalysisReport referrerAnalysisReport = new ReferrerAnalysisReport();
        referrerAnalysisReport.setNetwork("Organic");
        referrerAnalysisReport.setTrackerName("Organic");

        sendReport(referrerAnalysisReport, referrer);
    }


    /**
     * Reporting an install coming from an in-house utm campaign
     **/
    public static void reportQuareraInstall(String referrer) {

        // matches() needs the whole segment to fit, so only segments starting with "utm_campaign="
        // count, and a later one overwrites an earlier one. Example:
        // "utm_source=PelreDor&utm_campaign=spring" gives tracker "PelreDor::spring"; with no
        // campaign it is "PelreDor::null".
        String[] segments = referrer.split("&");

        String campaign = null;

        for (String segment : segments) {
            if (segment.matches("utm_campaign=(.*?)")) {
                campaign = segment.replace("utm_campaign=", "");
            }
        }

        ReferrerAnalysisReport referrerAnalysisReport = new ReferrerAnalysisReport();
        referrerAnalysisReport.setNetwork("PelreDor");
        referrerAnalysisReport.setCampaign(campaign);
        referrerAnalysisReport.setTrackerName("PelreDor::" + campaign);

        sendReport(referrerAnalysisReport, referrer);
    }

    /**
     * Reporting the Google AdWords - Search install
     **/
    public static void reportGoogleAdwordsSearchInstall(String referrer) {

        // Each key must start its segment, because matches() needs a full match. A key with no
        // segment stays null and shows up as the text 'null' in the tracker name. Example:
        // 'campaignid=42&creative=7&keyword=shoes' gives campaign 'Search (42)' and tracker
        // 'Google AdWords Search::Search::42::7::shoes'.
        String[] segments = referrer.split("&");

        String campaignId = null;
        String keyword = null;
        String creative = null;

        for (String segment : segments) {
            if (segment.matches("campaignid=(.*?)")) {
                campaignId = segment.replace("campaignid=", "");
            }
            if (segment.matches("creative=(.*?)")) {
                creative = segment.replace("creative=", "");
            }
            if (segment.matches("keyword=(.*?)")) {
                keyword = segment.replace("keyword=", "");
            }
        }

        ReferrerAnalysisReport referrerAnalysisReport = new ReferrerAnalysisReport();
        referrerAnalysisReport.setNetwork("Google AdWords Search");
        referrerAnalysisReport.setCreative(creative);
        referrerAnalysisReport.setCampaign("Search" + " (" + campaignId + ")");
        referrerAnalysisReport.setTrackerName("Google AdWords Search::" + "Search" + "::" + campaignId + "::" + creative + "::" + keyword);

        sendReport(referrerAnalysisReport, referrer);
    }

    /**
     * Reporting the Google Universal App Campaign Install
     **/
    public static void reportGoogleUniversalCampaignInstall(String referrer) {

        String[] segments = referrer.split("&");

        // Defaults to Search, and a network value other than d, g or s leaves the current value
        // unchanged. Example: 'network=s&campaignid=9' gives campaign 'YouTube (9)' and tracker
        // 'Google Universal App Campaigns::YouTube::9'.
        String network = "Search";
        String campaignId = null;

        for (String segment : segments) {
            if (segment.matches("network=(.*?)")) {
                String n = segment.replace("network=", "");
                if (n != null && n.length() > 0 && n.equals("d")) {
                    network = "Display";
                }
                if (n != null && n.length() > 0 && n.equals("g")) {
                    network = "Search";
                }
                if (n != null && n.length() > 0 && n.equals("s")) {
                    network = "YouTube";
                }
            }
            if (segment.matches("campaignid=(.*?)")) {
                campaignId = segment.replace("campaignid=", "");
            }
        }

        ReferrerAnalysisReport referrerAnalysisReport = new ReferrerAnalysisReport();
        referrerAnalysisReport.setNetwork("Google Universal App Campaigns");
        referrerAnalysisReport.setCampaign(network + " (" + campaignId + ")");
        referrerAnalysisReport.setTrackerName("Google Universal App Campaigns::" + network + "::" + campaignId);

        sendReport(referrerAnalysisReport, referrer);
    }

    /**
     * Reporting the Google Organic Search Install
     **/
    public static void reportGoogleOrganicSearchInstall(String referrer) {

        String[] segments = referrer.split("&");

        // Only the last utm_term segment is kept. Without one, the campaign is null and the
        // tracker name ends in '::null'.
        String utm_term = null;

        for (String segment : segments) {
            if (segment.matches("utm_term=(.*?)")) {
                utm_term = segment.replace("utm_term=", "");
            }
        }

        ReferrerAnalysisReport referrerAnalysisReport = new ReferrerAnalysisReport();
        referrerAnalysisReport.setNetwork("Google Organic Search");
        referrerAnalysisReport.setCampaign(utm_term);
        referrerAnalysisReport.setTrackerName("Google Organic Search" + "::" + utm_term);

        sendReport(referrerAnalysisReport, referrer);
    }

    /**
     * Reporting the Impact Install
     **/
    public static void reportImpactInstall(String referrer) {

        // Removes every 'clickid=' occurrence, so 'clickid=abc' gives campaign 'abc'. No tracker
        // name is set for this source.
        String clickId = referrer.replace("clickid=", "");

        ReferrerAnalysisReport referrerAnalysisReport = new ReferrerAnalysisReport();
        referrerAnalysisReport.setNetwork("Impact");
        referrerAnalysisReport.setCampaign(clickId);
        sendReport(referrerAnalysisReport, referrer);
    }


    /**
     * Report fallback via Adjust
     **/
    protected static void reportAttributionViaAdjust(String referrer) {

        // Debug builds always pass true. Otherwise the flag is true only until sendReport has
        // stored an adjust_tracker value.
        boolean isFirstLaunch = Config.isDebug() || SharedPreferencesManager.getStringProperty("adjust_tracker") == null;

        // The cast requires the app context to be an Application; any other type throws
        // ClassCastException.
        AdjustManager.initAdjust((Application) Quarera.getAppContext(), isFirstLaunch, referrer);
    }


    public static void attributeInstall(String referrer) {
        // Any stored adjust_tracker value, as written by sendReport, marks the install as
        // reported.
        boolean hasBeenAlreadySent =
                SharedPreferencesManager.getStringProperty("adjust_tracker") != null;

        // In debug builds the stored flag is ignored and attribution runs again on each call. A
        // null referrer is only logged here and does not reach the fallback.
        if ((hasBeenAlreadySent && !Config.isDebug()) || referrer == null) {
            if (referrer == null) {
                ReferrerAnalytics.Companion.trackNullReferrer();
            }
        } else {

            // First match wins, so the order of checks decides the network; a PelreDor referrer
            // that also carries gclid is still reported as PelreDor. Any exception is logged and
            // sent to Crashlytics, not rethrown.
            try {

                // Organic
                if (ReferrerAnalysisManager.isOrganicInstall(referrer)) {
                    reportOrganicInstall(referrer);

                } else if (ReferrerAnalysisManager.isQuareraInstall(referrer)) {
                    reportQuareraInstall(referrer);


                } else if (ReferrerAnalysisManager.isGoogleUniversalCampaignInstall(referrer)) {
                    reportGoogleUniversalCampaignInstall(referrer);


                } else if (ReferrerAnalysisManager.isGoogleAdwordsSearchInstall(referrer)) {
                    reportGoogleAdwordsSearchInstall(referrer);
                } else if (ReferrerAnalysisManager.isGoogleOrganicSearchInstall(referrer)) {
                    reportGoogleOrganicSearchInstall(referrer);
                } else if (ReferrerAnalysisManager.isImpactInstall(referrer)) {
                    reportImpactInstall(referrer);

                    // Strips the prefix the same way reportImpactInstall does. The resulting click
                    // id is also posted on the default EventBus as an ImpactReferrer for any
                    // subscribers.
                    String impactReferrer = referrer.replace("clickid=", "");
                    EventBus.getDefault().post(new ImpactReferrer(impactReferrer));

                } else {
                    // Unrecognised referrers go to reportAttributionViaAdjust, which does not go
                    // through sendReport, so this path does not write adjust_tracker here.
                    reportAttributionViaAdjust(referrer);
                }

            } catch (Exception e) {
                Timber.d(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }


    /**
     * Sends the report to the backend in the background and remembers the referrer as already reported.
     **/
    private static void sendReport(final ReferrerAnalysisReport report, final String referrer) {

        // Runs off the caller's thread. A failing RPC is logged and sent to Crashlytics, and
        // nothing is retried.
        Runnable myRunnable = new Runnable() {

            public void run() {
                try {

                    Map<String, String> params = new HashMap<>();
                    // Report fields that were never set go into the map as null values, which
                    // HashMap accepts.
                    params.put("adgroup", report.getAdgroup());
                    params.put("campaign", report.getCampaign());
                    params.put("clickLabel", report.getClickLabel());
                    params.put("creative", report.getCreative());
                    params.put("network", report.getNetwork());
                    params.put("trackerName", report.getTrackerName());
                    params.put("trackerToken", report.getTrackerToken());
                    params.put("referrer", referrer);

                    RPC.getRpcService().reportAdjustTracking(params);

                } catch (Exception e) {
                    Timber.e(ToolException.stack2string(e));
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(myRunnable);
        // Written right after the task is scheduled, before the RPC has run or succeeded. A failed
        // send therefore still counts as reported, and attributeInstall skips later calls outside
        // debug builds.
        SharedPreferencesManager.setStringProperty("adjust_tracker", referrer);
    }
}
