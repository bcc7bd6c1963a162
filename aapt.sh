#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt.
set -e
T=${1:-target}; S=; P=
for a in $T/aars/*.aar $T/test-aars/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  case $d in
    $T/test-aars/*) out=$T/test-classes;;
    *) out=$T/classes; P=$P:$(grep -oE 'package="[^"]+' $d/AndroidManifest.xml | cut -d'"' -f2); [ -d $d/res ] && S="$S -S $d/res";;
  esac
  mkdir -p $out; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out -x 'META-INF/*' || [ $? -eq 11 ]
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}:unnamed
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lanbefen\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(cd $T && pwd)/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
