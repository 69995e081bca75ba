/*
 * Holds one schedule entry's position, "H:M" start and stop times, and title, with zero and
 * empty-string defaults.
 */
package com.common.data.schedule;

public final class ScheduleEvent {
  /**
   * ScheduleAdapter compares this against its currentPosition; the field is separate from the
   * event's index in the list.
   */
  private int position = 0;
  private String startTime = "";
  private String stopTime = "";
  private String title = "";

  public final int getPosition() {
    return this.position;
  }

  public final String getStartTime() {
    return this.startTime;
  }

  public final String getStopTime() {
    return this.stopTime;
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setPosition(int position) {
    this.position = position;
  }

  public final void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public final void setStopTime(String stopTime) {
    this.stopTime = stopTime;
  }

  public final void setTitle(String title) {
    this.title = title;
  }
}
