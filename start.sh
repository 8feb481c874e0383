#!/usr/bin/env bash
# Starts the stand-in API server (stubs/ApiServer.java) on a free port, then the app under
# Robolectric from its launcher activity (src/test/java/com/pelbeto/zuowen/Launcher.java).
# Usage: bash start.sh [--days N] [label ...]
#   --days N  the first launch is N days old before the app starts (from 4 on, the news tab shows)
#   label     a view's text or content description to tap, in order; back presses back
set -e
cd "$(dirname "$0")"
days=0
if [ "$1" = "--days" ]; then days=$2; shift 2; fi
taps=$(IFS='|'; echo "$*")
mkdir -p target
java stubs/ApiServer.java 0 stubs/api-data.txt > target/api-server.out &
server=$!
trap 'kill $server' EXIT
until grep -q '^port ' target/api-server.out; do sleep 0.2; done
port=$(awk '/^port /{print $2}' target/api-server.out)
# Robolectric's native graphics, which draws the last screen to target/screen.png, is known to work on x86_64.
graphics=LEGACY
[ "$(uname -m)" = x86_64 ] && graphics=NATIVE
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.port="$port" \
    -Dlaunch.days="$days" -Dlaunch.taps="$taps" -Drobolectric.graphicsMode="$graphics"
