#!/usr/bin/env bash
# Unzips the AARs that Maven copied to $1/aars, puts their classes on the class path ($1/classes)
# and compiles src/main/res with theirs through Debian's aapt into R sources and a resources apk
# for Robolectric (named in $1/robolectric-config/com/android/tools/test_config.properties).
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar"
res_args=() libs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    python3 tools/fix-aar-res.py "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && libs+=("$pkg")
done
gen=$target/generated-sources
rm -rf "$gen/r" "$gen/r-lib" && mkdir -p "$gen/r" "$gen/r-lib"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
common=(package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$framework")
# Library packages read their own R through non-constant ids, as in a library build.
aapt "${common[@]}" -m --non-constant-id --extra-packages "$(IFS=:; echo "${libs[*]}")" -J "$gen/r-lib"
cp -r "$gen/r-lib/." "$gen/r/"
# The app and the components library keep constant ids (the code switches on them).
aapt "${common[@]}" -m --extra-packages com.calmetra.android.ui.componentsLib:com.calmetra.network -J "$gen/r" -F "$target/resources.ap_" "${assets[@]}"
rm -rf "$gen/r-lib"
conf=$target/robolectric-config/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixvoza.mpesa
PROPS
