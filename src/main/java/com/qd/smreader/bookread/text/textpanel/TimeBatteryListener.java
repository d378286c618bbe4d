/*
 * Callbacks for clock changes and for the battery level given as level divided by scale.
 */
package com.qd.smreader.bookread.text.textpanel;

public interface TimeBatteryListener {

  void onTimeTick();

  void onBatteryChanged(float ratio);
}
