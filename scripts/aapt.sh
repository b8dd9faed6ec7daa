#!/usr/bin/env bash
# Build step (generate-sources): Maven puts no AAR on a class path, so this unpacks each AAR's
# classes into target/classes (test-only AARs into target/test-classes), then runs Debian's aapt
# over the app's resources and the AARs' ones: R.java for the app and for every library that reads
# its own R, and the resource APK that Robolectric loads (test_config.properties).
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar
rm -rf "$work" "$target/generated-sources/r" "$target/gen-res"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/gen-res/values"

packages=()
res_dirs=()
for scope in main test; do
  for aar in "$target"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out=$target/classes
    if [ $scope = test ]; then
      [ -e "$target/aars/main/$name.aar" ] && continue
      out=$target/test-classes
    fi
    dir=$work/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$out"
    done
    [ $scope = test ] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -e "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -a "${pkg//.//}/R\\\$" > /dev/null; then
      packages+=("$pkg")
    fi
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects <id name=".."/> and a format on an android: attr in a declare-styleable.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      res_dirs+=(-S "$dir/res")
    fi
  done
done

# Layouts that use @id/x before its @+id/x: declare every such id up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  cat "$work"/*/res/layout*/*.xml 2>/dev/null | grep -oE '"@id/[A-Za-z0-9_]+"' | sort -u \
    | sed -E 's#"@id/([A-Za-z0-9_]+)"#    <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$target/gen-res/values/ids.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$target/gen-res" "${res_dirs[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/app.ap_"
