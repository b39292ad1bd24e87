/*
 * Plain pair of an integer type and a name.
 */
package com.quavivex.app.bus.bean;

/**
 * 发送对象实体。
 */
public class SendTarget {
    public int type;
    public String name;
}
