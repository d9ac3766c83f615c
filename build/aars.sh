#!/bin/sh
# Unpacks the aars that Maven copied to target/aars (or $1/aars), puts their classes on the build path
# (target/classes) and runs Debian's aapt to make R and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/generated-sources/r
res=""
pkgs=""
for a in $t/aars/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d $t/classes -x 'META-INF/*' > /dev/null
  done
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  pkgs="$pkgs${pkgs:+:}$p"
done
# Test-only aars (Robolectric's androidx.test monitor) go on the test class path.
mkdir -p $t/test-classes
for a in $t/test-aars/*.aar; do
  unzip -p "$a" classes.jar > $t/aar-x/test.jar
  unzip -qqo $t/aar-x/test.jar -d $t/test-classes -x 'META-INF/*' > /dev/null
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
