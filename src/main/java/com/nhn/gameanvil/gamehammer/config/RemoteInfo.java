/*
 * Immutable address of a remote endpoint: ip, port, and whether a secure socket is used. The
 * two-argument constructor leaves secure sockets off.
 */
package com.nhn.gameanvil.gamehammer.config;

public final class RemoteInfo {
    public final String ip;
    public final int port;
    public final boolean useSecureSocket;

    public RemoteInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
        this.useSecureSocket = false;
    }

    public RemoteInfo(String ip, int port, boolean useSecureSocket) {
        this.ip = ip;
        this.port = port;
        this.useSecureSocket = useSecureSocket;
    }
}
