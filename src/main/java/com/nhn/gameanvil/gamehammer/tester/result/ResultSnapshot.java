package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;

public interface ResultSnapshot extends Result<Base.SnapshotRes, ResultSnapshot.ResultCodeSnapshot> {

    /**
     * Snapshot 처리 시 발생할 수 있는 결과 코드. 단, 이 결과 코드는 에러판단과 무관하고 실제 에러 값은 {@link Result#getErrorCode()}로 확인한다.<br>
     *
     * 해당 결과 코드는 {@link #getErrorCode()}값으로 변환이 가능하다.
     */
    public enum ResultCodeSnapshot {
        SNAPSHOT_SUCCESS(                   Error.ErrorCode.SNAPSHOT_SUCCESS),
        SNAPSHOT_FAIL_CONTENT(              Error.ErrorCode.SNAPSHOT_FAIL_CONTENT),
        ;

        Error.ErrorCode errorCode;
        ResultCodeSnapshot(Error.ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * 해당 ResultCode에 매핑된 {@link com.nhn.gameanvilcore.protocol.Error.ErrorCode}값을 반환한다.
         *
         * @return 해당 ResultCode에 매핑된 ErrorCode
         */
        public final int getNumber() {
            return errorCode.getNumber();
        }

        /**
         * 해당 ErrorCode값에 매핑된 {@link ResultCodeSnapshot}값을 반환한다.
         *
         * @param value 값
         * @return 해당 값과 매핑된 {@link ResultCodeSnapshot}
         */
        @DoNotCall
        public static ResultCodeSnapshot forErrorCode(Error.ErrorCode value) {
            return forNumber(value.getNumber());
        }

        /**
         * {@link ResultCodeSnapshot}값을 해당 Number값으로 반환한다.
         *
         * @param value 값
         * @return 해당 값과 매핑된 {@link ResultCodeSnapshot}
         */
        private static ResultCodeSnapshot forNumber(int value) {
            switch(value) {
                case Error.ErrorCode.SNAPSHOT_FAIL_CONTENT_VALUE: return SNAPSHOT_FAIL_CONTENT;
                case Error.ErrorCode.SNAPSHOT_SUCCESS_VALUE: return SNAPSHOT_SUCCESS;
                default: return null;
            }
        }
    }


    @Override
    Payload getPayload();
}
