/*
 * Wraps a LoginRes reply as a tester result. The body is parsed with parseFrom, and the protocol
 * error code is mapped through ResultCodeLogin.forErrorCode. Most getters read one field from the
 * parsed reply through getResponse. The service name is the exception: it turns the reply's
 * numeric service id into a name through the connection's protocol indexer, so it needs both the
 * parsed reply and the connection's state.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogin;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultLoginImpl extends
		BaseResult<Base.LoginRes, ResultLogin.ResultCodeLogin> implements
		ResultLogin {
	private static final Logger logger = LoggerFactory
			.getLogger(ResultLoginImpl.class);

	public ResultLoginImpl(final Connection connection,
			final PacketResult packetResult) {
		super(connection, packetResult);
	}

	@Override
	protected Base.LoginRes getParseResponse(InputStream is) {

		// On IOException the error is logged with its stack trace and null is returned instead of
		// a message.
		try {
			return Base.LoginRes.parseFrom(is);
		} catch (IOException e) {
			logger.error("LoginRes.parseFrom throws IOException.", e);
			return null;
		}
	}

	@Override
	protected ResultCodeLogin getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// Error-to-result-code mapping is delegated to the enum's forErrorCode lookup.
		return ResultCodeLogin.forErrorCode(errorCode);
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		return this.getResponse().getPayloadList();
	}

	@Override
	public int getServiceId() {
		// Gives the numeric id; getServiceName gives its name.
		return this.getResponse().getServiceId();
	}

	@Override
	public String getServiceName()
	{
		// The name is not in the reply. The service id from the reply is looked up in the protocol
		// indexer of the connection this result was built with.
		return getConnection().getProtocolIndexer().getServiceName(getResponse().getServiceId());
	}

	@Override
	public String getUserType() {
		return this.getResponse().getUserType();
	}
	
	@Override
	public int getUserId()
	{
		return this.getResponse().getUserId();
	}

	@Override
	public String getChannelId() {
		return this.getResponse().getChannelId();
	}
	
	@Override
	public boolean getIsRelogined() {
		// Reports the IsRelogined flag as carried in the reply.
		return this.getResponse().getIsRelogined();
	}

	@Override
	public boolean getIsUserMatching()
	{
		return this.getResponse().getIsUserMatching();
	}

	@Override
	public int getRejoinedRoomId()
	{
		// Reports the RejoinedRoomId field as carried in the reply.
		return this.getResponse().getRejoinedRoomId();
	}
}
