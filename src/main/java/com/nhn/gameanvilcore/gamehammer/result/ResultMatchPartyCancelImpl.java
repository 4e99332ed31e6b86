/*
 * Wraps a MatchPartyCancelResOrNoti message as a tester result. The body is parsed with parseFrom,
 * and the protocol error code is mapped through ResultCodeMatchPartyCancel.forErrorCode. Unlike
 * the other message-backed results here, it exposes no payload list.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchPartyCancel;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultMatchPartyCancelImpl extends
	BaseResult<Base.MatchPartyCancelResOrNoti, ResultMatchPartyCancel.ResultCodeMatchPartyCancel> implements ResultMatchPartyCancel
{
	private static final Logger logger = LoggerFactory.getLogger(ResultMatchPartyCancelImpl.class);
	public ResultMatchPartyCancelImpl(final Connection connection, final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	@Override
	protected Base.MatchPartyCancelResOrNoti getParseResponse(InputStream is) {
		
		// On IOException the error is logged with its stack trace and null is returned instead of
		// the message.
		try {
			return Base.MatchPartyCancelResOrNoti.parseFrom(is);
		} catch (IOException e) {
			logger.error("MatchPartyCancelResOrNoti.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeMatchPartyCancel getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// Error codes become result codes through the enum's forErrorCode lookup.
		return ResultCodeMatchPartyCancel.forErrorCode(errorCode);
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		// Returns null whether or not the message parsed; no payloads are read from it.
		return null;
	}
}
