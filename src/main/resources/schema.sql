CREATE TABLE IF NOT EXISTS `user` (
    id INT AUTO_INCREMENT PRIMARY KEY,
    openid VARCHAR(64),
    session_key VARCHAR(128),
    user_chat_id VARCHAR(64),
    phone_number VARCHAR(20),
    nick_name VARCHAR(64),
    header_icon VARCHAR(512),
    create_time BIGINT,
    status INT DEFAULT 0,
    points INT DEFAULT 0,
    KEY idx_phone_number (phone_number)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS anchors (
    id INT AUTO_INCREMENT PRIMARY KEY,
    anchor_id VARCHAR(64),
    create_user_id INT,
    KEY idx_create_user_id (create_user_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS pk_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    anchor_id VARCHAR(64),
    pk_time INT,
    sex VARCHAR(16),
    country VARCHAR(64),
    coin INT,
    remark VARCHAR(512),
    sender_id INT,
    pk_number INT,
    anchor_icon VARCHAR(512),
    invite_status INT DEFAULT 0,
    pin_expire_time INT DEFAULT 0,
    pin_create_time INT DEFAULT 0,
    KEY idx_anchor_id (anchor_id),
    KEY idx_sender_id (sender_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS pk_record (
    id INT AUTO_INCREMENT PRIMARY KEY,
    pk_id_a INT,
    pk_id_b INT,
    user_id_a INT,
    user_id_b INT,
    anchor_id_a VARCHAR(64),
    anchor_id_b VARCHAR(64),
    anchor_icon_a VARCHAR(512),
    anchor_icon_b VARCHAR(512),
    user_a_coins INT,
    pk_time BIGINT,
    user_b_coins INT,
    pk_number INT,
    winner_id INT,
    winner_anchor_id VARCHAR(64),
    pk_status INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS pk_record_detail (
    id INT AUTO_INCREMENT PRIMARY KEY,
    pk_record_id INT,
    winner_anchor_id VARCHAR(64),
    winner_id INT,
    anchor_id_a VARCHAR(64),
    anchor_coin_a INT,
    anchor_coin_b INT,
    anchor_id_b VARCHAR(64),
    create_time BIGINT,
    KEY idx_pk_record_id (pk_record_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS pk_chat (
    id INT AUTO_INCREMENT PRIMARY KEY,
    message_info TEXT,
    key_id VARCHAR(128),
    KEY idx_key_id (key_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS coin_records (
    id INT AUTO_INCREMENT PRIMARY KEY,
    remark VARCHAR(255),
    user_id INT,
    coin INT,
    time INT,
    type INT,
    KEY idx_user_id (user_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sign_in_records (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT,
    time VARCHAR(8),
    KEY idx_user_time (user_id, time)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS system_message (
    id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(255),
    content TEXT,
    time VARCHAR(16)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS function_config (
    id INT AUTO_INCREMENT PRIMARY KEY,
    function_name VARCHAR(64) NOT NULL UNIQUE,
    function_value VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO function_config (function_name, function_value) VALUES ('签到增加积分', '5'), ('置顶扣除积分', '2');
