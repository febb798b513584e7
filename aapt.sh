#!/usr/bin/env bash
# Unpacks the AARs Maven copied, merges their classes into target/aar-classes.jar, then makes R.java for
# the app, the framework and every AAR with resources, and the resources.ap_ that Robolectric reads.
# usage: aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -e
target=$(cd "$1" && pwd); fw=$2; top=$(pwd)
mkdir -p "$target/aars" "$target/aar-merged" "$target/generated-sources/r"
res_args=(); pkgs=(com.renlafen.frame)
for f in "$target"/aar-files/*.aar; do
  d="$target/aars/$(basename "$f" .aar)"
  if [ ! "$d" -nt "$f" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    [ -f "$d/classes.jar" ] && (cd "$target/aar-merged" && jar xf "$d/classes.jar")
    rm -f "$target/aar-classes.jar"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$target/aar-merged/META-INF"
[ -f "$target/aar-classes.jar" ] || jar cf "$target/aar-classes.jar" -C "$target/aar-merged" .
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -A "$top/src/main/assets" -I "$fw" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
