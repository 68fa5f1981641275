#!/usr/bin/env bash
# Maven puts no AAR on a class path. Run by the pom (generate-sources) after it has copied the
# app's AARs to target/aar-files and the tests' to target/aar-test-files: unpacks each one and
# its classes.jar (the app's into target/classes, the tests' into target/aar-test-classes, which
# surefire adds) and, with Debian's aapt, makes R.java for the app and every app AAR's package,
# and the resources APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework_res=/usr/share/android-framework-res/framework-res.apk
res=() pkgs=()
unpack() {  # unpack AAR CLASSES_DIR; leaves the AAR's folder in $dir for the caller
  dir=target/aar/$(basename "$1" .aar)
  mkdir -p "$dir" "$2" && (cd "$dir" && jar xf "$OLDPWD/$1")
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$OLDPWD/$dir/classes.jar"); fi
}
for aar in target/aar-files/*.aar; do
  unpack "$aar" target/classes
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in target/aar-test-files/*.aar; do
  [ -f "target/aar-files/$(basename "$aar")" ] || unpack "$aar" target/aar-test-classes
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework_res" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
