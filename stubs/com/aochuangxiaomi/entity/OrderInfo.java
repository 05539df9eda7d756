/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi.entity;

import java.util.TreeMap;

/** An order sent to the SDK's billing; the stand-in keeps what it is given and prints it. */
public class OrderInfo {
    private final TreeMap<String, Object> values = new TreeMap<String, Object>();

    public void setCpOrderID(String value) { values.put("CpOrderID", value); }
    public void setGoodsName(String value) { values.put("GoodsName", value); }
    public void setGoodsDesc(String value) { values.put("GoodsDesc", value); }
    public void setGoodsID(String value) { values.put("GoodsID", value); }
    public void setCount(int value) { values.put("Count", value); }
    public void setCallbackUrl(String value) { values.put("CallbackUrl", value); }
    public void setPrice(double value) { values.put("Price", value); }
    public void setAmount(double value) { values.put("Amount", value); }
    public void setExtrasParams(String value) { values.put("ExtrasParams", value); }

    public String getCpOrderID() { return (String) values.get("CpOrderID"); }

    @Override
    public String toString() { return values.toString(); }
}
