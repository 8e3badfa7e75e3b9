#!/bin/bash
# Developer aid: compiles every main and stub source with javac into a scratch folder and prints the
# errors (run after `mvn generate-sources` has unpacked the AARs and made R). Usage: build/check.sh [grep-pattern]
cd "$(dirname "$0")/.."
out=$(mktemp -d)
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out" -cp "$(cat target/cp.txt):target/classes" \
  $(find src/main/java stubs/java target/generated-sources/r -name '*.java') > "$out.log" 2>&1
if [ -n "$1" ]; then grep -A2 -E "$1" "$out.log"; else cat "$out.log"; fi
rm -rf "$out" "$out.log"
