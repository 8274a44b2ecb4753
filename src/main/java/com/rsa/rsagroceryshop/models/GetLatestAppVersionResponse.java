/*
 * Adds the store's offered Android app version to the common error block, read through
 * getMobileAppVersion and then getAndroidappversion.
 */
package com.rsa.rsagroceryshop.models;

/**
 * The latest app version that the store offers.
 */
public class GetLatestAppVersionResponse extends CommonResponse {
    private AppVersion MobileAppVersion;

    public AppVersion getMobileAppVersion() {
        return MobileAppVersion;
    }

    public static class AppVersion {
        private String androidappversion;

        public String getAndroidappversion() {
            return androidappversion;
        }
    }
}
