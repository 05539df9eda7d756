/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi.notifier;

public interface PayNotifier {
    void onSuccess(String s, String s1, String s2);
    void onCancel(String s);
    void onFailed(String s, String s1, String s2);
}
