#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths, makes
# R.java for the app and every library package with Debian's aapt, and writes Robolectric's
# test_config.properties. Usage: prepare-android.sh <project dir> <target dir>
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$(mkdir -p "$2" && cd "$2" && pwd)
MANIFEST=$BASE/src/main/AndroidManifest.xml
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
GEN=$OUT/generated-sources/aapt; AND=$OUT/android
pkg_of() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
APP_PKG=$(pkg_of "$MANIFEST")
mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools" "$AND/assets"
rm -rf "$GEN" && mkdir -p "$GEN"
res_args=(-S "$BASE/src/main/res"); pkgs=()
for scope in main test; do
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  for aar in "$OUT/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}/; rm -rf "$d" && unzip -q "$aar" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
    [ $scope = main ] && [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] && res_args+=(-S "${d}res")
    [ $scope = main ] && pkgs+=("$(pkg_of "${d}AndroidManifest.xml")")
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | { grep -vx "$APP_PKG" || true; } | paste -sd: -)
aapt package -f --auto-add-overlay -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK_RES" \
  -F "$AND/resources.ap_" -m -J "$GEN" ${extra:+--extra-packages "$extra"}
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$AND/assets
android_resource_apk=$AND/resources.ap_
android_custom_package=$APP_PKG
PROPS
