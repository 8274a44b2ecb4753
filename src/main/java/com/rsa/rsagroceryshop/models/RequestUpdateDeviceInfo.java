package com.rsa.rsagroceryshop.models;

/**
 * Tells the server the push token and device id of a signed-in user.
 */
public class RequestUpdateDeviceInfo {
    private String UserToken;
    private String DeviceInfo;
    private String DeviceId;

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }

    public void setDeviceInfo(String DeviceInfo) {
        this.DeviceInfo = DeviceInfo;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }
}
