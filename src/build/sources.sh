#!/usr/bin/env bash
# Copies the main sources into the directory the compilers read, leaving out the files that the
# pending list names (one path under src/main/java per line; blank lines and # comments ignored).
set -euo pipefail
SRC=$1; PENDING=$2; OUT=$3
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$SRC"/. "$OUT"/
[ -f "$PENDING" ] || exit 0
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$PENDING" | while read -r f; do
  [ -n "$f" ] && rm -f "$OUT/${f#src/main/java/}"
done
echo "sources: $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) files compiled, $(grep -cv '^\s*\(#\|$\)' "$PENDING") pending"
