/*
 * Gathers Spring field binding errors into an insertion-ordered map from each field name to its
 * messages. Callers test the result with hasErrors and turn it into a response through
 * CyValidatedMess.
 */
package org.ralneria.core.validate;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralneria.core.result.CyRespMess;
import org.ralneria.core.result.CyValidatedMess;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

/**
 * 参数校验结果
 */
public class CyValidatedResult {

	// 字段名 -> 错误信息
	private final Map<String, String[]> errorsMap = new LinkedHashMap<>();

	private CyValidatedResult() {
	}

	public static CyValidatedResult builder(BindingResult br) {
		CyValidatedResult vr = new CyValidatedResult();
		// A null BindingResult gives an empty result with no errors.
		if (br != null) {
			List<FieldError> errors = br.getFieldErrors();
			for (FieldError error : errors) {
				String[] messages = vr.errorsMap.get(error.getField());
				// Each further error on the same field grows its array by one, e.g. two errors on
				// name give {first, second} in binding order.
				String[] merged = messages == null ? new String[1] : java.util.Arrays.copyOf(messages, messages.length + 1);
				merged[merged.length - 1] = error.getDefaultMessage();
				vr.errorsMap.put(error.getField(), merged);
			}
		}
		return vr;
	}

	public boolean hasErrors() {
		return !errorsMap.isEmpty();
	}

	/**
	 * The live map is returned, so changes made by the caller also change this result.
	 */
	public Map<String, String[]> getErrorsMap() {
		return errorsMap;
	}

	public CyRespMess getValidatedMessage() {
		return CyValidatedMess.builder(errorsMap);
	}
}
