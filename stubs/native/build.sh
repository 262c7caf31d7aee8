#!/usr/bin/env bash
# Builds the native SIP library's stand-in into the folder given ($1) with gcc.
set -e
out=$1
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libsipphone.so" sipphone.c
for lib in webrtc_aecm webrtc_ns zxlog; do
  gcc -shared -fPIC -o "$out/lib$lib.so" empty.c
done
