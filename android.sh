#!/usr/bin/env bash
# Build step that Maven runs in generate-sources: unpacks the AARs that copy-dependencies put in
# target/aars, runs Debian's aapt for R and the resource package, and writes the file through which
# Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")"
t=target
ap=$t/resources.ap_
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

res=(-S src/main/res)
packages=()
for kind in main test; do
    into=$t/classes
    [ $kind = test ] && into=$t/test-classes
    for aar in $t/aars/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -d "$dir" ]; then
            unzip -qo "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -qo "$jar" -d $into
            done
        fi
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        # androidx.cardview's R is kept in src/main/java; a second one would clash.
        if [ -s "$dir/R.txt" ]; then
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
            [ "$package" != androidx.cardview ] && packages+=("$package")
        fi
    done
done

# aapt writes a full R for every package, so it runs only when an input changed.
if [ ! -e $ap ] || [ -n "$(find src/main/AndroidManifest.xml src/main/res src/main/assets $t/aars -newer $ap | head -1)" ]; then
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
        -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $ap
fi

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$ap
android_custom_package=e.soniazaldana.mylingual_android
EOF
