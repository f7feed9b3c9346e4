CREATE TABLE IF NOT EXISTS oss_info (
    business_id VARCHAR(32) NOT NULL PRIMARY KEY,
    file_name   VARCHAR(255),
    url         VARCHAR(500),
    suffix      VARCHAR(32),
    file_size   BIGINT,
    create_by   VARCHAR(64),
    create_date DATETIME,
    update_by   VARCHAR(64),
    update_date DATETIME,
    del_flag    CHAR(1) DEFAULT '0',
    flag        CHAR(1) DEFAULT '1'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user (
    business_id  INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    username     VARCHAR(64) NOT NULL,
    password     VARCHAR(128),
    name         VARCHAR(64),
    user_type    VARCHAR(8),
    dept_id      VARCHAR(32),
    phone        VARCHAR(32),
    email        VARCHAR(128),
    id_number    VARCHAR(32),
    sex          CHAR(1),
    avatar       VARCHAR(255),
    avatar_url   VARCHAR(500),
    wx_nick_name VARCHAR(64),
    openid       VARCHAR(64),
    address      VARCHAR(255),
    create_by    VARCHAR(64),
    create_date  DATETIME,
    update_by    VARCHAR(64),
    update_date  DATETIME,
    del_flag     CHAR(1) DEFAULT '0',
    flag         CHAR(1) DEFAULT '1'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_dept (
    business_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    parent_id   BIGINT DEFAULT 0,
    ancestors   VARCHAR(500),
    dept_name   VARCHAR(64),
    order_num   INT,
    create_by   VARCHAR(64),
    create_date DATETIME,
    update_by   VARCHAR(64),
    update_date DATETIME,
    del_flag    CHAR(1) DEFAULT '0',
    flag        CHAR(1) DEFAULT '1'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_menu (
    business_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    parent_id   BIGINT DEFAULT 0,
    menu_name   VARCHAR(64),
    order_num   INT,
    path        VARCHAR(200),
    visible     CHAR(1) DEFAULT '0',
    component   VARCHAR(255),
    is_frame    INT DEFAULT 1,
    is_cache    CHAR(1) DEFAULT '0',
    menu_type   CHAR(1),
    perms       VARCHAR(100),
    icon        VARCHAR(100),
    create_by   VARCHAR(64),
    create_date DATETIME,
    update_by   VARCHAR(64),
    update_date DATETIME,
    del_flag    CHAR(1) DEFAULT '0',
    flag        CHAR(1) DEFAULT '1'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role (
    business_id         INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    role_name           VARCHAR(64),
    role_key            VARCHAR(100),
    role_sort           VARCHAR(8),
    menu_check_strictly TINYINT(1) DEFAULT 1,
    create_by           VARCHAR(64),
    create_date         DATETIME,
    update_by           VARCHAR(64),
    update_date         DATETIME,
    del_flag            CHAR(1) DEFAULT '0',
    flag                CHAR(1) DEFAULT '1'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role_menu (
    business_id         INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    role_id             INT NOT NULL,
    menu_id             INT NOT NULL,
    data_scope          VARCHAR(8),
    dept_check_strictly TINYINT(1) DEFAULT 0,
    create_by           VARCHAR(64),
    create_date         DATETIME,
    update_by           VARCHAR(64),
    update_date         DATETIME,
    del_flag            CHAR(1) DEFAULT '0',
    flag                CHAR(1) DEFAULT '1'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role_menu_dept (
    role_menu_id INT NOT NULL,
    dept_id      INT NOT NULL,
    PRIMARY KEY (role_menu_id, dept_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_role (
    user_id INT NOT NULL,
    role_id INT NOT NULL,
    PRIMARY KEY (user_id, role_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_post (
    business_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    post_name   VARCHAR(64),
    dept_id     INT,
    role_id     INT,
    create_by   VARCHAR(64),
    create_date DATETIME,
    update_by   VARCHAR(64),
    update_date DATETIME,
    del_flag    CHAR(1) DEFAULT '0',
    flag        CHAR(1) DEFAULT '1'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_post (
    user_id INT NOT NULL,
    post_id INT NOT NULL,
    PRIMARY KEY (user_id, post_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_dict_type (
  business_id INT NOT NULL AUTO_INCREMENT COMMENT '字典类型主键',
  dict_name   VARCHAR(100) DEFAULT '' COMMENT '字典名称',
  dict_type   VARCHAR(100) DEFAULT '' COMMENT '字典类型',
  remarks     VARCHAR(500) DEFAULT NULL COMMENT '备注',
  create_by   VARCHAR(64)  DEFAULT NULL,
  create_date DATETIME     DEFAULT NULL,
  update_by   VARCHAR(64)  DEFAULT NULL,
  update_date DATETIME     DEFAULT NULL,
  del_flag    CHAR(1)      DEFAULT '0' COMMENT '删除标识 0正常 1删除',
  flag        CHAR(1)      DEFAULT '1' COMMENT '状态 1正常 0停用',
  PRIMARY KEY (business_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='字典类型表';

CREATE TABLE IF NOT EXISTS sys_dict_data (
  business_id INT NOT NULL AUTO_INCREMENT COMMENT '字典数据主键',
  dict_label  VARCHAR(100) DEFAULT '' COMMENT '字典标签',
  dict_value  VARCHAR(100) DEFAULT '' COMMENT '字典键值',
  dict_type   VARCHAR(100) DEFAULT '' COMMENT '字典类型',
  remarks     VARCHAR(500) DEFAULT NULL COMMENT '备注',
  create_by   VARCHAR(64)  DEFAULT NULL,
  create_date DATETIME     DEFAULT NULL,
  update_by   VARCHAR(64)  DEFAULT NULL,
  update_date DATETIME     DEFAULT NULL,
  del_flag    CHAR(1)      DEFAULT '0',
  flag        CHAR(1)      DEFAULT '1',
  PRIMARY KEY (business_id),
  KEY idx_dict_data_type (dict_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='字典数据表';

CREATE TABLE IF NOT EXISTS s_log (
  business_id VARCHAR(64) NOT NULL,
  detail      VARCHAR(2000) DEFAULT NULL COMMENT '日志详情',
  message     VARCHAR(255)  DEFAULT NULL COMMENT '日志信息',
  level       CHAR(1)       DEFAULT '0' COMMENT '0 info 1 error',
  create_by   VARCHAR(64)   DEFAULT NULL,
  create_date DATETIME      DEFAULT NULL,
  update_by   VARCHAR(64)   DEFAULT NULL,
  update_date DATETIME      DEFAULT NULL,
  del_flag    CHAR(1)       DEFAULT '0',
  flag        CHAR(1)       DEFAULT '1',
  PRIMARY KEY (business_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='日志表';

CREATE TABLE IF NOT EXISTS sys_host_list (
  business_id VARCHAR(64) NOT NULL,
  host        VARCHAR(128) DEFAULT NULL COMMENT '主机地址（IP）',
  type        CHAR(1)      DEFAULT NULL COMMENT '名单类型 0黑名单 1白名单',
  create_by   VARCHAR(64)  DEFAULT NULL,
  create_date DATETIME     DEFAULT NULL,
  update_by   VARCHAR(64)  DEFAULT NULL,
  update_date DATETIME     DEFAULT NULL,
  del_flag    CHAR(1)      DEFAULT '0',
  flag        CHAR(1)      DEFAULT '1',
  PRIMARY KEY (business_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='黑白名单表';

CREATE TABLE IF NOT EXISTS s_user (
  business_id VARCHAR(64) NOT NULL,
  login_name  VARCHAR(64)  DEFAULT NULL COMMENT '登录名',
  name        VARCHAR(64)  DEFAULT NULL COMMENT '姓名',
  email       VARCHAR(128) DEFAULT NULL,
  phone       VARCHAR(32)  DEFAULT NULL,
  sex         CHAR(1)      DEFAULT NULL,
  dept_id     VARCHAR(64)  DEFAULT NULL,
  password    VARCHAR(128) DEFAULT NULL,
  create_by   VARCHAR(64)  DEFAULT NULL,
  create_date DATETIME     DEFAULT NULL,
  update_by   VARCHAR(64)  DEFAULT NULL,
  update_date DATETIME     DEFAULT NULL,
  del_flag    CHAR(1)      DEFAULT '0',
  flag        CHAR(1)      DEFAULT '1',
  PRIMARY KEY (business_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='人员表（旧）';

CREATE TABLE IF NOT EXISTS s_dept (
  business_id VARCHAR(64) NOT NULL,
  parent_id   VARCHAR(64)  DEFAULT NULL,
  name        VARCHAR(100) DEFAULT NULL,
  code        VARCHAR(64)  DEFAULT NULL,
  sort        INT          DEFAULT NULL,
  case_count  INT          DEFAULT 0 COMMENT '层级',
  create_by   VARCHAR(64)  DEFAULT NULL,
  create_date DATETIME     DEFAULT NULL,
  update_by   VARCHAR(64)  DEFAULT NULL,
  update_date DATETIME     DEFAULT NULL,
  del_flag    CHAR(1)      DEFAULT '0',
  flag        CHAR(1)      DEFAULT '1',
  PRIMARY KEY (business_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='部门表（旧）';

CREATE TABLE IF NOT EXISTS s_menu (
  business_id VARCHAR(64) NOT NULL,
  parent_id   VARCHAR(64)  DEFAULT NULL,
  name        VARCHAR(100) DEFAULT NULL,
  href        VARCHAR(255) DEFAULT NULL,
  target      VARCHAR(32)  DEFAULT NULL,
  sort        INT          DEFAULT NULL,
  is_show     CHAR(1)      DEFAULT '1',
  permission  VARCHAR(128) DEFAULT NULL,
  model_id    VARCHAR(64)  DEFAULT NULL,
  code        VARCHAR(64)  DEFAULT NULL,
  case_count  INT          DEFAULT 0 COMMENT '层级',
  create_by   VARCHAR(64)  DEFAULT NULL,
  create_date DATETIME     DEFAULT NULL,
  update_by   VARCHAR(64)  DEFAULT NULL,
  update_date DATETIME     DEFAULT NULL,
  del_flag    CHAR(1)      DEFAULT '0',
  flag        CHAR(1)      DEFAULT '1',
  PRIMARY KEY (business_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='菜单表（旧）';

CREATE TABLE IF NOT EXISTS s_role (
  business_id VARCHAR(64) NOT NULL,
  name        VARCHAR(100) DEFAULT NULL,
  create_by   VARCHAR(64)  DEFAULT NULL,
  create_date DATETIME     DEFAULT NULL,
  update_by   VARCHAR(64)  DEFAULT NULL,
  update_date DATETIME     DEFAULT NULL,
  del_flag    CHAR(1)      DEFAULT '0',
  flag        CHAR(1)      DEFAULT '1',
  PRIMARY KEY (business_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色表（旧）';

CREATE TABLE IF NOT EXISTS s_user_role (
  business_id VARCHAR(64) NOT NULL,
  user_id     VARCHAR(64) DEFAULT NULL,
  role_id     VARCHAR(64) DEFAULT NULL,
  PRIMARY KEY (business_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='人员-角色（旧）';

CREATE TABLE IF NOT EXISTS s_role_menu (
  business_id VARCHAR(64) NOT NULL,
  role_id     VARCHAR(64) DEFAULT NULL,
  menu_id     VARCHAR(64) DEFAULT NULL,
  PRIMARY KEY (business_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色-菜单（旧）';
