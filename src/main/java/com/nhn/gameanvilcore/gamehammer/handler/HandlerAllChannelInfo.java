package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelInfo;
import com.nhn.gameanvilcore.gamehammer.result.ResultAllChannelInfoImpl;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 전체채널 접속자 목록 보기 기능 요청을 처리하는 핸들러입니다.
 */
public class HandlerAllChannelInfo {
    private static final Logger logger = LoggerFactory.getLogger(HandlerAllChannelInfo.class);
    private CallbackHandler callbackHandler = new CallbackHandler("AllChannelInfo");


    /**
     * 전체 채널 접속자 정보를 서버에 요청합니다. 응답결과는 콜백함수를 통해 수신됩니다.
     * @param connection 요청을 전달할 Connection
     * @param callback 응답을 전달 받을 콜백 함수
     * @param serviceName 서비스명
     */
    public void getAllChannelInfo(Connection connection, Consumer<ResultAllChannelInfo> callback,
                                String serviceName) {
        getAllChannelInfo(connection, callback,
                connection.getProtocolIndexer().getServiceId(serviceName));
    }

    /**
     * 전체 채널 접속자 정보를 서버에 요청합니다. 응답결과는 콜백함수를 통해 수신됩니다.
     * @param connection 요청을 전달할 Connection
     * @param callback 응답을 전달 받을 콜백 함수
     * @param serviceId 서비스ID
     */
    public void getAllChannelInfo(Connection connection, Consumer<ResultAllChannelInfo> callback,
                                       int serviceId) {
        Base.GetAllChannelInfoReq.Builder req = Base.GetAllChannelInfoReq.newBuilder();
        req.setServiceId(serviceId);
        connection.request(req.build(), packetResult -> {
            ResultAllChannelInfo resultAllChannelInfo = new ResultAllChannelInfoImpl(connection, packetResult);
            callbackHandler.handleCallback(callback, resultAllChannelInfo, connection.getScenarioActor());
        });
    }


    /**
     * 전체 채널 접속자 정보를 서버에 요청합니다.
     * @param connection 요청을 전달할 Connection
     * @param serviceName 서비스명
     */
    public CompletableFuture<ResultAllChannelInfo> getAllChannelInfo(Connection connection,
                                                                     String serviceName) {
        return getAllChannelInfo(connection, connection.getProtocolIndexer().getServiceId(serviceName));
    }

    /**
     * 전체 채널 접속자 정보를 서버에 요청합니다.
     * @param connection 요청을 전달할 Connection
     * @param serviceId 서비스ID
     */
    public CompletableFuture<ResultAllChannelInfo> getAllChannelInfo(Connection connection, int serviceId) {
        Base.GetAllChannelInfoReq.Builder req = Base.GetAllChannelInfoReq.newBuilder();
        req.setServiceId(serviceId);

        CompletableFuture<ResultAllChannelInfo> future = new CompletableFuture<>();
        connection.request(req.build(), packetResult -> {
            ResultAllChannelInfo resultAllChannelInfo = new ResultAllChannelInfoImpl(connection, packetResult);
            future.complete(resultAllChannelInfo);
        });
        return future;
    }


    /**
     * 전체 채널 접속자 정보를 서버에 요청합니다. 응답결과는 콜백함수를 통해 수신됩니다.
     * @param user 요청을 전달할 User
     * @param callback 응답을 전달 받을 콜백 함수
     * @param serviceiName 서비스명
     */
    public void getAllChannelInfo(User user, Consumer<ResultAllChannelInfo> callback,
                                       String serviceiName) {
        getAllChannelInfo(user, callback,
                user.getProtocolIndexer().getServiceId(serviceiName));
    }

    /**
     * 전체 채널 접속자 정보를 서버에 요청합니다. 응답결과는 콜백함수를 통해 수신됩니다.
     * @param user 요청을 전달할 User
     * @param callback 응답을 전달 받을 콜백 함수
     * @param serviceiId 서비스ID
     */
    public void getAllChannelInfo(User user, Consumer<ResultAllChannelInfo> callback,
                                       int serviceiId) {
        Base.GetAllChannelInfoReq.Builder req = Base.GetAllChannelInfoReq.newBuilder();
        req.setServiceId(serviceiId);
        user.request(req.build(), packetResult -> {
            ResultAllChannelInfo resultAllChannelInfo = new ResultAllChannelInfoImpl(user.getConnection(), packetResult);
            callbackHandler.handleCallback(callback, resultAllChannelInfo, user.getConnection().getScenarioActor());
        });
    }


    /**
     * 전체 채널 접속자 정보를 서버에 요청합니다.
     * @param user 요청을 전달할 User
     * @param serviceiName 서비스명
     */
    public CompletableFuture<ResultAllChannelInfo> getAllChannelInfo(User user,
                                                                     String serviceiName) {
        return getAllChannelInfo(user, user.getProtocolIndexer().getServiceId(serviceiName));
    }

    /**
     * 전체 채널 접속자 정보를 서버에 요청합니다.
     * @param user 요청을 전달할 User
     * @param serviceId 서비스ID
     */
    public CompletableFuture<ResultAllChannelInfo> getAllChannelInfo(User user, int serviceId) {
        Base.GetAllChannelInfoReq.Builder req = Base.GetAllChannelInfoReq.newBuilder();
        req.setServiceId(serviceId);

        CompletableFuture<ResultAllChannelInfo> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            ResultAllChannelInfo resultAllChannelInfo = new ResultAllChannelInfoImpl(user.getConnection(), packetResult);
            future.complete(resultAllChannelInfo);
        });
        return future;
    }
}
