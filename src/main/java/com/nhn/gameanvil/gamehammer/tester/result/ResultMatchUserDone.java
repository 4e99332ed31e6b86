package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultMatchUserDone extends Result<Base.MatchUserDone, ResultMatchUserDone.ResultCodeMatchUserDone> {
  public enum ResultCodeMatchUserDone {
    MATCH_USER_DONE_SUCCESS(Error.ErrorCode.MATCH_USER_DONE_SUCCESS),
    MATCH_USER_DONE_FAIL_CONTENT(Error.ErrorCode.MATCH_USER_DONE_FAIL_CONTENT),
    MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST(Error.ErrorCode.MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST),
    MATCH_USER_DONE_FAIL_TRANSFER(Error.ErrorCode.MATCH_USER_DONE_FAIL_TRANSFER),
    MATCH_USER_DONE_FAIL_CREATE_ROOM(Error.ErrorCode.MATCH_USER_DONE_FAIL_CREATE_ROOM),
    ;


    ErrorCode errorCode;

    public final int getNumber() {
      return this.errorCode.getNumber();
    }

    ResultCodeMatchUserDone(ErrorCode errorCode) {
      this.errorCode = errorCode;
    }

    @DoNotCall
    public static ResultCodeMatchUserDone forErrorCode(ErrorCode errorCode) {
      return forNumber(errorCode.getNumber());
    }

    private static ResultCodeMatchUserDone forNumber(int number) {
      switch (number) {
        case 0: return MATCH_USER_DONE_SUCCESS;
        case 1501: return MATCH_USER_DONE_FAIL_CONTENT;
        case 1502: return MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST;
        case 1503: return MATCH_USER_DONE_FAIL_TRANSFER;
        case 1504: return MATCH_USER_DONE_FAIL_CREATE_ROOM;
        default: return null;
      }
    }
  }

  @Override
  Payload getPayload();

  boolean getCreated();

  int getRoomId();
}
