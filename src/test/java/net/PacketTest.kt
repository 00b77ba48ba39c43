/*
 * Checks each packet class's payload encoding without a socket. received() rebuilds a packet from
 * a sent packet's id, flag, length and payload, as the receiver does, and load() must then restore
 * the contents. Covered are the command id and variable parameters, a service type and body, a
 * non-ASCII image identifier and image file bytes. It also checks that load() fails for a bad
 * command payload and for a missing image.
 */
package net

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import org.json.JSONObject
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

import model.analogCommand
import model.command.AnalogCommand
import net.torvatec.CommandPacket
import net.torvatec.DEPacket
import net.torvatec.ImagePacket
import net.torvatec.ImageRequestPacket
import net.torvatec.ServicePacket

class PacketTest {

    /**
     * The constructor reference stands in for the receiver's choice of class by opType.
     */
    private fun <T : DEPacket> received(sent: DEPacket, receive: (Long, Byte, Int, ByteArray) -> T): T =
            receive(sent.packetID, sent.responseFlag, sent.payloadLength, sent.payload)

    @Test
    fun commandPacketCarriesTheIdAndVariableParameters() {
        val command = analogCommand().apply { value = 42.5f }
        val packet = received(CommandPacket.create(command), ::CommandPacket)
        packet.load()
        assertEquals(2, packet.commandId)
        // Only "value" is expected among an analog command's variable parameters.
        assertEquals(setOf("value"), packet.variableParams.keySet())

        val target = analogCommand()
        target.populateVariableParameters(packet.variableParams)
        assertEquals(42.5f, target.value)

        // Nine bytes, made of two ints and a zero byte; load() is expected to reject this payload
        // with an IOException.
        val tooLong = ByteBuffer.allocate(9).putInt(2).putInt(100).array()
        assertFailsWith<IOException> { CommandPacket(1, DEPacket.REQUEST_FLAG, 9, tooLong).load() }
    }

    @Test
    fun serviceAndImageRequestPacketsComeBackThroughLoad() {
        val service = received(ServicePacket.create("volume", JSONObject().put("level", 3)), ::ServicePacket)
        service.load()
        assertEquals("volume", service.type)
        assertEquals(3, service.body.getInt("level"))

        // The non-ASCII character checks that the identifier survives a multi-byte encoding.
        val request = received(ImageRequestPacket.create("icon-ü"), ::ImageRequestPacket)
        request.load()
        assertEquals("icon-ü", request.imageIdentifier)
    }

    @Test
    fun imagePacketCarriesTheFileAndRefusesAMissingOne() {
        // The bytes include -1 and 0, so arbitrary byte values must survive; the temporary file is
        // removed when the JVM exits.
        val file = File.createTempFile("sent", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, -1, 0)); deleteOnExit() }
        val packet = received(ImagePacket.create(file), ::ImagePacket)
        packet.load()
        assertContentEquals(file.readBytes(), packet.imageFile.readBytes())

        val empty = received(ImagePacket.create(null), ::ImagePacket)
        // A packet created without a file is expected to throw NotFoundException on load.
        assertFailsWith<ImagePacket.NotFoundException> { empty.load() }
    }
}
