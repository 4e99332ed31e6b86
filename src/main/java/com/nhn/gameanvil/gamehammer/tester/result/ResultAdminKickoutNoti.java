/*
 * Result of an AdminKickoutNoti message: one fixed result code, plus the message text from
 * getMessage.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.nhn.gameanvilcore.protocol.Base;

public interface ResultAdminKickoutNoti extends Result<Base.AdminKickoutNoti, ResultAdminKickoutNoti.ResultCodeAdminKickoutNoti> {
    enum ResultCodeAdminKickoutNoti {
        ADMIN_KICKOUT_NOTI
    }
    String getMessage();
}
