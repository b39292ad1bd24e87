/*
 * Login response with a token, the directions, and route and school lists read from the singular
 * JSON keys path and school.
 */
package com.quavivex.app.bus.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.School;

import java.util.List;

public class LoginResult {
  public String token;
  public DirectionBean direction;
  @JSONField(name = "path")
  public List<Path> paths;
  @JSONField(name = "school")
  public List<School> schools;
}
