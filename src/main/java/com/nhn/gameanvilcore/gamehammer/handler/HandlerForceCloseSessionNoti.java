/*
 * Handles a forced close of one session on a connection. Only users whose sub id and service id
 * both match the notification are logged out. Listeners are then notified, and the connection is
 * torn down only if no user on it is still logged in.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseSessionNoti;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultDisconnectImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultForceCloseSessionNotiImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.gamehammer.tester.Statistics;

public class HandlerForceCloseSessionNoti extends NotificationHandler<ResultForceCloseSessionNoti> {

    public HandlerForceCloseSessionNoti() {
        super("ForceCloseSessionNoti");
    }

    @Override
    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        Statistics.getInstance().incrementForceDisconnect();
        final PacketResult packetResult = new PacketResultImpl(internalPacket);
        final ResultForceCloseSessionNoti resultForceCloseSessionNoti = new ResultForceCloseSessionNotiImpl(connection, packetResult);

        for (User _user: connection.getAllUser()) {
            // Both ids must match. For example, a user with the same sub id but a different
            // service id stays logged in.
            if (_user.getSubId() == resultForceCloseSessionNoti.getSubId() &&
                _user.getServiceId() == resultForceCloseSessionNoti.getServiceId()) {
                _user.setLogout();
            }
        }

        notify(resultForceCloseSessionNoti, connection.getScenarioActor());

        // With two users on the connection where only one matched, the other is still logged in
        // and the connection stays open. Once none remain logged in, the same teardown as a full
        // connection close runs.
        if (isUseConnection(connection) == false) {
            connection.clear();
            connection.closeSocket(true);
            connection.onDisconnect(new ResultDisconnectImpl(connection, packetResult));
        }
    }

    /**
     * Returns true as soon as any user on the connection reports being logged in. A connection
     * with no users returns false.
     */
    private boolean isUseConnection(Connection connection) {
        for (User _user: connection.getAllUser()) {
            if (_user.isLogin()) {
                return true;
            }
        }
        return false;
    }
}
