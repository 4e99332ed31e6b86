/*
 * Turns a ForceCloseSessionNoti message into a tester result. The body is parsed with parseFrom,
 * and payloads, service id and sub id are all read from that parsed message through getResponse.
 * The result code is fixed rather than mapped from the error code, so every instance reports
 * FORCE_CLOSE_SESSION_NOTI.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseSessionNoti;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultForceCloseSessionNotiImpl extends
	BaseResult<Base.ForceCloseSessionNoti, ResultForceCloseSessionNoti.ResultCodeForceCloseSessionNoti> implements ResultForceCloseSessionNoti
{
	private static final Logger logger = LoggerFactory.getLogger(ResultForceCloseSessionNotiImpl.class);
	public ResultForceCloseSessionNotiImpl(final Connection connection, final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	@Override
	protected Base.ForceCloseSessionNoti getParseResponse(InputStream is) {
		
		// A parse failure is logged and returned as null rather than thrown.
		try {
			return Base.ForceCloseSessionNoti.parseFrom(is);
		} catch (IOException e) {
			logger.error("ForceCloseSessionNoti.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeForceCloseSessionNoti getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// Whatever errorCode is passed, null included, the same constant comes back.
		return ResultCodeForceCloseSessionNoti.FORCE_CLOSE_SESSION_NOTI;
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		return this.getResponse().getPayloadList();
	}

	@Override
	public int getServiceId()
	{
		// The service id is returned as the raw number in the message, without a name lookup.
		return this.getResponse().getServiceId();
	}

	@Override
	public int getSubId()
	{
		// Sub id is read straight from the parsed message, like the service id.
		return this.getResponse().getSubId();
	}
}
