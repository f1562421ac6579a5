#!/bin/sh
# Unpacks each AAR that Maven copied to target/aar: its classes go to target/classes.
# Then makes R.java for the app and each AAR's package, and the resource apk that Robolectric reads.
set -e
T=$(pwd)/target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
RES="-S src/main/res"; PKGS=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$a" && { [ ! -f classes.jar ] || (cd $T/classes && jar xf "$d/classes.jar"); })
  if [ -d "$d/res" ]; then
    # this aapt reads <item type="id"> but not the short <id> tag
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"[^/>]*/>#<item type="id" name="\1"/>#g' {} +
    RES="$RES -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  PKGS="$PKGS:$p"
done
# AARs only the tests use (Robolectric's androidx.test) go to target/test-classes
for a in $T/aar-test/*.aar; do
  [ -f "$T/aar/${a##*/}" ] || (cd $T/test-classes && jar xf "$a" classes.jar && jar xf classes.jar && rm classes.jar)
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES \
  ${PKGS:+--extra-packages ${PKGS#:}} -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.zf.mrzl.vivo
P
