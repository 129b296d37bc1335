#!/bin/bash
# The start: the local stand-in of the cloud (stubs/server) and the MQTT broker, then the app from its
# launcher under Robolectric (stubs/host/java/host/AppHost.java), which presses the given keys and prints each screen.
# usage: bash stubs/host/start.sh [KEYS]
#   KEYS: comma-separated remote-control keys: DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, DPAD_CENTER, ENTER,
#         BACK, MENU; WAIT runs one more step (HOST_STEP ms, default 4000).
#   SCAN_AFTER=<s> (default 20): after that many seconds the stand-in "phone" scans the QR code shown by the TV
#         (the stand-in cloud's /stub/qr/confirm); 0: nobody scans.
#   HOST_LOG=true: the app's log, debug lines included, is printed too.
set -e
cd "$(dirname "$0")/../.."
PORT=${PORT:-8443}
SCAN_AFTER=${SCAN_AFTER:-20}
mvn -q -B test-compile
(exec 3<>/dev/tcp/localhost/1883) 2>/dev/null || /usr/sbin/mosquitto -p 1883 -d
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" stubserver.StubCloud "$PORT" &
SERVER=$!
trap 'kill $SERVER $SCANNER 2>/dev/null' EXIT
until curl -sk -o /dev/null "https://localhost:$PORT/"; do sleep 0.5; done
SCANNER=
if [ "$SCAN_AFTER" != 0 ]; then
  (sleep "$SCAN_AFTER"; until curl -sk -X POST "https://localhost:$PORT/stub/qr/confirm" | grep -q '"code":200'; do sleep 2; done) &
  SCANNER=$!
fi
mvn -q -B test -Pstart -Dpicamera.cloud.host="localhost:$PORT" -Dpicamera.mqtt.host=tcp://localhost:1883 \
  -Dhost.step="${HOST_STEP:-4000}" -Dhost.keys="${1:-}" -Dhost.log="${HOST_LOG:-false}"
