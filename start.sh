#!/bin/bash
# Start command: builds the app, starts the stand-in server (stubs/server) on 127.0.0.1:80/443 unless one
# is already running (it keeps running, with its state, for later starts), and boots the app in
# Robolectric from its launcher. It prints the screen it ends on and saves target/start-screen.png.
#   ./start.sh                 splash, then the login screen
#   ./start.sh NAME PASSWORD   also signs NAME up through the register screens (if new) and logs in
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
  setsid nohup java -cp target/test-classes com.beltarel.stubserver.StubServer > target/stub-server.log 2>&1 < /dev/null &
  sleep 2
fi
user=""
[ $# -ge 2 ] && user="$1:$2"
mvn -q -B surefire:test -Dtest=StartAppTest -Dstart.user="$user" | grep -oE "(Screen|Signed|Not signed).*" || true
ls -l target/start-screen.png
