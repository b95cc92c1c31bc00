#!/usr/bin/env bash
# Android pre-compile step for a plain Maven build.
#  1. unzip each AAR copied by maven-dependency-plugin (target/aar-files/*.aar) to target/aars/<name>/
#  2. extract each AAR's classes.jar (+ libs/*.jar) into target/classes -> on compile and test classpath
#  3. aapt v1: app res + every AAR's res -> target/aapt/resources.ap_ and R.java for app + AAR packages
# Usage: android-prep.sh <basedir> <builddir> <outputDirectory>
set -euo pipefail
base=$1; build=$2; classes=$3
aarfiles=$build/aar-files; aars=$build/aars; out=$build/aapt; gen=$build/generated-sources/r
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$aars" "$out" "$gen" "$classes"

shopt -s nullglob
for f in "$aarfiles"/*.aar; do
  d=$aars/$(basename "$f" .aar)
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    # rewrite what aapt2 accepts but aapt v1 rejects (<id name=../>, duplicate styleable attrs, forward @id/)
    if [ -d "$d/res" ]; then python3 "$base/src/build/fix-aar-res.py" "$d/res"; fi
    touch "$d/.unpacked"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # exit code 11 = the -x pattern matched nothing (jar without a manifest): fine
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]; fi
  done
done

# pin the ids of the R$*.java files (kept out of the compiled set) for the resources that src/main/res defines
python3 "$base/src/build/pin-ids.py" "$base/src/main/java" "$base/src/main/res" "$build/pinned-res"
res_args=(-S "$base/src/main/res" -S "$build/pinned-res")   # first -S wins on conflicts: app res first
pkgs=()
for d in "$aars"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done
# extra R packages wanted by the project itself (e.g. packages that had hand-written R$xxx classes)
if [ -f "$base/src/build/extra-r-packages.txt" ]; then
  while read -r p; do if [ -n "$p" ]; then pkgs+=("$p"); fi; done < <(grep -v '^#' "$base/src/build/extra-r-packages.txt")
fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets_args=(); if [ -d "$base/src/main/assets" ]; then assets_args=(-A "$base/src/main/assets"); fi

rm -rf "$gen"; mkdir -p "$gen"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${assets_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_"
