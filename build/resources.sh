#!/usr/bin/env bash
# Packages the manifest, res/ and the assets (with jQuery from the webjar) with Debian's aapt,
# fails when aapt's R differs from src/main/java/.../R.java, and points Robolectric at the package.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out" && mkdir -p "$out/assets/contents/js" "$out/r"
cp -r src/main/assets/. "$out/assets/"
cp target/webjars/META-INF/resources/webjars/jquery/*/jquery.min.js "$out/assets/contents/js/"
aapt package -f -m -J "$out/r" -M src/main/AndroidManifest.xml -S src/main/res -A "$out/assets" \
    -I "$framework" -F "$out/app.apk"
entries() { grep -o 'public static final int [^;]*;' "$1" | sort; }
if ! diff <(entries src/main/java/com/lg/lgv33/jp/manual/R.java) <(entries "$out/r/com/lg/lgv33/jp/manual/R.java"); then
    echo "aapt's R differs from R.java" >&2
    exit 1
fi
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/$out/assets
android_resource_apk=$PWD/$out/app.apk
android_custom_package=com.lg.lgv33.jp.manual
PROPS
# androidx.test:monitor comes as an AAR, whose classes Maven leaves off the class path.
(cd target/androidx-test-monitor && jar xf monitor.aar classes.jar)
