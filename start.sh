#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) with the stand-in servers on loopback, and reads
# the user's input from standard input (see README "Start"). The app's data is kept in start-data/.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start-classpath.txt >&2 </dev/null
# settings such as -Dphone.location=LAT,LON are passed on to the host's JVM
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.lang.ref=ALL-UNNAMED -Drobolectric.logging=stderr \
  "$@" -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" com.evlavo.champion.Start
