#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt), has Debian's aapt make R
# and the resource package, and writes the config that tells Robolectric where they are.
set -euo pipefail
out=$(realpath -m "$1")
root=$(pwd)
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aars-unpacked"
res_args=()
for aar in "$out"/aars/*.aar; do
    dir="$out/aars-unpacked/$(basename "$aar" .aar)"
    if [ ! -f "$dir.done" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/classes"; fi
        done
        touch "$dir.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
done
packages=android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout
packages=$packages:android.support.v7.recyclerview:android.support.v7.cardview:android.support.transition
packages=$packages:uk.co.chrisjenx.calligraphy:de.hdodenhof.circleimageview:com.orhanobut.dialogplus
packages=$packages:com.balysv.materialripple:com.nispok.snackbar:se.emilsjolander.stickylistheaders:com.google.android.gms
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    --extra-packages "$packages" -F "$out/connectIn.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/connectIn.ap_
android_custom_package=re.touchwa.connectIn
PROPS
