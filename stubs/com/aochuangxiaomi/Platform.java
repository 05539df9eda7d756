/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi;

import com.aochuangxiaomi.notifier.ExitNotifier;
import com.aochuangxiaomi.notifier.InitNotifier;
import com.aochuangxiaomi.notifier.LoginNotifier;
import com.aochuangxiaomi.notifier.LogoutNotifier;
import com.aochuangxiaomi.notifier.PayNotifier;
import com.aochuangxiaomi.notifier.SwitchAccountNotifier;

/** Keeps the game's notifiers; a run calls them to play what the SDK's own screens answer. */
public class Platform {
    private static final Platform INSTANCE = new Platform();

    public static Platform getInstance() { return INSTANCE; }

    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;
    /** Whether the SDK shows an exit dialog of its own. */
    public boolean showExitDialog = false;

    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }
    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }
    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }
    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }
    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }

    public boolean isShowExitDialog() { return showExitDialog; }
}
