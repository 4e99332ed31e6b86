/*
 * Describes the outcome of closing a connection, built locally from a given code rather than
 * decoded from a server message. The base class receives a successful PacketResult, while the
 * actual outcome lives in the resultCode passed in. getResultCode, getResultCodeForErrorCode and
 * isSuccess all report from that code. A socket error may be attached.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultClose;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.InputStream;
import java.util.List;

public class ResultCloseImpl extends BaseResult<Base.Payload, ResultClose.ResultCodeClose> implements ResultClose
{
    private ResultCodeClose resultCode;
    private Throwable socketError;

    public ResultCloseImpl(Connection connection, ResultCodeClose resultCode)
    {
        // Without a socket error, getSocketError returns null.
        this(connection, resultCode, null);
    }

    public ResultCloseImpl(Connection connection, ResultCodeClose resultCode, Throwable socketError)
    {
        // The packet result is always SUCCESS because no packet is involved; the close outcome is
        // carried only by resultCode.
        super(connection, new PacketResultImpl(PacketResult.PacketResultCode.SUCCESS));
        this.resultCode = resultCode;
        this.socketError = socketError;
    }

    @Override
    protected Base.Payload getParseResponse(InputStream is)
    {
        // Nothing is parsed, since no response body exists for a close.
        return null;
    }

    @Override
    protected ResultCodeClose getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
    {
        // The error code is ignored and the stored code is returned instead.
        return this.resultCode;
    }

    @Override
    public ResultCodeClose getResultCode()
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
        // True only for CLOSE_SUCCESS, whatever packet result the base class was given.
        return (this.resultCode == ResultCodeClose.CLOSE_SUCCESS);
    }
}
