#!/usr/bin/env bash
# Installs the Debian packages the build and the tests need (aapt v1 10.0.0, the API-29
# framework-res.apk it compiles against, unzip, maven, and ffmpeg/ffprobe, which the video
# replacements in stubs/ hand their work to), and only those that are missing.
set -euo pipefail
need=()
command -v aapt  >/dev/null 2>&1 || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || need+=(unzip)
command -v mvn   >/dev/null 2>&1 || need+=(maven)
command -v ffmpeg >/dev/null 2>&1 || need+=(ffmpeg)
if [ ${#need[@]} -eq 0 ]; then
  echo "install-build-deps: aapt, android-framework-res, unzip, maven, ffmpeg already installed"
  exit 0
fi
SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
export DEBIAN_FRONTEND=noninteractive
echo "install-build-deps: installing ${need[*]}"
$SUDO apt-get update -qq
$SUDO apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
aapt version
