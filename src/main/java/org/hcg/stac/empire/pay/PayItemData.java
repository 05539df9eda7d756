/*
 * Immutable record of one purchasable item together with the game server's host and port. The
 * constructor sets every field once, and the getters hand the values back unchanged. Only
 * getNotifyurl derives anything: it fills a caller-given URL template with the server address, so
 * a caller building a payment callback needs no separate access to host or port.
 */
package org.hcg.stac.empire.pay;

import java.util.Locale;

/**
 * 游戏的购买项, 价格为美元
 */
public class PayItemData {

    private final String simpleOrderId;
    private final String exchangeId;
    private final String description;
    private final int gold;
    private final double price;
    private final String redPackageInfo;
    private final String serverHost;
    private final int serverPort;

    public PayItemData(String simpleOrderId, String exchangeId, String description, int gold, double price,
                       String redPackageInfo, String serverHost, int serverPort) {
        this.simpleOrderId = simpleOrderId;
        this.exchangeId = exchangeId;
        this.description = description;
        this.gold = gold;
        this.price = price;
        this.redPackageInfo = redPackageInfo;
        this.serverHost = serverHost;
        this.serverPort = serverPort;
    }

    public String getSimpleOrderId() {
        return simpleOrderId;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public String getDescription() {
        return description;
    }

    public int getGold() {
        return gold;
    }

    public double getPrice() {
        return price;
    }

    public String getRedPackageInfo() {
        return redPackageInfo;
    }

    /**
     * @param format 回调地址, 其中 %s 为游戏服务器地址, %d 为端口
     */
    public String getNotifyurl(String format) {
        return String.format(Locale.US, format, serverHost, serverPort);
    }
}
