#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar-files, puts their classes into target/classes,
# runs aapt over src/main/res and the AARs' res (R for every R package the code imports), and writes
# Robolectric's test_config.properties. Called by maven-antrun-plugin at generate-sources.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R packages that the code imports besides the manifest's package
CODE_PACKAGES="com.mivaro.health.running com.mivaro.health.bodyfatscale com.mivaro.health.sportsmeeting
com.mivaro.health.commonlib com.mivaro.health.friends com.mivaro.health.chartlib com.mivaro.health.walkingmachine
cn.mivaro.health.music com.mivaro.mobile com.mivaro.mobile.login com.mivaro.health.headset com.mivaro.health.devicemanager
com.mivaro.player com.mivaro.health.devicelistmanager com.mivaro.smarthome.commonlib com.mivaro.mobile.yunxin.depend
com.mivaro.health.database com.mivaro.health.commondevicebind com.mivaro.mobile.components com.mivaro.health.vtblescale
com.tencent.ai com.mivaro.smarthome.bluetoothlibrary com.mivaro.mobile.stepcounter com.mivaro.health.qrcode"

mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"
RES_ARGS=()
PACKAGES=""
for aar in "$T"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
  fi
done
for p in $CODE_PACKAGES; do PACKAGES="$PACKAGES:$p"; done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "${PACKAGES#:}"

{
  echo "android_resource_apk=$T/resources.ap_"
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
  echo "android_custom_package=com.mivaro.health"
} > "$T/test-config/com/android/tools/test_config.properties"

# R is compiled here, apart from the sources: the compiler's package excludes would also match R.java.
find "$T/generated-sources/r" -name R.java > "$T/r-files.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$T/classes" @"$T/r-files.txt" 2>&1 | grep -v '^warning' || true
