/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi;

public interface BaseCallBack {
    void onSuccess(Object... obj);
    void onFailed(Object... args);
}
