/*
 * Wraps a list of protocol payload messages as tester packets, each converted through
 * PayloadConverter and wrapped in a PacketFromServer. The constructor converts every payload once
 * and stores each packet twice: in arrival order for positional access, and keyed by message id
 * for lookup. A shared empty instance is built when the class loads and is handed out where a
 * result has no payloads to show.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.Payload;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PayloadFromServer implements Payload
{
    private static final Logger logger = LoggerFactory.getLogger(PayloadFromServer.class);
    /**
     * Set once by the static block to an instance built from an empty list, so it holds no
     * packets.
     */
    private static PayloadFromServer empty;

    static
    {
        try
        {
            empty = new PayloadFromServer(Collections.<Base.Payload>emptyList());
        }
        catch (HammerException | IOException e)
        {
            // The failure is logged rather than rethrown, so loading the class does not fail
            // because of it.
            logger.error("Payload::static initializer()", e);
        }
    }

    public static Payload emptyPayload()
    {
        return empty;
    }

    private List<Packet> packetList;
    private Map<Integer, Packet> packetMap;

    public PayloadFromServer(List<Base.Payload> payloadList) throws HammerException, IOException
    {
        // Presized to the input count, because exactly one packet is added per payload.
        packetList = new ArrayList<Packet>(payloadList.size());
        packetMap = new TreeMap<Integer, Packet>();

        for (Base.Payload payload : payloadList)
        {
            Packet packet = new PacketFromServer(PayloadConverter.convertFrom(payload));
            packetList.add(packet);
            // If two payloads share a message id, the later one replaces the earlier here, while
            // both stay in packetList.
            packetMap.put(payload.getMsgId(), packet);
        }
    }

    public Packet get(int index)
    {
        // The index is the position in the original payload order; an index out of range throws
        // IndexOutOfBoundsException from the list.
        return packetList.get(index);
    }

    public int size()
    {
        return packetList.size();
    }

    public Packet getWithMsgId(int msgId)
    {
        // Returns null when no payload carried this message id.
        return packetMap.get(msgId);
    }
}
