#!/usr/bin/env bash
# Makes the backend stand-in's TLS certificate for every host named in the hosts file (once per build dir).
# usage: stub-certificate.sh <hosts-file> <keystore.p12>
set -eu
HOSTS=$1 KS=$2
[ -f "$KS" ] && [ "$KS" -nt "$HOSTS" ] && exit 0
rm -f "$KS"; mkdir -p "$(dirname "$KS")"
san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$HOSTS")
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "SAN=$san,ip:127.0.0.1" -keystore "$KS" -storetype PKCS12 -storepass changeit -keypass changeit
