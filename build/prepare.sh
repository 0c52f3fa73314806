#!/bin/sh
# Run by Maven (generate-sources) from the project's root: $1 is framework-res.apk, $2 the extra R packages.
set -e
# Each AAR's classes go onto the class path through the output folder.
rm -rf target/classes && mkdir -p target/classes
for aar in target/aar/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > target/aar.jar 2>/dev/null && unzip -qo target/aar.jar -d target/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' || true
done
rm -f target/aar.jar
# The sources in the build: src/main/java and stubs/ less the files on left-out.txt.
rm -rf target/src && mkdir -p target/src
grep -v '^#' left-out.txt | cut -d' ' -f1 > target/left-out.paths
for dir in src/main/java stubs; do
  find "$dir" -type f \( -name '*.kt' -o -name '*.java' \) | grep -vxFf target/left-out.paths \
    | sed "s#^$dir/##" | (cd "$dir" && tar -cf - -T -) | tar -xf - -C target/src
done
# R for every package that the code imports it from, and the resource apk that Robolectric reads.
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -I "$1" --extra-packages "$2" -F target/resources.ap_
