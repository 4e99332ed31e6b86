/*
 * Turns an admin kickout notification packet into a ResultAdminKickoutNoti and hands it, with the
 * connection's scenario actor, to the inherited notify.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAdminKickoutNoti;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultAdminKickoutNotiImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;

/**
 * 어드민발 접속킥 알림을 처리하는 핸들러입니다.
 */
public class HandlerAdminKickoutNoti extends NotificationHandler<ResultAdminKickoutNoti> {

    public HandlerAdminKickoutNoti() {
        super("AdminKickoutNoti");
    }

    @Override
    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        // The raw internal packet is first wrapped in a PacketResultImpl, because the kickout
        // result is built from a connection plus a packet result.
        notify(new ResultAdminKickoutNotiImpl(connection, new PacketResultImpl(internalPacket)), connection.getScenarioActor());
    }
}
