#!/usr/bin/env bash
# Build step (run by Maven's generate-sources): unpacks the AARs that Maven copied to AAR_DIR,
# puts their classes into target/classes, makes R and a resources apk with Debian's aapt, and
# tells Robolectric where the manifest and that apk are.
# Usage: aapt.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK AAR_DIR R_DIR
set -euo pipefail
base=$1 target=$2 framework=$3 aars=$4 r=$5
classes=$target/classes
mkdir -p "$classes/com/android/tools" "$r"
res=(-S "$base/src/main/res")
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$r" \
  -F "$target/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.google.android.gms
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=mivevo.frameapp
PROPS
