/*
 * Converts dollar prices into another currency through a fixed table of rates per dollar, which
 * holds only USD and CNY.
 */
package org.hcg.util;

import java.util.HashMap;
import java.util.Map;

public class CommonUtil {

    /** 每美元可换的货币数 */
    private static final Map<String, Double> RATES = new HashMap<String, Double>();

    static {
        RATES.put("USD", 1.0);
        RATES.put("CNY", 7.0);
    }

    /**
     * 美元价格换算成指定货币的金额
     */
    public static double getPaidAmount(String currency, double price) {
        // E.g. CNY at 4.99 gives 4.99 × 7.0, about 34.93, with no rounding. For an unknown
        // currency get returns null, and unboxing it throws NullPointerException.
        return price * RATES.get(currency);
    }
}
