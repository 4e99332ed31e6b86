/*
 * Represents a dropped connection as a result with no message body. Both parsing and payload
 * lookup return null, so the result holds only a result code mapped from an error code and,
 * optionally, the socket error behind the drop. It can be built from a received packet result or
 * straight from an error code, which is then wrapped in a new PacketResultImpl.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultDisconnect;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.InputStream;
import java.util.List;

public final class ResultDisconnectImpl extends
		BaseResult<Base.Payload, ResultDisconnect.ResultCodeDisconnect> implements ResultDisconnect
{
	/**
	 * Stays null unless the three-argument constructor is given a value; getSocketError hands it
	 * back unchanged.
	 */
	Throwable socketError;
	
	public ResultDisconnectImpl(final Connection connection,
			final PacketResult packetResult) {
		super(connection, packetResult);
	}
	
	public ResultDisconnectImpl(final Connection connection, com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		// Chains to the three-argument constructor with a null socket error.
		this(connection, errorCode, null);
	}
	
	public ResultDisconnectImpl(final Connection connection, com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode, Throwable socketError) {
		// Wrapping the bare error code gives the superclass the same PacketResult shape it gets
		// for a received packet.
		super(connection, new PacketResultImpl(errorCode));
		this.socketError = socketError;
	}
	
	@Override
	protected Base.Payload getParseResponse(InputStream is) {
		// No body is read for a disconnect; the stream is ignored.
		return null;
	}
	
	@Override
	protected ResultCodeDisconnect getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
		return ResultCodeDisconnect.forErrorCode(errorCode);
	}

	@Override
	protected List<Base.Payload> getBasePayloads() {
		return null;
	}

	@Override
	public Throwable getSocketError() {
		return socketError;
	}
}
