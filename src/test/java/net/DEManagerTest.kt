/*
 * Tests DEManager with two real managers joined by a loopback socket pair. The desktop records
 * every request and echoes ServicePackets, while the phone queues every acknowledged reply. The
 * tests check four things: replies come back with the request's packetID; other requests get an
 * empty default response; packets already queued are dispatched by priority, then id; a bad
 * payload length makes the receiver close its socket. Blocking queues let the test thread wait for
 * listener calls made on the managers' threads, and stop() closes everything after each test.
 */
package net

import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

import net.torvatec.CommandPacket
import net.torvatec.DEPacket
import net.torvatec.ImagePacket
import net.torvatec.ServicePacket

class DEManagerTest {

    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    private val phone = DEManager(Socket(server.inetAddress, server.localPort))
    /**
     * The client socket is created before accept(), which blocks until a connection is waiting.
     */
    private val desktop = DEManager(server.accept())

    private val received = LinkedBlockingQueue<DEPacket>()
    private val acknowledged = LinkedBlockingQueue<DEPacket>()

    init {
        phone.onPacketEventListener = object : DEManager.OnPacketEventListener {
            override fun onPacketAcknowledged(packet: DEPacket) { acknowledged.put(packet) }
            override fun onPacketReceived(packet: DEPacket): DEPacket? = null
        }
        // Replies to a ServicePacket with its own body; any other packet gets the default response
        desktop.onPacketEventListener = object : DEManager.OnPacketEventListener {
            override fun onPacketAcknowledged(packet: DEPacket) {}
            override fun onPacketReceived(packet: DEPacket): DEPacket? {
                received.put(packet)
                // Returning null makes every other packet get the default empty response, which
                // the image check relies on.
                if (packet !is ServicePacket) return null
                packet.load()
                // The echo keeps the request's id and sets RESPONSE_FLAG, so the phone receives it
                // as an acknowledgement.
                return ServicePacket.create(packet.type, packet.body).apply {
                    packetID = packet.packetID
                    responseFlag = DEPacket.RESPONSE_FLAG
                }
            }
        }
    }

    @AfterTest
    fun stop() {
        phone.stop()
        desktop.stop()
        server.close()
    }

    @Test
    fun requestsReachTheListenerAndTheirRepliesComeBack() {
        phone.start()
        desktop.start()
        val service = ServicePacket.create("echo", JSONObject().put("text", "hi"))
        phone.sendPacket(service)
        // poll returns null after five seconds without a reply, and assertIs then fails.
        val reply = assertIs<ServicePacket>(acknowledged.poll(5, TimeUnit.SECONDS))
        // No wait is needed here: the desktop records the request before it builds the reply, so
        // the request is queued before the reply reaches the phone.
        assertIs<ServicePacket>(received.poll())
        reply.load()
        assertEquals(service.packetID, reply.packetID)
        assertEquals("hi", reply.body.getString("text"))

        // An image packet with no file carries no content, so the desktop answers with the default
        // response.
        val image = ImagePacket.create(null)
        phone.sendPacket(image)
        val default = assertIs<ImagePacket>(acknowledged.poll(5, TimeUnit.SECONDS))
        assertEquals(image.packetID, default.packetID)
        assertTrue(default.isResponsePacket)
        assertEquals(0, default.payloadLength)
    }

    @Test
    fun queuedPacketsLeaveByPriority() {
        val image = ImagePacket.create(null)
        val first = CommandPacket.create(model.simpleCommand())
        val second = CommandPacket.create(model.simpleCommand())
        val service = ServicePacket.create("echo", null)
        // All four packets are queued before start(), so their order depends only on the queue's
        // comparator. The expected order means CommandPackets outrank ServicePackets, which
        // outrank ImagePackets. first and second share a priority, and first was created earlier,
        // so its lower id from the shared counter puts it ahead.
        listOf(image, second, service, first).forEach { desktop.packetQueue.put(it) }
        phone.start()
        desktop.start()
        val order = List(4) { received.poll(5, TimeUnit.SECONDS) }
        assertEquals(listOf(first, second, service, image), order)
    }

    @Test
    fun aBadPayloadLengthClosesTheConnection() {
        // -1 fails the negative-length check. Int.MAX_VALUE passes that check, but readNBytes
        // stops at end of stream with fewer bytes, which raises EOFException; both errors make the
        // receiver close the socket.
        for (length in listOf(-1, Int.MAX_VALUE)) {
            Socket(server.inetAddress, server.localPort).use { peer ->
                val manager = DEManager(server.accept())
                manager.start()
                // The timeout makes the read fail after five seconds instead of hanging if the
                // manager never closes.
                peer.soTimeout = 5000
                DataOutputStream(peer.getOutputStream()).apply {
                    writeByte(ServicePacket.OP_TYPE.toInt()); writeLong(1); writeByte(DEPacket.REQUEST_FLAG.toInt()); writeInt(length); flush()
                }
                // Shutting down output sends end of stream, so the Int.MAX_VALUE read ends.
                peer.shutdownOutput()
                // -1 means end of stream: the manager has closed its side.
                assertEquals(-1, peer.getInputStream().read())
                manager.stop()
            }
        }
    }
}
