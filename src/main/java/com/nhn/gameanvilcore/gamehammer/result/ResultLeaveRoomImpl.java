/*
 * Wraps a LeaveRoomRes reply as a tester result. The body is parsed with parseFrom, and the
 * protocol error code is mapped through ResultCodeLeaveRoom.forErrorCode. The payload list and the
 * room id are read from the parsed reply through getResponse.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLeaveRoom;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class  ResultLeaveRoomImpl extends 
		BaseResult<Base.LeaveRoomRes, ResultLeaveRoom.ResultCodeLeaveRoom> implements ResultLeaveRoom
{
	private static final Logger logger = LoggerFactory.getLogger(ResultLeaveRoomImpl.class);
	public ResultLeaveRoomImpl(final Connection connection,
			final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	@Override
	protected Base.LeaveRoomRes getParseResponse(InputStream is) {
		
		// A read failure is logged and becomes a null return, so IOException does not reach the
		// caller.
		try {
			return Base.LeaveRoomRes.parseFrom(is);
		} catch (IOException e) {
			logger.error("LeaveRoomRes.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeLeaveRoom getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// The mapping from error code to result code is left to the enum's forErrorCode.
		return ResultCodeLeaveRoom.forErrorCode(errorCode);
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		return this.getResponse().getPayloadList();
	}

	@Override
	public int getRoomId() {
		// Gives the room id carried in the reply.
		return this.getResponse().getRoomId();
	}
}
