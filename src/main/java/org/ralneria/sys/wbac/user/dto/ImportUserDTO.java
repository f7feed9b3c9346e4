/*
 * Import result: the uploaded file name plus the rows read from it, in the ExportUserDTO row
 * shape.
 */
package org.ralneria.sys.wbac.user.dto;

import java.util.List;

import lombok.Data;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 用户导入DTO
 */
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
@Data
public class ImportUserDTO {
    private String filename;
    private List<ExportUserDTO> insert;
}
