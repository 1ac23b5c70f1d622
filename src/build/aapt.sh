#!/usr/bin/env bash
# Android resource step of the Maven build; exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin has copied every AAR to $AAR_DIR/<scope>/<groupId>.<artifactId>.aar.
#  1. explodes each AAR into $AAR_DIR/<scope>/<groupId>.<artifactId>/
#  2. extracts classes.jar (+ libs/*.jar) of main AARs into target/classes and of test AARs
#     into target/test-classes: Maven itself puts no AAR on any class path
#  3. aapt: R.java for the app package and, via --extra-packages, for com.renlabex.cms and every library package
#     (AAR classes.jar files carry no R classes), and the resource APK that Robolectric reads
#     (test_config.properties: android_resource_apk)
set -euo pipefail

MANIFEST=$1      # src/main/AndroidManifest.xml
APP_RES=$2       # src/main/res
ASSETS=$3        # src/main/assets
AAR_DIR=$4       # target/aars
GEN_DIR=$5       # target/generated-sources/r
RES_APK=$6       # target/resources.ap_
FRAMEWORK=$7     # /usr/share/android-framework-res/framework-res.apk (API 29; aapt can't read android-all)
CLASSES=$8       # target/classes
TEST_CLASSES=$9  # target/test-classes

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # extract ZIP DEST
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")    # ~10x slower than unzip, but always there with a JDK
  fi
}

shopt -s nullglob
res_args=(-S "$APP_RES")
packages=(com.renlabex.cms)
for scope in compile runtime test; do
  for aar in "$AAR_DIR/$scope"/*.aar; do
    lib=${aar%.aar}
    rm -rf "$lib"
    extract "$aar" "$lib"
    if [ "$scope" = test ]; then out=$TEST_CLASSES; else out=$CLASSES; fi
    # whole jars, META-INF included (*.kotlin_module of Kotlin libraries, services files)
    for jar in "$lib/classes.jar" "$lib"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$out"
    done
    [ "$scope" = test ] && continue   # test AARs' resources are not part of the app
    if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
      res_args+=(-S "$lib/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN_DIR"
mkdir -p "$GEN_DIR" "$(dirname "$RES_APK")"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R.java for the app + ${#packages[@]} library packages; $RES_APK"
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  $( [ -d "$ASSETS" ] && echo -A "$ASSETS" ) \
  -m -J "$GEN_DIR" --extra-packages "$extra" \
  -F "$RES_APK"
