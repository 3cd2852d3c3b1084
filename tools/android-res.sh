#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes.jar into target/classes, res to aapt)
# and runs Debian's aapt: R.java (final int ids) for the app and each AAR package, and
# target/resources.ap_, the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
    echo "android-res: needs Debian's packages aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
    exit 1
fi
t=target
r_out=${R_OUT:-$t/generated-sources/r}
apk_out=${APK_OUT:-$t/resources.ap_}
rm -rf "$r_out"
mkdir -p "$t/aar" "$t/aar-test" "$t/classes" "$t/test-classes" "$r_out"
res_args=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
        if [ -d "$dir/res" ]; then
            # aapt v1 patches, on the unpacked copies only
            find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
                's#<id name=("[^"]*")\s*(/>|>\s*</id>)#<item type="id" name=$1/>#g;
                 s#(<attr\s+format="[^"]*"\s+name="android:[^"]*")#$1 =~ s/format="[^"]*"\s+//r#ge;
                 s#(<attr\s+name="android:[^"]*")\s+format="[^"]*"#$1#g' {} +
            find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#@id/#@+id/#g' {} +
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
# AARs that only the tests use (Robolectric's androidx.test): classes only
for aar in "$t"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    dir="$t/aar-test/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
    -M src/main/AndroidManifest.xml -I "$fw" "${res_args[@]}" \
    -J "$r_out" ${extra:+--extra-packages "$extra"} -F "$apk_out"
