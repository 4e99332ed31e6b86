/*
 * Turns a ForceLeaveRoomNoti message into a tester result. The body is parsed with parseFrom, and
 * payloads and the room id are read from the parsed message through getResponse. The error code
 * plays no part in the result code, which is always FORCE_LEAVE_ROOM_NOTI.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceLeaveRoomNoti;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultForceLeaveRoomNotiImpl extends
		BaseResult<Base.ForceLeaveRoomNoti, ResultForceLeaveRoomNoti.ResultCodeForceLeaveRoomNoti> implements ResultForceLeaveRoomNoti
{
	private static final Logger logger = LoggerFactory.getLogger(ResultForceLeaveRoomNotiImpl.class);
	public ResultForceLeaveRoomNotiImpl(final Connection connection, final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	@Override
	protected Base.ForceLeaveRoomNoti getParseResponse(InputStream is) {
		
		// IOException is caught, logged with its stack trace and replaced by a null return, so
		// parsing never throws to the caller.
		try {
			return Base.ForceLeaveRoomNoti.parseFrom(is);
		} catch (IOException e) {
			logger.error("ForceLeaveRoomNoti.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeForceLeaveRoomNoti getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// The errorCode argument is unused; every instance maps to the one constant.
		return ResultCodeForceLeaveRoomNoti.FORCE_LEAVE_ROOM_NOTI;
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		return this.getResponse().getPayloadList();
	}

	@Override
	public int getRoomId()
	{
		// Reports the room id carried in the parsed message.
		return this.getResponse().getRoomId();
	}
}
