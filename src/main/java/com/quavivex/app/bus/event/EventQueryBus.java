/*
 * Event carrying a QueryBusResult in a public, reassignable field set at construction.
 */
package com.quavivex.app.bus.event;

import com.quavivex.app.bus.bean.QueryBusResult;

public class EventQueryBus {

    public QueryBusResult mQueryBusResult;

    public EventQueryBus(QueryBusResult queryBusResult) {
        mQueryBusResult = queryBusResult;
    }
}
