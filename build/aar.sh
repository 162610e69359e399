#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (their classes into
# target/classes), then runs aapt over the app's, the stand-ins' and the AARs' resources:
# R classes for every package and target/resources.ap_ for Robolectric.
set -euo pipefail
T=target
mkdir -p $T/classes $T/r $T/aar-unpacked
res=(-S src/main/res -S stubs/res)
pkgs=com.bytedance.sdk.dp
for aar in $T/aar/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d" -x 'jni/*' 'prefab/*'
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
    done
    # Debian's aapt links against API 29: it knows no <id> element and no android:lStar.
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -e 's/<id name=/<item type="id" name=/g' -e '/<attr name="android:lStar"/d' {} + 2>/dev/null || true
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  fi
done
aapt package -f -m -J $T/r -F $T/resources.ap_ -M src/main/AndroidManifest.xml "${res[@]}" \
  --auto-add-overlay --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk
javac -nowarn -d $T/classes $(find $T/r -name R.java)
