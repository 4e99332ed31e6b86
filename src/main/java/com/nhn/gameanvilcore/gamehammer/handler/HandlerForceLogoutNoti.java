/*
 * Handles a forced-logout notification by marking the user logged out, then wrapping the received
 * packet in a result delivered to the connection's scenario actor.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceLogoutNoti;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultForceLogoutNotiImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;

public class HandlerForceLogoutNoti extends NotificationHandler<ResultForceLogoutNoti> {

  public HandlerForceLogoutNoti() {
    super("ForceLogoutNoti");
  }

  @Override
  public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
    // The user is marked logged out before notifying, so the scenario actor receiving the result
    // already sees the logged-out state.
    user.setLogout();
    notify(new ResultForceLogoutNotiImpl(connection, new PacketResultImpl(internalPacket)), connection.getScenarioActor());
  }
}
