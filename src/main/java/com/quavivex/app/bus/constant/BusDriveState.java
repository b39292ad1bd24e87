/*
 * Names a bus's drive state relative to school, with UNKNOWN as the remaining value.
 */
package com.quavivex.app.bus.constant;

public enum BusDriveState {
  UNKNOWN,
  DRIVE_INTO_SCHOOL,
  DRIVE_OUT_OF_SCHOOL
}
