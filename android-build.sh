#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): puts the support AARs' classes on the class paths, makes R and
# the resource package with Debian's aapt, writes Robolectric's test config, and makes the TLS key store that
# the server replacement in stubs/ serves https with and the tests trust.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
for a in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  if [ ! -f "$d/.unpacked" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$a")
    if [ -f "$d/classes.jar" ]; then (cd "$t/classes" && jar xf "$d/classes.jar"); fi
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.transition:android.support.compat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.coordinatorlayout \
  -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.cyvabex.zubrein.vat_online
CONF
if [ ! -f "$t/stub-tls.p12" ]; then
  san=$(awk '!/^#/ && NF {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san" \
    -storetype PKCS12 -keystore "$t/stub-tls.p12" -storepass changeit -keypass changeit >/dev/null
fi
