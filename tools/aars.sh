#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) in the project dir, after
# dependency:build-classpath has listed every AAR dependency in target/aars.txt (':'-separated, POM order).
#  1. each AAR's classes.jar (+ libs/*.jar) is unzipped into target/classes, which is on the compile
#     and test class paths (Maven itself puts no AAR on a class path);
#  2. aapt v1 links src/main/res + every AAR's res/ (made aapt-v1-friendly by aapt_norm.py) against
#     framework-res.apk: R.java for the app and each library package -> target/generated-sources/r
#     (r_trim.py then cuts each library R down to its R.txt), resources -> target/app.ap_;
#  3. target/test-classes/com/android/tools/test_config.properties points Robolectric at that .ap_.
set -euo pipefail
T=${1:-target};   # the build folder (Maven passes ${project.build.directory})
 TOOLS=$(dirname "$0")
FR=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
STAMP=$T/aars.done       # skip all when nothing it reads changed since its last complete run
if [ -f $STAMP ] && [ -f $T/test-classes/com/android/tools/test_config.properties ] && [ -z "$(find pom.xml \
     $T/aars.txt $MANIFEST src/main/res src/main/assets "$TOOLS" -newer $STAMP 2>/dev/null | head -1)" ]; then
  echo "aars.sh: up to date"; exit 0
fi
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
rm -rf $STAMP $T/aars $T/aar-res $T/generated-sources/r
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs=(); rtxt=(); n=0
mapfile -t aars < <(tr : '\n' < $T/aars.txt)
for aar in "${aars[@]}"; do
  d=$T/aars/$((n++)); mkdir -p "$d"
  unzip -qo "$aar" classes.jar 'libs/*' 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d"/res ]; then
    p=$(pkg_of "$d"/AndroidManifest.xml); res+=("$d"/res); pkgs+=("$p"); rtxt+=("$p=$d/R.txt")
  fi
done
python3 "$TOOLS"/aapt_norm.py --api29 $T/aar-res "${res[@]}"
args=(-S src/main/res)
for i in "${!res[@]}"; do args+=(-S $T/aar-res/$i); done
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M $MANIFEST -I $FR "${args[@]}" \
     --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -J $T/generated-sources/r -F $T/app.ap_
rm -f $T/generated-sources/r/com/elsazo/mykicare/Manifest.java   # the tree keeps its own Manifest class
python3 "$TOOLS"/r_trim.py $T/generated-sources/r "$(pkg_of $MANIFEST)" "${rtxt[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$(cd $T && pwd)/app.ap_
android_custom_package=$(pkg_of $MANIFEST)
P
touch $STAMP
