/*
 * Turns a ForceCloseConnectionNoti message pushed by the server into a tester result. The body is
 * parsed with parseFrom, and the payload list is taken from the parsed message through
 * getResponse. The result code is a fixed value rather than one derived from the error code, so
 * every instance reports the same code.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseConnectionNoti;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultForceCloseConnectionNotiImpl extends
	BaseResult<Base.ForceCloseConnectionNoti, ResultForceCloseConnectionNoti.ResultCodeForceCloseConnectionNoti> implements ResultForceCloseConnectionNoti
{
	private static final Logger logger = LoggerFactory.getLogger(ResultForceCloseConnectionNotiImpl.class);
	public ResultForceCloseConnectionNotiImpl(final Connection connection, final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	@Override
	protected Base.ForceCloseConnectionNoti getParseResponse(InputStream is) {
		
		// On IOException the error is logged with its stack trace and null is returned in place of
		// a message, so no exception escapes parsing.
		try {
			return Base.ForceCloseConnectionNoti.parseFrom(is);
		} catch (IOException e) {
			logger.error("ForceCloseConnectionNoti.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeForceCloseConnectionNoti getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// The errorCode argument is ignored: any code, including null, yields
		// FORCE_CLOSE_CONNECTION_NOTI.
		return ResultCodeForceCloseConnectionNoti.FORCE_CLOSE_CONNECTION_NOTI;
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		// Payloads come from the message parsed by getParseResponse.
		return this.getResponse().getPayloadList();
	}
}
