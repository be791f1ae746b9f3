#!/usr/bin/env bash
# Generates R.java (app + every AAR package whose classes use its own R) and
# packages the compiled resource apk that Robolectric loads.
# usage: aapt.sh <basedir> <unpacked-aar-dir> <r-java-out-dir> <resource-apk> <framework-res.apk>
set -eu
BASE=$1 AARS=$2 GEN=$3 APK=$4 FW=$5
rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && [ -f "$d/classes.jar" ] || continue
  # does the library's bytecode reference its own <pkg>.R$* classes?
  n=$(unzip -p "$d/classes.jar" | grep -a -c "${pkg//.//}/R\\$" || true)
  if [ "$n" != "0" ]; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
echo "aapt: extra packages: $extra"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$FW" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$APK"
