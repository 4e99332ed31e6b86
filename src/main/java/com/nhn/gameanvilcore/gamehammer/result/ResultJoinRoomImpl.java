/*
 * Wraps a JoinRoomRes reply as a tester result. The body is parsed with parseFrom, and the
 * protocol error code is mapped through ResultCodeJoinRoom.forErrorCode. The payloads, room id and
 * room name are read from the parsed reply through getResponse.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultJoinRoom;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultJoinRoomImpl extends
		BaseResult<Base.JoinRoomRes, ResultJoinRoom.ResultCodeJoinRoom> implements ResultJoinRoom
{
	private static final Logger logger = LoggerFactory.getLogger(ResultJoinRoomImpl.class);
	public ResultJoinRoomImpl(final Connection connection, final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	@Override
	protected Base.JoinRoomRes getParseResponse(InputStream is) {
		
		// On IOException the error is logged with its stack trace and null is returned rather than
		// thrown.
		try {
			return Base.JoinRoomRes.parseFrom(is);
		} catch (IOException e) {
			logger.error("JoinRoomRes.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeJoinRoom getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// The lookup is delegated to the enum, so the error-to-result-code table lives in
		// ResultCodeJoinRoom.
		return ResultCodeJoinRoom.forErrorCode(errorCode);
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		return this.getResponse().getPayloadList();
	}

	@Override
	public int getRoomId() {
		// Gives the id of the room named in the reply.
		return this.getResponse().getRoomId();
	}
	
	@Override
	public String getRoomName() {
		// Gives the room name as sent in the reply.
		return this.getResponse().getRoomName();
	}
}
