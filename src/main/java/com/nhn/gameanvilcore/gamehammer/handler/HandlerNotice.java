/*
 * Wraps a pushed notice packet in a ResultNotice and broadcasts it through the NotificationHandler
 * base to all its listeners and to the scenario actor.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultNotice;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultNoticeImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;

public class HandlerNotice extends NotificationHandler<ResultNotice> {

    public HandlerNotice() {
        super("Notice");
    }

    /**
     * No user state changes; the connection argument is bound into the result and the actor comes
     * from the user's connection.
     */
    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        PacketResult packetResult = new PacketResultImpl(internalPacket);
        ResultNotice res = new ResultNoticeImpl(connection, packetResult);
        notify(res, user.getConnection().getScenarioActor());
    }

}
