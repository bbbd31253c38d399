#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path,
# and runs aapt over the app's and the AARs' resources to make R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  # androidx.test (Robolectric's) belongs to the tests only
  case "$(basename "$aar")" in androidx.test*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$out" = "$T/classes" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
