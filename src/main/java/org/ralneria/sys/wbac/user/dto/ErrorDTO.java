package org.ralneria.sys.wbac.user.dto;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 导入校验结果
 */
@Data
@NoArgsConstructor
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class ErrorDTO {

    /**
     * 0 校验通过，1 存在错误
     */
    private int success;

    /**
     * 行号及该行的错误信息
     */
    private Map<Integer, List<String>> map;
}
