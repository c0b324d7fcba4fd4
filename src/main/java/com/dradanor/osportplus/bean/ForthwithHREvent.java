package com.dradanor.osportplus.bean;

/**
 * Event carrying a heart-rate value and the time it was last updated, the time held as text. The
 * fields are public as well as having getters and setters. toString labels the pair as a real-time
 * heart-rate refresh.
 */
public class ForthwithHREvent {
   public int heartRate;
   public String lastTime;

    public ForthwithHREvent() {
    }

    public ForthwithHREvent(int heartRate, String lastTime) {
        this.heartRate = heartRate;
        this.lastTime = lastTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public String toString() {
        return "刷新实时心率{" +
                "   heartRate=" + heartRate +
                ", lastTime='" + lastTime + '\'' +
                '}';
    }
}
