/*
 * Base activity for the game on Cocos2dxActivity: subclasses supply the publish channel,
 * changeAccount restarts by recreating the activity, and finishGame finishes it.
 */
package org.hcg.stac.empire.common.activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.hcg.stac.empire.publish.IPublishChannel;

public abstract class CommonActivity extends Cocos2dxActivity {

    public abstract IPublishChannel getPublishImpl();

    /**
     * 切换账号: 重新创建游戏, 重新初始化sdk并登录
     */
    public void changeAccount() {
        recreate();
    }

    /**
     * 退出游戏
     */
    public void finishGame() {
        finish();
    }
}
