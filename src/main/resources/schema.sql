-- Cut To Pack schema (database cut_to_pack).
-- Run by Spring's SQL init on the primary datasource at every start, so every
-- statement is idempotent: CREATE ... IF NOT EXISTS only, nothing is dropped.
-- Columns follow the DAOs in com.wellevex.dao.ctp (INSERT column lists, WHERE
-- columns and RowMappers). Ids are BIGINT AUTO_INCREMENT: the DAOs insert id 0
-- to get a new row and read the generated key back, and their
-- INSERT ... ON DUPLICATE KEY UPDATE updates by primary key. Those tables have
-- no other UNIQUE key, so an insert can never turn into an update of another row.
-- Columns fed from Java objects (String, BigDecimal, Integer, LocalDateTime)
-- are nullable. Columns fed from Java primitives (long, boolean) are NOT NULL.

CREATE DATABASE IF NOT EXISTS cut_to_pack DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;

-- Spring Security's JdbcUserDetailsManager reads these two with its default
-- (unqualified) queries, so their shape is the one it expects.
CREATE TABLE IF NOT EXISTS cut_to_pack.users (
    username VARCHAR(50)  NOT NULL PRIMARY KEY,
    password VARCHAR(500) NOT NULL,
    enabled  BOOLEAN      NOT NULL
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cut_to_pack.authorities (
    username  VARCHAR(50) NOT NULL,
    authority VARCHAR(50) NOT NULL,
    UNIQUE KEY ix_auth_username (username, authority),
    CONSTRAINT fk_authorities_users FOREIGN KEY (username) REFERENCES cut_to_pack.users (username)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Which inventory accounts a user works with (UserInventoryAccountDAO).
CREATE TABLE IF NOT EXISTS cut_to_pack.user_inventory_account (
    username   VARCHAR(50) NOT NULL,
    account_id BIGINT      NOT NULL,
    UNIQUE KEY ix_user_account (username, account_id),
    KEY ix_user_account_account_id (account_id),
    CONSTRAINT fk_user_inventory_account_users FOREIGN KEY (username) REFERENCES cut_to_pack.users (username)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Production processes. Inventory accounts point at them through
-- parent_entity_type = 'PROCESS' and parent_entity_id = process.id.
CREATE TABLE IF NOT EXISTS cut_to_pack.process (
    id    BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(255) NULL,
    notes VARCHAR(1000) NULL
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cut_to_pack.cut_piece_type (
    id    BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(255) NULL
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cut_to_pack.inventory_account (
    id                 BIGINT        NOT NULL AUTO_INCREMENT PRIMARY KEY,
    title              VARCHAR(255)  NULL,
    parent_entity_type VARCHAR(50)   NULL,
    parent_entity_id   BIGINT        NOT NULL DEFAULT 0,
    active             BOOLEAN       NOT NULL DEFAULT TRUE,
    created_by         VARCHAR(50)   NULL,
    created_at         DATETIME      NULL,
    location_site_id   BIGINT        NULL,
    notes              VARCHAR(1000) NULL,
    is_packaging       BOOLEAN       NOT NULL DEFAULT FALSE,
    KEY ix_inventory_account_parent (parent_entity_type, parent_entity_id),
    KEY ix_inventory_account_parent_id (parent_entity_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cut_to_pack.job_card (
    id                BIGINT        NOT NULL AUTO_INCREMENT PRIMARY KEY,
    code              VARCHAR(100)  NULL,
    job_order_id      BIGINT        NOT NULL DEFAULT 0,
    created_at        DATETIME      NULL,
    created_by        VARCHAR(50)   NULL,
    status            VARCHAR(50)   NULL,
    inventory_status  VARCHAR(50)   NULL,
    customer          VARCHAR(255)  NULL,
    lot_number        VARCHAR(100)  NULL,
    purchase_order_id BIGINT        NOT NULL DEFAULT 0,
    location_site_id  BIGINT        NOT NULL DEFAULT 0,
    description       VARCHAR(1000) NULL,
    KEY ix_job_card_code (code),
    KEY ix_job_card_created_by (created_by)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cut_to_pack.job_card_item (
    id                  BIGINT         NOT NULL AUTO_INCREMENT PRIMARY KEY,
    job_card_id         BIGINT         NOT NULL DEFAULT 0,
    item_id             BIGINT         NOT NULL DEFAULT 0,
    sku                 VARCHAR(100)   NULL,
    expected_production DECIMAL(12, 2) NULL,
    actual_production   DECIMAL(12, 2) NULL,
    total_production    DECIMAL(12, 2) NULL,
    account_id          BIGINT         NOT NULL DEFAULT 0,
    length              VARCHAR(50)    NULL,
    width               VARCHAR(50)    NULL,
    gsm                 VARCHAR(50)    NULL,
    wt_ply              VARCHAR(50)    NULL,
    ply                 VARCHAR(50)    NULL,
    KEY ix_job_card_item_job_card_id (job_card_id),
    KEY ix_job_card_item_account_id (account_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- type holds a cut_piece_type title (e.g. 'Front').
CREATE TABLE IF NOT EXISTS cut_to_pack.cut_piece (
    id               BIGINT         NOT NULL AUTO_INCREMENT PRIMARY KEY,
    job_card_item_id BIGINT         NOT NULL DEFAULT 0,
    type             VARCHAR(255)   NULL,
    quantity         DECIMAL(12, 2) NULL,
    KEY ix_cut_piece_job_card_item_id (job_card_item_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- master_bundle_id = 0 means the bundle is not yet in a master bundle.
CREATE TABLE IF NOT EXISTS cut_to_pack.bundle (
    id               BIGINT         NOT NULL AUTO_INCREMENT PRIMARY KEY,
    item_id          BIGINT         NOT NULL DEFAULT 0,
    sku              VARCHAR(100)   NULL,
    wrap_quantity    DECIMAL(12, 2) NULL,
    barcode          VARCHAR(100)   NULL,
    type             VARCHAR(255)   NULL,
    created_by       VARCHAR(50)    NULL,
    created_at       DATETIME       NULL,
    job_card_id      BIGINT         NOT NULL DEFAULT 0,
    master_bundle_id BIGINT         NOT NULL DEFAULT 0,
    KEY ix_bundle_master_bundle_id (master_bundle_id),
    KEY ix_bundle_item_job_card (item_id, job_card_id),
    KEY ix_bundle_job_card_id (job_card_id),
    KEY ix_bundle_barcode (barcode)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cut_to_pack.master_bundle (
    id          BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    barcode     VARCHAR(100) NULL,
    item_id     BIGINT       NOT NULL DEFAULT 0,
    sku         VARCHAR(100) NULL,
    created_by  VARCHAR(50)  NULL,
    created_at  DATETIME     NULL,
    job_card_id BIGINT       NOT NULL DEFAULT 0,
    is_received BOOLEAN      NOT NULL DEFAULT FALSE,
    KEY ix_master_bundle_job_card_id (job_card_id),
    KEY ix_master_bundle_barcode (barcode)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cut_to_pack.stitching_offline_item (
    id          BIGINT        NOT NULL AUTO_INCREMENT PRIMARY KEY,
    item_id     BIGINT        NOT NULL DEFAULT 0,
    sku         VARCHAR(100)  NULL,
    barcode     VARCHAR(100)  NULL,
    created_at  DATETIME      NULL,
    created_by  VARCHAR(50)   NULL,
    job_card_id BIGINT        NOT NULL DEFAULT 0,
    is_qa       BOOLEAN       NOT NULL DEFAULT FALSE,
    qa_remarks  VARCHAR(1000) NULL,
    qa_status   VARCHAR(50)   NULL,
    KEY ix_stitching_offline_item_job_card_id (job_card_id),
    KEY ix_stitching_offline_item_barcode (barcode)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cut_to_pack.finished_item (
    id               BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    item_id          BIGINT       NOT NULL DEFAULT 0,
    sku              VARCHAR(100) NULL,
    barcode          VARCHAR(100) NULL,
    created_at       DATETIME     NULL,
    created_by       VARCHAR(50)  NULL,
    job_card_id      BIGINT       NOT NULL DEFAULT 0,
    is_qa            BOOLEAN      NOT NULL DEFAULT FALSE,
    stitched_item_id BIGINT       NOT NULL DEFAULT 0,
    is_segregated    BOOLEAN      NOT NULL DEFAULT FALSE,
    qa_status        VARCHAR(50)  NULL,
    KEY ix_finished_item_stitched_item_id (stitched_item_id),
    KEY ix_finished_item_job_card_id (job_card_id),
    KEY ix_finished_item_barcode (barcode)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cut_to_pack.inventory_transaction (
    id                   BIGINT        NOT NULL AUTO_INCREMENT PRIMARY KEY,
    transaction_datetime DATETIME      NULL,
    generated_by         VARCHAR(50)   NULL,
    notes                VARCHAR(1000) NULL
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- type is 'IN' or 'OUT'. parent_document_type is an InventoryArtifactType name
-- (e.g. BUNDLE, FINISHED_ITEM), parent_document_id the id of that document.
CREATE TABLE IF NOT EXISTS cut_to_pack.inventory_transaction_leg (
    id                         BIGINT         NOT NULL AUTO_INCREMENT PRIMARY KEY,
    transaction_id             BIGINT         NOT NULL DEFAULT 0,
    item_id                    BIGINT         NOT NULL DEFAULT 0,
    sku                        VARCHAR(100)   NULL,
    type                       VARCHAR(10)    NULL,
    quantity                   DECIMAL(12, 2) NULL,
    account_id                 BIGINT         NULL,
    balance                    DECIMAL(12, 2) NULL,
    transaction_leg_datetime   DATETIME       NULL,
    parent_document_type       VARCHAR(50)    NULL,
    parent_document_id         BIGINT         NOT NULL DEFAULT 0,
    parent_document_piece_type VARCHAR(255)   NULL,
    KEY ix_inventory_transaction_leg_transaction_id (transaction_id),
    KEY ix_inventory_transaction_leg_account_item (account_id, item_id),
    KEY ix_inventory_transaction_leg_parent (parent_document_id, parent_document_type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
