#!/bin/sh
# Makes the R classes and the resource table (target/resources.ap_) from the app's resources and
# those of the unpacked AARs in target/aar/*/, with an R class for each library package too.
# Argument: the build directory (default target).
set -e
cd "$(dirname "$0")/.."
out="${1:-target}"
res="-S src/main/res"
pkgs="com.cydetec.common.ui:com.cydetec.jglive:com.cydetec.decoration.workflow.base:com.cydetec.common.vr:com.cydetec.decorate.live:com.cydetec.sdk.chatui:android.support.v7.recyclerview"
for d in "$out"/aar/*/; do
  case "$d" in *com.android.support.*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] || continue
  sed -i 's|<id name=|<item type="id" name=|' "$d"/res/values/values.xml 2>/dev/null || true
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out/generated-sources/r" \
  -M src/main/AndroidManifest.xml $res -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/resources.ap_" --extra-packages "$pkgs"
