/*
 * Handles a forced room leave notification. It bumps the force-leave counter and passes a result
 * built from the packet to listeners on the user's scenario actor.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceLeaveRoomNoti;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultForceLeaveRoomNotiImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.gamehammer.tester.Statistics;

public class HandlerForceLeaveRoomNoti extends NotificationHandler<ResultForceLeaveRoomNoti> {
	
	public HandlerForceLeaveRoomNoti() {
		super("ForceLeaveRoomNoti");
	}
		
	@Override
	public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
		Statistics.getInstance().incrementForceLeaveRoomNotiCount();
		// The scenario actor is taken through the user's connection, so this path needs a non-null
		// user.
		notify(new ResultForceLeaveRoomNotiImpl(connection, new PacketResultImpl(internalPacket)), user.getConnection().getScenarioActor());
	}
}
