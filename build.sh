#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests with plain Maven (no Gradle, no Android SDK).
# Installs Debian's aapt and android-framework-res first when they are missing.
# Usage: ./build.sh [extra mvn args], e.g. ./build.sh -Dtest=InputValidatorTest
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi
exec mvn -B -ntp test "$@"
