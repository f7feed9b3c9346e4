/*
 * Serializable holder that pairs a sort field name with a sort direction string; Lombok generates
 * the accessors, equals/hashCode, and both the no-arg and all-args constructors.
 */
package org.ralneria.core.model.dlsw;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 排序字段
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CyDlswSort implements Serializable {

    @Serial
    private static final long serialVersionUID = 6144460159065003975L;

    /**
     * 排序字段
     */
    private String sort_field;

    /**
     * 排序方式
     */
    private String sort_logic;

}
