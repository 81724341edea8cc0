#!/usr/bin/env bash
# Installs what the build needs beside Java and Maven when it is missing: Debian's aapt (v1),
# the API 29 framework-res.apk it links against, and unzip.
set -e
if ! command -v aapt > /dev/null || ! command -v unzip > /dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
    $sudo apt-get update -q
    $sudo apt-get install -y -q aapt android-framework-res unzip
fi
