package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchPartyCancel;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultMatchPartyCancelImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerMatchPartyCancel extends NotificationHandler<ResultMatchPartyCancel> {
    private CallbackHandler callbackHandler = new CallbackHandler("MatchPartyCancel");

    public HandlerMatchPartyCancel() {
        super("MatchPartyCancel");
    }

    /**
     * 유저의 매칭 파티 요청 취소 통신 처리 Callback 기반
     *
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param user 통신 유저
     * @param roomType 방 타입
     */
    public void request(Consumer<ResultMatchPartyCancel> callback, User user, String roomType) {
        Base.MatchPartyCancelReq.Builder req = Base.MatchPartyCancelReq.newBuilder();
        req.setRoomType(roomType);
        user.request(req.build(), packetResult -> {
            final ResultMatchPartyCancel resultMatchPartyCancel = new ResultMatchPartyCancelImpl(user.getConnection(), packetResult);
            callbackHandler.handleCallback(callback, resultMatchPartyCancel, user.getConnection().getScenarioActor());
        });
    }

    /**
     * 유저의 매칭 파티 요청 취소 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param roomType 방 타입
     * 
     * @return 유저 지정 콜백을 ResultMatchPartyCancel 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultMatchPartyCancel> request(User user, String roomType) {
        Base.MatchPartyCancelReq.Builder req = Base.MatchPartyCancelReq.newBuilder();
        req.setRoomType(roomType);
        CompletableFuture<ResultMatchPartyCancel> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            final ResultMatchPartyCancel resultMatchPartyCancel = new ResultMatchPartyCancelImpl(user.getConnection(), packetResult);
            future.complete(resultMatchPartyCancel);
        });
        return future;
    }

    @Override
    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        notify(new ResultMatchPartyCancelImpl(connection, new PacketResultImpl(internalPacket)), user.getConnection().getScenarioActor());
    }
}
