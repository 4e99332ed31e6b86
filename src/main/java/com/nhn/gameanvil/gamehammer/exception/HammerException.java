/*
 * Checked exception that carries either a packet result code with optional detail arguments, or a
 * plain message, a formatted message or a cause. Only the result-code constructor sets the code
 * and the arguments. Every other constructor leaves the code at SUCCESS and the arguments null, so
 * readers of getArguments() must allow for null.
 */
package com.nhn.gameanvil.gamehammer.exception;

import com.nhn.gameanvil.gamehammer.tester.result.PacketResult.PacketResultCode;

public final class HammerException extends Exception {
    private PacketResultCode packetResultCode = PacketResultCode.SUCCESS;
    private Object[] arguments = null;

    public HammerException() {
    }

    public HammerException(PacketResultCode packetResultCode, Object... arguments) {
        super(packetResultCode.name());
        this.packetResultCode = packetResultCode;
        this.arguments = arguments;
    }

    public HammerException(Throwable cause) {
        super(cause);
    }

    public HammerException(String message) {
        super(message);
    }

    public HammerException(String format, Object... args) {
        super(String.format(format, args));
    }

    public PacketResultCode getPacketResultCode() {
        return this.packetResultCode;
    }

    /**
     * Returns null instead of throwing when no arguments were stored or the index is past the end.
     * A negative index still reaches the array and throws.
     */
    public Object getArguments(int index) {
        if(arguments == null) {
            return null;
        }

        if(arguments.length <= index) {
            return null;
        }

        return arguments[index];
    }

    public Object[] getArguments() {
        return arguments;
    }
}
