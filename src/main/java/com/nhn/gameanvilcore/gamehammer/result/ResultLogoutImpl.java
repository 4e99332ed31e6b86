/*
 * Wraps a LogoutRes reply as a tester result. The body is parsed with parseFrom, the protocol
 * error code is mapped through ResultCodeLogout.forErrorCode, and payloads come from the parsed
 * reply through getResponse. It adds no getters of its own.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogout;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultLogoutImpl extends
		BaseResult<Base.LogoutRes, ResultLogout.ResultCodeLogout> implements
		ResultLogout {
	private static final Logger logger = LoggerFactory.getLogger(ResultLogoutImpl.class);
	public ResultLogoutImpl(final Connection connection, final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	@Override
	protected Base.LogoutRes getParseResponse(InputStream is) {
		
		// A parse failure is logged and returned as null, not thrown.
		try {
			return Base.LogoutRes.parseFrom(is);
		} catch (IOException e) {
			logger.error("LogoutRes.parseFrom throws IOException.", e);
			return null;
		}
	}
	
	@Override
	protected ResultCodeLogout getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
	{
		// The enum's own lookup decides which ResultCodeLogout each error code becomes.
		return ResultCodeLogout.forErrorCode(errorCode);
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		// Payloads are read from the parsed reply.
		return this.getResponse().getPayloadList();
	}

}
