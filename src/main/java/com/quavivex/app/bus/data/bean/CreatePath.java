/*
 * Carries the id of a newly created route.
 */
package com.quavivex.app.bus.data.bean;

/**
 * 创建路线的返回数据包装类
 */
public class CreatePath {
  public int id;
}
