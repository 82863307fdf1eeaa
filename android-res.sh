#!/usr/bin/env bash
# Run by the build (generate-sources), after the AARs are copied to target/aars: puts their classes
# into target/classes, makes R with Debian's aapt from src/main/res and the AARs' resources, and
# writes the config that points Robolectric at the manifest and the resources.
set -e
t=target fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar $t/r && mkdir -p $t/aar $t/classes $t/r $t/test-classes/com/android/tools
res=(-S src/main/res) pkgs=
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $t/classes; done
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  fi
done
# aapt 1 with API 29's framework resources rejects these newer forms; the values they override stay
find $t/aar -path '*/res/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' \
  -e '/android:lStar\|android:clipToOutline\|@android:[a-z]*\/system_/d' {} +
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I $fw -J $t/r --extra-packages "${pkgs#:}" -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/r -name R.java)
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_resource_apk=$PWD/$t/resources.ap_" "android_custom_package=com.solrorel.goal_venture" \
  > $t/test-classes/com/android/tools/test_config.properties
