/*
 * Wraps a CreateRoomRes reply as a tester result. The BaseResult superclass receives the
 * connection and packet result. This class tells it three things: how to parse the body, how to
 * map a protocol error code to a ResultCodeCreateRoom, and where the payload list is. The room id
 * and room name getters read fields from the parsed reply obtained through getResponse.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultCreateRoom;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultCreateRoomImpl extends
		BaseResult<Base.CreateRoomRes, ResultCreateRoom.ResultCodeCreateRoom> implements ResultCreateRoom
{
	private static final Logger logger = LoggerFactory.getLogger(ResultCreateRoomImpl.class);
	
	public ResultCreateRoomImpl(final Connection connection, final PacketResult packetResult)
	{
		super(connection, packetResult);
	}
	
	@Override
	protected Base.CreateRoomRes getParseResponse(InputStream is) {
		// A read failure is logged with its stack trace and turned into a null return, so
		// IOException never leaves this method.
		try {
			return Base.CreateRoomRes.parseFrom(is);
		} catch (IOException e) {
			logger.error("CreateRoomRes.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeCreateRoom getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// Mapping is left to the enum's own forErrorCode, so each error code reaches whatever
		// ResultCodeCreateRoom value that lookup defines.
		return ResultCodeCreateRoom.forErrorCode(errorCode);
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		return this.getResponse().getPayloadList();
	}

	@Override
	public int getRoomId()
	{
		return this.getResponse().getRoomId();
	}

	@Override
	public String getRoomName()
	{
		return this.getResponse().getRoomName();
	}
}
