/*
 * ObjectBox entity that holds a card-swiped child and exposes it through IBaby. It is either
 * created empty or filled from a CardBaby plus the Path it was swiped on. Its getters map IBaby
 * calls onto the stored fields.
 */
package com.quavivex.app.bus.database.entity;

import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.bean.IBaby;
import com.quavivex.app.bus.constant.BabyState;

import io.objectbox.annotation.Entity;

@Entity
public class SwipeBaby implements IBaby {

  public long id; // baby_id
  public String name;
  public String className; // 班级
  public String gradleName; // 年级
  public String head;
  public int status;
  public int busType; // 权限
  public String pathName;

  private String aliasName;
  public long pathId;
  public String card;

  public SwipeBaby() {

  }

  /**
   * Sets the status to on-bus. className takes baby.name, and the key id is copied from baby_id.
   */
  public SwipeBaby(CardBaby baby, Path path) {
    this.id = baby.baby_id;
    this.name =  baby.real_name;
    this.head = baby.head;
    this.card = baby.card;
    this.className = baby.name;
    this.pathId = path.id;
    this.pathName = path.name;
    this.status = BabyState.ON_BUS.status;
    this.gradleName = baby.grade_name;
  }

  @Override public long getBabyId() {
    return this.id;
  }

  @Override public String getBabyName() {
    return this.name;
  }

  @Override public String getBabyCard() {
    return this.card;
  }

  @Override public String getClassName() {
    return this.className;
  }

  @Override public String getGradeName() {
    return this.gradleName;
  }

  /**
   * Plain concatenation, so a missing grade or class shows as the text null.
   */
  @Override public String getGradeAndClassName() {
    return getGradeName() + " " + getClassName();
  }

  /**
   * Computed once and then cached. A null name gives 未知, a name of up to two characters is used
   * whole, and a longer one keeps its last two, e.g. "ABCD" gives "CD". Later changes to name are
   * not reflected once a value is cached.
   */
  @Override public String getAliasName() {
    if (this.aliasName == null) {
      if (this.name == null) {
        this.aliasName = "未知";
      } else if (this.name.length() <= 2) {
        this.aliasName = this.name;
      } else {
        this.aliasName = this.name.substring(this.name.length() - 2);
      }
    }
    return this.aliasName;
  }

  @Override public String getBabyHead() {
    return this.head;
  }

  @Override public int getBusType() {
    return this.busType;
  }

  /**
   * Any non-zero busType allows editing.
   */
  @Override public boolean canEdit() {
    return this.busType != 0;
  }

  @Override public StatusInfo getStatusInfo() {
    return null;
  }

  @Override public boolean isLeave() {
    return false;
  }

  @Override public void setLeaved() {
  }

  @Override public void setBusType(int type) {
    this.busType = type;
  }
}
