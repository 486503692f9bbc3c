#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the support-library AARs that maven-dependency-plugin
# copied to target/aar-files (their classes go to target/classes, their res/ to aapt), runs Debian's
# aapt to make R (app, libraries, com.torvatix.loaddinglibrary) and the resource apk, and writes the
# test_config.properties Robolectric reads to find them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/aapt" "$t/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$t"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$t/classes" && jar xf "$jar")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$t/classes/META-INF/MANIFEST.MF"
packages+=(com.torvatix.loaddinglibrary)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/aapt" --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=daldavia.com.funsesame
EOF
