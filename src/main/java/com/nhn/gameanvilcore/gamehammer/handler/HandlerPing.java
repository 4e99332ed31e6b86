/*
 * Keeps one connection sending periodic Ping messages on a repeating timer. The timer can be
 * started, stopped, paused and resumed. startSendPing sends one ping at once and arms the timer.
 * onPingTime re-arms that same timer object each time it fires. Pausing removes the timer from the
 * connection, and resuming registers it again. A null timer field means pinging is off, and every
 * method checks that field first.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Timer;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.concurrent.TimeUnit;

public class HandlerPing {

    Connection connection;
    /**
     * One empty Ping message built once and shared by all instances, since it carries no fields.
     */
    static Base.Ping pingPacket = Base.Ping.newBuilder().build();
    long lastPingSendTime = 0;
    long pausedTime = 0;
    long pingInterval;
    Timer ping = null;
    boolean isSendPingPaused = false;

    public HandlerPing(Connection connection) {
        this.connection = connection;
        // Config seconds become milliseconds, so a value of 30 gives 30000. A value of 0 turns
        // pinging off.
        this.pingInterval = TimeUnit.SECONDS.toMillis(connection.getConfig().getPingIntervalSeconds());
    }

    public void startSendPing() {
        // A second start while the timer is active does nothing, so no duplicate timers are
        // created.
        if (ping != null) {
            return;
        }

        if (pingInterval == 0) {
            return;
        }

        // The first ping goes out immediately, and later ones wait for the timer.
        sendPing();

        ping = connection.setTimer(this::onPingTime, pingInterval);
    }

    /**
     * Besides cancelling the timer, this clears the pause state, so a later start begins unpaused.
     */
    public void stopSendPing() {
        if (ping != null) {
            connection.removeTimer(ping);
            ping = null;
            pausedTime =0;
            isSendPingPaused = false;
        }
    }

    void sendPing() {
        // Pings are dropped silently while the connection is not authenticated, and the timer
        // keeps running.
        if (connection.isAuthenticated()) {
            connection.send(pingPacket);
        }
    }

    String onPingTime() {
        // Guards against a fire after stopSendPing has already cleared the timer.
        if (ping != null) {
            sendPing();
            lastPingSendTime = connection.getCurrTime();
            // The timer is reset and registered again on each fire, which is what makes it repeat.
            ping.reset();
            connection.setTimer(ping);
        }
        // The return value carries nothing; null is always returned.
        return null;
    }

    public boolean isSendPingPaused() {
        return isSendPingPaused;
    }

    public void setSendPingPaused(boolean isPaused) {
        // ping 사용 안할 때 pause 기능 사용 방지
        if (ping == null) {
            return;
        }
        // 현재 상태와 같을때는 이벤트 생성 금지
        if (isSendPingPaused == isPaused) {
            return;
        }
        isSendPingPaused = isPaused;
        // Paused 상태에서 해제 되었을때 pause 해제 했을 때의 잔여시간 만큼 시작
        if (isSendPingPaused) {
            connection.removeTimer(ping);
            pausedTime = connection.getCurrTime();
        } else {
            // This is the time elapsed while paused. For example, pausing at 10000 and resuming at
            // 12500 passes 2500 to reset before the timer is registered again.
            long remainTimeMills = connection.getCurrTime() - pausedTime;
            ping.reset(remainTimeMills);
            connection.setTimer(ping);
            pausedTime = 0;
        }
    }

}
