#!/bin/bash
# Stand-in for the portal's MySQL database: installs and starts a local MariaDB server from Debian's
# packages, loads schema.sql and sample.sql into database "portal", and writes the "portal-admin"
# properties file that the program reads, pointing at it.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "DROP DATABASE IF EXISTS portal; CREATE DATABASE portal;
  CREATE USER IF NOT EXISTS 'portal'@'localhost' IDENTIFIED BY 'portal';
  GRANT ALL ON portal.* TO 'portal'@'localhost';"
mariadb portal < schema.sql
mariadb portal < sample.sql
conf=/opt/local/apps/sample-web-platform/conf/current/build.properties
mkdir -p "$(dirname "$conf")"
cat > "$conf" <<'PROPS'
db.name=portal
db.url=jdbc:mysql://localhost:3306/${db.name}?useSSL=false
db.user=portal
db.password=portal
PROPS
