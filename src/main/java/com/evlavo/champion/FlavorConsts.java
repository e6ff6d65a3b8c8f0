package com.evlavo.champion;

/**
 * Values that differ between the brands built from this code.
 */
public class FlavorConsts {

    /**
     * The brand codes the champion server knows this app by, tried in this order.
     */
    public static final String[] MUTAGS = {"S", "SP"};

    public static final String CHAMPION_SKODA_EULA_URL = "https://cms.vendor.example/cms/api.php?action=getLastEula&type=1&brandID=" + Constant.BRAND + "&isJson=true";
    public static final String CHAMPION_REPORTS_URL = "https://champion.vendor.example/app/reports.html";
    public static final String CHAMPION_RECOMMENDATIONS_URL = "https://champion.vendor.example/app/recommendations.html";
}
