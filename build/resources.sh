#!/bin/bash
# Unpacks the Android libraries' AARs (copied by maven-dependency-plugin into target/aars), puts
# their classes on the class paths and makes R with Debian's aapt from the app's and their res.
set -e
target=$1
root=$(dirname "$target")
cd "$target"
rm -rf aar generated-sources/r
mkdir -p aar classes test-classes generated-sources/r
res=()
for f in $(find aars -name '*.aar' | sort); do
    d=aar/$(echo "$f" | tr / _)
    mkdir -p "$d"
    (cd "$d" && jar xf "$target/$f")
    case $f in
        aars/androidx/test/*) out=test-classes ;;
        *) out=classes ;;
    esac
    if [ -f "$d/classes.jar" ]; then (cd "$out" && jar xf "$target/$d/classes.jar"); fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout
