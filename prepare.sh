#!/usr/bin/env bash
# prepare.sh - the Android build steps Maven has no plugin for; run it before `mvn test`
# (again whenever the AAR list in pom.xml, src/main/res or src/main/c change).
#  1. mvn copies every AAR (compile scope -> build/aar/main, all -> build/aar/all)
#  2. each AAR is unzipped; classes.jar + libs/*.jar are merged into
#     build/aar/classes-main.jar (system-scope dep, profile aar-classes) and
#     build/aar/classes-test.jar (test-only AARs, surefire additionalClasspathElements)
#  3. library res/ are rewritten for aapt v1 (tools/downlevel_res.py), the android: symbols
#     newer than API 29 get a stub package with their real ids (tools/framework_stub.py),
#     and aapt writes build/aapt/gen/**/R.java + build/aapt/resources.ap_
#  4. gcc builds build/native/libnative-lib.so (MainActivity.getSecretKey), its key taken
#     from the environment variable NEWTVAPP_SECRET_KEY (empty when unset)
#  5. keytool makes build/stub-tls/stub.p12: stubs/stubserver's TLS key and the tests' trust store
# Needs: apt-get install -y aapt android-framework-res ; python3 ; gcc ; unzip ; a JDK.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || {
  echo "prepare.sh: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
t0=$(date +%s)
rm -rf build && mkdir -p build/aar/exploded build/aapt/gen build/native build/tmp

# 1. resolve + copy AARs, locate android-all
mvn -q -B dependency:copy-dependencies@aar-main dependency:copy-dependencies@aar-all \
  dependency:build-classpath@android-all-path
ANDROID_ALL=$(cat build/android-all.path)

# 2. explode, merge classes
for f in build/aar/all/*.aar; do unzip -q -o "$f" -d "build/aar/exploded/$(basename "$f" .aar)"; done
merge() { # merge <out.jar> <aar names...>
  local out=$1; shift; local tmp; tmp=$(mktemp -d)
  for n in "$@"; do
    for j in build/aar/exploded/$n/classes.jar build/aar/exploded/$n/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$tmp"
    done
  done
  rm -f "$tmp/META-INF/MANIFEST.MF"
  jar --create --file "$out" -C "$tmp" . && rm -rf "$tmp"
}
MAIN=$(cd build/aar/main && ls *.aar | sed 's/\.aar$//')
TEST=$(cd build/aar/all && ls *.aar | sed 's/\.aar$//' | grep -vxF "$MAIN" || true)
merge build/aar/classes-main.jar $MAIN
merge build/aar/classes-test.jar $TEST

# 3. resources. -S order = pom order of the AAR entries (earlier wins, like Gradle)
ORDER=$(grep -o '<groupId>[^<]*</groupId><artifactId>[^<]*</artifactId><version>[^<]*</version><type>aar</type>' pom.xml \
  | sed -E 's|<groupId>([^<]*)</groupId><artifactId>([^<]*)</artifactId><version>([^<]*)</version>.*|\1.\2-\3|')
RES=(); PKGS=()
for n in $ORDER; do
  d=build/aar/exploded/$n
  [ -d "$d" ] || { echo "prepare.sh: $n listed in pom.xml but not copied" >&2; exit 1; }
  [ -d "$d/res" ] && RES+=("$d/res")
  # library code refers to <its package>.R; generate one for each AAR with symbols
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
python3 tools/downlevel_res.py build/aar/res-fixed "${RES[@]}"
FIXED=(); for r in "${RES[@]}"; do FIXED+=(-S "build/aar/res-fixed/$(basename "$(dirname "$r")")/res"); done
python3 tools/framework_stub.py "$FRAMEWORK_RES" "$ANDROID_ALL" build/aapt/framework-stub src/main/res build/aar/res-fixed
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${FIXED[@]}" \
  -I "$FRAMEWORK_RES" -I build/aapt/framework-stub/framework-stub.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J build/aapt/gen -F build/aapt/resources.ap_ \
  > build/aapt/aapt.log 2>&1 || { grep -v 'ResourceType W' build/aapt/aapt.log >&2; exit 1; }

# 4. JNI library for this machine's architecture
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
KEY_ESC=$(printf '%s' "${NEWTVAPP_SECRET_KEY:-}" | sed 's/[\\"]/\\&/g')
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -DAPP_SECRET_KEY="\"$KEY_ESC\"" -o build/native/libnative-lib.so src/main/c/native-lib.c

# 5. self-signed certificate for the stub server's host names (stubs/hosts)
mkdir -p build/stub-tls
keytool -genkeypair -keystore build/stub-tls/stub.p12 -storetype PKCS12 -storepass changeit \
  -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubserver \
  -ext SAN=dns:raw.githubusercontent.com,dns:downloads-portal.example,dns:app-server.example,dns:tv.alwaysdata.net,dns:stream.example,dns:www.thesportsdb.com,dns:r2.thesportsdb.com \
  > build/stub-tls/keytool.log 2>&1 || { cat build/stub-tls/keytool.log >&2; exit 1; }

echo "prepare.sh: $(echo $MAIN | wc -w) main AARs, $(echo $TEST | wc -w) test AARs, ${#PKGS[@]} R packages, $(uname -m) JNI lib, $(( $(date +%s) - t0 ))s"
