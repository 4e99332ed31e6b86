/*
 * Opens a TCP connection through a TcpSocket and keeps the Connection's connect state and closed
 * flag in step with the outcome. The outcome is reported through a callback or a
 * CompletableFuture. There are two paths to a result: the socket's connect callback, and a
 * listener on the future returned by connect. The listener reports only when that future fails,
 * choosing CONNECT_TIMEOUT for a Netty ConnectTimeoutException and CONNECT_FAIL for any other
 * cause.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.ResultConnect;
import com.nhn.gameanvil.gamehammer.tester.result.ResultConnect.ResultCodeConnect;
import com.nhn.gameanvilcore.gamehammer.result.ResultConnectImpl;
import com.nhn.gameanvilcore.gamehammer.socket.TcpSocket;

import io.netty.channel.ConnectTimeoutException;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class HandlerConnect {

	private CallbackHandler callbackHandler = new CallbackHandler("Connect");

	/**
	 * User객체가 없는 connect
	 *
	 * @param connection Connection
	 * @param tcpSocket  TCPSocket
	 * @param remoteInfo RemoteInfo
	 * @param callback   Callback<ResultConnect>
	 */
	public void connect(Connection connection, TcpSocket tcpSocket, RemoteInfo remoteInfo, Consumer<ResultConnect> callback) {
		// The timeout is taken from the request timeout setting and converted to milliseconds. For
		// example, 5 seconds becomes 5000.
		long timeout = TimeUnit.SECONDS.toMillis(connection.getConfig().getRequestTimeoutSeconds());
		// REQUEST marks the connection as in progress before the socket call, so the state is
		// already set when either completion path runs.
		connection.setConnectState(Connection.ConnectState.REQUEST);
		tcpSocket.connect(remoteInfo, timeout, (resultConnect) -> {
			// Only CONNECT_SUCCESS yields CONNECTED; every other result code yields NON_CONNECT.
			connection.setConnectState(resultConnect.getResultCode() == ResultCodeConnect.CONNECT_SUCCESS
					? Connection.ConnectState.CONNECTED : Connection.ConnectState.NON_CONNECT);

			// The closed flag is the inverse of success, so a failed result leaves the connection
			// marked closed.
			connection.setClosed(resultConnect.getResultCode() != ResultCodeConnect.CONNECT_SUCCESS);
			callbackHandler.handleCallback(callback, resultConnect, connection.getScenarioActor());
		}).addListener(channelFuture -> {
			if(channelFuture.isSuccess() == false) {
				connection.setConnectState(Connection.ConnectState.NON_CONNECT);
				connection.setClosed(true);
				// A connect-level timeout is reported as CONNECT_TIMEOUT, and the original cause
				// is kept in the result.
				if (channelFuture.cause() instanceof ConnectTimeoutException) {
					callbackHandler.handleCallback(callback, new ResultConnectImpl(connection, ResultCodeConnect.CONNECT_TIMEOUT, channelFuture.cause()), connection.getScenarioActor());
				} else {
					callbackHandler.handleCallback(callback, new ResultConnectImpl(connection, ResultCodeConnect.CONNECT_FAIL, channelFuture.cause()), connection.getScenarioActor());
				}
			}
		});
	}

	/**
	 * User객체가 없는 connect - Future 버전
	 *
	 * @param connection Connection
	 * @param tcpSocket  TCPSocket
	 * @param remoteInfo RemoteInfo
	 */
	public CompletableFuture<ResultConnect> connect(Connection connection, CompletableFuture<ResultConnect> completableFuture, TcpSocket tcpSocket, RemoteInfo remoteInfo) {
		// Same state handling as the callback form. The caller supplies the future, and it is
		// completed on the same two paths.
		long timeout = TimeUnit.SECONDS.toMillis(connection.getConfig().getRequestTimeoutSeconds());
		connection.setConnectState(Connection.ConnectState.REQUEST);
		tcpSocket.connect(remoteInfo, timeout, (resultConnect) -> {
			connection.setConnectState(resultConnect.getResultCode() == ResultCodeConnect.CONNECT_SUCCESS
					? Connection.ConnectState.CONNECTED : Connection.ConnectState.NON_CONNECT);

			connection.setClosed(resultConnect.getResultCode() != ResultCodeConnect.CONNECT_SUCCESS);
			completableFuture.complete(resultConnect);
		}).addListener(channelFuture -> {
			if(channelFuture.isSuccess() == false) {
				connection.setConnectState(Connection.ConnectState.NON_CONNECT);
				connection.setClosed(true);
				if (channelFuture.cause() instanceof ConnectTimeoutException) {
					completableFuture.complete(new ResultConnectImpl(connection, ResultCodeConnect.CONNECT_TIMEOUT, channelFuture.cause()));
				} else {
					completableFuture.complete(new ResultConnectImpl(connection, ResultCodeConnect.CONNECT_FAIL, channelFuture.cause()));
				}
			}
		});
		// The caller's own future is returned, so it can be chained right after the call.
		return completableFuture;
	}
}
