package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogout;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultLogoutImpl;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Logout 통신 처리 핸들러
 */
public class HandlerLogout {
    private CallbackHandler callbackHandler = new CallbackHandler("Logout");

    /**
     * 유저의 로그아웃 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param sendPayloads 전송 payload 패킷
     * @return 유저 지정 콜백을 ResultLogout 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultLogout> logout(User user, List<Packet> sendPayloads) {
        return logout(user, null, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * 유저의 로그아웃 통신 처리 Callback 기반
     * 
     * @param user 통신 유저
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param sendPayloads 전송 payload 패킷
     */
    public void logout(User user, Consumer<ResultLogout> callback, List<Packet> sendPayloads) {
        logout(user, callback, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * 유저의 로그아웃 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param sendPayloads 전송 payload 패킷
     * @return 유저 지정 콜백을 ResultLogout 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultLogout> logout(User user, GeneratedMessageV3.Builder<?>... sendPayloads) {
        return logout(user, null, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    /**
     * 유저의 로그아웃 통신 처리 Callback 기반
     *
     * @param user 통신 유저
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param sendPayloads 전송 payload 패킷
     */
    public void logout(User user, Consumer<ResultLogout> callback, GeneratedMessageV3.Builder<?>... sendPayloads) {
        logout(user, callback, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    public CompletableFuture<ResultLogout> logout(User user, Consumer<ResultLogout> callback, Collection<Base.Payload> sendPayloads) {
        if (!user.isLogin()) {
            final ResultLogout resultLogout = new ResultLogoutImpl(user.getConnection(), new PacketResultImpl(
                    PacketResult.PacketResultCode.DISCONNECTED));
            CompletableFuture<ResultLogout> completableFuture = new CompletableFuture<>();
            completableFuture.complete(resultLogout);
            callbackHandler.handleCallback(callback, resultLogout, user.getConnection().getScenarioActor());
            return completableFuture;
        }

        Base.LogoutReq.Builder req = Base.LogoutReq.newBuilder();

        if (null != sendPayloads) {
            for (Base.Payload sendPayload : sendPayloads) {
                req.addPayload(sendPayload);
            }
        }

        CompletableFuture<ResultLogout> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            final ResultLogout resultLogout = new ResultLogoutImpl(user.getConnection(), packetResult);

            if (resultLogout.isSuccess()) {
                user.setLogout();
            }
            future.complete(resultLogout);
            callbackHandler.handleCallback(callback, resultLogout, user.getConnection().getScenarioActor());
        });

        return future;
    }
}
