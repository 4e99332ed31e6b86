/*
 * Handles the server's client state check notification. It logs the connection and user state
 * along with how long ago the last packet was received and sent, bumps two separate statistics
 * counters, and may answer with a ClientStateOK message. One static flag, shared by every
 * instance, decides whether that answer is sent.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvilcore.gamehammer.statistics.Statistics;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.protocol.Base;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandlerClientStateCheck extends NotificationHandler {

	private final static Logger logger = LoggerFactory.getLogger(HandlerClientStateCheck.class);	
	/**
	 * The reply message has no fields, so it is built once per handler and reused for every
	 * answer.
	 */
	final Base.ClientStateOK clientStateOK = Base.ClientStateOK.newBuilder().build();
	/**
	 * Static, so setStateCheckReply changes the behaviour of every instance of this handler at
	 * once.
	 */
	static boolean isStateCheckReply = true;
	
	public HandlerClientStateCheck() {
		super("ClientStateCheck");
	}
	
	@Override
	public void onNotification(Connection connection, User user, InternalPacket internalPacket) {		
		long curr = connection.getCurrTime();
		logger.warn("[Receive] ClientStateOK - uuid: {}, accountId: {}, userId: {}, channelId: {}, lastReceive: {}({}), lastSend: {}({})"
				, connection.getUuid(), connection.getAccountId(), user != null ? user.getUserId() : 0, user != null ? user.getChannelId() : 0
				, connection.getLastReceivePacketName(), curr - connection.getLastReceivePacketTime()
				, connection.getLastSendPacketName(), curr - connection.getLastSendPacketTime());	
		Statistics.addClientStateCheckEvent();
		com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().incrementClientStateCheckCount();
		// No reply is sent for a notification that arrives without a user, or while replies are
		// turned off.
		if (user != null && isStateCheckReply) {
			user.send(clientStateOK);
		}
	}
	
	/**
	 * Turning replies off still leaves the logging and both counters running for each check.
	 */
	public static void setStateCheckReply(boolean setStateCheckReply) {
		isStateCheckReply = setStateCheckReply;
	}
}
