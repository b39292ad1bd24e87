/*
 * Bus query result with a message ID and a list of children; BusBaseActivity shows one item in a
 * contact dialog.
 */
package com.quavivex.app.bus.bean;

import java.util.List;

/**
 * 查询班车结果
 */
public class QueryBusResult {

    public int message_id;
    public List<QueryBusDataItem> baby_list;

    public static class QueryBusDataItem {

        public long baby_id;
        public String bus_id;
        public String phone;
        public String plate_number;
        public String real_name;

    }

}
