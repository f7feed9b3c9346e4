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
