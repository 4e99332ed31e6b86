/*
 * Decodes a GetChannelListRes and hands back its repeated list of channel strings. Error codes go
 * through ResultCodeChannelList.forErrorCode, and the response carries no payload list.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelList;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultChannelListImpl extends BaseResult<Base.GetChannelListRes, ResultChannelList.ResultCodeChannelList> implements ResultChannelList
{
    private static final Logger logger = LoggerFactory.getLogger(ResultChannelListImpl.class);

    public ResultChannelListImpl(Connection connection, PacketResult packetResult)
    {
        super(connection, packetResult);
    }

    @Override
    protected Base.GetChannelListRes getParseResponse(InputStream is)
    {
        try
        {
            return Base.GetChannelListRes.parseFrom(is);
        }
        catch (IOException e)
        {
            // A parse failure is logged and null is returned.
            logger.error("GetChannelListRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultCodeChannelList getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
    {
        return ResultCodeChannelList.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads()
    {
        // This response has no payload list.
        return null;
    }

    @Override
    public List<String> getChannelList()
    {
        // Returns the protobuf repeated field itself, which is read-only, so callers that need to
        // change it must copy it first.
        return getResponse().getChannelListList();
    }
}
