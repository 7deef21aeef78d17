package com.quarera.pixel.analytics.referrer;

/**
 * The attribution worked out from an install referrer, reported to the backend the way Adjust's
 * attribution is (see ReferrerAnalysisManager.sendReport).
 */
public class ReferrerAnalysisReport {
    private String adgroup;
    private String campaign;
    private String clickLabel;
    private String creative;
    private String network;
    private String trackerName;
    private String trackerToken;

    public String getAdgroup() { return adgroup; }
    public void setAdgroup(String adgroup) { this.adgroup = adgroup; }
    public String getCampaign() { return campaign; }
    public void setCampaign(String campaign) { this.campaign = campaign; }
    public String getClickLabel() { return clickLabel; }
    public void setClickLabel(String clickLabel) { this.clickLabel = clickLabel; }
    public String getCreative() { return creative; }
    public void setCreative(String creative) { this.creative = creative; }
    public String getNetwork() { return network; }
    public void setNetwork(String network) { this.network = network; }
    public String getTrackerName() { return trackerName; }
    public void setTrackerName(String trackerName) { this.trackerName = trackerName; }
    public String getTrackerToken() { return trackerToken; }
    public void setTrackerToken(String trackerToken) { this.trackerToken = trackerToken; }
}
