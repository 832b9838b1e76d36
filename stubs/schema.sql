-- Stand-in for the portal's MySQL database: only the tables and columns that the queries in
-- ua.pelroro.db.Select read.
CREATE TABLE VirtualHost (virtualHostId BIGINT PRIMARY KEY, hostname VARCHAR(200), layoutSetId BIGINT);
CREATE TABLE LayoutSet (layoutSetId BIGINT PRIMARY KEY, groupId BIGINT);
CREATE TABLE Layout (plid BIGINT PRIMARY KEY, groupId BIGINT, createDate DATETIME, modifiedDate DATETIME,
  privateLayout TINYINT, layoutId BIGINT, parentLayoutId BIGINT, name TEXT, title TEXT, description TEXT,
  type_ VARCHAR(75), typeSettings TEXT, hidden_ TINYINT, friendlyUrl VARCHAR(255), priority INT, css TEXT);
CREATE TABLE JournalArticle (id_ BIGINT PRIMARY KEY, groupId BIGINT, articleId VARCHAR(75), version DOUBLE,
  content TEXT, expirationDate DATETIME, templateId VARCHAR(75), structureId VARCHAR(75));
CREATE TABLE JournalTemplate (id_ BIGINT PRIMARY KEY, groupId BIGINT, createDate DATETIME, modifiedDate DATETIME,
  templateId VARCHAR(75), structureId VARCHAR(75), name TEXT, xsl TEXT);
CREATE TABLE JournalStructure (id_ BIGINT PRIMARY KEY, groupId BIGINT, createDate DATETIME, modifiedDate DATETIME,
  structureId VARCHAR(75), parentStructureId VARCHAR(75), name TEXT, xsd TEXT);
CREATE TABLE DLFolder (folderId BIGINT PRIMARY KEY, groupId BIGINT, createDate DATETIME, modifiedDate DATETIME,
  parentFolderId BIGINT, name VARCHAR(100));
CREATE TABLE DLFileEntry (fileEntryId BIGINT PRIMARY KEY, groupId BIGINT, createDate DATETIME, modifiedDate DATETIME,
  folderId BIGINT, title VARCHAR(255), version VARCHAR(75), size_ BIGINT, mimeType VARCHAR(75));
CREATE TABLE ExpandoValue (valueId BIGINT PRIMARY KEY, classPK BIGINT, data_ TEXT);
CREATE TABLE PortletPreferences (portletPreferencesId BIGINT PRIMARY KEY, plid BIGINT, portletId VARCHAR(200),
  preferences TEXT);
CREATE TABLE bonus_configuration (groupId BIGINT, bonusCode VARCHAR(75), listViewWebContentId VARCHAR(75),
  termAndConditionWebContentId VARCHAR(75), detailedViewWebContentId VARCHAR(75), buyInWebContentId VARCHAR(75));
