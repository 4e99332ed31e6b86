/*
 * Builds Netty client bootstraps that all share one event loop group, using native epoll when
 * available and NIO otherwise. The group is created on first use, sized by the tester config's
 * network thread count. Each bootstrap sets socket options and the remote address but does not
 * connect. Once the caller connects, each new channel gets an optional TLS handler and then the
 * caller's handlers.
 */
package com.nhn.gameanvilcore.gamehammer.socket;

import com.nhn.gameanvil.gamehammer.config.ConfigLoader;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.WriteBufferWaterMark;
import io.netty.channel.epoll.Epoll;
import io.netty.channel.epoll.EpollEventLoopGroup;
import io.netty.channel.epoll.EpollSocketChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Helper {
    private static final Logger logger = LoggerFactory.getLogger(Helper.class);

    /**
     * Class initialization of this holder creates the group once, on first access, under the JVM's
     * class-init locking.
     */
    private static class LazyHolder {
        private static final EventLoopGroup eventLoopGroup =
                Epoll.isAvailable() ?
                        new EpollEventLoopGroup(ConfigLoader.getInstance().getTesterConfig().getNetworkThreadCount()) :
                        new NioEventLoopGroup(ConfigLoader.getInstance().getTesterConfig().getNetworkThreadCount());

        private static void shutdown() {
            logger.info("NettyConnector - shutdown");
            eventLoopGroup.shutdownGracefully();
        }
    }

    private static EventLoopGroup getEventLoopGroup() {
        return LazyHolder.eventLoopGroup;
    }

    /**
     * If no bootstrap was made yet, this still creates the group before shutting it down
     * gracefully.
     */
    public static void shutdown() {
        LazyHolder.shutdown();
    }

    public static Bootstrap getGenerateBootstrap(final RemoteInfo remoteInfo, long connectTimeout, boolean tcpNoDelay, final
            ChannelHandler... channelHanlers) {
        Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(getEventLoopGroup())
                .channel(Epoll.isAvailable() ? EpollSocketChannel.class : NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, tcpNoDelay)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.SO_REUSEADDR, true)
                .option(ChannelOption.SO_RCVBUF, 1024 * 1024 * 1) // socket buffer size
                .option(ChannelOption.SO_SNDBUF, 1024 * 1024 * 1) // 1mb
                .option(ChannelOption.WRITE_BUFFER_WATER_MARK, new WriteBufferWaterMark(512 * 1024, 900 * 1024)) // netty buffer size
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, (int)connectTimeout)
                .remoteAddress(new InetSocketAddress(remoteInfo.ip, remoteInfo.port))
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel socketChannel) throws Exception {
                        ChannelPipeline channelPipeline = socketChannel.pipeline();

                        if (remoteInfo.useSecureSocket) {
                            SslContext sslContext = SslContextBuilder.forClient()
                                    .build();
                            channelPipeline.addLast(sslContext.newHandler(socketChannel.alloc()));
                        }

                        // The same handler instances are added to every channel this bootstrap
                        // opens.
                        for (ChannelHandler channelHandler : channelHanlers) {
                            channelPipeline.addLast(channelHandler);
                        }
                    }
                });

        return bootstrap;
    }
}
