#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied into target/aar and target/test-aar,
# puts their classes on the class path (target/classes, target/test-classes) and runs aapt over
# the app's resources and theirs: it makes the R classes and the resource apk Robolectric reads.
# Usage: android.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; android_jar=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-libs" "$target/test-classes/com/android/tools" "$target/aar-x" "$target/generated-sources/r"

unpack() { # <aar> <classes dir>
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir="$target/aar-x/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; touch "$dir/.done"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit code 11: the jar holds nothing but META-INF
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  done
  return 0
}

res_args=(-S "$base/src/main/res")
packages=(com.smart.edge_screen_song solid.ren.skinlibrary android.support.v4)
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  dir="$target/aar-x/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
for aar in "$target"/test-aar/*.aar; do
  [ -f "$aar" ] && [ ! -f "$target/aar/$(basename "$aar")" ] && unpack "$aar" "$target/test-libs"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$android_jar" \
  "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fenvilin.edgelighting
PROPS
