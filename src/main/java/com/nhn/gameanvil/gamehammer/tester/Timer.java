/*
 * Holds one scheduled callback for a connection. Its target time is the connection's current time
 * plus a delay, rounded up to the configured timer unit, and timers order by that time. When the
 * timer is due, onTime passes it to its connection. run executes the callback and reports the
 * timer's name to the scenario actor, and reset pushes the target forward so the callback can run
 * again.
 */
package com.nhn.gameanvil.gamehammer.tester;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvil.gamehammer.config.ConfigLoader;
import com.nhn.gameanvilcore.gamehammer.tester.TimerScheduler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 커넥션에 등록되어 지정된 시간에 runnable을 실행하는 타이머.
 */
public final class Timer implements Comparable<Timer> {

    private static final Logger logger = LoggerFactory.getLogger(TimerScheduler.class);

    private Connection connection;
    private Runnable runnable;
    private long delay;
    private long targetTime;
    private String name;

    /**
     * 타이머 타겟의 타임을 계산한다.
     * 타이머 타겟의 타임에 나머지 시간이 존재할 경우,
     * 타이머 스케줄러의 시간 단위에 맞춰서 타이머 타겟의 타임을 갱신한다.
     */
    private void calculateTargetTime() {
        // Rounds up to a multiple of the unit: with a 10 ms unit, 1003 becomes 1010, while 1000
        // stays as it is.
        long remains = targetTime % ConfigLoader.getInstance().getTesterConfig().getTimerTimeUnitMillis();
        if (remains > 0) {
            targetTime += ConfigLoader.getInstance().getTesterConfig().getTimerTimeUnitMillis() - remains;
        }
    }

    Timer(Connection connection, Runnable runnable, long delay) {
        this(connection, runnable, delay, null);
    }

    Timer(Connection connection, Runnable runnable, long delay, String name) {
        this.connection = connection;
        this.runnable = runnable;
        // delay keeps the relative value for reset(), while targetTime becomes absolute: a current
        // time of 1000 plus 25 gives 1025, which rounds to 1030 with a 10 ms unit.
        this.delay = delay;
        this.targetTime = connection.getCurrTime() + delay;
        this.name = name;
        calculateTargetTime();
    }

    /**
     * 해당 타이머 타겟의 타임을 반환한다.
     *
     * @return 해당 타이머 타겟의 타임
     */
    public long getTargetTime() {
        return targetTime;
    }

    /**
     * 해당 타이머의 딜레이 시간을 반환한다.
     *
     * @return 해당 타이머의 딜레이 시간
     */
    public long getDelay() {
        return delay;
    }

    @DoNotCall("This method cannot be called directly.")
    public void onTime() {
        connection.fireEvent(this);
    }

    /**
     * 해당 타이머에 저장된 runnable을 실행한다.
     */
    @DoNotCall("This method cannot be called directly.")
    public void run() {
        // Any exception from the callback or from consumeResult is logged with the connection uuid
        // and swallowed, so it never reaches the thread that ran the timer.
        try {
            runnable.run();

            if (connection.getScenarioActor() != null) {
                // name is null when the three-argument constructor was used.
                connection.getScenarioActor().consumeResult(name);
            }
        } catch (Exception e) {
            logger.error("Timer::run() - uuid: {}", connection.getUuid(), e);
        }
    }

    /**
     * 해당 타이머의 타겟 타임을 재설정한다.
     * 해당 타이머에 다시 runnable을 실행하도록 만들기 위해 사용한다.
     */
    @DoNotCall("This method cannot be called directly.")
    public void reset() {
        reset(delay);
    }

    /**
     * 해당 타이머의 타겟 타임을 주어진 딜레이만큼 늘린다.
     *
     * @param delay 더할 딜레이 시간
     */
    @DoNotCall("This method cannot be called directly.")
    public void reset(long delay) {
        // Adds to the previous target, not to the current time: 1030 plus 25 is 1055, which rounds
        // to 1060.
        this.targetTime += delay;
        calculateTargetTime();
    }

    @Override
    public int compareTo(Timer that) {
        // The earliest target time sorts first, and equal times compare as 0.
        return Long.compare(this.targetTime, that.targetTime);
    }
}
