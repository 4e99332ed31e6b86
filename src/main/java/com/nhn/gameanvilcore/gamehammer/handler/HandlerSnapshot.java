package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultSnapshot;
import com.nhn.gameanvilcore.gamehammer.result.ResultSnapshotImpl;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Sends a snapshot request that carries only optional payloads and returns the reply through a
 * callback or a future. The four public overloads normalise Packet lists or protobuf builders into
 * Base.Payload with PayloadConverter. All of them end in one private method. That method completes
 * the future and then dispatches to the CallbackHandler with the connection's scenario actor.
 */
public class HandlerSnapshot {

    /**
     * Shared by all snapshot requests from this instance; it receives null callbacks from the
     * future overloads.
     */
    private CallbackHandler callbackHandler = new CallbackHandler("Snapshot");

    public HandlerSnapshot() {
    }

    /**
     * Callback form for Packet payloads; the future from the core method is not exposed.
     */
    public void request(Consumer<ResultSnapshot> callback, User user, List<Packet> sendPayloads) {
        request(callback, user, PayloadConverter.convertTo(sendPayloads));
    }

    public CompletableFuture<ResultSnapshot> request(User user, List<Packet> sendPayloads) {
        return request(null, user, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * Builder form; the conversion needs the user's connection, so the user must already be
     * connected.
     */
    public void request(Consumer<ResultSnapshot> callback, User user, GeneratedMessageV3.Builder<?>... sendPayloads) {
        request(callback, user, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    public CompletableFuture<ResultSnapshot> request(User user, GeneratedMessageV3.Builder<?>... sendPayloads) {
        return request(null, user, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    /**
     * Every overload ends here, and a future is always created, even for callback callers.
     */
    private CompletableFuture<ResultSnapshot> request(
            Consumer<ResultSnapshot> callback, User user, Collection<Base.Payload> sendPayloads) {
        Base.SnapshotReq.Builder req = Base.SnapshotReq.newBuilder();
        // The request has no other fields, so with null or empty payloads an empty SnapshotReq is
        // sent.
        if (sendPayloads != null) {
            for (Base.Payload sendPayload : sendPayloads) {
                req.addPayload(sendPayload);
            }
        }

        CompletableFuture<ResultSnapshot> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            ResultSnapshot resultSnapshot = new ResultSnapshotImpl(user.getConnection(), packetResult);
            // Completion comes before the callback, so code waiting on the future runs ahead of
            // the callback handler.
            future.complete(resultSnapshot);
            callbackHandler.handleCallback(callback, resultSnapshot, user.getConnection().getScenarioActor());
        });
        return future;
    }
}
