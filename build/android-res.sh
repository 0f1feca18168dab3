#!/usr/bin/env bash
# Android build steps that plain Maven lacks, run in generate-sources: each AAR that
# copy-dependencies left in target/aar is unpacked, its classes go on the class path
# (target/classes), and Debian's aapt links the app's res and assets with every AAR's res into
# target/app.ap_ and makes every R class. Robolectric finds the app through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir=$out/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
# aapt v1 knows neither <id> as a values element nor the android:lStar attribute.
find "$out/aar-x" -path '*/res/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"\/>/d' {} +
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/app.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# androidx.core reads ColorStateListItem_android_lStar; it stands for the app's own lStar.
find "$out/generated-sources/r" -name R.java -exec sed -i \
    's/^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=selvolor.thropical.tool
PROPS
