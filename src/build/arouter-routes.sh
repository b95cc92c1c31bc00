#!/bin/bash
# Runs arouter-compiler (the annotation processor of ARouter 1.5.2, module name "app") over the
# compiled classes that carry @Route and compiles the route classes it writes
# (com.alibaba.android.arouter.routes.ARouter$$Root$$app, ARouter$$Group$$<group>, ...) into the
# output directory. The @Route classes are Kotlin, and kapt is not served for Maven here, so javac
# processes them as class files (javac accepts class names for annotation processing).
# Usage: arouter-routes.sh TARGET_DIR CLASSES_DIR COMPILE_CLASSPATH
set -e
target="$1"; classes="$2"; cp="$3"
proc="$target/arouter-proc"
work="$target/arouter"
rm -rf "$work"; mkdir -p "$work/gen" "$work/out" "$work/src/android/support/v4/app"
# RouteProcessor looks up android.support.v4.app.Fragment to tell fragments apart; the support
# library is not in the build, so a bare type stands in for it during processing only.
echo 'package android.support.v4.app; public class Fragment {}' > "$work/src/android/support/v4/app/Fragment.java"
names=()
while IFS= read -r f; do
  pkg=$(sed -n 's/^package[[:space:]]\+\([A-Za-z0-9_.]*\).*/\1/p' "$f" | head -1)
  cls=$(grep -A6 '@Route' "$f" | tr '\n' ' ' | grep -o 'class[[:space:]]\+[A-Za-z0-9_]*' | head -1 | awk '{print $2}')
  [ -n "$cls" ] && [ -f "$classes/${pkg//.//}/$cls.class" ] && names+=("$pkg.$cls")
done < <(grep -rl '^@Route' "$target/src-main" --include=*.kt --include=*.java)
[ ${#names[@]} -eq 0 ] && exit 0
javac -nowarn -source 8 -target 8 -Xlint:-options -implicit:none \
  -processorpath "$(ls "$proc"/*.jar | tr '\n' ':')" -AAROUTER_MODULE_NAME=app \
  -cp "$classes:$cp" -d "$work/out" -s "$work/gen" \
  "$work/src/android/support/v4/app/Fragment.java" "${names[@]}"
mkdir -p "$classes/com/alibaba/android/arouter/routes"
cp "$work/out/com/alibaba/android/arouter/routes/"*.class "$classes/com/alibaba/android/arouter/routes/"
echo "arouter-routes: ${#names[@]} route classes"
