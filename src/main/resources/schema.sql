-- Tables of the program's entities, created at start when missing (H2 in MySQL mode; Ebean's default naming).

create table if not exists cash_account (
    id int auto_increment primary key,
    account_no varchar(64),
    account_id int,
    organ_no varchar(64),
    organ_name varchar(255),
    account_name varchar(255),
    cashpool_no varchar(64),
    cashpool_name varchar(255),
    current_amount decimal(20,2),
    frozen_amount decimal(20,2),
    total_amount decimal(20,2),
    trans_amount decimal(20,2),
    can_settle_balance decimal(20,2),
    un_settle_amount decimal(20,2),
    single_procs_fee decimal(20,6),
    priv_procs_fee decimal(20,6),
    advance_procs_fee decimal(20,6),
    use_state int,
    external_account varchar(64),
    external_password varchar(255),
    created_at timestamp,
    updated_at timestamp
);

create table if not exists cash_batch (
    id int auto_increment primary key,
    mch_no int,
    mch_name varchar(255),
    title varchar(255),
    total_fee decimal(20,2),
    item_count int,
    created_at timestamp
);

create table if not exists cash_batch_item (
    id int auto_increment primary key,
    batch_id int,
    trade_state int,
    trade_state_desc varchar(255),
    trade_no varchar(64),
    pay_type varchar(64),
    pay_name varchar(255),
    pay_card_no varchar(64),
    bank_union_no varchar(64),
    total_fee decimal(20,2),
    body varchar(255),
    created_at timestamp
);

create table if not exists cash_pool (
    id int auto_increment primary key,
    pool_no varchar(64),
    pool_type varchar(64),
    account_name varchar(255),
    bank_name varchar(255),
    bank_no varchar(64),
    api_code varchar(64),
    single_procs_fee decimal(20,6),
    advance_procs_fee decimal(20,6),
    current_amount decimal(20,2),
    frozen_amount decimal(20,2),
    total_amount decimal(20,2),
    trans_amount decimal(20,2),
    balance decimal(20,2),
    use_state int,
    created_at timestamp,
    updated_at timestamp
);

create table if not exists cash_pool_change (
    id int auto_increment primary key,
    pool_no varchar(64),
    created_at timestamp
);

create table if not exists cash_record (
    id int auto_increment primary key,
    account_no varchar(64),
    mch_no varchar(64),
    incash int,
    created_at timestamp
);

create table if not exists cash_trans (
    id int auto_increment primary key,
    trans_no varchar(64),
    out_trade_no varchar(64),
    mch_no int,
    mch_name varchar(255),
    pay_name varchar(255),
    pay_card_no varchar(64),
    trade_state int,
    procs_fee bigint,
    total_fee bigint,
    total_amount bigint,
    trade_time timestamp
);

create table if not exists trade_black_user (
    id bigint auto_increment primary key,
    appid varchar(64),
    open_id varchar(64),
    open_id_hash int,
    create_at timestamp
);

create table if not exists dealer_info (
    id bigint auto_increment primary key,
    merchant_no varchar(64),
    name varchar(255),
    org_id int,
    mch_role int,
    group_no varchar(64),
    is_remove int
);

create table if not exists order_info (
    order_no varchar(64) primary key,
    out_trade_no varchar(64),
    transaction_id varchar(64),
    merchant_id bigint,
    merchant_no varchar(64),
    groupno varchar(64),
    bank_no int,
    center_id int,
    openid varchar(64),
    total_fee int,
    trade_state int,
    notify_state int,
    trade_time timestamp
);

create table if not exists order_notify (
    id bigint auto_increment primary key,
    order_no varchar(64)
);

create table if not exists bank_act (
    acnt_id int auto_increment primary key,
    org_id int,
    type varchar(64),
    name varchar(255),
    bank_name varchar(255),
    subbranch_name varchar(255),
    subbanrch_code varchar(64),
    bank_cardno varchar(64),
    status int,
    status_change_time timestamp
);

create table if not exists interface_config (
    id int auto_increment primary key,
    code varchar(64),
    name varchar(255),
    agency_code varchar(64),
    ally varchar(64),
    partkey varchar(255),
    trade_channel varchar(64),
    create_time timestamp
);

create table if not exists trans_type (
    center_id int primary key,
    wx_oauth_appid varchar(64)
);

create table if not exists system_global_config (
    id int auto_increment primary key,
    code varchar(64),
    value varchar(255),
    type int
);

create table if not exists dealer_refund_auth (
    id int auto_increment primary key,
    merchant_no varchar(64),
    trans_id varchar(64),
    exam_type int
);

create table if not exists refund_info (
    refund_no varchar(64) primary key,
    out_refund_no varchar(64),
    order_no varchar(64),
    transaction_id varchar(64),
    trans_id varchar(64),
    merchant_no varchar(64),
    groupno varchar(64),
    agentno varchar(64),
    bank_no int,
    refund_fee int,
    refund_state int,
    refund_source int,
    merchant_exam int,
    daemon_audit int,
    mch_refuse_reason varchar(255),
    refuse_reason varchar(255),
    pt_audit_user varchar(64),
    add_time timestamp,
    refund_time timestamp,
    pt_review_time timestamp
);


create table if not exists ele_certificate_apply (
    id varchar(64) not null,
    merchant_no varchar(64),
    merchant_name varchar(64),
    organ_name varchar(64),
    chan_no varchar(64),
    phone varchar(64),
    legal_name varchar(64),
    legal_idno varchar(64),
    code_type varchar(64),
    license_no varchar(64),
    merchant_type int,
    legal_area int,
    create_time timestamp,
    status int,
    account_id varchar(64),
    fail_code int,
    fail_msg varchar(255),
    primary key (id)
);

create table if not exists ele_mch_verified (
    id varchar(64) not null,
    merchant_no varchar(64),
    status int,
    merchant_type int,
    merchant_name varchar(64),
    chan_no varchar(64),
    legal_phone varchar(64),
    legal_name varchar(64),
    legal_idno varchar(64),
    code_type varchar(64),
    license_no varchar(64),
    primary key (id)
);

create table if not exists ele_merchant_sign (
    id varchar(64) not null,
    merchant_no varchar(64),
    organ_id varchar(64),
    contract_name varchar(64),
    contract_no varchar(64),
    merchant_check int,
    merchant_status int,
    organ_status int,
    bank_check int,
    primary key (id)
);

create table if not exists ele_organ_certificate_apply (
    id varchar(64) not null,
    organ_no varchar(64),
    organ_name varchar(64),
    code_usc varchar(64),
    legal_name varchar(64),
    legal_idno varchar(64),
    phone varchar(64),
    legal_area int,
    apply_time timestamp,
    status int,
    account_id varchar(64),
    fail_code int,
    fail_msg varchar(255),
    primary key (id)
);

create table if not exists ele_organ_certificate_apply_temp (
    id varchar(64) not null,
    organ_no varchar(64),
    organ_name varchar(64),
    code_usc varchar(64),
    legal_name varchar(64),
    legal_idno varchar(64),
    phone varchar(64),
    create_time timestamp,
    update_time timestamp,
    primary key (id)
);

create table if not exists ele_organ_seal_info (
    id varchar(64) not null,
    user_name varchar(64),
    organ_no varchar(64),
    organ_name varchar(64),
    account_id varchar(64),
    phone varchar(64),
    create_time timestamp,
    model_type varchar(64),
    seal_type varchar(64),
    h_text varchar(64),
    q_text varchar(64),
    status int,
    fail_code int,
    fail_msg varchar(255),
    seal_data clob,
    primary key (id)
);

create table if not exists ele_organ_sign (
    id varchar(64) not null,
    status int,
    primary key (id)
);

create table if not exists ele_seal_info (
    id varchar(64) not null,
    merchant_no varchar(64),
    merchant_name varchar(64),
    chan_no varchar(64),
    merchant_type int,
    organ_name varchar(64),
    account_id varchar(64),
    model_type varchar(64),
    seal_type varchar(64),
    h_text varchar(64),
    q_text varchar(64),
    status int,
    fail_code int,
    fail_msg varchar(255),
    seal_data clob,
    primary key (id)
);

create table if not exists ele_transfer_money_verified (
    id varchar(64) not null,
    merchant_no varchar(64),
    status int,
    primary key (id)
);
