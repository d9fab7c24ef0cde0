#!/usr/bin/env bash
# Unpacks the support-library and Play-services AARs (classes onto the class path, resources for aapt),
# runs Debian's aapt to make R and the resource apk that Robolectric reads, and makes the ERP stand-in's
# certificate. Called by the pom in generate-sources with the build directory.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

unpack() { # list-file classes-dir
  local list=$1 dest=$2
  [ -s "$list" ] || return 0
  tr ":" "\n" < "$list" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    local ver=$(basename "$(dirname "$aar")") art=$(basename "$(dirname "$(dirname "$aar")")")
    local grp=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
    local dir="$out/aar/$grp.$art-$ver"
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -x "META-INF/*" -d "$dest" > /dev/null 2>&1 || [ $? = 11 ]
    done
    echo "$dir"
  done
}

main_dirs=$(unpack "$out/aar-main.txt" "$out/classes")
# test-only AARs (androidx.test monitor and the like)
if [ -s "$out/aar-test.txt" ]; then
  tr ':' '\n' < "$out/aar-test.txt" | grep -v -F -x -f <(tr ':' '\n' < "$out/aar-main.txt") > "$out/aar-testonly.txt" || true
  tr '\n' ':' < "$out/aar-testonly.txt" > "$out/aar-testonly.lst"
  unpack "$out/aar-testonly.lst" "$out/test-classes" > /dev/null
fi

res_args=(); pkgs=()
for d in $main_dirs; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${asset_args[@]}" -I "$fw" \
  ${extra:+--extra-packages "$extra"} -J "$out/generated-sources/r" -F "$out/resources.ap_"

# the first commit holds com.erp.hllconnect.Manifest itself
rm -f "$out/generated-sources/r/com/erp/hllconnect/Manifest.java"

bash "$base/stubs/erp-server/make-cert.sh" "$out/erp-cert.p12"
