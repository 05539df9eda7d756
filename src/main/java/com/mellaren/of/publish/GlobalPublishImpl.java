/*
 * An empty implementation of IPublishChannel that adds no behaviour of its own.
 */
package com.mellaren.of.publish;

import org.hcg.stac.empire.publish.IPublishChannel;

public class GlobalPublishImpl implements IPublishChannel {
}
