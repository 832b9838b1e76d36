-- Stand-in for the portal's data: three sites, shop.example.com (group 20101), news.example.com
-- (20201) and blank.example.org (20301, empty), with something for every job to find and to leave out.
INSERT INTO VirtualHost VALUES (1, 'shop.example.com', 1), (2, 'news.example.com', 2), (3, 'blank.example.org', 3);
INSERT INTO LayoutSet VALUES (1, 20101), (2, 20201), (3, 20301);

-- Redundant: /home, /products, /archive (shop) and /sports (news); changed now: /offers and /front.
INSERT INTO Layout (plid, groupId, modifiedDate, layoutId, parentLayoutId, friendlyUrl, css, name) VALUES
 (1, 20101, '2020-01-10 10:00:00', 1, 0, '/home', '', '<root default-locale="en_US"><Name language-id="en_US">Home</Name></root>'),
 (2, 20101, '2020-02-01 10:00:00', 2, 1, '/products', '', '<root default-locale="en_US"><Name language-id="en_US">Products</Name></root>'),
 (3, 20101, NOW(), 3, 2, '/offers', '', '<root default-locale="en_US"><Name language-id="en_US">Offers</Name></root>'),
 (4, 20101, '2019-05-05 10:00:00', 4, 3, '/archive', 'body { background: url(/documents/20101/11/banner.png); }',
  '<root default-locale="en_US"><Name language-id="en_US">Archive</Name></root>'),
 (11, 20201, NOW(), 1, 0, '/front', '', '<root default-locale="en_US"><Name language-id="en_US">Front</Name></root>'),
 (12, 20201, '2021-03-03 10:00:00', 2, 1, '/sports', '', '<root default-locale="en_US"><Name language-id="en_US">Sports</Name></root>');

-- Orphans: WC-102, WC-105 (shop) and WC-200 (news); with media: WC-100, WC-102 (only in its version 1.1),
-- WC-103, WC-105 and WC-201.
INSERT INTO JournalArticle VALUES
 (1, 20101, 'WC-100', 1.0, '<img src="/documents/20101/0/logo.png"/>', NULL, '', ''),
 (2, 20101, 'WC-101', 1.0, '<p>Terms</p>', NULL, '', ''),
 (3, 20101, 'WC-102', 1.0, '<p>Old promo</p>', NULL, '', ''),
 (4, 20101, 'WC-103', 1.0, '<a href="/library/price-list.pdf">Prices</a>', NULL, '', ''),
 (5, 20101, 'WC-105', 1.0, '<img src="/documents/20101/0/sale.png"/>', NULL, '', ''),
 (6, 20101, 'WC-106', 1.0, '<img src="/documents/20101/0/news.png"/>', NULL, 'T1', 'S1'),
 (7, 20201, 'WC-200', 1.0, '<p>Scores</p>', NULL, '', ''),
 (8, 20201, 'WC-201', 1.0, '<img src="/documents/20201/0/stadium.jpg"/>', NULL, '', ''),
 (9, 20101, 'WC-102', 1.1, '<a href="/library/promo.pdf">Promo</a>', NULL, '', '');

INSERT INTO JournalTemplate (id_, groupId, templateId, xsl) VALUES (1, 20101, 'T1', '<img src="/documents/20101/10/tpl-bg.png"/>');
INSERT INTO JournalStructure (id_, groupId, structureId, xsd) VALUES (1, 20101, 'S1', '<icon>/documents/20101/10/struct-icon.png</icon>');

INSERT INTO DLFolder (folderId, groupId, parentFolderId, name) VALUES (10, 20101, 0, 'a'), (11, 20101, 10, 'b'), (12, 20101, 0, 'c');

-- Orphan images: a/b/unused.png and old.gif (shop), unused-news.png (news); manual.pdf is no image.
INSERT INTO DLFileEntry (fileEntryId, groupId, folderId, title, mimeType) VALUES
 (1, 20101, 0, 'logo.png', 'image/png'),
 (2, 20101, 10, 'tpl-bg.png', 'image/png'),
 (3, 20101, 10, 'struct-icon.png', 'image/png'),
 (4, 20101, 12, 'hero.jpg', 'image/jpeg'),
 (5, 20101, 11, 'banner.png', 'image/png'),
 (6, 20101, 11, 'promo image.png', 'image/png'),
 (7, 20101, 11, 'unused.png', 'image/png'),
 (8, 20101, 0, 'old.gif', 'image/gif'),
 (9, 20101, 11, 'manual.pdf', 'application/pdf'),
 (10, 20201, 0, 'stadium.jpg', 'image/jpeg'),
 (11, 20201, 0, 'unused-news.png', 'image/png');

INSERT INTO ExpandoValue VALUES (1, 1, 'WC-100'), (2, 2, 'background=/documents/20101/12/hero.jpg'), (3, 11, ''),
 (4, 3, 'WC-103');

-- WC-100 is named in one expando value and two portlet preferences: used 3 times; WC-103 in one of each: 2.
INSERT INTO PortletPreferences VALUES
 (1, 1, 'journal_1', '<preferences><value>WC-100</value></preferences>'),
 (2, 2, 'journal_2', '<preferences><value>WC-100</value></preferences>'),
 (3, 3, 'journal_3', 'WC-103'),
 (4, 4, 'banner_1', '<preferences><value>/documents/20101/11/promo%20image.png</value></preferences>');

INSERT INTO bonus_configuration VALUES (20101, 'B1', '', 'WC-101', '', ''), (20201, 'B2', 'WC-201', '', '', '');
