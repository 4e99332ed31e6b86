/*
 * Handles a forced close of a whole connection. It counts the event, marks every user on the
 * connection as logged out and passes the notification to listeners. It then clears the
 * connection, closes its socket and raises a disconnect result built from the same packet.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseConnectionNoti;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultDisconnectImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultForceCloseConnectionNotiImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.gamehammer.tester.Statistics;

public class HandlerForceCloseConnectionNoti extends NotificationHandler<ResultForceCloseConnectionNoti> {

    public HandlerForceCloseConnectionNoti() {
        super("ForceCloseConnectionNoti");
    }

    @Override
    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        Statistics.getInstance().incrementForceDisconnect();
        final PacketResult packetResult = new PacketResultImpl(internalPacket);
        final ResultForceCloseConnectionNoti resultForceCloseConnectionNoti = new ResultForceCloseConnectionNotiImpl(connection, packetResult);

        // Every user on the connection is marked logged out, whatever session it belongs to.
        for (User _user: connection.getAllUser()) {
            _user.setLogout();
        }

        // Listeners are notified before the teardown, so they run while the connection has not yet
        // been cleared.
        notify(resultForceCloseConnectionNoti, connection.getScenarioActor());
        // Clearing, closing the socket and raising the disconnect happen in that order, and the
        // disconnect reuses the notification's packet.
        connection.clear();
        connection.closeSocket(true);
        connection.onDisconnect(new ResultDisconnectImpl(connection, packetResult));
    }

}
