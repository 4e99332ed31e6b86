/*
 * Turns a pushed MatchUserDone packet into a ResultMatchUserDone and publishes it to every
 * listener registered on the NotificationHandler base, and to the scenario actor's current-state
 * callback.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserDone;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultMatchUserDoneImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;

public class HandlerMatchUserDone extends NotificationHandler<ResultMatchUserDone> {

    public HandlerMatchUserDone() {
        super("MatchUserDone");
    }

    /**
     * The result is bound to the connection passed in, while the scenario actor is taken from the
     * user's own connection.
     */
    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        PacketResult packetResult = new PacketResultImpl(internalPacket);
        ResultMatchUserDone res = new ResultMatchUserDoneImpl(connection, packetResult);
        notify(res, user.getConnection().getScenarioActor());
    }
}
