#!/bin/sh
# Part of the stand-in for the vendor's web service (test use only).
# Makes one self-signed certificate for every host in stubs/hosts (plus localhost and 127.0.0.1)
# in a PKCS12 key store that serves both as the server's key store and as the client trust store.
# Usage: make-keystore.sh <out.jks> <storepass>
set -e
out="$1"; pass="$2"
if [ -z "$out" ] || [ -z "$pass" ]; then echo "usage: $0 <out.jks> <storepass>" >&2; exit 2; fi
hosts="$(dirname "$0")/../hosts"
san="dns:localhost,ip:127.0.0.1"
for h in $(grep -v '^#' "$hosts" | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u); do san="$san,dns:$h"; done
rm -f "$out" "$out.cer"
keytool -genkeypair -alias stub-backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stub-backend, O=Test stand-in" -ext "SAN=$san" -ext "BC=ca:true" \
  -storetype PKCS12 -keystore "$out" -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
# Also hold the certificate as a trusted entry, so the file works as a plain trust store.
keytool -exportcert -alias stub-backend -keystore "$out" -storepass "$pass" -file "$out.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias stub-backend-trust -file "$out.cer" -keystore "$out" -storepass "$pass" >/dev/null 2>&1
rm -f "$out.cer"
echo "wrote $out"
