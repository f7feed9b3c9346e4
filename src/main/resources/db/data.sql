-- 部门
INSERT IGNORE INTO sys_dept (business_id, parent_id, ancestors, dept_name, order_num, create_by, create_date) VALUES
(1, 0, '0', '总部', 1, '1', NOW()),
(2, 1, '0,1', '研发部', 1, '1', NOW());

-- 用户（密码 123456）：1 管理员，2 普通用户
INSERT IGNORE INTO sys_user (business_id, username, password, name, user_type, dept_id, phone, email, sex, create_by, create_date) VALUES
(1, 'admin', '$2a$10$l4V7FQOD95PnvZVr7rMjxOQq3oO5EZAZqYGTy.trbeyOex6oLjd9O', '管理员', '00', '1', '13800000001', 'admin@cy.org', '0', '1', NOW()),
(2, 'test', '$2a$10$l4V7FQOD95PnvZVr7rMjxOQq3oO5EZAZqYGTy.trbeyOex6oLjd9O', '测试用户', '00', '2', '13800000002', 'test@cy.org', '1', '1', NOW());

-- 角色
INSERT IGNORE INTO sys_role (business_id, role_name, role_key, role_sort, menu_check_strictly, create_by, create_date) VALUES
(1, '超级管理员', 'admin', '1', 1, '1', NOW()),
(2, '普通角色', 'common', '2', 1, '1', NOW());

-- 菜单：M 目录，C 菜单，F 按钮
INSERT IGNORE INTO sys_menu (business_id, parent_id, menu_name, order_num, path, component, is_frame, menu_type, visible, perms, icon, create_by, create_date) VALUES
(1, 0, '系统管理', 1, 'system', NULL, 1, 'M', '0', '', 'system', '1', NOW()),
(2, 1, '用户管理', 1, 'user', 'system/user/index', 1, 'C', '0', 'sys:user:list', 'user', '1', NOW()),
(3, 1, '角色管理', 2, 'role', 'system/role/index', 1, 'C', '0', 'sys:role:list', 'peoples', '1', NOW()),
(4, 1, '菜单管理', 3, 'menu', 'system/menu/index', 1, 'C', '0', 'sys:menu:list', 'tree-table', '1', NOW()),
(5, 1, '部门管理', 4, 'dept', 'system/dept/index', 1, 'C', '0', 'sys:dept:list', 'tree', '1', NOW()),
(6, 1, '岗位管理', 5, 'post', 'system/post/index', 1, 'C', '0', 'sys:post:list', 'post', '1', NOW()),
(7, 1, '字典管理', 6, 'dict', 'system/dict/index', 1, 'C', '0', 'sys:dict:list', 'dict', '1', NOW()),
(11, 2, '用户查询', 1, '', '', 1, 'F', '0', 'sys:user:query', '#', '1', NOW()),
(12, 2, '用户新增', 2, '', '', 1, 'F', '0', 'sys:user:add', '#', '1', NOW()),
(13, 2, '用户修改', 3, '', '', 1, 'F', '0', 'sys:user:update', '#', '1', NOW()),
(14, 2, '用户删除', 4, '', '', 1, 'F', '0', 'sys:user:delete', '#', '1', NOW()),
(15, 2, '重置密码', 5, '', '', 1, 'F', '0', 'sys:user:resetPwd', '#', '1', NOW()),
(21, 3, '角色查询', 1, '', '', 1, 'F', '0', 'sys:role:query', '#', '1', NOW()),
(22, 3, '角色新增', 2, '', '', 1, 'F', '0', 'sys:role:add', '#', '1', NOW()),
(23, 3, '角色修改', 3, '', '', 1, 'F', '0', 'sys:role:update', '#', '1', NOW()),
(24, 3, '角色删除', 4, '', '', 1, 'F', '0', 'sys:role:delete', '#', '1', NOW()),
(31, 4, '菜单查询', 1, '', '', 1, 'F', '0', 'sys:menu:query', '#', '1', NOW()),
(32, 4, '菜单新增', 2, '', '', 1, 'F', '0', 'sys:menu:add', '#', '1', NOW()),
(33, 4, '菜单修改', 3, '', '', 1, 'F', '0', 'sys:menu:update', '#', '1', NOW()),
(34, 4, '菜单删除', 4, '', '', 1, 'F', '0', 'sys:menu:delete', '#', '1', NOW()),
(41, 5, '部门查询', 1, '', '', 1, 'F', '0', 'sys:dept:query', '#', '1', NOW()),
(42, 5, '部门新增', 2, '', '', 1, 'F', '0', 'sys:dept:add', '#', '1', NOW()),
(43, 5, '部门修改', 3, '', '', 1, 'F', '0', 'sys:dept:update', '#', '1', NOW()),
(44, 5, '部门删除', 4, '', '', 1, 'F', '0', 'sys:dept:delete', '#', '1', NOW()),
(51, 6, '岗位查询', 1, '', '', 1, 'F', '0', 'sys:post:query', '#', '1', NOW()),
(52, 6, '岗位新增', 2, '', '', 1, 'F', '0', 'sys:post:add', '#', '1', NOW()),
(53, 6, '岗位修改', 3, '', '', 1, 'F', '0', 'sys:post:update', '#', '1', NOW()),
(54, 6, '岗位删除', 4, '', '', 1, 'F', '0', 'sys:post:delete', '#', '1', NOW()),
(61, 7, '字典查询', 1, '', '', 1, 'F', '0', 'sys:dict:query', '#', '1', NOW()),
(62, 7, '字典新增', 2, '', '', 1, 'F', '0', 'sys:dict:add', '#', '1', NOW()),
(63, 7, '字典修改', 3, '', '', 1, 'F', '0', 'sys:dict:update', '#', '1', NOW()),
(64, 7, '字典删除', 4, '', '', 1, 'F', '0', 'sys:dict:delete', '#', '1', NOW());

-- 普通角色：只能查看用户
INSERT IGNORE INTO sys_role_menu (business_id, role_id, menu_id, data_scope, dept_check_strictly, create_by, create_date) VALUES
(1, 2, 1, '1', 0, '1', NOW()),
(2, 2, 2, '1', 0, '1', NOW()),
(3, 2, 11, '1', 0, '1', NOW());

-- rbac：用户-角色
INSERT IGNORE INTO sys_user_role (user_id, role_id) VALUES (1, 1), (2, 2);

-- wbac：岗位（岗位对应角色）与用户-岗位
INSERT IGNORE INTO sys_post (business_id, post_name, dept_id, role_id, create_by, create_date) VALUES
(1, '管理岗', 1, 1, '1', NOW()),
(2, '普通岗', 2, 2, '1', NOW());
INSERT IGNORE INTO sys_user_post (user_id, post_id) VALUES (1, 1), (2, 2);

-- 字典
INSERT IGNORE INTO sys_dict_type (business_id, dict_name, dict_type, remarks, create_by, create_date) VALUES
(1, '用户性别', 'sys_user_sex', '用户性别列表', '1', NOW()),
(2, '系统开关', 'sys_normal_disable', '系统开关列表', '1', NOW());
INSERT IGNORE INTO sys_dict_data (business_id, dict_label, dict_value, dict_type, create_by, create_date) VALUES
(1, '男', '0', 'sys_user_sex', '1', NOW()),
(2, '女', '1', 'sys_user_sex', '1', NOW()),
(3, '正常', '1', 'sys_normal_disable', '1', NOW()),
(4, '停用', '0', 'sys_normal_disable', '1', NOW());

-- 旧版人员、部门、角色、菜单（/sysuser、/dept、/sysmenu）：人员 1 为受保护的管理员（密码 123456）
INSERT IGNORE INTO s_dept (business_id, parent_id, name, code, sort, case_count, create_by, create_date) VALUES
('1', NULL, '总部', '001', 1, 0, '1', NOW());
INSERT IGNORE INTO s_user (business_id, login_name, name, email, phone, sex, dept_id, password, create_by, create_date) VALUES
('1', 'admin', '管理员', 'admin@cy.org', '13800000001', '0', '1', '$2a$10$l4V7FQOD95PnvZVr7rMjxOQq3oO5EZAZqYGTy.trbeyOex6oLjd9O', '1', NOW());
INSERT IGNORE INTO s_role (business_id, name, create_by, create_date) VALUES
('1', '超级管理员', '1', NOW());
INSERT IGNORE INTO s_user_role (business_id, user_id, role_id) VALUES ('1', '1', '1');
INSERT IGNORE INTO s_menu (business_id, parent_id, name, href, target, sort, is_show, permission, model_id, code, case_count, create_by, create_date) VALUES
('1', NULL, '系统管理', '', '_self', 1, '1', '', '1', '01', 0, '1', NOW()),
('2', '1', '人员管理', '/sysuser', '_self', 1, '1', 'sys:user:list', '1', '0101', 1, '1', NOW()),
('3', '1', '部门管理', '/dept', '_self', 2, '1', 'sys:dept:list', '1', '0102', 1, '1', NOW()),
('4', '1', '菜单管理', '/sysmenu', '_self', 3, '1', 'sys:menu:list', '1', '0103', 1, '1', NOW());
INSERT IGNORE INTO s_role_menu (business_id, role_id, menu_id) VALUES
('1', '1', '1'), ('2', '1', '2'), ('3', '1', '3'), ('4', '1', '4');
