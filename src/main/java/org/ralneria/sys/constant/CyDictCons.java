package org.ralneria.sys.constant;

/**
 * @description: 字典类型常量
 */
public class CyDictCons {

    /**
     * 用户性别dict_type
     **/
    public static final String USER_SEX = "sys_user_sex";

    /**
     * 菜单状态dict_type
     **/
    public static final String SHOW_HIDE = "sys_show_hide";

    /**
     * 系统开关dict_type
     **/
    public static final String NORMAL_DISABLE = "sys_normal_disable";

    /**
     * 操作日志-业务类型dict_type
     **/
    public static final String OPER_TYPE = "sys_oper_type";

    /**
     * 系统状态dict_type
     **/
    public static final String COMMON_STATUS = "sys_common_status";

}
