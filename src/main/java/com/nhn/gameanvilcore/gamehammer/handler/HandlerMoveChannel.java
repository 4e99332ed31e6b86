/*
 * Sends a channel-move request with optional payloads and reports the reply through a callback or
 * a future. Like the other request handlers, its four public overloads convert Packet lists or
 * protobuf builders into Base.Payload and then share one private method. That method also updates
 * the user's stored channel id when the move succeeds. It does this before anyone is told the
 * result.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMoveChannel;
import com.nhn.gameanvilcore.gamehammer.result.ResultMoveChannelImpl;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerMoveChannel {

    /**
     * Tagged "MoveChannel"; it receives null callbacks whenever a future overload was used.
     */
    private CallbackHandler callbackHandler = new CallbackHandler("MoveChannel");

    public HandlerMoveChannel() {
    }

    public void request(Consumer<ResultMoveChannel> callback, User user, String channelId,
                        List<Packet> sendPayloads) {
        request(callback, user, channelId, PayloadConverter.convertTo(sendPayloads));
    }

    public CompletableFuture<ResultMoveChannel> request(User user, String channelId, List<Packet> sendPayloads) {
        return request(null, user, channelId, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * Builder payloads are converted with the user's connection, so the user must already have
     * one.
     */
    public void request(Consumer<ResultMoveChannel> callback, User user, String channelId,
                        GeneratedMessageV3.Builder<?>... sendPayloads) {
        request(callback, user, channelId, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    public CompletableFuture<ResultMoveChannel> request(User user, String channelId,
            GeneratedMessageV3.Builder<?>... sendPayloads) {
        return request(null, user, channelId, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    /**
     * Core request path. The target channel goes in the request, and the channel id written back
     * comes from the reply, not from this parameter.
     */
    private CompletableFuture<ResultMoveChannel> request(Consumer<ResultMoveChannel> callback, User user,
            String channelId, Collection<Base.Payload> sendPayloads) {
        Base.MoveChannelReq.Builder req = Base.MoveChannelReq.newBuilder();
        req.setChannelId(channelId);

        // A null collection adds nothing, so a move request without payloads is still sent.
        if (sendPayloads != null) {
            for (Base.Payload sendPayload : sendPayloads) {
                req.addPayload(sendPayload);
            }
        }

        CompletableFuture<ResultMoveChannel> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            ResultMoveChannel resultMoveChannel = new ResultMoveChannelImpl(user.getConnection(), packetResult);
            // A failed move leaves the user's channel id unchanged. On success the id is written
            // first, so the future's dependents and the callback both see the new channel.
            if (resultMoveChannel.isSuccess()) {
                user.setChannelId(resultMoveChannel.getChannelId());
            }
            future.complete(resultMoveChannel);
            // Runs after the future completes, so future-based code reacts before callback-based
            // code.
            callbackHandler.handleCallback(callback, resultMoveChannel, user.getConnection().getScenarioActor());
        });
        return future;
    }
}
