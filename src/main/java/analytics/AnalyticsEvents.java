package analytics;

import app.wallpaper.StringIds;

import android.os.Build;

import core.AppContext;

public class AnalyticsEvents {
    /**
     * Log the phone's manufacturer and model
     */
    public static void logPhoneBrand() {
        String manufacturer = Build.MANUFACTURER; // Brand
        String model = Build.MODEL; // Model
        // Sent as a single value joined by one space, e.g. manufacturer "Google" and model "Pixel
        // 7" give "Google Pixel 7".
        AnalyticsLogger.logEventWithValue(
                "Phone_Brand",
                manufacturer + " " + model // Both parts combined
        );
    }

    /**
     * Log that the app was opened, including the app ID
     */
    public static void logAppOpenedAll() {
        // Logged on every open, unlike logAppOpenedFirst, so this count includes first opens.
        AnalyticsLogger.logEventWithValue("AppOpened_All", AppContext.getAppId());
    }

    /**
     * Log the first app open with the app ID, followed by the account download and phone brand events
     */
    public static void logAppOpenedFirst() {
        // Order matters only for event sequence: the first-open event is recorded before the
        // account download and phone brand events it triggers.
        AnalyticsLogger.logEventWithValue("AppOpened_First", AppContext.getAppId());
        // Account download and phone brand are logged only from here, so they fire once per first
        // open rather than on every launch.
        logAccountDownload();
        logPhoneBrand();
    }

    /**
     * Log a category click on the customize screen
     */
    public static void logCustomizeCategoryClick() {
        AnalyticsLogger.logEvent("Customize_Category_Click");
    }

    /**
     * Log an item click on the customize screen, with the item name as value
     */
    public static void logCustomizeItemClick(String itemName) {
        // itemName goes straight into the bundle with no null or empty check.
        AnalyticsLogger.logEventWithValue(
                "Customize_Item_Click",
                itemName
        );
    }

    /**
     * Log a click on the camera item on the customize screen
     */
    public static void logCustomizeItemClickCamera() {
        AnalyticsLogger.logEvent("Customize_Item_Click_Camera");
    }

    /**
     * Log the account download event, with a string resource as value
     */
    public static void logAccountDownload() {
        AnalyticsLogger.logEventWithValue(
                "Account_Download",
                AppContext.get().getString(StringIds.accountDownload)
        );
    }

    /**
     * Log a back press on the S-OPEN control
     */
    public static void logControlSOpenBackPressed() {
        AnalyticsLogger.logEvent("Control_SOpen_BackPressed");
    }

    /**
     * Log the customize action on the S-OPEN control
     */
    public static void logControlSOpenCustomize() {
        AnalyticsLogger.logEvent("Control_SOpen_Customize");
    }

    /**
     * Log a back press on the S-OPTIONS control
     */
    public static void logControlSOptionsBackPressed() {
        AnalyticsLogger.logEvent("Control_SOptions_BackPressed");
    }

    /**
     * Log a rating, both as a per-value event and as the overall rate event
     */
    public static void logControlRate(int value) {
        // One event name per rating value, e.g. value 4 logs "Control_Rate_4"; the value is not
        // range-checked, so 0 or -1 produce "Control_Rate_0" and "Control_Rate_-1".
        AnalyticsLogger.logEvent("Control_Rate_" + value);
        // Logged for every rating regardless of value, so its count equals the sum of all
        // per-value events.
        AnalyticsLogger.logEvent("Control_Rate_All");
    }

    /**
     * Log the "dgasoratebad_show" event
     */
    public static void logDgaSoRateBadShow() {
        // Event names here are lowercase without separators, unlike the Control_ and GDPREU_
        // names; they must match exactly wherever they are queried.
        AnalyticsLogger.logEvent("dgasoratebad_show");
    }

    /**
     * Log the "dgasorategood_show" event
     */
    public static void logDgaSoRateGoodShow() {
        AnalyticsLogger.logEvent("dgasorategood_show");
    }

    /**
     * Log the "dgasorategood_store4" event
     */
    public static void logDgaSoRateGoodStore4() {
        AnalyticsLogger.logEvent("dgasorategood_store4");
    }

    /**
     * Log the "dgasorategood_store5" event
     */
    public static void logDgaSoRateGoodStore5() {
        AnalyticsLogger.logEvent("dgasorategood_store5");
    }

    /**
     * Log the "dgasorategood_storebug" event
     */
    public static void logDgaSoRateGoodStoreBug() {
        AnalyticsLogger.logEvent("dgasorategood_storebug");
    }

    /**
     * Log that a rate dialog was shown
     */
    public static void logDgaSoRateShow() {
        AnalyticsLogger.logEvent("dgasorate_show");
    }

    /**
     * Log a 1 star selection in the rate dialog
     */
    public static void logDgaSoRateStar1() {
        // The five star methods each log a fixed name, separate from logControlRate's numbered
        // names; the two sets are counted independently.
        AnalyticsLogger.logEvent("dgasorate_star1");
    }

    /**
     * Log a 2 star selection in the rate dialog
     */
    public static void logDgaSoRateStar2() {
        AnalyticsLogger.logEvent("dgasorate_star2");
    }

    /**
     * Log a 3 star selection in the rate dialog
     */
    public static void logDgaSoRateStar3() {
        AnalyticsLogger.logEvent("dgasorate_star3");
    }

    /**
     * Log a 4 star selection in the rate dialog
     */
    public static void logDgaSoRateStar4() {
        AnalyticsLogger.logEvent("dgasorate_star4");
    }

    /**
     * Log a 5 star selection in the rate dialog
     */
    public static void logDgaSoRateStar5() {
        AnalyticsLogger.logEvent("dgasorate_star5");
    }

    /**
     * Log a "no" response in the detailed GDPR EU dialog
     */
    public static void logGdprEuResponseNoDetail() {
        // The detail and short dialog responses use distinct names so the two dialogs can be told
        // apart in reports.
        AnalyticsLogger.logEvent("GDPREU_ResponseNoDetail");
    }

    /**
     * Log a "yes" response in the detailed GDPR EU dialog
     */
    public static void logGdprEuResponseYesDetail() {
        AnalyticsLogger.logEvent("GDPREU_ResponseYesDetail");
    }

    /**
     * Log an error while opening the GDPR EU settings
     */
    public static void logGdprEuErrorOpenSettings() {
        AnalyticsLogger.logEvent("GDPREU_ErrorOpenSettings");
    }

    /**
     * Log that more GDPR EU details were opened from the short dialog
     */
    public static void logGdprEuMoreDetailsFromShort() {
        AnalyticsLogger.logEvent("GDPREU_MoreDetailsFromShort");
    }

    /**
     * Log that more GDPR EU details were opened from the options
     */
    public static void logGdprEuMoreDetailsFromOptions() {
        AnalyticsLogger.logEvent("GDPREU_MoreDetailsFromOptions");
    }

    /**
     * Log that the short GDPR EU dialog was opened
     */
    public static void logGdprEuOpenShort() {
        AnalyticsLogger.logEvent("GDPREU_OpenShort");
    }

    /**
     * Log a back press on the short GDPR EU dialog
     */
    public static void logGdprEuShortDialogBackPressed() {
        AnalyticsLogger.logEvent("GDPREU_ShortDialogBackPressed");
    }

    /**
     * Log that the short GDPR EU dialog finished
     */
    public static void logGdprEuShortDialogFinished() {
        AnalyticsLogger.logEvent("GDPREU_ShortDialogFinished");
    }

    /**
     * Log a "no" response in the short GDPR EU dialog
     */
    public static void logGdprEuResponseNoShort() {
        AnalyticsLogger.logEvent("GDPREU_ResponseNoShort");
    }

    /**
     * Log a "yes" response in the short GDPR EU dialog
     */
    public static void logGdprEuResponseYesShort() {
        AnalyticsLogger.logEvent("GDPREU_ResponseYesShort");
    }
}
