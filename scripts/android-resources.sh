#!/usr/bin/env bash
# Android's part of the Maven build (called from pom.xml, phase generate-sources): unzips the AARs
# that maven-dependency-plugin copied, puts their classes on the classpath, makes R with Debian's
# aapt from src/main/res and the AARs' resources, writes the resource apk and the config that
# Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
APP_PACKAGE=com.galtetor.salesviewer.salesviewer.mobile
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
T=$PWD/target
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # aar file, folder of its classes
    local name dir
    name=$(basename "$1" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar" && rm -rf META-INF/MANIFEST.MF)
    done
    true
}

res_args=(-S src/main/res)
for aar in "$T"/aars/*/*.aar; do
    unpack "$aar" "$T/classes"
    dir=$T/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] || continue
    # Debian's aapt rejects three forms that newer AAR resources use.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$dir/res")
done
for aar in "$T"/aars-test/*/*.aar; do
    [ -e "$T/aars/$(basename "$(dirname "$aar")")" ] || unpack "$aar" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK_RES" "${res_args[@]}" -J "$GEN" -F "$T/resources.ap_"

# One app R with inner classes that can be extended; each library's R extends them.
R_JAVA=$GEN/${APP_PACKAGE//.//}/R.java
sed -i -E 's/public static final class/public static class/' "$R_JAVA"
for dir in "$T"/aar/*; do
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case "$pkg" in ""|"$APP_PACKAGE"|androidx.lifecycle.viewmodel.ktx) continue ;; esac
    out=$GEN/${pkg//.//}
    mkdir -p "$out"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for type in $(cut -d' ' -f2 "$dir/R.txt" | sort -u); do
            echo "    public static final class $type extends $APP_PACKAGE.R.$type {}"
        done
        echo "}"
    } > "$out/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
PROPS
