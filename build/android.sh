#!/usr/bin/env bash
# Android build steps that Maven lacks, run from the pom at generate-sources:
# unpacks the AARs that Maven copied to target/aar (their classes.jar onto the class paths),
# has Debian's aapt build R (for the app and for each library that reads its own R) and the
# resource APK, and tells Robolectric where that APK and the manifest are.
set -euo pipefail
cd "$1"
t="$PWD/target"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: aar folder, $2: where the classes go
    mkdir -p "$2"
    for aar in "$t/aar/$1"/*.aar; do
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
    done
    rm -rf "$2/META-INF"
}
unpack main "$t/classes"
unpack test "$t/test-classes"

res=(-S src/main/res)
packages=()
for dir in "$t"/aar/main/*/; do
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # sdp's R is committed in src/main/java
    if [ -s "$dir/R.txt" ] && [ "$package" != com.intuit.sdp ]; then packages+=("$package"); fi
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$framework" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
# the committed com.zenletra.livetv.Manifest stands
rm -f "$t/generated-sources/r/com/zenletra/livetv/Manifest.java"

config="$t/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.zenletra.livetv
PROPERTIES
