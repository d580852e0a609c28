#!/bin/bash
# Build step run by Maven (generate-sources): puts the support library's AAR classes on the class
# path, packs the stand-in plugin APK and the app's resource APK with aapt, and makes the TLS key
# store for the stand-in servers.
set -e
FW="$1"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/plugin-assets/kw9665assets
for aar in $T/aars/*.aar; do
  rm -rf $T/aar-x && mkdir -p $T/aar-x
  (cd $T/aar-x && jar xf "../../$aar" classes.jar)
  [ -f $T/aar-x/classes.jar ] && (cd $T/classes && jar xf ../aar-x/classes.jar)
done
rm -rf $T/aar-x $T/classes/META-INF/MANIFEST.MF
# the shipped stand-in plugin is the version that sdk.ini names as defVer
DEFVER=$(sed -n 's/^defVer=\([0-9]*\).*/\1/p' src/main/assets/kw9665assets/sdk.ini)
aapt package -f -M stubs/plugin/AndroidManifest.xml -S stubs/plugin/res -I "$FW" --version-code "$DEFVER" \
  -F $T/plugin-assets/kw9665assets/sdklib.so -m -J $T/generated-sources/r
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets -A stubs/assets \
  -A $T/plugin-assets -I "$FW" -F $T/app.ap_ -m -J $T/generated-sources/r
if [ ! -f $T/stub-tls.p12 ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
    -ext SAN=dns:pay.api.gamesdk.example,dns:pay.api.sdkhost.example \
    -keystore $T/stub-tls.p12 -storetype PKCS12 -storepass stubpass -keypass stubpass
fi
# a newer build of the stand-in plugin, for the update tests
aapt package -f -M stubs/plugin/AndroidManifest.xml -S stubs/plugin/res -I "$FW" --version-code 2 -F $T/plugin-v2.apk
