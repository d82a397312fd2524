#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after the AARs are copied to target/aars: unpacks them,
# puts each one's classes on the class path (the test-only ones on the test class path), makes
# R.java for the app and for each library that has resources, and packs the resources and assets
# into target/resources.ap_, the resource apk that Robolectric reads
# (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/res-libs" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/res-libs" "$T/generated-sources/r"
res=() pkgs=()
for file in "$T"/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar="$T/aars/$name"
  rm -rf "$aar"; unzip -qo "$file" -d "$aar"
  case "$name" in monitor-*|espresso-*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  unzip -qqo "$aar/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]
  if [ -d "$aar/res" ]; then
    cp -r "$aar/res" "$T/res-libs/$name"
    res+=(-S "$T/res-libs/$name")
  fi
  if [ -s "$aar/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# aapt v1 reads neither these newer forms nor the API-31 framework colours of the -v31 folders.
rm -rf "$T"/res-libs/*/*-v31
find "$T/res-libs" -name '*.xml' -path '*/values*' -exec sed -i \
  -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
  -e 's/<dimen name="\([^"]*\)">\([0-9.]*\)%<\/dimen>/<item name="\1" type="dimen" format="fraction">\2%<\/item>/g' {} +
find "$T/res-libs" -name '*.xml' -path '*/layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets -F "$T/resources.ap_"
