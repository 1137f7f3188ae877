#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars, puts their classes on the
# class path (target/classes, test AARs into target/test-classes), links the app's and the
# libraries' resources with Debian's aapt into R sources and a resource apk, and points Robolectric
# at the manifest and that apk.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/android"

unpack() { # aar, classes dir
  local dir=$work/$(basename "$1" .aar)
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

resdirs=()
packages=()
for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$work/$(basename "$aar" .aar)
  [ -d "$dir/res" ] || continue
  # This aapt reads the libraries' resources only after these rewrites.
  find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
    s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
    s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
    s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
    s#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g;
    s#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="$1">$2</item>#g;
  ' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
  resdirs+=(-S "$dir/res")
  packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.obrinex.draweasy
EOF
