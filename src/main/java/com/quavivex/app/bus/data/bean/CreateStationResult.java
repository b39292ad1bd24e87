/*
 * Maps the response's station object onto a CreateStation; toString nests the station's own
 * toString.
 */
package com.quavivex.app.bus.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * {@link CreateStation} 的包装类
 */
public class CreateStationResult {
  @JSONField(name = "station")
  public CreateStation station;

  @Override public String toString() {
    return "CreateStationResult{" + "station=" + station + '}';
  }
}
