/*
 * Runs a loop that fires timers in batches at rounded-up times. setTimer rounds a timer's target
 * time up to the configured unit and adds the timer to the TimerGroup for that time in a sorted
 * map. run calls onTick about once per millisecond, and onTick removes and fires every group whose
 * time has passed. setTimer and onTick share the object's lock, and stop ends the loop after the
 * current pass.
 */
package com.nhn.gameanvilcore.gamehammer.tester;

import com.nhn.gameanvil.gamehammer.config.ConfigLoader;
import com.nhn.gameanvil.gamehammer.tester.Timer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimerScheduler implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(TimerScheduler.class);

    private int id;
    private long currTime;

    private volatile boolean run;

    public TimerScheduler(int id) {
        this.id = id;
        this.currTime = System.currentTimeMillis();
    }

    /**
     * Stamps currTime before the loop. An exception from onTick is logged and the loop goes on,
     * and a liveness line is logged whenever more than a minute has passed since the last one.
     */
    @Override
    public void run() {
        this.run = true;
        this.currTime = System.currentTimeMillis();

        long prevLogTime = currTime;
        while(run) {
            boolean canSleep = true;
            try {
                canSleep = onTick();
            } catch(Exception e) {
                logger.error("TimerScheduler({}) loop throw exception : ", id, e);
            }

            currTime = System.currentTimeMillis();

            // logging per minute
            if (currTime - prevLogTime > 60_000) {
                logger.info("TimerScheduler({}) is working... ({})", id, currTime);
                prevLogTime = currTime;
            }

            sleep(canSleep);
        }
    }

    public void stop() {
        this.run = false;
    }

    // setTimer waits while a due group is taken and fired, so no timer joins a group already fired
    private synchronized boolean onTick() {
        this.currTime = System.currentTimeMillis();

        Map.Entry<Long, TimerGroup> entry;
        while ((entry = schedules.firstEntry()) != null && entry.getKey() <= currTime) {
            schedules.remove(entry.getKey());
            entry.getValue().onTime();
        }

        return true;
    }

    /**
     * onTick always returns true, so the loop pauses 1 ms on every pass; an interrupt is printed
     * and the loop continues.
     */
    private void sleep(boolean canSleep) {
        if (canSleep) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 우선은 milli second 단위로 sleep 한다!
        }
    }

    // 타이머 요구 개수는 딱 한번만. 만료되면 큰 의미가 없다.
    static class TimerGroup implements Comparable<TimerGroup> {
        long targetTime;
        Set<Timer> timerList = ConcurrentHashMap.newKeySet();

        TimerGroup(long targetTime) {
            this.targetTime = targetTime;
        }

        // 이미 동일한 시간대에 추가된 경우, 해당 타이머는 무시함
        boolean addTimer(Timer timer) {
            boolean result = this.timerList.add(timer);
            if (!result) {
                logger.warn("addTimer fail - {}, {}", targetTime - timer.getTargetTime(), timer.hashCode());
            }
            return result;
        }

        boolean removeTimer(Timer timer) {
            return this.timerList.remove(timer);
        }

        /**
         * Fires each timer in the group, then empties the set.
         */
        void onTime() {
            for (Timer timer : this.timerList) {
                timer.onTime();
            }
            this.timerList.clear();
        }

        @Override
        public int compareTo(TimerGroup other) {
            return Long.compare(this.targetTime, other.targetTime);
        }
    }

    private ConcurrentSkipListMap<Long, TimerGroup> schedules = new ConcurrentSkipListMap<>();

    /**
     * Rounds up to the next multiple of the configured unit: with a unit of 100, 1,234 becomes
     * 1,300 and 1,300 stays.
     */
    private long calculateTargetTime(long targetTime) {
        long remains = targetTime % ConfigLoader.getInstance().getTesterConfig().getTimerTimeUnitMillis();
        if (remains > 0) {
            targetTime += ConfigLoader.getInstance().getTesterConfig().getTimerTimeUnitMillis() - remains;
        }
        return targetTime;
    }

    /**
     * Timers whose rounded times match share one group; adding a timer already in that group
     * returns false.
     */
    public synchronized boolean setTimer(Timer timer) {
        // sorted map을 이용하여 timer 목록 관리...
        long targetTime = calculateTargetTime(timer.getTargetTime());

        TimerGroup timerGroup = schedules.computeIfAbsent(targetTime, TimerGroup::new);

        return timerGroup.addTimer(timer);
    }

    /**
     * Finds the group with the same rounding, so it finds the timer only if its target time has
     * not changed since setTimer; it returns false once the group has fired and been removed.
     */
    public boolean removeTimer(Timer timer) {
        long targetTime = calculateTargetTime(timer.getTargetTime());

        TimerGroup timerGroup = schedules.get(targetTime);
        if (timerGroup == null)
            return false;

        return timerGroup.removeTimer(timer);
    }

    public long getCurrTime() {
        return currTime;
    }
}
