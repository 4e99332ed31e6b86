/*
 * Wraps a pushed MatchUserTimeout packet in a ResultMatchUserTimeout and publishes it through the
 * inherited notify. That reaches the plain listeners, the future listeners and the scenario
 * actor's current-state callback.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserTimeout;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultMatchUserTimeoutImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;

public class HandlerMatchUserTimeout extends NotificationHandler<ResultMatchUserTimeout>  {

    public HandlerMatchUserTimeout() {
        super("MatchUserTimeout");
    }

    /**
     * Nothing here touches user state; the packet is only wrapped and forwarded, and the actor
     * comes from the user's connection.
     */
    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        PacketResult packetResult = new PacketResultImpl(internalPacket);
        ResultMatchUserTimeout res = new ResultMatchUserTimeoutImpl(connection, packetResult);
        notify(res, user.getConnection().getScenarioActor());
    }
}
