#!/usr/bin/env bash
# Run by Maven at generate-sources, after it copied the AARs into target/aar: unpacks each AAR
# (its classes into target/classes, its res for aapt), has aapt write R for the app and for each
# library with the resource apk, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
res=(-S src/main/res)
for aar in target/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d target/classes; fi
    done
    if [ -d "$d/res" ]; then
        # aapt v1 knows no <id name=...> tag.
        grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/'
        res+=(-S "$d/res")
    fi
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=boy.skins.offline.mcpe.skinpack
END
