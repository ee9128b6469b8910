#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes on the class path, and makes
# R and the resource table with aapt for Robolectric.
set -e
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/unpacked" && mkdir -p "$T/unpacked" "$T/assets" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=()
for kind in aar test-aar; do
  out=$T/classes; [ $kind = test-aar ] && out=$T/test-classes
  for a in "$T"/$kind/*.aar; do
    d=$T/unpacked/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
    if [ $kind = aar ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ $kind = aar ] && [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.synorel.mehndidesignsapp | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.synorel.mehndidesignsapp
EOF
