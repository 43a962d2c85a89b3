#!/bin/sh
# Android step of the Maven build (antrun, generate-sources, run in the project dir).
# Usage: android-res.sh MAIN TEST  (':'-separated AAR/jar paths of androidx.txt)
# Unpacks their classes into target/classes (TEST: target/test-classes), runs Debian's aapt v1 on
# the manifest, src/main/res and each AAR's res/ (-> target/resources.ap_ + the AARs' R classes;
# the app's R is hand-written, its ids pinned by res/values/public.xml) and writes Robolectric's
# test_config.properties.
set -eu
T=$PWD/target; G=$T/aapt; M=$PWD/src/main/AndroidManifest.xml; O=$T/classes
rm -rf "$T/aar" "$G" "$O" "$T/test-classes"; mkdir -p "$G" "$O" "$T/test-classes/com/android/tools"
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
RES=; P=; TP=
for f in $(echo "$1 -- $2" | tr : ' '); do
  [ "$f" = -- ] && { O=$T/test-classes; continue; }
  case $f in *.jar) unzip -qo "$f" -d "$O"; continue; esac
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$O"; done
  p=$(pkg "$d/AndroidManifest.xml")
  if [ "$O" = "$T/classes" ]; then P="$P $p"; else TP="$TP $p"; fi
  [ -d "$d/res" ] || continue
  # aapt v1 knows API 29 and no <id name=".."/>: drop -v30+ folders and android:lStar, rewrite ids
  rm -rf "$d"/res/*-v3[0-9]*
  find "$d/res" -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"/d' -e 's/android:lStar="[^"]*"//g' {} +
  RES="$RES -S $d/res"
done
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M "$M" -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J "$G" -F "$T/resources.ap_" \
  --extra-packages "$(echo $P $TP | tr ' ' :)"
r() { for p; do echo "$G/$(echo "$p" | tr . /)/R.java"; done; }
# shellcheck disable=SC2046
javac --release 17 -nowarn -d "$T/classes" $(r $P)
[ -z "$TP" ] || javac --release 17 -nowarn -d "$T/test-classes" $(r $TP)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$M" "$T/resources.ap_" "$(pkg "$M")" > "$T/test-classes/com/android/tools/test_config.properties"
