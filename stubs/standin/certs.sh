#!/usr/bin/env bash
# Makes the stand-in server's self-signed certificate for every name in the hosts file, in one PKCS12
# store (password "standin") that the server presents and the test JVM trusts.
# Usage: certs.sh <hosts file> <store>
set -euo pipefail
hosts=$1 store=$2
[ "$store" -nt "$hosts" ] && exit 0
mkdir -p "$(dirname "$store")"
rm -f "$store"
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$hosts")
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$san" -keystore "$store" -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -rfc -alias server -keystore "$store" -storepass standin \
  | keytool -importcert -noprompt -alias trusted -keystore "$store" -storetype PKCS12 -storepass standin
