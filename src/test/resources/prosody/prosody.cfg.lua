-- The product's XMPP server for the tests: Debian's prosody on 127.0.0.1. ImServer (src/test/java)
-- copies this file into a temp dir, putting that dir for @DIR@ and a free port for @PORT@, makes
-- the accounts with prosodyctl and starts prosody with it.

-- as the client requires: TLS before authentication (SASL PLAIN or SCRAM), with the
-- certificate ImServer makes for the domain
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
certificates = "@DIR@"
interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "admin_telnet" }
modules_disabled = { "s2s" }
authentication = "internal_hashed"
storage = "internal"
c2s_require_encryption = true
ssl = { key = "@DIR@/im.key", certificate = "@DIR@/im.crt" }
-- the admin console (127.0.0.1 only), on the free port ImServer puts for @CONSOLE@: the API
-- stand-in hands batch messages out through it, as the product server's HTTP plugin does
console_ports = { @CONSOLE@ }
log = { { levels = { min = "info" }, to = "file", filename = "@DIR@/prosody.log" } }

VirtualHost "im.messaging.example"

-- group chats: the product's server makes a group's room when the group is added, and its
-- creator joins it; here the creator's join makes the room, open at once
Component "conference.im.messaging.example" "muc"
    muc_room_locking = false
