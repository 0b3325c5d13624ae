#!/bin/bash
# Configures the unpacked WildFly ($1) for the program: the TISS schemas, then once configure.cli and system.properties.
set -e
home="$1"; here="$(cd "$(dirname "$0")" && pwd)"
# the TISS message schemas, where TISSParser validates against them
mkdir -p "$home/standalone/conf/wsdl"
cp "$here"/../wsdl/*/*.xsd "$home/standalone/conf/wsdl/" 2>/dev/null || true
# the rows of the program's database the code only reads, run by the datasource
cp "$here/htzfoundation-data.sql" "$home/standalone/configuration/"
# the compiled return-demonstrative templates (demonstrative.jasper.dir), the logo they show and the folder of the reports
rm -rf "$home/standalone/reports" && cp -r "$here/../../../target/jasper" "$home/standalone/reports"
cp "$here/logo_demonstrativo.png" "$home/standalone/conf/"
mkdir -p "$home/standalone/data/demonstrative"
# the folder the TISS console reads the dropped files from (tiss.recepcao)
mkdir -p "$home/standalone/data/tiss-console/recepcao"
[ -f "$home/standalone/configuration/.htzfoundation" ] && exit 0
cli="$(mktemp)"
cat "$here/configure.cli" > "$cli"
{
  echo "embed-server --server-config=standalone-full.xml --std-out=discard"
  grep -v '^\s*#' "$here/system.properties" | grep '=' | while IFS='=' read -r key value; do
    echo "/system-property=$key:add(value=\"${value//\"/\\\"}\")"
  done
  echo "stop-embedded-server"
} >> "$cli"
JAVA_OPTS="-Djboss.server.log.dir=$home/standalone/log" "$home/bin/jboss-cli.sh" --file="$cli"
rm -f "$cli"
touch "$home/standalone/configuration/.htzfoundation"
