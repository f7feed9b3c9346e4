/*
 * Unchecked business exception that carries a numeric result code along with its message. Every
 * constructor ends in the (code, message) one.
 */
package org.ralneria.core.exception;

import org.ralneria.core.result.CyResExcEnum;
import org.ralneria.core.result.enums.CyReSysExcEnum;

/**
 * 业务异常
 */
public class CyServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Integer code;

    public CyServiceException() {
        this(CyReSysExcEnum.ERROR);
    }

    /**
     * A message given alone is paired with the FAIL code; the no-argument form takes both code and
     * message from ERROR.
     */
    public CyServiceException(String message) {
        this(CyReSysExcEnum.FAIL.getCode(), message);
    }

    public CyServiceException(CyResExcEnum excEnum) {
        this(excEnum.getCode(), excEnum.getMessage());
    }

    public CyServiceException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
