#!/usr/bin/env bash
# Prepares the Android build for Maven: installs what a fresh machine lacks, unpacks the AARs that
# maven-dependency-plugin copied to target/aars (their classes into target/classes, their res/ for
# aapt), runs Debian's aapt to make R and the resource apk, and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=${1:-$base/target}

need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v ffmpeg >/dev/null || need+=(ffmpeg)
if [ ${#need[@]} -gt 0 ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

mkdir -p "$t/classes" "$t/aars/x" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aars/x/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
        for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
        touch "$dir"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        [ -n "$pkg" ] && pkgs+=("$pkg")
        if [ -d "$dir/res" ]; then
            case $name in material-*) res=(-S src/main/res -S "$dir/res" "${res[@]:2}");; *) res+=(-S "$dir/res");; esac
        fi
    fi
done

stamp=$t/aapt.stamp
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml "$t/aars" -newer "$stamp" -print -quit)" ]; then
    rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
    extra=$(IFS=:; echo "${pkgs[*]}")
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
        --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
    touch "$stamp"
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lormevio.youle
CFG
