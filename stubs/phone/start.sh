#!/usr/bin/env bash
# Start command: builds if needed, starts the stand-in servers and runs the app on the phone
# stand-in. Commands on standard input: screen, tap ID, type ID TEXT, item ID N, back,
# wait SECONDS, shot FILE.png, quit. Storage: -Dphone.storage=DIR (default target/phone-storage).
set -e
cd "$(dirname "$0")/../.."
if [ ! -f target/test.classpath ] || [ -n "$(find src stubs pom.xml -newer target/test.classpath -print -quit)" ]; then
  mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test >&2
fi
exec java --add-opens java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file=stubs/phone/hosts -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native "$@" \
  -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/test.classpath)" \
  standin.phone.PhoneMain
