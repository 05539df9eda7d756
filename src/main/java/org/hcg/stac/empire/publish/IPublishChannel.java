package org.hcg.stac.empire.publish;

/**
 * 游戏的发行渠道
 */
public interface IPublishChannel {
}
