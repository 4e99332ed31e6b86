/*
 * Handles matchmaking start in both directions: it sends a MatchUserStartReq, and it receives
 * pushed MatchUserStart notifications. Four public request overloads take payloads either as
 * Packet lists or as protobuf builders. Each converts them to Base.Payload through
 * PayloadConverter and delegates to one private method. That method builds the request, then on
 * reply completes a future and passes the same result to the CallbackHandler. Pushed notifications
 * take the separate NotificationHandler route through onNotification.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserStart;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultMatchUserStartImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerMatchUserStart extends NotificationHandler<ResultMatchUserStart>  {

    /**
     * Request replies go through this handler; pushed notifications use the inherited listener
     * containers instead.
     */
    private CallbackHandler callbackHandler;

    public HandlerMatchUserStart() {
        super("MatchUserStart");
        callbackHandler = new CallbackHandler("MatchUserStart");
    }

    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        PacketResult packetResult = new PacketResultImpl(internalPacket);
        ResultMatchUserStart res = new ResultMatchUserStartImpl(connection, packetResult);
        notify(res, user.getConnection().getScenarioActor());
    }

    /**
     * Callback form for Packet payloads; the future returned by the core method is discarded.
     */
    public void request(Consumer<ResultMatchUserStart> callback, User user, String roomType, String matchingGroup,
                        List<Packet> sendPayloads) {
        request(callback, user, roomType, matchingGroup, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * Future form; it passes null as the callback, so the result is meant to be read from the
     * returned future.
     */
    public CompletableFuture<ResultMatchUserStart> request(User user, String roomType, String matchingGroup,
            List<Packet> sendPayloads) {
        return request(null, user, roomType, matchingGroup, PayloadConverter.convertTo(sendPayloads));
    }


    /**
     * Builder payloads need the user's connection to be converted, unlike the Packet list form.
     */
    public void request(Consumer<ResultMatchUserStart> callback, User user, String roomType, String matchingGroup,
                        GeneratedMessageV3.Builder<?>... sendPayloads) {
        request(callback, user, roomType, matchingGroup, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    public CompletableFuture<ResultMatchUserStart> request(User user, String roomType, String matchingGroup,
            GeneratedMessageV3.Builder<?>... sendPayloads) {
        return request(null, user, roomType, matchingGroup, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    /**
     * Single path shared by every overload. It always returns a fresh future, whichever form
     * called it.
     */
    private CompletableFuture<ResultMatchUserStart> request(Consumer<ResultMatchUserStart> callback, User user,
            String roomType, String matchingGroup, Collection<Base.Payload> sendPayloads) {
        Base.MatchUserStartReq.Builder req = Base.MatchUserStartReq.newBuilder();
        req.setRoomType(roomType).setMatchingGroup(matchingGroup);

        // A null payload collection just sends a request with no payloads. An empty collection
        // gives the same request.
        if (sendPayloads != null) {
            for (Base.Payload sendPayload : sendPayloads) {
                req.addPayload(sendPayload);
            }
        }

        CompletableFuture<ResultMatchUserStart> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            ResultMatchUserStart resultMatchUserStart = new ResultMatchUserStartImpl(user.getConnection(), packetResult);
            // The future completes before the callback is dispatched. Stages already attached to
            // the future without an async executor therefore run first, on this same thread.
            future.complete(resultMatchUserStart);
            callbackHandler.handleCallback(callback, resultMatchUserStart, user.getConnection().getScenarioActor());
        });
        return future;
    }
}
