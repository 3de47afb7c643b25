#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR on the class path,
# makes R.java and the resources package with Debian's aapt, lays out the compiled sources
# (src/main/java less build/not-yet-compiled.txt, plus stubs/libs) and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
pkg=com.bellavia.shaadicardmaker
own_pkgs="lib.wednicely.matrimony:lib.wednicely.component:lib.wednicely.utils"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"

# Sources: a tree of links to the files that are in the build.
rm -rf "$t/src-main"; mkdir -p "$t/src-main"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$t/all-sources.txt"
grep -v '^#' "$base/build/not-yet-compiled.txt" | sed '/^$/d' | sort > "$t/excluded.txt" || true
comm -23 "$t/all-sources.txt" "$t/excluded.txt" | while read -r f; do
  mkdir -p "$t/src-main/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$t/src-main/$f"
done
# Stand-ins for outside libraries that no registry serves (stubs/libs/<library>/...).
for lib in "$base"/stubs/libs/*/; do
  [ -d "$lib" ] || continue
  (cd "$lib" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
    mkdir -p "$t/src-main/$(dirname "$f")"; ln -s "$lib$f" "$t/src-main/$f"
  done
done

unpack() { # list-file dest-classes
  { tr ':' '\n' < "$1"; echo; } | sed '/^$/d' | while read -r aar; do
    name=$(basename "$aar" .aar); d="$t/aar/$name"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qq -o "$j" -x "META-INF/MANIFEST.MF" -d "$2" 2>/dev/null || true
      done
      for m in "$d"/META-INF/*.kotlin_module; do
        [ -f "$m" ] && mkdir -p "$2/META-INF" && cp "$m" "$2/META-INF/${name}__$(basename "$m")"
      done
      # aapt v1 can't read newer resource forms: fix a copy.
      if [ -d "$d/res" ]; then
        rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v3[0-9]
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
          's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g; s/(<attr name="android:[^"]+") format="[^"]+"/$1/g; s/<attr format="[^"]+" (name="android:[^"]+")/<attr $1/g' {} +
        find "$d/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      fi
    fi
    echo "$d"
  done
}
unpack "$t/aar-main.txt" "$t/classes" > "$t/aar-dirs.txt"
unpack "$t/aar-test.txt" "$t/test-classes" > /dev/null

# Own res copy with the same forward-reference fix.
rm -rf "$t/res-main"; cp -r "$base/src/main/res" "$t/res-main"
find "$t/res-main" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +

args=(-S "$t/res-main"); extra="$own_pkgs"; assets=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
while read -r d; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && extra="$extra:$p"
done < "$t/aar-dirs.txt"
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
PROPS
echo "prepare: done"
