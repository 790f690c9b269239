#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts every unpacked aar's classes on the class
# path and makes R with Debian's aapt from src/main/res and every aar's res/.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
# Maven copies each aar as a file (Maven has no aar unpacker): unpack each one beside it.
for file in "$aars"/*.aar; do
    dir=${file%.aar}
    [ -d "$dir" ] && [ "$dir" -nt "$file" ] || { rm -rf "$dir"; unzip -qo "$file" -d "$dir"; }
done
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-res"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*/; do
    [ -f "$aar/AndroidManifest.xml" ] || continue
    name=$(basename "$aar")
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt 1 links against API 29: rewrite the two forms of newer aar res/ it can't read.
        rm -rf "$target/aar-res/$name"
        cp -r "$aar/res" "$target/aar-res/$name"
        { grep -rlE '<id name=|android:lStar' "$target/aar-res/$name" || true; } | xargs -r sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'
        res_args+=(-S "$target/aar-res/$name")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
