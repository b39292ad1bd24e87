/*
 * Holds the name and phone number of a driver or teacher.
 */
package com.quavivex.app.bus.data.bean;

/**
 * 司机和老师信息
 */
public class BusContact {
  public String name;
  public String phone;
}
