/*
 * Wraps the created route found under the response's path key.
 */
package com.quavivex.app.bus.data.bean;

/**
 * 用于包装路线数据
 */
public class CreatePathResult {
  public CreatePath path;
}
