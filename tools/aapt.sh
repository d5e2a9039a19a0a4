#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the Android libraries (aar) copied to target/aars, puts their
# classes on the class path (target/classes), makes expense.tracker.R, the libraries' R classes and the
# resource apk with Debian's aapt, writes Robolectric's test_config.properties, and makes the key and
# host files through which the tests reach the Dropbox API replacement in stubs/dropboxapi.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r $t/test-classes/com/android/tools $t/dropbox
res=()
pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  if [ -d "$d/res" ]; then
    # aapt v1 reads the libraries' resources after these text fixes (BUILD-NOTES.md).
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*) format="[^"]*"([^>]* name="android:)#\1\2#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^expense\.tracker$' | sort -u | paste -sd:)
for aar in $t/test-aars/*.aar; do
  unzip -qo -d $t/test-aars "$aar" classes.jar && unzip -qo $t/test-aars/classes.jar -d $t/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
# android:lStar is dropped above (framework-res is API 29); the libraries' classes still name its index.
grep -rl "ColorStateListItem_lStar = " $t/generated-sources/r | xargs sed -i -E \
  's#(public static final int ColorStateListItem_lStar = ([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \2;#'
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$t/resources.ap_
android_custom_package=expense.tracker
PROPS
echo "127.0.0.1 api.dropboxapi.com content.dropboxapi.com localhost" > $t/dropbox/hosts
if [ ! -f $t/dropbox/keystore.p12 ]; then
  keytool -genkeypair -alias dropbox -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.dropboxapi.com \
    -ext SAN=dns:api.dropboxapi.com,dns:content.dropboxapi.com -storetype PKCS12 \
    -keystore $t/dropbox/keystore.p12 -storepass dropbox -keypass dropbox
fi
