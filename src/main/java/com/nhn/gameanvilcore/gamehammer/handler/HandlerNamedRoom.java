/*
 * Asks the server for a room chosen by room type and room name, with a party flag and optional
 * payloads. The reply comes back through a callback or a future. The public requestNamedRoom
 * overloads differ only in payload form, Packet list or protobuf builders, and whether a callback
 * is supplied. All of them convert the payloads with PayloadConverter and end in the private
 * method, which builds NamedRoomReq and sends it through user.request.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultNamedRoom;
import com.nhn.gameanvilcore.gamehammer.result.ResultNamedRoomImpl;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerNamedRoom {

    /**
     * Receives every reply from this handler; future-only calls pass a null callback into it.
     */
    private CallbackHandler callbackHandler = new CallbackHandler("NamedRoom");

    public HandlerNamedRoom() {
    }

    /**
     * The future returned by the core method is dropped here, so only the callback reports the
     * result.
     */
    public void requestNamedRoom(Consumer<ResultNamedRoom> callback, User user, String roomType, String roomName,
            boolean useParty, List<Packet> sendPayloads) {
        requestNamedRoom(callback, user, roomType, roomName, useParty, PayloadConverter.convertTo(sendPayloads));
    }

    public CompletableFuture<ResultNamedRoom> requestNamedRoom(User user, String roomType, String roomName,
            boolean useParty, List<Packet> sendPayloads) {
        return requestNamedRoom(null, user, roomType, roomName, useParty,
                                PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * Builder overloads convert payloads through the user's connection before delegating.
     */
    public void requestNamedRoom(Consumer<ResultNamedRoom> callback, User user, String roomType, String roomName,
            boolean useParty, GeneratedMessageV3.Builder<?>... sendPayloads) {
        requestNamedRoom(callback, user, roomType, roomName, useParty,
                         PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    public CompletableFuture<ResultNamedRoom> requestNamedRoom(User user, String roomType, String roomName,
            boolean useParty, GeneratedMessageV3.Builder<?>... sendPayloads) {
        return requestNamedRoom(null, user, roomType, roomName, useParty,
                                PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    /**
     * useParty is copied straight into the request's party field. For example, passing true asks
     * for the room as a party request.
     */
    private CompletableFuture<ResultNamedRoom> requestNamedRoom(Consumer<ResultNamedRoom> callback, User user,
            String roomType, String roomName, boolean useParty, Collection<Base.Payload> sendPayloads) {
        Base.NamedRoomReq.Builder req = Base.NamedRoomReq.newBuilder();
        req.setRoomName(roomName).setRoomType(roomType).setParty(useParty);

        // With null payloads the request still goes out, just without payload entries.
        if (sendPayloads != null) {
            for (Base.Payload sendPayload : sendPayloads) {
                req.addPayload(sendPayload);
            }
        }

        CompletableFuture<ResultNamedRoom> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            ResultNamedRoom resultNamedRoom = new ResultNamedRoomImpl(user.getConnection(), packetResult);
            // The future completes first and the callback second; both receive the same
            // ResultNamedRoom instance.
            future.complete(resultNamedRoom);
            callbackHandler.handleCallback(callback, resultNamedRoom, user.getConnection().getScenarioActor());
        });
        return future;
    }
}
