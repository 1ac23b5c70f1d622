/*
 * Revenue history page: totals and the first and last timestamps are kept as strings. The detail
 * list holds Bean entries whose amounts are also strings; only data_type is numeric.
 */
package com.renlabex.cms.net.model.uc;

import java.util.List;

public class RevenueEntity {

    public List<Bean> detail;
    public String last_timestamp;
    public String sum_cash;
    public String sum_ad_cash;
    public String sum_coins;
    public String first_timestamp;

    public class Bean {
        public String type;
        public int data_type;
        public String id; //对应的信息id
        public String type_name; //对应的名称
        public String time;
        public String coins;
        public String cash;
    }
}
