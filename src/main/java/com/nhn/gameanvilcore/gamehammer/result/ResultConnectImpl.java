/*
 * Describes the outcome of a connect attempt, built locally from a given code rather than decoded
 * from a server message. The base class receives a successful PacketResult, and the real outcome
 * is the resultCode passed to the constructor. getResultCode, getResultCodeForErrorCode and
 * isSuccess all read from that code.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultConnect;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.InputStream;
import java.util.List;

public final class ResultConnectImpl extends BaseResult<Base.Payload, ResultConnect.ResultCodeConnect> implements ResultConnect
{
    private ResultCodeConnect resultCode;   // 수동으로 결과를 지정해야 할 때 사용된다.
    private Throwable socketError;          // CONNECT_FAIL 에서 발생당시 소켓 예외

    public ResultConnectImpl(Connection connection, ResultCodeConnect resultCode)
    {
        // Without a socket error, getSocketError returns null.
        this(connection, resultCode, null);
    }

    public ResultConnectImpl(Connection connection, ResultCodeConnect resultCode, Throwable socketError)
    {
        // The base always gets SUCCESS here, so a connect built with any code other than
        // CONNECT_SUCCESS still reports false from isSuccess.
        super(connection, new PacketResultImpl(PacketResult.PacketResultCode.SUCCESS));
        this.resultCode = resultCode;
        this.socketError = socketError;
    }

    @Override
    protected Base.Payload getParseResponse(InputStream is)
    {
        // No response body is parsed for a connect result.
        return null;
    }

    @Override
    protected ResultCodeConnect getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
    {
        // The error code is ignored and the stored code is returned.
        return this.resultCode;
    }

    @Override
    public ResultCodeConnect getResultCode()
    {
        return this.resultCode;
    }

    @Override
    public Throwable getSocketError()
    {
        return socketError;
    }

    @Override
    protected List<Base.Payload> getBasePayloads()
    {
        return null;
    }

    @Override
    public boolean isSuccess()
    {
        // True only for CONNECT_SUCCESS; the packet result given to the base class plays no part.
        return (this.resultCode == ResultCodeConnect.CONNECT_SUCCESS);
    }
}
