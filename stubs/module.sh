#!/bin/sh
# Runs the module stand-in (stubs/module.py) on a network of its own, runs the given command
# beside it, then takes the network down. The stand-in lives in the network namespace
# easylight-module at 10.233.77.2; this machine's end of the veth pair is 10.233.77.1, which is
# the Wi-Fi address to give the app. Needs root and iproute2.
#   stubs/module.sh COMMAND...     e.g. stubs/module.sh mvn -B test-compile exec:exec -Dwifi.ip=10.233.77.1
# MODULE_ARGS adds arguments for module.py (networks to list, MAC, name).
set -e
NS=easylight-module
HOST=10.233.77.1
MODULE=10.233.77.2
here=$(dirname "$0")

down() {
	[ -n "$pid" ] && kill "$pid" 2>/dev/null
	ip netns del $NS 2>/dev/null || true
	ip link del el-host 2>/dev/null || true
}
down
trap down EXIT INT TERM

ip netns add $NS
ip link add el-host type veth peer name el-module
ip link set el-module netns $NS
ip addr add $HOST/24 dev el-host
ip link set el-host up
ip netns exec $NS ip addr add $MODULE/24 dev el-module
ip netns exec $NS ip link set el-module up
ip netns exec $NS ip link set lo up

# shellcheck disable=SC2086
ip netns exec $NS python3 "$here/module.py" --ip $MODULE \
	--network "Home,WPA2PSK/AES,76" --network "Guest,NONE,52" $MODULE_ARGS &
pid=$!
sleep 1
"$@"
