package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelCountInfo;
import com.nhn.gameanvilcore.gamehammer.result.ResultAllChannelCountInfoImpl;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 전체채널 접속자 보기 기능 요청을 처리하는 핸들러입니다.
 */
public class HandlerAllChannelCountInfo {
    private static final Logger logger = LoggerFactory.getLogger(HandlerAllChannelCountInfo.class);
    private CallbackHandler callbackHandler = new CallbackHandler("AllChannelCountInfo");

    /**
     * 전체 채널 접속자 수 정보를 서버에 요청합니다. 응답결과는 콜백함수를 통해 수신됩니다.
     * @param connection 요청을 전달할 Connection
     * @param callback 응답을 전달 받을 콜백 함수
     * @param serviceName 서비스명
     */
    public void getAllChannelCountInfo(Connection connection, Consumer<ResultAllChannelCountInfo> callback,
                                String serviceName) {
        getAllChannelCountInfo(connection, callback,
                connection.getProtocolIndexer().getServiceId(serviceName));
    }

    /**
     * 전체 채널 접속자 수 정보를 서버에 요청합니다. 응답결과는 콜백함수를 통해 수신됩니다.
     * @param connection 요청을 전달할 Connection
     * @param callback 응답을 전달 받을 콜백 함수
     * @param serviceId int 타입 서비스 ID
     */
    public void getAllChannelCountInfo(Connection connection, Consumer<ResultAllChannelCountInfo> callback,
                                       int serviceId) {
        Base.GetAllChannelCountInfoReq.Builder req = Base.GetAllChannelCountInfoReq.newBuilder();
        req.setServiceId(serviceId);
        connection.request(req.build(), packetResult -> {
            ResultAllChannelCountInfo resultAllChannelCountInfo = new ResultAllChannelCountInfoImpl(connection, packetResult);
            callbackHandler.handleCallback(callback, resultAllChannelCountInfo, connection.getScenarioActor());
        });
    }

    /**
     * 전체 채널 접속자 수 정보를 서버에 요청합니다.
     * @param connection 요청을 전달할 Connection
     * @param serviceName 서비스명
     */
    public CompletableFuture<ResultAllChannelCountInfo> getAllChannelCountInfo(Connection connection,
                                                                               String serviceName) {
        return getAllChannelCountInfo(connection, connection.getProtocolIndexer().getServiceId(serviceName));
    }

    /**
     * 전체 채널 접속자 수 정보를 서버에 요청합니다.
     * @param connection 요청을 전달할 Connection
     * @param serviceId 서비스ID
     */
    public CompletableFuture<ResultAllChannelCountInfo> getAllChannelCountInfo(Connection connection, int serviceId) {
        Base.GetAllChannelCountInfoReq.Builder req = Base.GetAllChannelCountInfoReq.newBuilder();
        req.setServiceId(serviceId);

        CompletableFuture<ResultAllChannelCountInfo> future = new CompletableFuture<>();
        connection.request(req.build(), packetResult -> {
            ResultAllChannelCountInfo resultAllChannelCountInfo = new ResultAllChannelCountInfoImpl(connection, packetResult);
            future.complete(resultAllChannelCountInfo);
        });
        return future;
    }

    /**
     * 전체 채널 접속자 수 정보를 서버에 요청합니다. 응답결과는 콜백함수를 통해 수신됩니다.
     * @param user 요청을 전달할 User
     * @param callback 응답을 전달 받을 콜백 함수
     * @param serviceiName 서비스명
     */
    public void getAllChannelCountInfo(User user, Consumer<ResultAllChannelCountInfo> callback,
                                       String serviceiName) {
        getAllChannelCountInfo(user, callback, user.getProtocolIndexer().getServiceId(serviceiName));
    }

    /**
     * 전체 채널 접속자 수 정보를 서버에 요청합니다. 응답결과는 콜백함수를 통해 수신됩니다.
     * @param user 요청을 전달할 User
     * @param callback 응답을 전달 받을 콜백 함수
     * @param serviceiId 서비스ID
     */
    public void getAllChannelCountInfo(User user, Consumer<ResultAllChannelCountInfo> callback, int serviceiId) {
        Base.GetAllChannelCountInfoReq.Builder req = Base.GetAllChannelCountInfoReq.newBuilder();
        req.setServiceId(serviceiId);
        user.request(req.build(), packetResult -> {
            ResultAllChannelCountInfo resultAllChannelCountInfo =
                    new ResultAllChannelCountInfoImpl(user.getConnection(), packetResult);
            callbackHandler.handleCallback(callback, resultAllChannelCountInfo, user.getConnection().getScenarioActor());
        });
    }

    /**
     * 전체 채널 접속자 수 정보를 서버에 요청합니다.
     * @param user 요청을 전달할 User
     * @param serviceiName 서비스명
     */
    public CompletableFuture<ResultAllChannelCountInfo> getAllChannelCountInfo(User user,
                                                                               String serviceiName) {
        return getAllChannelCountInfo(user, user.getProtocolIndexer().getServiceId(serviceiName));
    }

    /**
     * 전체 채널 접속자 수 정보를 서버에 요청합니다.
     * @param user 요청을 전달할 User
     * @param serviceId 서비스ID
     */
    public CompletableFuture<ResultAllChannelCountInfo> getAllChannelCountInfo(User user, int serviceId) {
        Base.GetAllChannelCountInfoReq.Builder req = Base.GetAllChannelCountInfoReq.newBuilder();
        req.setServiceId(serviceId);

        CompletableFuture<ResultAllChannelCountInfo> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            ResultAllChannelCountInfo resultAllChannelCountInfo =
                    new ResultAllChannelCountInfoImpl(user.getConnection(), packetResult);
            future.complete(resultAllChannelCountInfo);
        });
        return future;
    }

}
