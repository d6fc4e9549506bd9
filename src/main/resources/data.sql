-- Cut To Pack seed rows, run by Spring's SQL init after schema.sql at every start.
-- INSERT IGNORE with explicit ids: rows that are already there (or that a user
-- has since edited) are left as they are.

-- Processes. Inventory accounts belong to a process through
-- parent_entity_type = 'PROCESS' and parent_entity_id = id. The code uses
--   1 cutting screens, 2 stitching screens, 4 quality control accounts,
--   5 finishing accounts (finished items made at QC go there),
--   6, 7, 8 the accounts finished items are segregated into
--   (InventoryAccountService.findInventoryAccountsForFinishedItems).
-- Process 3 is not referred to by id in the code.
INSERT IGNORE INTO cut_to_pack.process (id, title, notes) VALUES
    (1, 'Cutting',         'Fabric is cut into pieces and bundled against a job card'),
    (2, 'Stitching',       'Bundles are stitched into garments'),
    (3, 'Embellishment',   'Embroidery or printing on stitched garments'),
    (4, 'Quality Control', 'Stitched items are checked and turned into finished items'),
    (5, 'Finishing',       'Finished items wait here to be segregated'),
    (6, 'A Grade',         'Approved finished items ready for packaging'),
    (7, 'B Grade',         'Finished items with minor faults, sold as seconds'),
    (8, 'C Grade',         'Rejected finished items');

-- Cut piece types (their titles are stored in cut_piece.type).
INSERT IGNORE INTO cut_to_pack.cut_piece_type (id, title) VALUES
    (1, 'Front'),
    (2, 'Back'),
    (3, 'Sleeve'),
    (4, 'Collar'),
    (5, 'Pocket'),
    (6, 'Cuff');

-- Administrator: username admin, password admin (BCrypt, strength 10).
INSERT IGNORE INTO cut_to_pack.users (username, password, enabled) VALUES
    ('admin', '$2a$10$WLGdFln2yVNmlNiG0EHLMOgtOx7nE45Vebc3iH8u2JS40C7.Alh56', TRUE);

INSERT IGNORE INTO cut_to_pack.authorities (username, authority) VALUES
    ('admin', 'ROLE_ADMIN');
