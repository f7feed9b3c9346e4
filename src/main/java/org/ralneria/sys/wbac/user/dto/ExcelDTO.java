/*
 * Carries the sex and post choices as string arrays, under the same cy.model.permission equals
 * wbac condition.
 */
package org.ralneria.sys.wbac.user.dto;

import lombok.Data;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
@Data
public class ExcelDTO {

    private String[] sex;
    private String[] post;
}
