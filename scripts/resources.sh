#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the copied AARs, puts their classes on the classpath,
# compiles the resources with Debian's aapt into R.java and a resource APK, and tells Robolectric where they are.
set -euo pipefail
base=$1; out=$2
pkg=com.eldezo.potraitmodecamera
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(); extra=()
for a in "$out"/aars/*.aar; do
    d="$out/aar/$(basename "$a" .aar)"
    if [ ! -d "$d" ]; then
        unzip -qo "$a" -d "$d"
        # aapt v1 does not know the <id name="x"/> shorthand
        [ -d "$d/res/values" ] && sed -i 's/<id name=/<item type="id" name=/g' "$d"/res/values/*.xml
        for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out/classes" -x 'META-INF/*'; done
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # the first commit holds the R classes of these two packages
    case "$p" in androidx.lifecycle.process|androidx.lifecycle.viewmodel.savedstate) continue;; esac
    [ -s "$d/R.txt" ] && extra+=("$p")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --custom-package $pkg \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
PROPS
