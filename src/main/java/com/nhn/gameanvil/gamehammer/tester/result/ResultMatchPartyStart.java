/*
 * Describes the result of starting a party match as a Result that carries a
 * Base.MatchPartyStartResOrNoti and a ResultCodeMatchPartyStart. Each of the three constants wraps
 * the ErrorCode of the same name, and forErrorCode resolves a code back to its constant through
 * the code's number.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultMatchPartyStart extends Result<Base.MatchPartyStartResOrNoti, ResultMatchPartyStart.ResultCodeMatchPartyStart> {
  public enum ResultCodeMatchPartyStart {
    MATCH_PARTY_START_SUCCESS(Error.ErrorCode.MATCH_PARTY_START_SUCCESS),
    MATCH_PARTY_START_FAIL_CONTENT(Error.ErrorCode.MATCH_PARTY_START_FAIL_CONTENT),
    MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD(Error.ErrorCode.MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD);

    ErrorCode errorCode;

    public final int getNumber() {
      return this.errorCode.getNumber();
    }

    ResultCodeMatchPartyStart(ErrorCode errorCode) {
      this.errorCode = errorCode;
    }

    @DoNotCall
    public static ResultCodeMatchPartyStart forErrorCode(ErrorCode errorCode) {
      return forNumber(errorCode.getNumber());
    }

    /**
     * Resolves success, content failure and party-match-weird numbers; anything else yields null
     * rather than an exception.
     */
    private static ResultCodeMatchPartyStart forNumber(int number) {
      switch (number) {
        case Error.ErrorCode.MATCH_PARTY_START_SUCCESS_VALUE: return MATCH_PARTY_START_SUCCESS;
        case Error.ErrorCode.MATCH_PARTY_START_FAIL_CONTENT_VALUE: return MATCH_PARTY_START_FAIL_CONTENT;
        case Error.ErrorCode.MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD_VALUE: return MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD;
        default: return null;
      }
    }
  }

  @Override
  Payload getPayload();
}
