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
# The resources of the AARs named in $3, which the program uses at run time, go in with the app's own.
# Debian's aapt predates three things that AARs hold: android:lStar (API 31), whose one use in a styleable
# is dropped; the short <id name=.../> form, written out as <item type="id" .../>; and a format given
# again for a framework attribute, which it takes as a second definition.
RES=""
for n in $3; do
  rm -rf "target/aar-res/$n" && mkdir -p "target/aar-res/$n"
  (cd "target/aar-res/$n" && unzip -qo "../../aar/$n.aar" 'res/*')
  find "target/aar-res/$n/res" -name '*.xml' -path '*/values*' -exec sed -i -e '/<attr name="android:lStar"\/>/d' \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#' {} +
  RES="$RES -S target/aar-res/$n/res"
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $RES -I "$1" --extra-packages "$2" -F target/resources.ap_
