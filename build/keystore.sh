#!/bin/bash
# Makes target/stub-server.p12 (once): the stand-in server's self-signed key and certificate for every
# host name in stubs/hosts. The same file is the tests' trust store (surefire argLine). Password changeit.
set -e
cd "$(dirname "$0")/.."
p12=target/stub-server.p12
[ -f "$p12" ] && exit 0
mkdir -p target
san=$(grep -v '^#' stubs/hosts | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')
keytool -genkeypair -noprompt -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
  -storetype PKCS12 -keystore "$p12" -storepass changeit -keypass changeit \
  -dname "CN=www.app.example, O=Stand-in server" -ext "SAN=${san}ip:127.0.0.1"
