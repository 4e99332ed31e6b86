/*
 * Wraps a MatchPartyStartResOrNoti message as a tester result. The body is parsed with parseFrom,
 * the protocol error code is mapped through ResultCodeMatchPartyStart.forErrorCode, and payloads
 * come from the parsed message through getResponse.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchPartyStart;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultMatchPartyStartImpl extends
	BaseResult<Base.MatchPartyStartResOrNoti, ResultMatchPartyStart.ResultCodeMatchPartyStart> implements ResultMatchPartyStart
{
	private static final Logger logger = LoggerFactory.getLogger(ResultMatchPartyStartImpl.class);
	public ResultMatchPartyStartImpl(final Connection connection, final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	@Override
	protected Base.MatchPartyStartResOrNoti getParseResponse(InputStream is) {
		
		// A read failure is logged with its stack trace and yields null, so IOException never
		// leaves parsing.
		try {
			return Base.MatchPartyStartResOrNoti.parseFrom(is);
		} catch (IOException e) {
			logger.error("MatchPartyStartResOrNoti.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeMatchPartyStart getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// The enum's forErrorCode decides which ResultCodeMatchPartyStart each error code maps to.
		return ResultCodeMatchPartyStart.forErrorCode(errorCode);
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		// Payloads are read from the parsed message.
		return this.getResponse().getPayloadList();
	}
}
