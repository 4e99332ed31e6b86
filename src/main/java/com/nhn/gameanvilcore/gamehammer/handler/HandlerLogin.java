package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogin;
import com.nhn.gameanvilcore.gamehammer.result.ResultLoginImpl;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerLogin {
    private CallbackHandler callbackHandler = new CallbackHandler("Login");

    /**
     * 유저의 Gateway 세션 Login 처리 Future 기반
     *
     * @param user 통신 유저
     * @param userType 유저 타입
     * @param channelId 유저 접속 채널
     * @param payloads 로그인 패킷
     * @return 유저 지정 콜백을 ResultLogin 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultLogin> login(User user, String userType, String channelId, List<Packet> payloads) {
        return login(user, null, userType, channelId, PayloadConverter.convertTo(payloads));
    }

    /**
     * 유저의 Gateway 세션 Login 처리 Callback 기반
     *
     * @param user 통신 유저
     * @param callback 응답 결과를 전달받을 콜백
     * @param userType 유저 타입
     * @param channelId 유저 접속 채널
     * @param payloads 로그인 패킷
     */
    public void login(User user, Consumer<ResultLogin> callback, String userType, String channelId, List<Packet> payloads) {
        login(user, callback, userType, channelId, PayloadConverter.convertTo(payloads));
    }

    /**
     * 유저의 Gateway 세션 Login 처리 Future 기반
     *
     * @param user 통신 유저
     * @param userType 유저 타입
     * @param channelId 유저 접속 채널
     * @param payloads 로그인 패킷
     * @return 유저 지정 콜백을 ResultLogin 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultLogin> login(User user, String userType, String channelId, GeneratedMessageV3.Builder<?>... payloads) {
        return login(user, null, userType, channelId, PayloadConverter.convertTo(user.getConnection(), payloads));
    }

    /**
     * 유저의 Gateway 세션 Login 처리 Callback 기반
     *
     * @param user 통신 유저
     * @param callback 응답 결과를 전달받을 콜백
     * @param userType 유저 타입
     * @param channelId 유저 접속 채널
     * @param payloads 로그인 패킷
     */
    public void login(User user, Consumer<ResultLogin> callback, String userType, String channelId, GeneratedMessageV3.Builder<?>... payloads) {
        login(user, callback, userType, channelId, PayloadConverter.convertTo(user.getConnection(), payloads));
    }

    private CompletableFuture<ResultLogin> login(User user, Consumer<ResultLogin> callback, String userType,
                                                 String channelId, Collection<Base.Payload> payloads) {
        Base.LoginReq.Builder req = Base.LoginReq.newBuilder();
        req.setSubId(user.getSubId());
        req.setChannelId(channelId);
        req.setUserType(userType);
        if (null != payloads) {
            for (Base.Payload sendPayload : payloads) {
                req.addPayload(sendPayload);
            }
        }

        CompletableFuture<ResultLogin> future = new CompletableFuture<>();
        user.requestToSession(req.build(), packetResult -> {
            final ResultLogin resultLogin = new ResultLoginImpl(user.getConnection(), packetResult);
            user.setLoginResult(resultLogin);
            future.complete(resultLogin);
            callbackHandler.handleCallback(callback, resultLogin, user.getConnection().getScenarioActor());
        });

        return future;
    }
}
