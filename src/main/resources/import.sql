INSERT INTO commons_organs (id, name, spell, status) VALUES ('system-organ', 'system', 'system', 1);
INSERT INTO commons_users (id, account, name, spell, kindCode, status, primaryOrganId) VALUES ('system', 'system', 'system', 'system', '00', 1, 'system-organ');
