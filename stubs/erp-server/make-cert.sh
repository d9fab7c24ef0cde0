#!/usr/bin/env bash
# Makes the ERP stand-in's key pair (PKCS12) whose certificate names every host of ./hosts as a DNS SAN.
# The stand-in serves https with it and the app's JVM trusts it through javax.net.ssl.trustStore.
# Usage: make-cert.sh OUT.p12   (password "changeit"; an existing file is kept)
set -euo pipefail
out=$1; here=$(cd "$(dirname "$0")" && pwd)
[ -s "$out" ] && exit 0
san=$(awk '!/^#/ && NF==2 {printf "dns:%s,", $2}' "$here/hosts")ip:127.0.0.1
mkdir -p "$(dirname "$out")"
keytool -genkeypair -alias erp -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=erp stand-in" \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$out" -storepass changeit -keypass changeit >/dev/null 2>&1
