/*
 * Describes a logout result as a Result that carries a Base.LogoutRes and a ResultCodeLogout. The
 * result code has only two outcomes, success and content failure, each tied to its ErrorCode.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultLogout extends Result<Base.LogoutRes, ResultLogout.ResultCodeLogout> {

  public enum ResultCodeLogout {
    LOGOUT_SUCCESS(Error.ErrorCode.LOGOUT_SUCCESS),
    LOGOUT_FAIL_CONTENT(Error.ErrorCode.LOGOUT_FAIL_CONTENT),
    ;

    ErrorCode errorCode;

    public final int getNumber() {
      return this.errorCode.getNumber();
    }

    ResultCodeLogout(ErrorCode errorCode) {
      this.errorCode = errorCode;
    }

    @DoNotCall
    public static ResultCodeLogout forErrorCode(ErrorCode errorCode) {
      return forNumber(errorCode.getNumber());
    }

    /**
     * Maps LOGOUT_SUCCESS_VALUE and LOGOUT_FAIL_CONTENT_VALUE to their constants. Every other
     * number returns null, so callers of forErrorCode must handle null.
     */
    private static ResultCodeLogout forNumber(int number) {
      switch (number) {
        case Error.ErrorCode.LOGOUT_SUCCESS_VALUE: return LOGOUT_SUCCESS;
        case Error.ErrorCode.LOGOUT_FAIL_CONTENT_VALUE: return LOGOUT_FAIL_CONTENT;
        default: return null;
      }
    }
  }

  @Override
  Payload getPayload();
}
