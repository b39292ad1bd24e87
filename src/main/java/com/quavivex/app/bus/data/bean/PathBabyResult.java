/*
 * Extends the base response with the route's babies and classes, read from the JSON keys babys and
 * class.
 */
package com.quavivex.app.bus.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Clazz;
import com.quavivex.http.BaseResponse;

import java.util.List;

public class PathBabyResult extends BaseResponse {
  @JSONField(name = "babys")
  public List<Baby> babyList;
  @JSONField(name = "class")
  public List<Clazz> clazzList;
}
