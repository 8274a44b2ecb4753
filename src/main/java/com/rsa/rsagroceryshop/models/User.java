/*
 * Holds the signed-in member's number and store id. PrefUtils stores it as Gson JSON, so the field
 * names are the stored keys and renaming one loses saved values.
 */
package com.rsa.rsagroceryshop.models;

/**
 * The signed-in member, stored by PrefUtils.setUser.
 */
public class User {
    private String memberNumber;
    private String clientStoreId;

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getClientStoreId() {
        return clientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }
}
