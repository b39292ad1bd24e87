/*
 * Holds the integer route directions for morning and afternoon.
 */
package com.quavivex.app.bus.data.bean;

public class DirectionBean
{
    // 上午和下午对应的路线方向
    public int am;
    public int pm;
}
