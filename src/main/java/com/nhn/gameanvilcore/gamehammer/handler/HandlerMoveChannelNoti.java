/*
 * Handles a server-pushed channel move. It records the new channel id on the user, then publishes
 * the notification to listeners and to the scenario actor.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMoveChannelNoti;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultMoveChannelNotiImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;

public class HandlerMoveChannelNoti extends NotificationHandler<ResultMoveChannelNoti>  {

    public HandlerMoveChannelNoti() {
        super("MoveChannelNoti");
    }

    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        PacketResult packetResult = new PacketResultImpl(internalPacket);
        ResultMoveChannelNoti res = new ResultMoveChannelNotiImpl(connection, packetResult);
        // Unlike the request path, this applies the id from the notification without any success
        // check. The write comes before notify, so every listener already sees the updated
        // channel.
        user.setChannelId(res.getChannelId());
        notify(res, user.getConnection().getScenarioActor());
    }
}
