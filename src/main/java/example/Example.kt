/*
 * Runs a desktop and a phone endpoint in one process, joined by a loopback socket, to show a
 * command and a service request travelling as packets. The desktop stores commands parsed from
 * JSON under their ids. It answers a CommandPacket by applying the packet's variable parameters to
 * the stored command, and a ServicePacket by calling the handler whose targetType matches. The
 * phone sends both requests, counts down a latch for each acknowledged reply and waits up to five
 * seconds. Then both managers and the server socket are closed.
 */
package example

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject

import model.command.AnalogCommand
import model.command.Command
import model.component.CommandResolver
import model.parser.command.TypeCommandParser
import net.DEManager
import net.torvatec.CommandPacket
import net.torvatec.DEPacket
import net.torvatec.ServicePacket
import net.welrolor.ServiceHandler

/**
 * Plays both callers of the library in one process: a desktop and a phone joined over loopback
 */
fun main() {
    // Desktop side: its commands, kept by id, are its CommandResolver
    val parser = TypeCommandParser()
    // Each JSON string is parsed into a command and kept under its id. A command without an id
    // makes the !! throw, and if two commands shared an id the later one would win.
    val commands = listOf(
            """{"id": 1, "type": "simple", "category": "media", "title": "Play", "value": "play"}""",
            """{"id": 2, "type": "analog", "category": "media", "title": "Volume", "param": "vol",
                "min": 0, "max": 100, "defaultMin": 0, "defaultMax": 100}"""
    ).map { parser.fromJSON(JSONObject(it)) }.associateBy { it.id!! }
    val resolver = object : CommandResolver {
        override fun getCommand(id: Int): Command? = commands[id]
    }
    // Answers "time" requests with the request's zone and the current time in milliseconds. A body
    // without "zone" makes getString throw a JSONException.
    val serviceHandlers = listOf(object : ServiceHandler {
        override val targetType = "time"
        override fun onServiceRequest(body: JSONObject): JSONObject? =
                JSONObject().put("zone", body.getString("zone")).put("millis", System.currentTimeMillis())
    })

    // Port 0 lets the system pick a free port, and backlog 1 on the loopback address allows this
    // single local connection.
    val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    // The phone connects before accept() is called, because accept blocks this thread until a
    // connection is waiting; the backlog holds the phone's connection until then.
    val phone = DEManager(Socket(server.inetAddress, server.localPort))
    val desktop = DEManager(server.accept())

    // Both listeners are set before start(), so they are in place when the first packet is
    // dispatched.
    desktop.onPacketEventListener = object : DEManager.OnPacketEventListener {
        override fun onPacketAcknowledged(packet: DEPacket) {}

        override fun onPacketReceived(packet: DEPacket): DEPacket? {
            if (packet is CommandPacket) {
                packet.load()
                // An unknown id returns null, so the phone still gets the default empty response
                // and its latch still counts down.
                val command = resolver.getCommand(packet.commandId) ?: return null
                command.populateVariableParameters(packet.variableParams)
                println("desktop: ${command.title} set to ${(command as AnalogCommand).value}")
            } else if (packet is ServicePacket) {
                packet.load()
                val handler = serviceHandlers.firstOrNull { it.targetType == packet.type } ?: return null
                // The reply reuses the request's packetID and carries RESPONSE_FLAG, so the phone
                // handles it as the answer to its own request.
                return ServicePacket.create(packet.type, handler.onServiceRequest(packet.body)).apply {
                    packetID = packet.packetID
                    responseFlag = DEPacket.RESPONSE_FLAG
                }
            }
            return null
        }
    }

    // Phone side: prints each reply
    val replies = CountDownLatch(2)
    // The latch counts two replies: the default response to the command, and the time service's
    // answer.
    phone.onPacketEventListener = object : DEManager.OnPacketEventListener {
        override fun onPacketAcknowledged(packet: DEPacket) {
            if (packet is ServicePacket) {
                packet.load()
                println("phone: service '${packet.type}' answered ${packet.body}")
            } else {
                println("phone: request ${packet.packetID} acknowledged")
            }
            replies.countDown()
        }

        override fun onPacketReceived(packet: DEPacket): DEPacket? = null
    }

    desktop.start()
    phone.start()
    // The Volume command is rebuilt from its JSON and given value 75. That value travels as a
    // variable parameter and is applied to the desktop's stored command before it is printed.
    val volume = (parser.fromJSON(commands.getValue(2).json()) as AnalogCommand).apply { value = 75f }
    phone.sendPacket(CommandPacket.create(volume))
    phone.sendPacket(ServicePacket.create("time", JSONObject().put("zone", "UTC")))
    // await returns after both replies or after five seconds, whichever comes first, and shutdown
    // follows either way.
    replies.await(5, TimeUnit.SECONDS)

    // stop() waits for the manager's dispatcher thread and closes its socket; the server socket is
    // closed last.
    phone.stop()
    desktop.stop()
    server.close()
}
