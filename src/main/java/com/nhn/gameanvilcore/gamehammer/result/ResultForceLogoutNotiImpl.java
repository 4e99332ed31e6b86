/*
 * Turns a ForceLogoutNoti message into a tester result. The body is parsed with parseFrom, and
 * payloads come from the parsed message through getResponse. The result code ignores the error
 * code and is always FORCE_LOGOUT_NOTI.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceLogoutNoti;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultForceLogoutNotiImpl extends
	BaseResult<Base.ForceLogoutNoti, ResultForceLogoutNoti.ResultCodeForceLogoutNoti> implements ResultForceLogoutNoti
{
	private static final Logger logger = LoggerFactory.getLogger(ResultForceLogoutNotiImpl.class);
	public ResultForceLogoutNotiImpl(final Connection connection, final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	@Override
	protected Base.ForceLogoutNoti getParseResponse(InputStream is) {
		
		// A failed read is logged and yields null instead of an exception.
		try {
			return Base.ForceLogoutNoti.parseFrom(is);
		} catch (IOException e) {
			logger.error("ForceLogoutNoti.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeForceLogoutNoti getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// Any errorCode, null included, gives the same constant.
		return ResultCodeForceLogoutNoti.FORCE_LOGOUT_NOTI;
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		// Payloads are taken from the parsed message.
		return this.getResponse().getPayloadList();
	}
}
