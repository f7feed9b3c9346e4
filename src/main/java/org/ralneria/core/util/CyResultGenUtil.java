/*
 * Builds CyResult responses. builder picks the success or failure message from a persistence
 * outcome, while the gen methods create fixed success or failure results that carry optional data.
 */
package org.ralneria.core.util;

import org.ralneria.core.constant.CyMessCons;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.result.enums.CyResultCodeEnum;

/**
 * CyResult 构建工具
 */
public class CyResultGenUtil {

    /**
     * 按持久化结果返回成功或失败信息
     */
    public static CyResult builder(CyPersistModel persistModel, String successMessage, String failMessage, Object data) {
        CyResult cyResult = new CyResult();
        // persistModel must not be null; its success flag alone picks the message, and data is
        // attached in both cases.
        if (persistModel.isSuccess()) {
            cyResult.setSuccessMessage(successMessage, data);
        } else {
            cyResult.setErrorMessage(failMessage, data);
        }
        return cyResult;
    }

    public static CyResult genSuccessResult() {
        return genSuccessResult(null);
    }

    public static CyResult genSuccessResult(Object data) {
        CyResult cyResult = new CyResult();
        cyResult.setSuccessMessage(CyMessCons.MESSAGE_ALERT_SUCCESS, data);
        return cyResult;
    }

    public static CyResult genFailResult(Object data) {
        CyResult cyResult = new CyResult();
        // The failure text is written inline here, while success uses the shared CyMessCons
        // constant.
        cyResult.setErrorMessage("操作失败", data);
        return cyResult;
    }
}
