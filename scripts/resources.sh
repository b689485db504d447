#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt), makes R and the
# resource package with Debian's aapt, and tells Robolectric where they are.
# Usage: resources.sh <project dir> <android-all jar>
set -euo pipefail
base=$1
android_all=$2
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
res_dirs=()
packages=()

for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            # aapt1 reads neither <id name=".."/> nor API 34's android:lStar
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
                -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                -e '/<attr name="android:lStar"\s*\/>/d' {} +
            res_dirs+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done

r_dir=$target/generated-sources/r
rm -rf "$r_dir" && mkdir -p "$r_dir"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_dirs[@]}" -A "$base/src/main/assets" \
    -J "$r_dir" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/app.ap_"

# androidx.core reads the attribute that was dropped above: give it lStar's index
find "$r_dir" -name R.java -exec sed -i \
    's/\(public static final int ColorStateListItem_\)lStar=\([0-9]*\);/&\n        \1android_lStar=\2;/' {} +
javac -nowarn --release 11 -d "$target/classes" -cp "$android_all" $(find "$r_dir" -name R.java)

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.fenrorex.hanvonocr
PROPS
