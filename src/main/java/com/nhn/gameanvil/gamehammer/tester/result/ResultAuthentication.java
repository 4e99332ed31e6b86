/*
 * Result of authentication: a three-value result code tied to server ErrorCode values, two
 * string-keyed integer maps, and a list of logged-in user entries.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface ResultAuthentication extends Result<Base.AuthenticationRes, ResultAuthentication.ResultCodeAuthentication> {
    /**
     * Each constant carries its server ErrorCode; getNumber returns that code's number, so
     * AUTH_SUCCESS reports the number of ErrorCode.AUTH_SUCCESS, not ordinal 0.
     */
    enum ResultCodeAuthentication {
        AUTH_SUCCESS(ErrorCode.AUTH_SUCCESS),
        AUTH_FAIL_CONTENT(ErrorCode.AUTH_FAIL_CONTENT),
        AUTH_FAIL_INVALID_ACCOUNT_ID(ErrorCode.AUTH_FAIL_INVALID_ACCOUNT_ID)
        ;

        ErrorCode errorCode;
        ResultCodeAuthentication(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        public final int getNumber() {
            return this.errorCode.getNumber();
        }
        /**
         * Resolves through the number; ErrorCodes other than these three give null, and null input
         * throws NullPointerException.
         */
        @DoNotCall
        public static ResultCodeAuthentication forErrorCode(ErrorCode value) {
            return forNumber(value.getNumber());
        }
        private static ResultCodeAuthentication forNumber(int value) {
            switch (value) {
                case ErrorCode.AUTH_SUCCESS_VALUE: return AUTH_SUCCESS;
                case ErrorCode.AUTH_FAIL_CONTENT_VALUE: return AUTH_FAIL_CONTENT;
                case ErrorCode.AUTH_FAIL_INVALID_ACCOUNT_ID_VALUE: return AUTH_FAIL_INVALID_ACCOUNT_ID;
                default: return null;
            }
        }
    }

    /**
     * One logged-in user entry: service id and name, user id, sub id, user type and channel id.
     */
    interface LoginedUserInfo {
        public int getServiceId();
        public int getUserId();
        public int getSubId();
        public String getServiceName();
        public String getUserType();
        public String getChannelId();
    }

    Map<String, Integer> getServiceIdsMap();
    Map<String, Integer> getProtobufNumber();

    /**
     * Building the list may raise HammerException or IOException.
     */
    List<LoginedUserInfo> getLoginedUserInfoList() throws HammerException, IOException;

    @Override
    Payload getPayload();
}
