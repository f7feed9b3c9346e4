/*
 * Maps a course record to the sys_course table, with Lombok @Data generating its accessors,
 * equals, hashCode and toString.
 */
package org.ralneria.demo.course.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("sys_course")
public class SCourse {

    private static final long serialVersionUID = 6763783394373203261L;
    // 课程业务id
    private Long businessId;
    // 课程名字
    private String courseName;
    // 课程key
    private String courseKey;
    // 课程排序
    private Integer courseSort;
}
