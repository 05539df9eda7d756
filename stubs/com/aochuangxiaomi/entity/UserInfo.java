/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi.entity;

/** A signed-in account. */
public class UserInfo {
    private final String uid;
    private final String platformUid;
    private final String token;

    public UserInfo(String uid, String platformUid, String token) {
        this.uid = uid;
        this.platformUid = platformUid;
        this.token = token;
    }

    public String getUID() { return uid; }
    public String getPlatformUid() { return platformUid; }
    public String getToken() { return token; }
}
