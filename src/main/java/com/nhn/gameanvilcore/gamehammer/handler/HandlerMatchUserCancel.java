/*
 * Sends a match-cancel request for one room type on behalf of a user and hands the server's reply
 * back through a callback or a future. Both request forms build the same MatchUserCancelReq and
 * pass it to user.request. The reply lambda wraps the raw PacketResult together with the user's
 * connection into a ResultMatchUserCancel. Only the callback form routes that result through the
 * CallbackHandler, along with the connection's scenario actor.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserCancel;
import com.nhn.gameanvilcore.gamehammer.result.ResultMatchUserCancelImpl;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerMatchUserCancel {

    /**
     * Labelled "MatchUserCancel" and used only by the callback form of request.
     */
    private CallbackHandler callbackHandler = new CallbackHandler("MatchUserCancel");

    public HandlerMatchUserCancel() {
    }

    public void request(Consumer<ResultMatchUserCancel> callback, User user, String roomType) {
        Base.MatchUserCancelReq.Builder req = Base.MatchUserCancelReq.newBuilder();
        req.setRoomType(roomType);

        // The reply arrives asynchronously, so the result is built inside the lambda and this
        // method returns before any callback runs.
        user.request(req.build(), (PacketResult packetResult) -> {
            ResultMatchUserCancel resultMatchUserCancel = new ResultMatchUserCancelImpl(user.getConnection(),
                                                                                        packetResult);
            callbackHandler.handleCallback(callback, resultMatchUserCancel, user.getConnection().getScenarioActor());
        });
    }

    /**
     * Returns at once; the future completes only when the reply lambda runs. This form skips the
     * CallbackHandler, so no scenario-actor callback is invoked.
     */
    public CompletableFuture<ResultMatchUserCancel> request(User user, String roomType) {
        Base.MatchUserCancelReq.Builder req = Base.MatchUserCancelReq.newBuilder();
        req.setRoomType(roomType);

        CompletableFuture<ResultMatchUserCancel> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            ResultMatchUserCancel resultMatchUserCancel = new ResultMatchUserCancelImpl(user.getConnection(),
                                                                                        packetResult);
            future.complete(resultMatchUserCancel);
        });
        return future;
    }
}
