/*
 * Holds the created station's id, which stays -1 when the response gives none.
 */
package com.quavivex.app.bus.data.bean;

/**
 * 创建站点的响应
 */
public class CreateStation {
  public long id = -1;

  @Override public String toString() {
    return "CreateStation{" + "id=" + id + '}';
  }
}
