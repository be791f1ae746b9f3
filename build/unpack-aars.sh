#!/usr/bin/env bash
# Unpacks every <name>.aar in <from-dir> into <to-dir>/<name>/ (Maven's unpack goals know no 'aar' archiver).
# usage: unpack-aars.sh <from-dir> <to-dir>
set -eu
FROM=$1 TO=$2
mkdir -p "$TO"
shopt -s nullglob
for f in "$FROM"/*.aar; do
  d="$TO/$(basename "$f" .aar)"
  if [ -d "$d" ] && [ "$d" -nt "$f" ]; then continue; fi
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
done
