#!/bin/sh
# Android resources for a Maven build. exec-maven-plugin runs it in generate-sources, from the project root.
# Arg 1 (optional): the app's further R packages, colon-separated (e.g. dolphin.tools).
# In:  target/aar/*.aar (from dependency:copy-dependencies), src/main/AndroidManifest.xml, src/main/res, [src/main/assets]
# Out: each AAR's classes.jar unzipped into target/classes (so it is on the compile and test class paths),
#      target/generated-sources/r/**/R.java, target/app.ap_ (binary resources + assets),
#      target/test-classes/com/android/tools/test_config.properties (Robolectric reads it).
set -eu
T=target M=src/main/AndroidManifest.xml CFG=target/test-classes/com/android/tools/test_config.properties
# Up to date if nothing is newer than the last resource package: warm builds then skip recompiling R.java.
if [ -f $T/app.ap_ ] && [ -f $CFG ] && [ -z "$(find $M src/main/res src/main/assets $T/aar pom.xml "$0" \
     -newer $T/app.ap_ 2>/dev/null | head -n1)" ]; then
  echo "android resources up to date"; exit 0
fi
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r "$(dirname $CFG)"
RES="" PKGS="${1:-}" ASSETS=""
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  # a library with resources (non-empty R.txt) has code that reads <its manifest package>.R at run time
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
# the app's res comes first, so it wins over the libraries'; --auto-add-overlay takes in what only libraries define
aapt package -f -m --auto-add-overlay -M $M -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${PKGS:+--extra-packages $PKGS} -J $T/generated-sources/r -F $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/$M" "$PWD/$T/app.ap_" > $CFG
