#!/usr/bin/env bash
# Android steps of the Maven build (see pom.xml):
#   prepare      unpack the AARs (classes on the class path, res fixed for aapt v1) and copy the
#                sources to compile (src/main/java and stubs/, less excluded-sources.txt) to target/build-src
#   aapt         make every R class and the resource package with Debian's aapt
#   test-config  write the file Robolectric reads to find the manifest and resources
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# the project's R packages (the manifest's package is the first); bjyutils keeps its own R.java
PACKAGES=com.baijiayun.liveuibase:com.baijiayun.liveshow.ui:com.baijiayun.livebase:com.baijiayun.livecore:com.baijiayun.groupclassui:com.baijiayun.liveuiee:com.baijiayun.videoplayer.ui:org.jaltavia
# AARs with resources, consumers before their dependencies
RES_AARS="material flexbox viewpager2 appcompat appcompat-resources constraintlayout coordinatorlayout recyclerview fragment activity transition cardview drawerlayout dynamicanimation vectordrawable-animated vectordrawable core-ktx core lifecycle-runtime lifecycle-viewmodel savedstate glide"

unpack() { # unpack <aar dir> <classes dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir=$T/aars/$name
    rm -rf "$dir"; mkdir -p "$dir" "$2"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
}

case "$1" in
  prepare)
    unpack $T/aar-files $T/classes
    unpack $T/aar-test-files $T/test-classes
    rm -rf $T/build-src; mkdir -p $T/build-src
    for root in src/main/java stubs; do
      [ -d $root ] || continue
      (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | while read -r f; do
        grep -qxF "$root/$f" excluded-sources.txt && continue
        mkdir -p "$T/build-src/$(dirname "$f")"; cp "$root/$f" "$T/build-src/$f"
      done
    done
    ;;
  aapt)
    args=()
    [ -d src/main/res ] && args+=(-S src/main/res)
    for a in $RES_AARS; do [ -d $T/aars/$a/res ] && args+=(-S $T/aars/$a/res); done
    extra=$PACKAGES
    for a in $T/aars/*/AndroidManifest.xml; do
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a" | head -1); [ -n "$p" ] && extra=$extra:$p
    done
    rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r $T/android
    aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
      "${args[@]}" -I $FRAMEWORK -J $T/generated-sources/r \
      --extra-packages "$extra" --min-sdk-version 21 --target-sdk-version 29 -F $T/android/resources.ap_
    cp src/main/AndroidManifest.xml $T/android/AndroidManifest.xml
    ;;
  test-config)
    mkdir -p $T/test-classes/com/android/tools
    cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/$T/android/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
CONF
    ;;
esac
