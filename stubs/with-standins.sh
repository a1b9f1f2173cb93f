#!/bin/bash
# Runs a command with the stand-ins up: Debian's mosquitto broker (stubs/mosquitto.conf, 127.0.0.1:18830) and the
# API stand-in (stubs/api/server.py, 127.0.0.1:${API_PORT:-18080}); MQTT_PORT moves the broker. Waits until both accept connections, runs the
# command from the project root, stops both and exits with the command's status. Logs: .standins/ (kept out of target/, which mvn clean empties).
# Example: stubs/with-standins.sh mvn -B clean test
set -u
cd "$(dirname "$0")/.."
LOGS=.standins
mkdir -p "$LOGS"
export API_PORT=${API_PORT:-18080} MQTT_PORT=${MQTT_PORT:-18830}
sed "s/^listener 18830 /listener $MQTT_PORT /" stubs/mosquitto.conf >"$LOGS/mosquitto.conf"

stdbuf -oL mosquitto -c "$LOGS/mosquitto.conf" >"$LOGS/mosquitto.log" 2>&1 &
MQTT_PID=$!
python3 -u stubs/api/server.py >"$LOGS/api.log" 2>&1 &
API_PID=$!

stop() {
    kill "$API_PID" "$MQTT_PID" 2>/dev/null
    wait "$API_PID" "$MQTT_PID" 2>/dev/null
}
trap 'stop; exit 130' INT TERM

wait_port() {
    for _ in $(seq 50); do
        python3 -c "import socket, sys; socket.create_connection(('127.0.0.1', int(sys.argv[1])), 1)" "$1" 2>/dev/null && return 0
        sleep 0.2
    done
    echo "stand-in on port $1 did not start; see $LOGS/" >&2
    return 1
}
if ! wait_port "$MQTT_PORT" || ! wait_port "$API_PORT"; then
    stop
    exit 1
fi

"$@"
STATUS=$?
stop
exit $STATUS
