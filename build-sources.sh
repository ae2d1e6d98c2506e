#!/usr/bin/env bash
# Build step run by Maven at generate-sources:
# 1. unpacks each AAR's classes.jar onto the class path (androidx.test's onto the test class path) and keeps its res/;
# 2. runs aapt over the app's and the AARs' resources: every R class, and the resource package Robolectric reads.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools

res_args=()
packages=com.calletro:com.calletro.zapproot:com.calletro.bottomtabbar:com.calletro.somdfpplugin
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$t/aar/$name"
    unzip -qo "$aar" -d "$t/aar/$name"
    dest=$t/classes
    case "$name" in androidx.test*) dest=$t/test-classes ;; esac
    [ -f "$t/aar/$name/classes.jar" ] && unzip -qo "$t/aar/$name/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    if [ -d "$t/aar/$name/res" ] && [ "$dest" = "$t/classes" ]; then
        res_args+=(-S "$t/aar/$name/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$name/AndroidManifest.xml" | head -1)"
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework_res" -J $t/generated-sources/r --extra-packages "$packages" -F $t/genericapp.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/genericapp.ap_
android_custom_package=com.calletro.genericapp
android_merged_assets=$PWD/src/main/assets
PROPS
