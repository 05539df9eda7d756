/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String s, String s1);
}
