#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes go to the class path, their res to aapt),
# then runs Debian's aapt to make R and the resource package that Robolectric reads.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aars $t/classes $t/aar-test-classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for aar in $(tr ':' ' ' < $t/aars-all.txt); do
  d=$t/aars/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
  out=$t/aar-test-classes
  grep -qF "$aar" $t/aars-main.txt && out=$t/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/*' -d $out > /dev/null 2>&1
  done
  grep -qF "$aar" $t/aars-main.txt || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$framework" -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.galvaro.effect.pencilsketchmaker.funia
PROPS
