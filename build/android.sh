#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpack the AARs, put their classes on the
# class path and run aapt over the app's and the AARs' resources (R classes and resources.ap_).
# Called by the pom in generate-sources, from the project root.
set -e
T=target
unpack() { # $1 folder of copied AARs, $2 where their classes go
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    [ "$1" != $T/aars ] && [ -e "$T/aars/${a##*/}" ] && continue
    d="${a%.aar}"
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
      touch "$d"
    fi
  done
}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes
args=() pkgs=()
for d in $T/aars/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -d $T/generated-res ] && args+=(-S $T/generated-res)
apk=$T/resources.ap_
if [ -f $apk ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml $T/generated-res $T/aars -newer $apk 2>/dev/null | head -1)" ]; then
  exit 0
fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -J $T/generated-sources/r ${extra:+--extra-packages $extra} -F $apk
