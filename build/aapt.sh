#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt), compiles the app's
# resources with the libraries' into one table (R for every package that needs one, and the binary
# resource apk) and writes the test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
x=$target/aar-x
mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack() { # aar, class folder
  local d=$x/$(basename "$1" .aar)
  [ -f "$d/.done" ] && return 0
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  touch "$d/.done"
}
for a in "$target"/aar/*.aar; do unpack "$a" "$target/classes"; done
for a in "$target"/aar-test/*.aar; do [ -f "$target/aar/$(basename "$a")" ] || unpack "$a" "$target/test-classes"; done
res=(-S "$base/src/main/res")
pkgs=com.crustabrowser.android
for a in "$target"/aar/*.aar; do
  d=$x/$(basename "$a" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$p"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$fw" -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=daldelin.video.downloader.app
PROPS
