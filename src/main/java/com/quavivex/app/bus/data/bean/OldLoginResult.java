/*
 * Has the same fields as LoginResult but no JSONField names, so the lists bind from the keys paths
 * and schools.
 */
package com.quavivex.app.bus.data.bean;

import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.School;

import java.util.List;

public class OldLoginResult
{
    public String token;
    public DirectionBean direction;
    public List<Path> paths;
    public List<School> schools;
}
